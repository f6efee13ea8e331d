/*
 * Runs the "My" tab: a header that shows the logged-in user or a login prompt, and a menu of rows
 * that open other screens. Each time the tab is switched in, refreshHeader asks UserInfoPresenter
 * for the profile and the unread count when UserManager holds a login user. The MyView callbacks
 * showUserInfo and setUnreadCount update the header and the badge, and showError and showMessage
 * show toasts. A MyRefreshEvent goes through clearUserState, which wipes the stored user, posts
 * NewsFlag and ReportEvent, and redraws the header in its logged-out form.
 */
package com.rallevel.partner.ui.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rallevel.partner.R;
import com.rallevel.partner.utils.ToastUtils;
import com.rallevel.partner.user.UserManager;
import com.rallevel.partner.imageloader.ImageLoaderFactory;
import com.rallevel.partner.imageloader.options.ImageOptionsBuilder;
import com.rallevel.partner.ui.base.StateFragment;
import com.rallevel.partner.ui.login.LoginActivity;
import com.rallevel.partner.ui.login.LoginRequest;
import com.rallevel.partner.ui.my.news.NewsFlag;
import com.rallevel.partner.ui.report.ReportEvent;
import com.rallevel.partner.ui.weidget.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */
public class MyFragment extends StateFragment implements UserInfoContract.MyView {

    @BindView(R.id.my_head_img)
    CircleImageView myHeadImg;
    @BindView(R.id.my_head_name)
    TextView myHeadName;
    @BindView(R.id.my_news_num)
    ImageView myNewsNum;
    @BindView(R.id.my_head_login)
    TextView myHeadLogin;
    @BindView(R.id.my_head_level_ll)
    LinearLayout myHeadLevelLl;
    @BindView(R.id.my_version_new)
    TextView myVersionNew;
    @BindView(R.id.my_logout)
    TextView myLogout;
    /**
     * refreshHeader also creates this when it is still null, so refreshHeader works even if
     * initContent has not set it yet.
     */
    private UserInfoPresenter presenter;

    /**
     * Holds the last profile passed to showUserInfo. It stays null until then, and tapping the
     * user row does nothing in the meantime.
     */
    private UserInfoBean userInfo;

