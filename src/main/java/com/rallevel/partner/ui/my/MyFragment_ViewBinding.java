/*
 * Connects MyFragment's view fields and click handling to its inflated layout and disconnects them
 * again. The constructor stores typed views on the target. For every id in onViewClicked's
 * @OnClick list, it also keeps the view in its own field and installs a listener that forwards
 * clicks to target.onViewClicked. unbind undoes both: it nulls the target's fields, removes each
 * listener and drops the kept views. A second call to unbind throws.
 */
package com.rallevel.partner.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.weidget.CircleImageView;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind. A null here marks the binding as already released.
   */
  private MyFragment target;

  /**
   * Views that carry a listener are kept here, even when the fragment has no field for them, so
   * unbind can remove exactly those listeners.
   */
  private View headLoginView;
  private View logoutView;
  private View userView;
  private View linkView;
  private View balanceView;
  private View stewardView;
  private View newsView;
  private View recordView;
  private View suggestView;
  private View versionView;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    // Reused for each clickable view in turn. Its value is copied into the matching field right
    // after each lookup.
    View view;
    target.myHeadImg = Utils.findRequiredViewAsType(source, R.id.my_head_img, "field 'myHeadImg'", CircleImageView.class);
    target.myHeadName = Utils.findRequiredViewAsType(source, R.id.my_head_name, "field 'myHeadName'", TextView.class);
    target.myNewsNum = Utils.findRequiredViewAsType(source, R.id.my_news_num, "field 'myNewsNum'", ImageView.class);
    target.myVersionNew = Utils.findRequiredViewAsType(source, R.id.my_version_new, "field 'myVersionNew'", TextView.class);
    // When a view is both a field and a click target, a single lookup serves both: castView checks
    // the class, and the same object gets the listener.
    view = Utils.findRequiredView(source, R.id.my_head_login, "field 'myHeadLogin' and method 'onViewClicked'");
    target.myHeadLogin = Utils.castView(view, R.id.my_head_login, "field 'myHeadLogin'", TextView.class);
    headLoginView = view;
    // The anonymous listener captures target and passes the clicked view on. onViewClicked then
    // tells the rows apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.myHeadLevelLl = Utils.findRequiredViewAsType(source, R.id.my_head_level_ll, "field 'myHeadLevelLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.my_logout, "field 'myLogout' and method 'onViewClicked'");
    target.myLogout = Utils.castView(view, R.id.my_logout, "field 'myLogout'", TextView.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Rows with no field are looked up only to attach the listener, so the error text names just
    // the method.
    view = Utils.findRequiredView(source, R.id.my_user_ll, "method 'onViewClicked'");
    userView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_link_ll, "method 'onViewClicked'");
    linkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_balance_ll, "method 'onViewClicked'");
    balanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_steward_ll, "method 'onViewClicked'");
    stewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_news_ll, "method 'onViewClicked'");
    newsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_record_ll, "method 'onViewClicked'");
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_suggest_ll, "method 'onViewClicked'");
    suggestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_version_ll, "method 'onViewClicked'");
    versionView = view;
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
    MyFragment target = this.target;
    // A second unbind throws, so each binding is released at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // myHeadLogin and myLogout are cleared here like the plain fields. Their listeners are removed
    // further down through the kept views.
    target.myHeadImg = null;
    target.myHeadName = null;
    target.myNewsNum = null;
    target.myVersionNew = null;
    target.myHeadLogin = null;
    target.myHeadLevelLl = null;
    target.myLogout = null;

    // Each listener is removed before its view reference is dropped, so the views no longer reach
    // the fragment through the captured target.
    headLoginView.setOnClickListener(null);
    headLoginView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    userView.setOnClickListener(null);
    userView = null;
    linkView.setOnClickListener(null);
    linkView = null;
    balanceView.setOnClickListener(null);
    balanceView = null;
    stewardView.setOnClickListener(null);
    stewardView = null;
    newsView.setOnClickListener(null);
    newsView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    suggestView.setOnClickListener(null);
    suggestView = null;
    versionView.setOnClickListener(null);
    versionView = null;
  }
}
