/*
 * Application entry point whose onCreate runs each module setup in a fixed order: the App storage
 * singleton first, then logging, network state, analytics, services for the main process only, the
 * X5 web core and screen metrics. When the system asks to trim memory, it logs the level and, in
 * the main process only, passes the level to the default image loader.
 */
package com.rallevel.partner.app;

import android.app.Application;

import com.lljjcoder.style.citypickerview.CityPickerView;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.rallevel.library.lifecycle.AppLifecycleCallbacks;
import com.rallevel.library.log.ErrorLogger;
import com.rallevel.library.network.NetworkHelper;
import com.rallevel.library.util.AppUtils;
import com.rallevel.partner.location.LocationHelper;
import com.rallevel.partner.imageloader.ImageLoaderFactory;
import com.rallevel.partner.util.AppPrefs;
import com.rallevel.partner.util.ScreenUtils;

public class PartnerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        initModules();
    }

    private void initModules() {
        // Runs first so the storage directories exist before anything asks App for one, such as
        // ApiClient's HTTP cache; the boolean result is not checked here.
        App.getInstance(this);
        initLogger();
        initNetwork();
        initPlaceholder();
        initUmeng();
        initProcessServices();
        initX5();
        ScreenUtils.init(this);
    }

    private void initLogger() {
        // Error logging config: enabled, " : " between parts, tag "ylsq", and brief rather than
        // detailed output.
        new ErrorLogger.Config().setLogEnabled(true)
                .setSeparator(" : ")
                .setTag("ylsq")
                .setDetailed(false);
    }

    private void initNetwork() {
        NetworkHelper.getInstance().init(this);
    }

    private void initPlaceholder() {
    }

    private void initUmeng() {
        UMGameAgent.setDebugMode(false);
        UMGameAgent.init(this);
        UMGameAgent.setPlayerLevel(1);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    // 以下只在主进程中初始化
    private void initProcessServices() {
        // Secondary processes skip the lifecycle toast listener, preferences, location and city
        // picker setup.
        boolean isMainProcess = AppUtils.isMainProcess(this);
        if (isMainProcess) {
            registerActivityLifecycleCallbacks(new AppLifecycleCallbacks(new AppStateCallback()));
            AppPrefs.init(this);
            LocationHelper.init(this);
            CityPickerView.getInstance().init(this);
        }
    }

    private void initX5() {
        // The callback only logs, once when the core is ready and once with whether the view
        // loaded.
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                ErrorLogger.log("initX5", "x5内核初始化完成回调接口");
            }

            @Override
            public void onViewInitFinished(boolean b) {
                ErrorLogger.log("initX5", "加载内核是否成功:" + b);
            }
        });
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        ErrorLogger.logFormat("GlideGlobalConfig", "onTrimMemory level: %d", level);
        if (AppUtils.isMainProcess(this)) {
            ImageLoaderFactory.getDefault().setMemoryCategory(this, level);
        }
    }
}