    /**
     * Intent extra key under which the profile is handed to UserInfoActivity.
     */
    public static String userInfoExtraKey = "user_info";


    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initContent(View rootView) {
        presenter = new UserInfoPresenter(context, this);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected boolean useButterKnife() {
        return true;
    }

    /**
     * Logged in means UserManager holds a login user; otherwise the login screen is opened.
     */
    private boolean checkLogin() {
        // A false result has already opened LoginActivity, so callers only need to skip their own
        // navigation.
        if (UserManager.getInstance().getLoginUser() == null) {
            startActivity(new Intent(context, LoginActivity.class));
            return false;
        }
        return true;
    }

    /**
     * ThreadMode.MAIN makes EventBus call this on the UI thread, so it can touch views whatever
     * thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyRefreshEvent event) {
        clearUserState();
    }

    protected void initViews() {
    }

    @Override
    public void onSwitchIn() {
        super.onSwitchIn();
        // The user is read again each time the tab becomes visible, so a login done on another
        // screen shows up on return.
        refreshHeader();
    }

    private void refreshHeader() {
        if (presenter == null) {
            presenter = new UserInfoPresenter(context, this);
        }
        // This branch only starts the requests. The header itself is changed by showUserInfo and
        // setUnreadCount, not here.
        if (UserManager.getInstance().getLoginUser() != null) {
            presenter.loadUserInfo();
            presenter.loadUnreadCount();
        } else {
            // Logged-out header: default avatar and hint name, login link shown, level row and
            // logout hidden.
            myHeadImg.setImageResource(R.drawable.ic_head);
            myHeadName.setText(getResources().getText(R.string.my_name_hint));
            myHeadLogin.setVisibility(View.VISIBLE);
            myHeadLevelLl.setVisibility(View.GONE);
            myLogout.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.my_head_login, R.id.my_link_ll, R.id.my_user_ll, R.id.my_logout
            , R.id.my_balance_ll, R.id.my_steward_ll, R.id.my_news_ll, R.id.my_record_ll, R.id.my_suggest_ll, R.id.my_version_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_head_login:
                startActivity(new Intent(context, LoginActivity.class));
                break;
            case R.id.my_user_ll:
                // The row also needs a loaded profile. Before showUserInfo has run, a tap while
                // logged in does nothing.
                if (checkLogin() && userInfo != null) {
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    intent.putExtra(userInfoExtraKey, userInfo);
                    startActivity(intent);
                }
                break;
            case R.id.my_link_ll:
                if (checkLogin()) {
                    startActivity(new Intent(context, LinkFriendsActivity.class));
                }
                break;
            case R.id.my_balance_ll:
                if (checkLogin()) {
                    startActivity(new Intent(context, MyBalanceActivity.class));
                }
                break;
            case R.id.my_steward_ll:
                if (checkLogin()) {
                    startActivity(new Intent(context, MyStewardActivity.class));
                }
                break;
            case R.id.my_news_ll:
                if (checkLogin()) {
                    startActivity(new Intent(context, MyNewsActivity.class));
                }
                break;
            case R.id.my_record_ll:
                if (checkLogin()) {
                    startActivity(new Intent(context, MyRecordActivity.class));
                }
                break;
            // The suggestion and version screens open without a login check.
            case R.id.my_suggest_ll:
                startActivity(new Intent(context, SuggestActivity.class));
                break;
            case R.id.my_version_ll:
                startActivity(new Intent(context, VersionActivity.class));
                break;
            case R.id.my_logout:
                // Logout asks for confirmation first. The cancel button only dismisses the dialog.
                new AlertDialog.Builder(context)
                        .setMessage("是否退出登录？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // presenter.logout() runs first, and then a LoginRequest with
                                // autoLogin false is posted to the other subscribers.
                                presenter.logout();
                                //发送退出登录的事件
                                LoginRequest event = new LoginRequest();
                                event.autoLogin = false;
                                EventBus.getDefault().post(event);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .create()
                        .show();
                break;
        }
    }

    @Override
    public void showUserInfo(UserInfoBean bean) {
        userInfo = bean;
        // An empty or null iconUrl falls back to the bundled ic_head drawable.
        if (TextUtils.isEmpty(bean.iconUrl)) {
            myHeadImg.setImageResource(R.drawable.ic_head);
        } else {
            ImageLoaderFactory.getDefault().displayImage(bean.iconUrl, myHeadImg, new ImageOptionsBuilder().build());
        }

        if (TextUtils.isEmpty(bean.trueName)) {
            myHeadName.setText(getResources().getText(R.string.my_name_hint));
        } else {
            // Only a non-empty name is copied into UserManager. An empty one leaves UserManager
            // unchanged and shows the hint instead.
            UserManager.getInstance().setTrueName(bean.trueName);
            myHeadName.setText(bean.trueName);
        }

        // Switches the header to its logged-in form, the reverse of the logged-out branch in
        // refreshHeader.
        myHeadLogin.setVisibility(View.GONE);
        myHeadLevelLl.setVisibility(View.VISIBLE);
        myLogout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String info) {
        if (TextUtils.isEmpty(info)) {
            // An empty or null message is treated as a network failure, and the fixed network
            // toast is shown.
            ToastUtils.show(context, "当前网络连接错误！请检查手机网络开关", false);
        } else {
            ToastUtils.show(context, info, false);
        }
    }

    @Override
    public void clearUserState() {
        // The user is cleared before refreshHeader runs, so refreshHeader takes its logged-out
        // branch and starts no requests.
        UserManager.getInstance().clearUser();
        myNewsNum.setVisibility(View.GONE);
        //发送 消息为0的eventbus
        EventBus.getDefault().post(new NewsFlag(false));
        // ReportEvent is posted with no data set on it; its subscribers only learn that the user
        // state was cleared.
        EventBus.getDefault().post(new ReportEvent());
        refreshHeader();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.show(context, msg, false);
    }

    @Override
    public void setUnreadCount(int count) {
        // Any non-zero count, a negative one included, shows the badge. NewsFlag passes the same
        // yes or no to the other subscribers.
        if (count != 0) {
            myNewsNum.setVisibility(View.VISIBLE);
            //发送 有未读消息的eventbus
            EventBus.getDefault().post(new NewsFlag(true));
        } else {
            myNewsNum.setVisibility(View.GONE);
            //发送 消息为0的eventbus
            EventBus.getDefault().post(new NewsFlag(false));
        }
    }

}
