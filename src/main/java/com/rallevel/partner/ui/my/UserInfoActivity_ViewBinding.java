/*
 * Connects UserInfoActivity to its layout. The constructor looks up ten views by id into the
 * activity's fields and makes seven views call onViewClicked through debouncing listeners.
 * my_logout is both a field and a click target, so the one view found for it is cast into
 * infoLogout and also given a listener. unbind clears the target, nulls the same ten fields and
 * detaches all seven listeners, and it may run only once.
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
import com.rallevel.partner.ui.weidget.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated call is detected.
   */
  private UserInfoActivity target;

  /**
   * Clicked views are kept so unbind can remove their listeners.
   */
  private View logoutView;
  private View imgRowView;
  private View nameRowView;
  private View cityRowView;
  private View idcardRowView;
  private View genderRowView;
  private View pwdRowView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the given class, so the layout
    // must supply all of these with matching types.
    target.infoHeadImg = Utils.findRequiredViewAsType(source, R.id.info_head_img, "field 'infoHeadImg'", CircleImageView.class);
    target.infoName = Utils.findRequiredViewAsType(source, R.id.info_name, "field 'infoName'", TextView.class);
    target.infoCity = Utils.findRequiredViewAsType(source, R.id.info_city, "field 'infoCity'", TextView.class);
    target.infoTelphone = Utils.findRequiredViewAsType(source, R.id.info_telphone, "field 'infoTelphone'", TextView.class);
    target.infoIdcard = Utils.findRequiredViewAsType(source, R.id.info_idcard, "field 'infoIdcard'", TextView.class);
    // infoIdcardEdit is bound as a field only; no listener is attached to it.
    target.infoIdcardEdit = Utils.findRequiredViewAsType(source, R.id.info_idcard_edit, "field 'infoIdcardEdit'", ImageView.class);
    target.infoGender = Utils.findRequiredViewAsType(source, R.id.info_gender, "field 'infoGender'", TextView.class);
    target.infoReferrer = Utils.findRequiredViewAsType(source, R.id.info_referrer, "field 'infoReferrer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_logout, "field 'infoLogout' and method 'onViewClicked'");
    target.infoLogout = Utils.castView(view, R.id.my_logout, "field 'infoLogout'", TextView.class);
    logoutView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mVerifyTv = Utils.findRequiredViewAsType(source, R.id.info_verify, "field 'mVerifyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.info_img_rl, "method 'onViewClicked'");
    imgRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_name_rl, "method 'onViewClicked'");
    nameRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_city_rl, "method 'onViewClicked'");
    cityRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_idcard_rl, "method 'onViewClicked'");
    idcardRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_gender_rl, "method 'onViewClicked'");
    genderRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_pwd_rl, "method 'onViewClicked'");
    pwdRowView = view;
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
    UserInfoActivity target = this.target;
    // A second call fails here instead of running the nulling below again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoHeadImg = null;
    target.infoName = null;
    target.infoCity = null;
    target.infoTelphone = null;
    target.infoIdcard = null;
    target.infoIdcardEdit = null;
    target.infoGender = null;
    target.infoReferrer = null;
    target.infoLogout = null;
    target.mVerifyTv = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // activity through the anonymous listeners.
    logoutView.setOnClickListener(null);
    logoutView = null;
    imgRowView.setOnClickListener(null);
    imgRowView = null;
    nameRowView.setOnClickListener(null);
    nameRowView = null;
    cityRowView.setOnClickListener(null);
    cityRowView = null;
    idcardRowView.setOnClickListener(null);
    idcardRowView = null;
    genderRowView.setOnClickListener(null);
    genderRowView = null;
    pwdRowView.setOnClickListener(null);
    pwdRowView = null;
  }
}
