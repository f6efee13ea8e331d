/*
 * Test screen for BaseMvpActivity. The static counter clickCounts[0] grows by one each time
 * getLayoutId runs, which happens once per onCreate before getTitleConfig and useStateLayout read
 * it. Successive launches therefore cycle through every combination of title bar and state layout.
 * Buttons txt0 to txt5 exercise navigation, the loading dialog, the network-error state, the login
 * check, a camera permission request and status bar styles.
 */
package com.rallevel.partner.ui.base;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.OnClick;

import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.util.StatusBarUtil;
import com.rallevel.partner.permission.PermissionCallbackAdapter;
import com.rallevel.partner.permission.PermissionHelper;
import com.rallevel.partner.ui.main.preferred.PreferredActivity;
import com.rallevel.partner.ui.weidget.MultipleStateLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TestActivity extends BaseMvpActivity {

    /**
     * Static, so counts survive across instances for the life of the process. Only indexes 0 and 1
     * are used.
     */
    private static int[] clickCounts = new int[10];

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        // initViews calls this before getTitleConfig and useStateLayout, so this increment decides
        // both of them.
        clickCounts[0]++;
        return R.layout.activity_test;
    }

    @Override
    protected TitleView.ToolbarConfig getTitleConfig() {
        // An even count shows a title. Example: the first launch gives a count of 1 and no title,
        // and the second gives 2 and a title.
        return clickCounts[0] % 2 == 0 ? new TitleView.ToolbarConfig
                .ToolbarConfigBuilder()
                .setTitle("Title")
                .setSubtitle("subTitle")
                .setTitleColor(R.color.black)
                .build() : null;
    }

    @Override
    protected boolean useStateLayout() {
        // Counts mod 4: 1 gives neither view, 2 a title only, 3 a state layout only, and 4 both.
        return clickCounts[0] % 4 == 0 || clickCounts[0] % 4 == 3;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TestActivity activity) {

    }

    @Override
    protected void onViewsReady(Bundle savedInstanceState, TitleView titleView2, MultipleStateLayout stateLayout2) {
        if (titleView2 != null) {
            // Tapping the title's right text closes the screen.
            titleView2.rightText.setOnClickListener(v -> finish());
        }
        if (stateLayout2 != null) {
            // Tapping the error view switches back to content.
            stateLayout2.setOnErrorClickLinstener(v -> showContent());
        }
        ToastUtils.showToast(context, "titleView=" + (titleView2 != null) + " stateLayout=" + (stateLayout2 != null));
    }

    @Override
    protected void initData() {
        // Delegates to onResumeAfterLogin, which is empty here.
        onResumeAfterLogin();
    }

    @Override
    protected void onResumeAfterLogin() {

    }



    @OnClick({
            R.id.txt0, R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4, R.id.txt5
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt0:
                // Opens PreferredActivity with fixed test arguments and closes this screen.
                PreferredActivity.start(context, "Test", "1353601");
                finish();
                break;
            case R.id.txt1:
                showLoading();
                break;
            case R.id.txt2:
                showNetError();
                break;
            case R.id.txt3:
                checkLogin();
                break;
            case R.id.txt4:
                // The empty adapter ignores the result of the camera request.
                PermissionHelper.requestPermissions(this, new String[]{
                        Manifest.permission.CAMERA
                }, new PermissionCallbackAdapter() {

                });
                break;
            case R.id.txt5:
                // Each tap moves to the next of three styles. Example: counts 0, 1 and 2 give a
                // red bar, a translucent bar with false, then with true, and count 3 repeats red.
                if (clickCounts[1] % 3 == 0) {
                    StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_red));
                } else if (clickCounts[1] % 3 == 1) {
                    StatusBarUtil.setTranslucentStatusBar(this, false);
                } else if (clickCounts[1] % 3 == 2) {
                    StatusBarUtil.setTranslucentStatusBar(this, true);
                }
                clickCounts[1]++;
                break;
            default:
                break;
        }
    }
}
