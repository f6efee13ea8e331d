/*
 * Base activity that locks portrait orientation, applies a dark status bar, reports resume and
 * pause to the analytics agent, and runs the login and runtime-permission flows. Login is started
 * for result with request code 2001 when the stored token is empty or when an error is a
 * LoginExpiredException, and loginShowing stops a second login screen from opening until onResume
 * or the result clears it. A successful login sets resumeAfterLogin in onActivityResult, and the
 * next onResume consumes it by calling onResumeAfterLogin. A cancelled login sends the user to
 * MainActivity and finishes this screen.
 */
package com.rallevel.partner.ui.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;
import com.rallevel.library.log.LogUtils;
import com.rallevel.library.util.StatusBarUtils;
import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.util.AppPrefs;
import com.rallevel.partner.util.PermissionUtils;
import com.rallevel.partner.ui.MainActivity;
import com.rallevel.partner.ui.StartupActivity;
import com.rallevel.partner.ui.presenter.LoginExpiredException;
import com.rallevel.partner.ui.login.LoginActivity;

import java.util.ArrayList;

/**
 * Activity基类
 * <p>
 * 1、屏幕旋转处理
 * 2、状态栏颜色配置
 * 3、登录处理
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * 是否从登录界面返回
     */
    protected boolean resumeAfterLogin = false;
    /**
     * Set by startLoginActivity and cleared both in onResume and when the login result arrives, so
     * only one LoginActivity is launched at a time.
     */
    private boolean loginShowing = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //是否支持横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //竖屏

        // 设置状态栏颜色
        if (!StatusBarUtils.getModel().contains("Le")) { // Le机型不设置
            StatusBarUtils.setStatusBarDarkMode(this);
        }
    }

    /**
     * 设置状态栏透明
     */
    public void setTransparentStatusBar() {
        // On API 21 and above, content is laid out under a fully transparent status bar. API 19–20
        // fall back to the translucent-status window flag, and below API 19 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);//设置状态栏透明
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            getWindow().setAttributes(attributes);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reaching onResume means no login screen covers this activity any more, so the guard is
        // reset even when no login result was delivered.
        loginShowing = false;
        // onActivityResult runs before onResume when returning from LoginActivity, so the hook
        // fires exactly once after each successful login.
        if (resumeAfterLogin) {
            resumeAfterLogin = false;
            onResumeAfterLogin();
        }
        // 权限检查
        if (!(this instanceof StartupActivity)) {
            // Permissions are requested again on every resume, using the shared static list that
            // onRequestPermissionsResult trims.
            PermissionUtils.requestPermissions(this, permissions);
        }
        // Paired with the MobclickAgent.onPause call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Subclasses override this to reload data once the user has logged in; the default does
     * nothing.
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
     * Returns true when the caller should still run its own default error handling. It returns
     * false when the error was a LoginExpiredException and the login screen was opened instead.
     * The msg argument is not used here.
     */
    public boolean handleError(Throwable e, String msg) {
        boolean defaultEvent = true;
        if (e instanceof LoginExpiredException) {
            startLoginActivity();
            defaultEvent = false;
        }
        return defaultEvent;
    }

    /**
     * A null or empty token counts as logged out. In that case the method opens login and returns
     * false, so callers should stop the guarded action.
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
        // 2001 is the request code used by startLoginActivity.
        if (requestCode == 2001) {
            loginShowing = false;
            LogUtils.log("checkLogin", "onActivityResult:%s", String.valueOf(resultCode == Activity.RESULT_OK));
            if (resultCode == Activity.RESULT_OK) {
                resumeAfterLogin = true;
            } else {
                // Any result other than RESULT_OK, such as backing out of login, leaves this
                // screen for MainActivity.
                startActivity(new Intent(BaseActivity.this, MainActivity.class));
                finish();
            }
        }
    }


    /**
     * Static, so it is shared by every BaseActivity subclass for the life of the process. Index 2
     * holds the location permission, which the result handler removes after its first answer.
     */
    protected static final ArrayList<String> permissions = new ArrayList<>();

    static {
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    protected void onPermissionsGranted() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 100 is handled here; any other code goes to the superclass.
        if (requestCode == 100) {
            boolean showSetting = false;
            for (int i = 0; i < permissions.length; i++) {
                // 定位权限只申请一次，结果返回后移出列表
                if (this.permissions.size() > 2 && TextUtils.equals(permissions[i], this.permissions.get(2))) {
                    this.permissions.remove(2);
                } else {
                    // Any other denied permission forces the settings path. The toast appears only
                    // when shouldShowRequestPermissionRationale returns false for that permission.
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        showSetting = true;
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            ToastUtils.showToast(this, R.string.permission_toast, false);
                        }
                    }
                }
            }

            // The activity finishes after opening app settings. onPermissionsGranted runs only
            // when no checked permission was denied.
            if (showSetting) {
                PermissionUtils.openAppSettings(this);
                finish();
            } else {
                onPermissionsGranted();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
