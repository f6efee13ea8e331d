/*
 * Drives the profile tab: it shows the signed-in user's avatar, name, balance, points, member
 * level, unread-message dot and three report counts, or a signed-out placeholder state.
 * refreshUserInfo is the single entry point; it runs on creation, on each switch back to the tab
 * and after a LogoutEvent. Signed-in state is read from AppPrefs on each call. When signed in,
 * refreshUserInfo asks UserPresenter for four loads whose results return through the show*
 * callbacks. Separately, an RxModel request fetches the partner-rule text behind the tip icon, and
 * IntegralRulesEvent opens a points-reward dialog.
 */
package com.rallevel.partner.ui.my;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rallevel.library.util.DensityUtils;
import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.imageloader.CircleCrop;
import com.rallevel.partner.imageloader.ImageLoaderFactory;
import com.rallevel.partner.imageloader.ImageOptions;
import com.rallevel.partner.ui.base.StateFragment;
import com.rallevel.partner.ui.presenter.ResponseCallback;
import com.rallevel.partner.ui.presenter.RxModel;
import com.rallevel.partner.ui.login.IntegralRulesEvent;
import com.rallevel.partner.ui.login.LoginActivity;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.my.bankcard.AccountInfoBean;
import com.rallevel.partner.ui.my.bankcard.CardAccount;
import com.rallevel.partner.ui.my.integal.IntegralData;
import com.rallevel.partner.ui.my.integal.IntegralLevelInfo;
import com.rallevel.partner.ui.my.invite.LinkFriendsActivity;
import com.rallevel.partner.ui.my.news.NewsFlag;
import com.rallevel.partner.ui.my.points.PointsRecordActivity;
import com.rallevel.partner.ui.weidget.CustomDialog;
import com.rallevel.partner.util.AppPrefs;
import com.rallevel.partner.util.FragmentLauncher;
import com.rallevel.partner.util.StringUtils;

import io.reactivex.Flowable;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view: UserPresenter pushes results into the show* methods, and the
 * fragment owns the presenter's attach/detach cycle.
 */
public class ProfileFragment extends StateFragment implements UserInfoContract.UserInfoView {

    @BindView(R.id.iv_icon)
    ImageView mIconIv;
    @BindView(R.id.tv_name)
    TextView mNameTv;
    @BindView(R.id.tv_login)
    TextView mLoginTv;
    @BindView(R.id.v_msg)
    View mMsgView;
    @BindView(R.id.tv_balance)
    TextView mBalanceTv;
    @BindView(R.id.tv_points)
    TextView mPointsTv;
    @BindView(R.id.tv_member)
    TextView mMemberTv;
    @BindView(R.id.iv_tip)
    ImageView mTipTv;

    @BindView(R.id.tv_report_1)
    TextView reportTv1;
    @BindView(R.id.tv_report_2)
    TextView reportTv2;
    @BindView(R.id.tv_report_3)
    TextView reportTv3;

    /**
     * Stays null until initContent runs, so other methods also use it as a "content initialised"
     * flag.
     */
    private UserPresenter presenter;
    /**
     * URL of the avatar currently shown; showUserInfo compares against it so an unchanged URL does
     * not reload the image.
     */
    private String iconUrl = "";
    /**
     * Filled by the partner-rule response and shown by showDescTip; it is still null if the tip is
     * opened before any response arrives.
     */
    private String tipText;
    /**
     * Created lazily on the first partner-rule load, reused by later loads and disposed in
     * onDestroyView.
     */
    private RxModel partnerRequest;
    private String cityId;

    @Override
    protected boolean useButterKnife() {
        return true;
    }

    @Override
    protected void initContent(View contentView) {
        // The view must be attached before refreshUserInfo, because the presenter loads report
        // their results to it.
        presenter = new UserPresenter(context);
        presenter.attachView(this);
        refreshUserInfo();
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_profile;
    }

