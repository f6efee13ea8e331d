/*
 * Connects DetailActivity's annotated fields to views found by id in the given root view, and
 * routes clicks on the contact and report views to onViewClicked through ButterKnife's debouncing
 * listener. The constructor binds everything at once; unbind clears the fields and listeners, and
 * it may be called only once.
 */
package com.rallevel.partner.ui.main.shelf.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevel.partner.R;

public class DetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then throws.
   */
  private DetailActivity target;

  /**
   * The clicked views are kept so that unbind can remove their listeners.
   */
  private View contactView;

  private View reportView;

  @UiThread
  public DetailActivity_ViewBinding(final DetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_contact, "field 'mContactTv' and method 'onViewClicked'");
    target.mContactTv = Utils.castView(view, R.id.tv_contact, "field 'mContactTv'", TextView.class);
    contactView = view;
    // ButterKnife's debouncing listener drops a click that comes right after another, so
    // onViewClicked runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report, "field 'mReport' and method 'onViewClicked'");
    target.mReport = Utils.castView(view, R.id.tv_report, "field 'mReport'", TextView.class);
    reportView = view;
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
    DetailActivity target = this.target;
    // Guards against double unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mContactTv = null;
    target.mReport = null;

    contactView.setOnClickListener(null);
    contactView = null;
    reportView.setOnClickListener(null);
    reportView = null;
  }
}
