/*
 * Connects PreferredActivity's view fields to the views found under a given root, and clears them
 * again. The constructor looks up each id and casts the view to the field's type, using the
 * library's required-view helpers, which fail on a missing or mismatched view. unbind works only
 * once: a second call throws IllegalStateException.
 */
package com.rallevel.partner.ui.main.preferred;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevel.partner.R;
import com.rallevel.partner.recycleview.XRecycleView;

public class PreferredActivity_ViewBinding implements Unbinder {
  private PreferredActivity target;

  @UiThread
  public PreferredActivity_ViewBinding(PreferredActivity target, View source) {
    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv_preferred, "field 'iv'", ImageView.class);
    // vFg is looked up as a plain View, with no cast.
    target.vFg = Utils.findRequiredView(source, R.id.v_fg_preferred, "field 'vFg'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar_preferred, "field 'appbar'", AppBarLayout.class);
    target.xRecycleView = Utils.findRequiredViewAsType(source, R.id.xRecycleView, "field 'xRecycleView'", XRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is set to null before the fields are cleared, which is what makes a repeated unbind
    // throw; the activity's view fields are then all set to null.
    PreferredActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.vFg = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvContent = null;
    target.appbar = null;
    target.xRecycleView = null;
  }
}
