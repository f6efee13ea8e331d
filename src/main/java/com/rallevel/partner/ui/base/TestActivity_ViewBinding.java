/*
 * Binds views txt0 to txt5 in the given source view to TestActivity.onViewClicked. The constructor
 * looks up each view as required and keeps a reference so unbind can later remove its listener.
 * unbind can succeed once; a second call throws IllegalStateException.
 */
package com.rallevel.partner.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevel.partner.R;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  private View txt0View;

  private View txt1View;

  private View txt2View;

  private View txt3View;

  private View txt4View;

  private View txt5View;

  @UiThread
  public TestActivity_ViewBinding(final TestActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source. The description string names the
    // bound method for that error.
    view = Utils.findRequiredView(source, R.id.txt0, "method 'onViewClicked'");
    txt0View = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt1, "method 'onViewClicked'");
    txt1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt2, "method 'onViewClicked'");
    txt2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt3, "method 'onViewClicked'");
    txt3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt4, "method 'onViewClicked'");
    txt4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt5, "method 'onViewClicked'");
    txt5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target marks bindings as already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops the views' references back to the target activity.
    txt0View.setOnClickListener(null);
    txt0View = null;
    txt1View.setOnClickListener(null);
    txt1View = null;
    txt2View.setOnClickListener(null);
    txt2View = null;
    txt3View.setOnClickListener(null);
    txt3View = null;
    txt4View.setOnClickListener(null);
    txt4View = null;
    txt5View.setOnClickListener(null);
    txt5View = null;
  }
}
