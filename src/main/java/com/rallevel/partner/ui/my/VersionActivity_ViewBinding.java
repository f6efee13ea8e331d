/*
 * Wires VersionActivity to its layout with Butter Knife. It fills three view fields and routes
 * clicks on tv_web to onViewClicked. unbind undoes the wiring and may be called only once.
 */
package com.rallevel.partner.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevel.partner.R;

public class VersionActivity_ViewBinding implements Unbinder {
  private VersionActivity target;

  private View viewTvWeb;

  @UiThread
  public VersionActivity_ViewBinding(final VersionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type, so layout changes surface at bind time.
    target.versionNow = Utils.findRequiredViewAsType(source, R.id.version_now, "field 'versionNow'", TextView.class);
    target.versionDesc = Utils.findRequiredViewAsType(source, R.id.version_desc, "field 'versionDesc'", TextView.class);
    target.versionQrcode = Utils.findRequiredViewAsType(source, R.id.version_qrcode, "field 'versionQrcode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_web, "method 'onViewClicked'");
    viewTvWeb = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive right after one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VersionActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionNow = null;
    target.versionDesc = null;
    target.versionQrcode = null;

    viewTvWeb.setOnClickListener(null);
    viewTvWeb = null;
  }
}
