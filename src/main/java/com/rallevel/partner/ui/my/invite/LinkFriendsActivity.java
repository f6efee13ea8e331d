/*
 * Shows the invite screen: the user's invite code, invited-person count and points earned, with
 * buttons to share an invite link or open the invite record list. createPresenter returns a
 * LinkPresenterImpl built by startLoginActivity. loadData runs from initViews and again from
 * onResumeAfterLogin, and it asks the presenter to loadInvites only when checkLogin passes. The
 * presenter answers through showInviteInfo or showError2. inviteCode comes from the stored login
 * bean and gates sharing: the share button does nothing until a code exists.
 */
package com.rallevel.partner.ui.my.invite;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.share.ShareContent;
import com.share.ShareHelper;
import com.rallevel.library.util.AppUtils;
import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.ui.weidget.CustomDialog;
import com.rallevel.partner.ui.login.LoginBean;
import com.rallevel.partner.ui.presenter.BaseMvpActivity;
import com.rallevel.partner.ui.presenter.BasePresenter;
import com.rallevel.partner.util.AppPrefs;

public class LinkFriendsActivity extends BaseMvpActivity implements LinkContract.LinkView {

    @BindView(R.id.tv_points)
    TextView tvPoints;
    @BindView(R.id.tv_person)
    TextView tvPerson;
    @BindView(R.id.tv_invite_code)
    TextView tvInviteCode;

    private ShareHelper shareDialog;
    private CustomDialog actionDialog;
    private String inviteCode;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LinkFriendsActivity.class));
    }

    @Override
    protected int getSubContentLayout() {
        return R.layout.activity_link_friends;
    }

    protected void initBackView(View backView) {
        backView.setVisibility(View.GONE);
    }

    @Override
    protected String getTitleText(TextView centerView) {
        return getString(R.string.my_user_link);
    }

    @Override
    protected boolean useToolbar() {
        return true;
    }

    @Override
    protected boolean useButterKnife() {
        return true;
    }

    /**
     * Only constructs the presenter bound to this activity; createPresenter returns its result.
     */
    protected LinkContract.LinkPresenter startLoginActivity() {
        return new LinkPresenterImpl(this);
    }

    @Override
    protected void initViews() {
        loadData();
    }

    /**
     * A user who logs in from here (checkLogin) comes back to this screen: load it then.
     */
    @Override
    protected void onResumeAfterLogin() {
        loadData();
    }

    /**
     * The invite code is the stored user code with "Y" in front, e.g. userCode 12345 gives Y12345;
     * an empty user code leaves inviteCode null, and the share button then stays inert.
     */
    protected void loadData() {
        if (checkLogin()) {
            ((LinkContract.LinkPresenter) presenter).loadInvites();
            LoginBean bean = AppPrefs.getInstance().getLoginBean();
            if (!TextUtils.isEmpty(bean.userCode)) {
                inviteCode = "Y" + bean.userCode;
                tvInviteCode.setText(getString(R.string.link_record_code, inviteCode));
            }
        }
    }

    @Override
    public void showInviteInfo(LinkFriendsBean bean) {
        // Both counts are longs, so they are turned into strings before setText; an int would be
        // read as a resource id.
        tvPerson.setText(String.valueOf(bean.invitePersonNum));
        tvPoints.setText(String.valueOf(bean.totalPoints));
    }

    @Override
    protected BasePresenter createPresenter() {
        return startLoginActivity();
    }

    /**
     * Left empty because this screen's presenter reports every error through showError2.
     */
    @Override
    public void showError(Throwable throwable, String message) {

    }

    /**
     * Clears both counts so old numbers are not left showing after a failed reload.
     */
    @Override
    public void showError2(Throwable throwable, String message) {
        handleError(throwable, message);
        tvPoints.setText("");
        tvPerson.setText("");
    }

    @OnClick({R.id.tv_share, R.id.tv_examine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_examine:
                LinkRecordActivity.start(this);
                break;
            case R.id.tv_share:
                // Sharing needs an invite code; without one the tap is ignored.
                if (inviteCode != null) {
                    final ShareContent shareContent = new ShareContent();
                    shareContent.title = getString(R.string.share_invite_title);
                    shareContent.text = getString(R.string.share_invite_content);
                    shareContent.imageData = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_big);
                    // The invite code goes into the register link as the inviter code parameter.
                    shareContent.url = String.format("https://invite.example/api/indexPage#/register?inviterCode=%s", inviteCode);
                    showShareDialog(shareContent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The ShareHelper and its toast callback are made once and reused; the bottom dialog is
     * rebuilt on every share, so its listener holds the current content.
     */
    private void showShareDialog(final ShareContent shareContent) {
        if (shareDialog == null) {
            shareDialog = new ShareHelper(this);
            shareDialog.setCallback(new ShareHelper.ShareCallback() {
                @Override
                public void onShareSuccess() {
                    ToastUtils.showToast(getApplication(), R.string.share_suc, false);
                }

                @Override
                public void onShareCancel() {
                    ToastUtils.showToast(getApplication(), R.string.share_cancel, false);
                }
            });
        }
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every button, cancel included, first dismisses the dialog; cancel then reaches
                // the default case and does nothing more.
                if (actionDialog != null) {
                    actionDialog.dismiss();
                }
                switch (v.getId()) {
                    case R.id.tv_weixin:
                        shareDialog.shareToWechat(shareContent);
                        break;
                    case R.id.tv_moment:
                        shareDialog.shareToWechatMoments(shareContent);
                        break;
                    case R.id.tv_qq:
                        shareDialog.shareToQq(shareContent);
                        break;
                    case R.id.tv_copy:
                        // Passes the title and the link URL to copyToClipboard, then confirms with
                        // a toast.
                        AppUtils.copyToClipboard(LinkFriendsActivity.this, shareContent.title, shareContent.url);
                        ToastUtils.showToast(LinkFriendsActivity.this, R.string.copy_link_hint);
                        break;
                    default:
                        break;
                }
            }
        };
        // Full-width bottom dialog that closes on an outside touch; the cancel button and the four
        // share buttons all use one listener.
        actionDialog = new CustomDialog.Builder(this).inflateContent(R.layout.dialog_link_share).setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setGravity(Gravity.BOTTOM)
                .setTheme(R.style.ActionDialogStyle).setCancelOnTouchOutside(true).setOnClickListener(R.id.tv_cancel, clickListener).setOnClickListener(R.id.tv_weixin, clickListener)
                .setOnClickListener(R.id.tv_moment, clickListener).setOnClickListener(R.id.tv_qq, clickListener).setOnClickListener(R.id.tv_copy, clickListener)
                .create();
        actionDialog.show();
    }
}
