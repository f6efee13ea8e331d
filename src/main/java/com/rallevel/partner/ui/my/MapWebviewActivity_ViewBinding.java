/*
 * Looks up MapWebviewActivity's WebView in the root view and assigns it to mWebView. It fails if
 * the id is missing or is not a WebView. unbind clears the field.
 */
package com.rallevel.partner.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevel.partner.R;

public class MapWebviewActivity_ViewBinding implements Unbinder {
  private MapWebviewActivity target;

  @UiThread
  public MapWebviewActivity_ViewBinding(MapWebviewActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapWebviewActivity target = this.target;
    // target is nulled on the first unbind, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
