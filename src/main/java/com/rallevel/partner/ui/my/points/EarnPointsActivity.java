/*
 * Screen listing ways to earn points in an expandable list. On each resume it checks the login,
 * shows a loader and asks its presenter for the action groups. The presenter answers through
 * showEarnPoints or showError. Taps on child rows arrive in onChildAction, which opens a screen
 * chosen by the parent and child codes.
 */
package com.rallevel.partner.ui.my.points;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;

import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.ui.presenter.BaseMvpActivity;
import com.rallevel.partner.ui.main.OfferActivity;
import com.rallevel.partner.ui.main.shelf.ShelfActivity;
import com.rallevel.partner.ui.my.UserInfoActivity;
import com.rallevel.partner.ui.my.invite.LinkFriendsActivity;
import com.rallevel.partner.util.AppPrefs;

import java.util.List;

public class EarnPointsActivity extends BaseMvpActivity implements EarnPointAdapter.OnChildActionListener, EarnPointView {

    @BindView(R.id.lv_earn_points)
    ExpandableListView mListView;

    private EarnPointAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, EarnPointsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getSubContentLayout() {
        return R.layout.activity_earn_points;
    }

    @Override
    protected boolean useButterKnife() {
        return true;
    }

    @Override
    protected String getTitleText(TextView textView) {
        return getString(R.string.earn_points);
    }

    @Override
    protected void configureGapView(View gap) {
        gap.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        adapter = new EarnPointAdapter(this, this);
        mListView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        // resumeAfterLogin is cleared before the base onResume runs, and onResumeAfterLogin is
        // then called directly, so the groups reload on each return to this screen.
        resumeAfterLogin = false;
        super.onResume();
        onResumeAfterLogin();
    }

    @Override
    protected void onResumeAfterLogin() {
        // Without a login, nothing is loaded and no loader is shown.
        if (!checkLogin()) {
            return;
        }
        showLoading();
        ((EarnPointPresenter) presenter).loadEarnPoints();
    }

    @Override
    protected EarnPointPresenter createPresenter() {
        return new EarnPointPresenter(this);
    }

    @Override
    public void showError(Throwable e, String errorMsg) {
        handleError(e, errorMsg);
        ToastUtils.showToast(this, errorMsg, false);
        showNetError();
    }

    @Override
    public void showEarnPoints(List<EarnPointActionBean> list) {
        showContent();
        adapter.setItems(list);
    }

    @Override
    public void onChildAction(String parentCode, String childCode) {
        // Parent 60205 opens user info, 60206 opens the offer screen and 60207 branches on the
        // child code. Any other parent code does nothing.
        if ("60205".equals(parentCode)) {
            //完善资料
            UserInfoActivity.start(this, false);
            return;
        }

        if ("60206".equals(parentCode)) {
            //报盘
            if (!checkLogin()) return;
            AppPrefs prefs = AppPrefs.getInstance();
            String trueName = prefs.getTrueName();
            boolean condition1 = TextUtils.equals(prefs.getLoginBean().userType, "1");
            boolean condition2 = TextUtils.isEmpty(trueName);
            // Blocks only when the user type is not 1 and no real name is stored; user type 1
            // passes even with an empty name.
            if (!condition1 && condition2) {
                ToastUtils.showToast(this, "请到个人中心完善姓名，再来报盘", false);
                return;
            }
            startActivity(new Intent(this, OfferActivity.class));
            return;
        }

        if ("60207".equals(parentCode)){
            //分享房源 和 邀请经纪人
            if ("6020701".equals(childCode)){
                // Child 6020701 opens the shelf screen with argument 0 and 6020702 opens link
                // friends; other child codes do nothing.
                ShelfActivity.start(this,0);
            }
            if ("6020702".equals(childCode)){
                LinkFriendsActivity.start(this);
            }
            return;
        }
    }
}
