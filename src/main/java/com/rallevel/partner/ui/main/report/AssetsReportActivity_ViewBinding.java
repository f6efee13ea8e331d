/*
 * Assigns the view with id web_view in the source hierarchy to the activity's mWebView field, and
 * clears that field on unbind. unbind works once; a second call throws IllegalStateException
 * because the target reference has already been dropped.
 */
package com.rallevel.partner.ui.main.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.rallevel.partner.R;

public class AssetsReportActivity_ViewBinding implements Unbinder {
  private AssetsReportActivity target;

  @UiThread
  public AssetsReportActivity_ViewBinding(AssetsReportActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", BridgeWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetsReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