    @OnClick({R.id.iv_icon, R.id.iv_tip, R.id.tv_login, R.id.layout_1, R.id.layout_2, R.id.layout_3, R.id.layout_4,
            R.id.layout_5, R.id.layout_6, R.id.v_edit, R.id.tv_member, R.id.ll_points, R.id.ll_grade})
    public void onViewClicked(View view) {
        // Targets reached through checkLogin(true) open LoginActivity instead when no login bean
        // is stored. Layout_3, layout_5, layout_6 and tv_login open without that check.
        switch (view.getId()) {
            case R.id.iv_icon://头像
                checkLogin(true);
                break;
            case R.id.iv_tip:// 提示
                showDescTip();
                break;
            case R.id.tv_login://登录
                startActivity(new Intent(context, LoginActivity.class));
                break;
            case R.id.v_edit:// 编辑个人信息
                if (checkLogin(true)) {
                    startActivity(new Intent(context, UserInfoActivity.class));
                }
                break;
            case R.id.layout_1:// 账户余额
                if (checkLogin(true)) {
                    startActivity(new Intent(context, MyBalanceActivity.class));
                }
                break;
            case R.id.layout_2:// 邀请管家

                if (checkLogin(true)) {
                    startActivity(new Intent(context, MyStewardActivity.class));
                }
                break;
            case R.id.layout_3:
                LinkFriendsActivity.start(context);
                break;
            case R.id.layout_4:// 消息
                if (checkLogin(true)) {
                    startActivity(new Intent(context, MyNewsActivity.class));
                }
                break;
            case R.id.layout_5:// 建议反馈
                startActivity(new Intent(context, SuggestActivity.class));
                break;
            case R.id.layout_6:// 版本
                startActivity(new Intent(context, VersionActivity.class));
                break;
            // Both the member label and the grade row lead to the same integral_level screen.
            case R.id.tv_member:// 会员等级
            case R.id.ll_grade:// 积分等级
                if (checkLogin(true)) {
                    FragmentLauncher.start(context, R.id.integral_level, null);
                }
                break;
            case R.id.ll_points:// 积分

                if (checkLogin(true)) {
                    PointsRecordActivity.start(context);
                }
                break;
        }
    }

    private void showDescTip() {
        // Builds a new dialog on each tap, so repeated taps open separate dialogs that each show
        // the current tipText.
        View view = View.inflate(context, R.layout.dialog_desc_tip_1, null);
        TextView tips = (TextView) view.findViewById(R.id.tv_tips);
        tips.setText(tipText);

        CustomDialog dialog = new CustomDialog.Builder(context)
                .setContentView(view)
                .setGravity(Gravity.TOP)
                .setTheme(R.style.TranslucentDialogStyle)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setOffsetY(DensityUtils.dpToPx(context, 218.0F))
                .setCancelOnTouchOutside(true)
                .create();
        dialog.show();
    }

    /**
     * Signed-in means AppPrefs holds a non-null login bean. With jumpTo false it only reports that
     * state, which refreshUserInfo relies on to avoid navigating.
     */
    private boolean checkLogin(boolean jumpTo) {
        AppPrefs appPrefs = AppPrefs.getInstance();
        boolean isLogin = appPrefs.getLoginBean() != null;
        if (!isLogin && jumpTo) {
            startActivity(new Intent(context, LoginActivity.class));
        }
        return isLogin;
    }

