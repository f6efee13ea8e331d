/*
 * MVP base activity that builds its own view tree, attaches a presenter, and repeats the login
 * handling of BaseActivity with request code 2001. The final onCreate fixes the order: create and
 * attach the presenter, set the dark status bar, build views, then call onViewsReady, then
 * initData, then register with EventBus. Subclasses configure the screen through getLayoutId,
 * getTitleConfig, useStateLayout and useEventBus, which are read while views are built, so they
 * must not depend on state that initData sets. onDestroy detaches, unbinds and dismisses in
 * reverse. Permissions are requested through PermissionHelper on each resume from a shared static
 * list.
 */
package com.rallevel.partner.ui.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.util.AppPrefs;
import com.rallevel.partner.util.StatusBarUtil;
import com.rallevel.partner.permission.PermissionCallback;
import com.rallevel.partner.permission.PermissionCallbackAdapter;
import com.rallevel.partner.permission.PermissionHelper;
import com.rallevel.partner.ui.MainActivity;
import com.rallevel.partner.ui.login.LoginActivity;
import com.rallevel.partner.ui.weidget.LoadingDialog;
import com.rallevel.partner.ui.weidget.MultipleStateLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity基类
 * <p>
 * 1、屏幕旋转处理
 * 2、状态栏颜色配置
 * 3、登录处理
 * 4、组装好ToolbarView、MultipleStateLayout控件
 * <p>
 * NOTE: 所有布局中不建议再使用header布局，使用此类的自定义标题栏
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends AppCompatActivity implements MvpView {

    /**
     * 是否从登录界面返回
     */
    protected boolean resumeAfterLogin = false;
    /**
     * Guards against opening LoginActivity twice. It is cleared in onResume and when result 2001
     * arrives.
     */
    private boolean loginShowing = false;

    /**
     * Assigned when the activity is constructed. It serves as the Context for the loading dialog
     * and toasts.
     */
    protected Context context = this;
    protected P presenter;

    protected LinearLayout rootLayout;
    protected TitleView titleView;
    protected MultipleStateLayout stateLayout;
    protected View contentView;
    private LoadingDialog loadingDialog;
    private Unbinder unbinder;


    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //是否支持横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //竖屏

        // createPresenter may return null; both attach here and detach in onDestroy are skipped in
        // that case.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        // 设置状态栏前景色为黑色（子Activity可根据特殊场景控制重设）
        StatusBarUtil.setStatusBarDarkMode(this, true);
        // Must run before onViewsReady, which receives the titleView and stateLayout built here.
        // Either is null when it is not configured.
        initViews(); // 先初始化基础view
        onViewsReady(savedInstanceState, titleView, stateLayout); // 初始化view，可覆写以按需定制
        initData(); // 初始化数据

        // Registration happens after initData, so this activity is not yet a subscriber while
        // initData runs.
        if (useEventBus()) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        loginShowing = false;
        if (resumeAfterLogin) {
            resumeAfterLogin = false;
            onResumeAfterLogin();
        }
        // 权限检查
        PermissionHelper.requestPermissions(this, permissions.toArray(new String[0]), permissionCallback);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the register condition in onCreate, so useEventBus must return the same value at
        // both points.
        if (useEventBus()) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            presenter.detachView();
        }
        // The unbinder stays null when getLayoutId returned 0, because no view tree was built.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Returning null means no TitleView is created, and onViewsReady then receives null.
     */
    protected TitleView.ToolbarConfig getTitleConfig() {
        return null;
    }

    /**
     * When this is false, stateLayout stays null, and showContent, showEmpty, showError and
     * showNetError dereference it.
     */
    protected boolean useStateLayout() {
        return false;
    }

    protected boolean useEventBus() {
        return false;
    }

    /**
     * 初始化完view，可进行操作UI组件
     */
    protected void onViewsReady(Bundle savedInstanceState, TitleView titleView2, MultipleStateLayout stateLayout2) {
    }

    /**
     * Hook that runs from onResume once after a successful login; the default does nothing.
     */
    protected void onResumeAfterLogin() {
    }

    private void startLoginActivity() {
        if (!loginShowing) {
            loginShowing = true;
            startActivityForResult(new Intent(this, LoginActivity.class), 2001);
        }
    }

    /**
     * Returns false and opens login when the token is null or empty, so callers should stop the
     * guarded action.
     */
    protected boolean checkLogin() {
        if (android.text.TextUtils.isEmpty(AppPrefs.getInstance().getToken())) {
            startLoginActivity();
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same flow as in BaseActivity: RESULT_OK defers onResumeAfterLogin to the next onResume,
        // and any other result goes to MainActivity.
        if (requestCode == 2001) {
            loginShowing = false;
            if (resultCode == Activity.RESULT_OK) {
                resumeAfterLogin = true;
            } else {
                startActivity(new Intent(BaseMvpActivity.this, MainActivity.class));
                finish();
            }
        }
    }

    /**
     * Example: layoutId 0 builds nothing and skips setContentView and binding, leaving rootLayout,
     * titleView, stateLayout, contentView and unbinder all null.
     */
    private void initViews() {
        int layoutId = getLayoutId();
        TitleView.ToolbarConfig toolbarConfig = getTitleConfig();
        boolean needStateLayout = useStateLayout();
        if (layoutId != 0) {
            rootLayout = new LinearLayout(this);
            rootLayout.setOrientation(LinearLayout.VERTICAL);

            // The title is added first, so it sits above the content frame in the vertical root.
            if (toolbarConfig != null) {
                titleView = new TitleView(this);
                rootLayout.addView(titleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                titleView.applyConfig(this, toolbarConfig);
            }

            FrameLayout contentFrame = new FrameLayout(this);
            rootLayout.addView(contentFrame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Inflating against contentFrame without attaching resolves the layout against that
            // parent. The view is then added explicitly with MATCH_PARENT params.
            contentView = LayoutInflater.from(this).inflate(layoutId, contentFrame, false);

            contentFrame.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The state layout is added after the content, so it is drawn over it inside the
            // FrameLayout.
            if (needStateLayout) {
                stateLayout = new MultipleStateLayout(this);
                contentFrame.addView(stateLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            setContentView(rootLayout);

            // Binding happens after setContentView, so ButterKnife can find views anywhere in the
            // activity's tree.
            unbinder = ButterKnife.bind(this);
        }
    }

    /**
     * The first call creates the dialog and later calls reuse it. Nothing is shown once the
     * activity is finishing.
     */
    public void showLoading() {
        if (!isFinishing() && loadingDialog == null && context != null) {
            loadingDialog = new LoadingDialog.Builder(context).create();
            loadingDialog.show();
        } else if (!isFinishing() && loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * Only dismisses, keeping the instance so showLoading can show it again.
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Needs a non-zero layout and useStateLayout returning true; otherwise contentView or
     * stateLayout is null.
     */
    public void showContent() {
        contentView.setVisibility(View.VISIBLE);
        stateLayout.showContent();
    }

    public void showEmpty() {
        contentView.setVisibility(View.GONE);
        stateLayout.showLoading();
    }

    public void showError() {
        contentView.setVisibility(View.GONE);
        stateLayout.showError();
    }

    public void showNetError() {
        contentView.setVisibility(View.GONE);
        stateLayout.showNetError();
    }

    /**
     * May return null when the screen needs no presenter.
     */
    protected abstract P createPresenter();

    /**
     * Returning 0 skips building the title, content and state views entirely.
     */
    protected abstract int getLayoutId();

    protected abstract void initData();

    /**********************************************************
     ********************** 权限处理相关 ***********************
     **********************************************************/
    protected static final ArrayList<String> permissions = new ArrayList<>();

    /**
     * Reacts to the result of the resume-time request through the shared permissions list.
     */
    private PermissionCallback permissionCallback = new PermissionCallbackAdapter() {
        @Override
        public void onResult(@NonNull List<String> granted, @NonNull List<String> denied, @NonNull List<String> deniedForever) {
            // Trims the shared list back to its first two entries, so later resumes stop asking
            // for the third. Example: [WRITE, READ, LOCATION] becomes [WRITE, READ].
            while (permissions.size() > 2) {
                permissions.remove(permissions.size() - 1);
            }
            // The toast appears only when at least one permission was permanently denied.
            if (!deniedForever.isEmpty()) {
                ToastUtils.showToast(context, R.string.permission_toast, false);
            }
            PermissionHelper.openAppSettings(context, true);
            finish();
        }
    };

    static {
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

}
