/*
 * Binds CustomDetailActivity's fields and click handlers from a root view and releases them in
 * unbind. Both clickable views send debounced clicks to the activity's single onClick, which tells
 * them apart by id.
 */
package com.rallevel.partner.ui.report.client.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevel.partner.R;

public class CustomDetailActivity_ViewBinding implements Unbinder {
  private CustomDetailActivity target;

  private View viewLayoutContact;

  private View viewTvEdit;

  @UiThread
  public CustomDetailActivity_ViewBinding(final CustomDetailActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the layout lacks the id, so a missing view fails at bind time
    // rather than on first use.
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", RecyclerView.class);
    // The contact view is stored twice: in the activity field and here, so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.layout_contact, "field 'mContactView' and method 'onClick'");
    target.mContactView = view;
    viewLayoutContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit, "method 'onClick'");
    viewTvEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomDetailActivity target = this.target;
    // A second unbind throws, because the target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
    target.mContactView = null;

    // Removing the listeners drops the anonymous classes that refer to the activity.
    viewLayoutContact.setOnClickListener(null);
    viewLayoutContact = null;
    viewTvEdit.setOnClickListener(null);
    viewTvEdit = null;
  }
}