    // 清除登录信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent msg) {
        // Clears the login data first so the refresh that follows takes the signed-out branch.
        AppPrefs.getInstance().clearLoginInfo();
        refreshUserInfo();
    }

    @Override
    public void onSwitchIn() {
        super.onSwitchIn();
        // A null presenter means initContent has not run, so the bound views may not be ready for
        // a refresh.
        if (presenter != null) {
            refreshUserInfo();
        }
    }

    /**
     * Reads login state and the selected city, then either starts the signed-in loads or resets
     * every widget to its signed-out default. In both cases it reloads the partner rule.
     */
    private void refreshUserInfo() {
        AppPrefs prefs = AppPrefs.getInstance();
        cityId = StringUtils.getCityId(prefs.getFeatureSelectCity());

        String userId = "";
        if (checkLogin(false)) {
            // In this case it returns before loadPartnerRule as well, so the tip is left as it
            // was.
            if (presenter == null) {
                return;
            }
            userId = prefs.getUserId();
            // These four calls run asynchronously. Their results arrive later through
            // showUserInfo, showMsgCount, showAccountInfo and showIntegralLevel.
            presenter.loadUserInfo();
            presenter.loadMsgCount();
            presenter.loadAccountInfo();
            presenter.loadIntegralLevel(cityId);
        } else {
            // 未登录
            mNameTv.setText(R.string.my_name_hint);
            mPointsTv.setText(R.string.my_points_default);
            mLoginTv.setVisibility(View.VISIBLE);
            mBalanceTv.setVisibility(View.GONE);
            mMsgView.setVisibility(View.GONE);
            // Resetting to "" means the next showUserInfo with a non-empty URL counts as a change
            // and loads the image again.
            iconUrl = "";
            loadIcon(iconUrl);
            mMemberTv.setVisibility(View.GONE);

            mMemberTv.setText(R.string.my_user_member);
            // Passing false falls back to the v1 badge drawable.
            setMemberBadge(mMemberTv, false);

            setReportTexts(null, null, null);
        }
        // When signed out, userId is still "", so loadPartnerRule leaves it out of the request.
        loadPartnerRule(userId, cityId);
    }

    // 获取申请合伙人文案
    private void loadPartnerRule(String userId, String cityId) {
        if (partnerRequest == null) {
            partnerRequest = new RxModel(context);
        }
        // Keys are added only for non-empty values, so the body may carry both keys, one of them
        // or none.
        HashMap<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(userId)) {
            map.put("userId", userId);
        }
        if (!TextUtils.isEmpty(cityId)) {
            map.put("cityId", cityId);
        }
        RequestBody body = partnerRequest.toJsonBody(map);

        Flowable<HttpResponse<CardAccount>> observable = partnerRequest.getApiService().queryPartnerRule(body);
        // The success and failure callbacks both pass through setTipText, which keeps the tip text
        // and the tip icon's visibility consistent.
        partnerRequest.request(observable, new ResponseCallback<HttpResponse<CardAccount>>() {

            @Override
            public void onFailure(Throwable e, String info) {
                setTipText("");
            }

            @Override
            public void onSuccess(HttpResponse<CardAccount> info) {
                setTipText(info.data.applyPartnerbussRule);
            }

            // An empty or null text hides the tip icon, so a failed request leaves no tap target
            // that would open an empty dialog.
            private void setTipText(String text) {
                tipText = text;
                mTipTv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            }
        });

    }

    @Override
    public void showUserInfo(UserInfoBean bean) {

        String url = bean.iconUrl;
        // TextUtils.equals handles null on either side.
        if (!TextUtils.equals(iconUrl, url)) {
            iconUrl = url;
            loadIcon(url);
        }

        String name = bean.trueName;
        if (TextUtils.isEmpty(name)) {
            // An empty trueName shows the hint and leaves the stored name untouched.
            mNameTv.setText(getResources().getText(R.string.my_name_hint));
        } else {
            // A non-empty name is also stored in AppPrefs.
            AppPrefs.getInstance().setTrueName(name);
            mNameTv.setText(name);
        }
        mLoginTv.setVisibility(View.GONE);
        mMemberTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String msg) {
        if (TextUtils.isEmpty(msg)) {
            // A null or empty message is replaced with a fixed network-error text before the
            // toast.
            msg = "当前网络连接错误！请检查手机网络开关";
        }
        ToastUtils.showToast(context, msg, false);
    }

    @Override
    public void showMsgCount(int count) {
        // Any non-zero count shows the dot. A NewsFlag is posted in both branches so other
        // subscribers stay in step with this dot.
        if (count != 0) {
            mMsgView.setVisibility(View.VISIBLE);
            org.greenrobot.eventbus.EventBus.getDefault().post(new NewsFlag(true));
        } else {
            mMsgView.setVisibility(View.GONE);
            org.greenrobot.eventbus.EventBus.getDefault().post(new NewsFlag(false));
        }
    }

    @Override
    public void showAccountInfo(AccountInfoBean accountInfoBean) {
        BigDecimal accountBalance = accountInfoBean.accountBalance;
        // compareTo ignores scale, so values of 0 or 0.000 both print as "0.00". Any other value
        // prints as-is, for example 12.5 prints "12.5" and not "12.50".
        String balance = accountBalance.compareTo(BigDecimal.ZERO) == 0 ? "0.00" : accountBalance.toString();
        mBalanceTv.setVisibility(View.VISIBLE);
        mBalanceTv.setText(getResources().getString(R.string.balance, balance));
    }

    @Override
    public void showIntegralLevel(IntegralLevelInfo levelInfo) {
        mPointsTv.setText(getString(R.string.point) + " " + levelInfo.currentPoint);
        mMemberTv.setText(levelInfo.levelName);
        // Only a levelType of exactly "02" selects the v2 badge; any other value, including null,
        // gets v1.
        setMemberBadge(mMemberTv, TextUtils.equals(levelInfo.levelType, "02"));

        setReportTexts(levelInfo.validPBulidEntryNum, levelInfo.validPBulidCustNum, levelInfo.tradedNum);
    }

    private void setMemberBadge(TextView mMemberTv, boolean isV2) {
        Drawable drawable = getResources().getDrawable(isV2 ? R.drawable.icon_v2 : R.drawable.icon_v1);
        // Explicit bounds are required here because setCompoundDrawables, unlike the
        // WithIntrinsicBounds variant, draws nothing without them.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mMemberTv.setCompoundDrawables(drawable, null, null, null);
    }

    private void setReportTexts(String text1, String text2, String text3) {
        // Each null or empty value shows the placeholder string; the signed-out path passes three
        // nulls to blank all three reports.
        String placeHolder = getString(R.string.place_holder);
        reportTv1.setText(TextUtils.isEmpty(text1) ? placeHolder : text1);
        reportTv2.setText(TextUtils.isEmpty(text2) ? placeHolder : text2);
        reportTv3.setText(TextUtils.isEmpty(text3) ? placeHolder : text3);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching stops presenter callbacks from reaching views released with this view, and
        // disposing ends any partner-rule request still running.
        if (presenter != null) {
            presenter.detachView();
        }
        if (partnerRequest != null) {
            partnerRequest.dispose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IntegralRulesEvent event) {
        // Waits 500 ms on the balance view's handler before showing the dialog, so it runs on the
        // main thread.
        mBalanceTv.postDelayed(() -> showRegisterSuccess(event.basicPointRulesList), 500);
    }

    private void showRegisterSuccess(List<IntegralData> basicPointRulesList) {
        // A null or empty rule list shows no dialog at all.
        if (basicPointRulesList == null || basicPointRulesList.isEmpty()) {
            return;
        }
        View view = View.inflate(context, R.layout.layout_register_suc, null);
        TextView tvIntegral = (TextView) view.findViewById(R.id.tv_integral);
        TextView tvIntegralPhoto = (TextView) view.findViewById(R.id.tv_integral_photo);
        TextView tvIntegralName = (TextView) view.findViewById(R.id.tv_integral_name);
        TextView tvUpPhoto = (TextView) view.findViewById(R.id.tv_up_photo);
        TextView tvSetUserName = (TextView) view.findViewById(R.id.tv_set_user_name);
        ImageView ivBg = (ImageView) view.findViewById(R.id.iv_register_suc_bg);
        View tvCompleteInfo = view.findViewById(R.id.tv_complete_info);
        View tvDesc = view.findViewById(R.id.tv_desc);
        View singleConfirm = view.findViewById(R.id.single_confirm);
        int size = basicPointRulesList.size();
        // With exactly one rule, the dialog swaps to the second background, shows the single
        // confirm button, and hides the complete-info and description views.
        if (size == 1) {
            ivBg.setImageResource(R.drawable.ic_register_suc_bg_2);
            singleConfirm.setVisibility(View.VISIBLE);
            tvCompleteInfo.setVisibility(View.GONE);
            tvDesc.setVisibility(View.GONE);
        }
        for (int i = 0; i < size; i++) {
            IntegralData data = basicPointRulesList.get(i);
            String pointValue = data.pointValue;
            // Each rule is matched by substring of pointName in this order. Only the first
            // matching branch applies, and a rule matching none is skipped.
            if (data.pointName.contains("注册")) {
                String desc = getString(R.string.integral_reward_desc, pointValue);
                SpannableString spannableString = new SpannableString(desc);
                // Styles the first pointValue.length() + 1 characters of the formatted text, for
                // example 3 characters when pointValue is "50".
                spannableString.setSpan(new TextAppearanceSpan(context, R.style.text_style0), 0, pointValue.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                tvIntegral.setText(spannableString);
            } else if (data.pointName.contains("头像")) {
                tvUpPhoto.setVisibility(View.VISIBLE);
                tvIntegralPhoto.setVisibility(View.VISIBLE);
                tvIntegralPhoto.setText(getString(R.string.integral_reward_desc, pointValue));
            } else if (data.pointName.contains("设置")) {
                tvIntegralName.setVisibility(View.VISIBLE);
                tvSetUserName.setVisibility(View.VISIBLE);
                tvIntegralName.setText(getString(R.string.integral_reward_desc, pointValue));
            }
        }
        // Touching outside does not dismiss it; only the close, complete-info and single-confirm
        // views do.
        CustomDialog dialog = new CustomDialog.Builder(context)
                .setContentView(view)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setGravity(Gravity.CENTER)
                .setTheme(R.style.ActionDialogStyle)
                .setCancelOnTouchOutside(false)
                .create();
        dialog.show();
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dialog.dismiss());
        tvCompleteInfo.setOnClickListener(v -> {
            // Opens the profile editor before dismissing the dialog.
            startActivity(new Intent(context, UserInfoActivity.class));
            dialog.dismiss();
        });
        singleConfirm.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Each call builds fresh options: a circular crop, with ic_head as the placeholder image.
     */
    private void loadIcon(String url) {
        // 圆形裁剪
        CircleCrop circleCrop = new CircleCrop(context);
        ImageOptions imageOptions = new ImageOptions.Builder()
                .placeholder(R.drawable.ic_head)
                .transformation(circleCrop)
                .build();
        ImageLoaderFactory.getDefault().displayImage(url, mIconIv, imageOptions);
    }
}
