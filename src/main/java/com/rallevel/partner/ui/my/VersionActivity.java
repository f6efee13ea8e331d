/*
 * Shows the installed version name, asks the server for the latest version data, and renders an
 * 800x800 QR code of the returned download URL. checkVersion sends the local version code through
 * MyApi. On success it fills the description, starts QR generation and, when the server reports an
 * update, posts a VersionInfo on the default EventBus. QR generation writes a JPEG on an IO
 * thread, then shows it on the main thread. The loading state set in checkVersion ends either in
 * the QR subscriber or in the request error handler. onDestroy disposes the separately held
 * qrDisposable.
 */
package com.rallevel.partner.ui.my;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rallevel.library.log.ErrorLogger;
import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.ui.WebActivity;
import com.rallevel.partner.ui.base.TemplateActivity;
import com.rallevel.partner.ui.main.version.VersionBean;
import com.rallevel.partner.ui.main.version.VersionInfo;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.mvp.ResultCallback;
import com.rallevel.partner.ui.mvp.RxHttpUtil;
import com.rallevel.partner.ui.weidget.QrCodeUtils;
import com.rallevel.partner.util.AppUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;

public class VersionActivity extends TemplateActivity {

    @BindView(R.id.version_desc)
    TextView versionDesc;
    @BindView(R.id.version_now)
    TextView versionNow;
    @BindView(R.id.version_qrcode)
    ImageView versionQrcode;
    /**
     * Holds only the latest QR job, because each generateQrCode call overwrites it; it is kept
     * outside the composite disposable and is disposed in onDestroy.
     */
    Disposable qrDisposable;

    @Override
    protected int getSubContentLayout() {
        return R.layout.activity_version;
    }

    @Override
    protected String getTitleText(TextView titleView) {
        return getString(R.string.my_user_version);
    }

    @Override
    protected void initViews() {
        // getVersionName returns an empty string if the package lookup throws, so the formatted
        // text can carry an empty version.
        versionNow.setText(getResources().getString(R.string.version_now, getVersionName(context)));
        // Stays hidden until the QR file has been written successfully.
        versionQrcode.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        checkVersion();
    }

    public void checkVersion() {
        // Loading is cleared by showContent only when the QR file is saved or the request fails; a
        // failed QR save leads to showNetError instead.
        showLoading();
        int versionCode = AppUtils.getVersionCode(context);
        getCompositeDisposable().add(RxHttpUtil.subscribe(new MyApi(context).checkVersion(versionCode), new ResultCallback<HttpResponse<VersionBean>>() {
            @Override
            public void onSuccess(HttpResponse<VersionBean> response) {
                VersionBean data = response.data;
                versionDesc.setText(data.content);
                // Runs for every successful response, whether or not an update is flagged, and
                // returns at once because the work is asynchronous.
                generateQrCode(data.url);

                // The server flags are compared as strings, so null or any value other than "Y"
                // means no update; isForce is read the same way.
                if (TextUtils.equals(data.isUpdate, "Y")) {
                    VersionInfo versionInfo = new VersionInfo();
                    versionInfo.url = data.url;
                    versionInfo.forced = TextUtils.equals(data.isForce, "Y");
                    versionInfo.versionName = data.latestVersionName;
                    versionInfo.content = data.content;

                    org.greenrobot.eventbus.EventBus.getDefault().post(versionInfo);
                }
            }

            @Override
            public void onError(Throwable throwable, String msg) {
                ErrorLogger.log(throwable);
                showContent();
                ToastUtils.showToast(context, "版本信息获取失败！", false);
            }
        }));
    }

    private void generateQrCode(final String url) {
        // The millisecond timestamp makes each call write a new file, for example
        // <dir>/qr_<millis>.jpg, so no earlier image is overwritten.
        final String filePath = getCacheDirPath(this) + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";

        // Emits a single Boolean from saveQrCode, which draws the URL with the logo bitmap decoded
        // from resources. subscribeOn keeps the encoding off the main thread, and observeOn brings
        // the result back to it.
        qrDisposable = Flowable.create((FlowableOnSubscribe<Boolean>) emitter -> {
            emitter.onNext(QrCodeUtils.saveQrCode(url, 800, 800, BitmapFactory.decodeResource(getResources(), R.drawable.ic_qrcode_logo), filePath));
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        showContent();
                        // unbind in the view binding sets this field to null, so this check skips
                        // the image update once the bindings are cleared.
                        if (versionQrcode != null) {
                            versionQrcode.setVisibility(View.VISIBLE);
                            // Reads the bitmap back from the file that was just written instead of
                            // keeping it in memory.
                            versionQrcode.setImageBitmap(BitmapFactory.decodeFile(filePath));
                        }
                    } else {
                        // Both a false return from saveQrCode and a thrown error end in the
                        // network error state.
                        showNetError();
                    }
                }, throwable -> showNetError());
    }

    private String getCacheDirPath(Context context) {
        // Uses the app-specific external directory only when storage is mounted and
        // getExternalFilesDir returns non-null; otherwise falls back to internal storage.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = context.getExternalFilesDir(null);
            if (file != null) {
                return file.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    private static String getVersionName(Context mContext) {
        String versionName = "";
        try {
            PackageInfo packageInfo = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending QR result from touching views after the activity is destroyed.
        if (qrDisposable != null && !qrDisposable.isDisposed()) {
            qrDisposable.dispose();
        }
    }

    @OnClick(R.id.tv_web)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_web:
                WebActivity.startWeb(this, "示例集团", getString(R.string.web_site));
                break;
            default:
                break;
        }
    }
}
