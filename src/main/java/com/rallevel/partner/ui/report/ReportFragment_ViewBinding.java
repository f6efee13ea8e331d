/*
 * Connects ReportFragment's indicator and pager fields to views found by id in the inflated
 * layout, and clears them again on unbind.
 */
package com.rallevel.partner.ui.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevel.partner.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ReportFragment_ViewBinding implements Unbinder {
  private ReportFragment target;

  @UiThread
  public ReportFragment_ViewBinding(ReportFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType looks the view up under source and casts it; a missing view makes it
    // throw with the field name in the message.
    target.reportIndicator = Utils.findRequiredViewAsType(source, R.id.report_indicator, "field 'reportIndicator'", MagicIndicator.class);
    target.reportViewpager = Utils.findRequiredViewAsType(source, R.id.report_viewpager, "field 'reportViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportFragment target = this.target;
    // A second unbind call throws, since target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reportIndicator = null;
    target.reportViewpager = null;
  }
}
