/*
 * Shows the user's assigned manager, loaded once in initData. On success it fills the avatar,
 * name, number, store address with a location icon and phone. It keeps the manager in a field and
 * in AppPrefs, and keeps the phone number in a field. The address and call clicks read those
 * fields, so before a successful load the address click shows a no-location toast and the call
 * click gets a null number.
 */
package com.rallevel.partner.ui.my;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rallevel.library.log.ErrorLogger;
import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.ui.base.TemplateActivity;
import com.rallevel.partner.ui.login.ManagerBean;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.mvp.ResultCallback;
import com.rallevel.partner.ui.mvp.RxHttpUtil;
import com.rallevel.partner.ui.weidget.CircleImageView;
import com.rallevel.partner.util.AppPrefs;

/**
 * @description 我的管家.
 */
public class MyStewardActivity extends TemplateActivity {


    @BindView(R.id.steward_img)
    CircleImageView stewardImg;
    @BindView(R.id.steward_name)
    TextView stewardName;
    @BindView(R.id.steward_num)
    TextView stewardNum;
    @BindView(R.id.steward_address)
    TextView stewardAddress;
    @BindView(R.id.steward_phone)
    TextView stewardPhone;

    /**
     * Null until a successful load, and stays null when the server returns no manager;
     * onViewClicked checks it before reading coordinates.
     */
    private ManagerBean manager;
    /**
     * Set only on a successful load; it supplies the number for the call button.
     */
    private String phoneNumber;

    @Override
    protected int getSubContentLayout() {
        return R.layout.activity_my_steward;
    }

    @Override
    protected String getTitleText(TextView textView) {
        return getString(R.string.my_user_steward);
    }

    @Override
    protected void configureGapView(View gapView) {
        // Shows the template's gap view on this screen.
        gapView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        showLoading();
        getCompositeDisposable().add(
                RxHttpUtil.subscribe(new MyApi(context).getManagerInfo(),
                        new ResultCallback<HttpResponse<ManagerBean>>() {

                            @Override
                            public void onError(Throwable throwable, String msg) {
                                ErrorLogger.log(throwable);
                                showNetError();
                                ToastUtils.showToast(context, msg, false);
                            }

                            @Override
                            public void onSuccess(HttpResponse<ManagerBean> result) {
                                manager = result.data;
                                if (manager != null) {
                                    int iv;
                                    // Any gender other than "F", including null, gets the
                                    // ic_me_qiqi avatar.
                                    if (!"F".equals(manager.gender)) {
                                        iv = R.drawable.ic_me_qiqi;
                                    } else {
                                        iv = R.drawable.ic_me_anan;
                                    }
                                    stewardImg.setImageResource(iv);
                                    stewardName.setText(manager.managerName);
                                    // The manager number is formatted into the stward_num string
                                    // resource.
                                    stewardNum.setText(getResources().getString(R.string.stward_num, manager.magagerNo));
                                    // The icon takes the second of the two appended spaces, so
                                    // one space stands between the name and the icon.
                                    SpannableString ss = new SpannableString(manager.storeName + "  ");
                                    Drawable img = getResources().getDrawable(R.drawable.ic_me_location);
                                    // ImageSpan draws the drawable within its bounds, so they are
                                    // set to the icon's intrinsic size.
                                    img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                                    // For storeName "ABC" (length 3), the span covers indexes 4 to
                                    // 5, the last of the five characters.
                                    ss.setSpan(new ImageSpan(img, ImageSpan.ALIGN_BASELINE), manager.storeName.length() + 1, manager.storeName.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    stewardAddress.setText(ss);
                                    stewardPhone.setText(manager.mobileTel);
                                    phoneNumber = manager.mobileTel;
                                    // Stores the loaded manager through AppPrefs.
                                    AppPrefs.getInstance().setManagerInfo(manager);
                                    showContent();
                                } else {
                                    // With no manager the loading view is hidden and a toast asks
                                    // the user to contact customer service.
                                    hideLoading();
                                    ToastUtils.showToast(context, "暂未分配社区管家，请联系客服。", true);
                                }
                            }

                        }));
    }

    @OnClick({R.id.steward_address, R.id.steward_call})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.steward_address:
                Intent intent = new Intent(context, MapWebviewActivity.class);
                // Only lat is checked for emptiness before both coordinates are joined.
                if (manager == null || TextUtils.isEmpty(manager.lat)) {
                    ToastUtils.showToast(context, "该门店暂无定位信息！", false);
                } else {
                    // Longitude comes first: lng 120.1 and lat 30.2 give "120.1,30.2".
                    intent.putExtra("Latitudeandlongitude", manager.lng + "," + manager.lat);
                    startActivity(intent);
                }
                break;
            case R.id.steward_call:
                dialPhone(phoneNumber);
                break;
        }
    }

    private void dialPhone(String number) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent forbidMyIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        forbidMyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(forbidMyIntent);
    }
}
