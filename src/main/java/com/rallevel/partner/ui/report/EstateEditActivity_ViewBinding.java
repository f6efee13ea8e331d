/*
 * Binds EstateEditActivity's views. The constructor looks up each required view in source, casts
 * it into the activity's field, and routes clicks on the three assist toggles and the commit
 * button to onViewClicked through debouncing listeners. The four clickable views are kept so
 * unbind can remove their listeners and drop every reference; calling unbind a second time throws.
 */
package com.rallevel.partner.ui.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevel.partner.R;

public class EstateEditActivity_ViewBinding implements Unbinder {
  private EstateEditActivity target;

  private View haveKeyView;

  private View helpPhotoView;

  private View helpSignView;

  private View commitView;

  @UiThread
  public EstateEditActivity_ViewBinding(final EstateEditActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing view is reported against
    // both.
    view = Utils.findRequiredView(source, R.id.estate_edit_have_key, "field 'estateEditHaveKey' and method 'onViewClicked'");
    target.estateEditHaveKey = Utils.castView(view, R.id.estate_edit_have_key, "field 'estateEditHaveKey'", TextView.class);
    haveKeyView = view;
    // DebouncingOnClickListener passes clicks to doClick, and each of these forwards the clicked
    // view to onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.estate_edit_help_photo, "field 'estateEditHelpPhoto' and method 'onViewClicked'");
    target.estateEditHelpPhoto = Utils.castView(view, R.id.estate_edit_help_photo, "field 'estateEditHelpPhoto'", TextView.class);
    helpPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.estate_edit_help_sign, "field 'estateEditHelpSign' and method 'onViewClicked'");
    target.estateEditHelpSign = Utils.castView(view, R.id.estate_edit_help_sign, "field 'estateEditHelpSign'", TextView.class);
    helpSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.estate_edit_recycleview, "field 'mRecycleView'", RecyclerView.class);
    target.estateEditPicCount = Utils.findRequiredViewAsType(source, R.id.estate_edit_pic_count, "field 'estateEditPicCount'", TextView.class);
    target.estateEditRemark = Utils.findRequiredViewAsType(source, R.id.estate_edit_remark, "field 'estateEditRemark'", EditText.class);
    target.estateEditRemarkCount = Utils.findRequiredViewAsType(source, R.id.estate_edit_remark_count, "field 'estateEditRemarkCount'", TextView.class);
    // The commit button has no field in the activity, so only the view kept for unbind is stored.
    view = Utils.findRequiredView(source, R.id.estate_edit_commit, "method 'onViewClicked'");
    commitView = view;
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
    EstateEditActivity target = this.target;
    // target is cleared first, so any later unbind fails with this exception instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.estateEditHaveKey = null;
    target.estateEditHelpPhoto = null;
    target.estateEditHelpSign = null;
    target.mRecycleView = null;
    target.estateEditPicCount = null;
    target.estateEditRemark = null;
    target.estateEditRemarkCount = null;

    haveKeyView.setOnClickListener(null);
    haveKeyView = null;
    helpPhotoView.setOnClickListener(null);
    helpPhotoView = null;
    helpSignView.setOnClickListener(null);
    helpSignView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
