/*
 * Checks the server for a newer app version and starts an APK download. checkUpdate sends the
 * device type, current version code and segment as JSON, runs the request on the io scheduler, and
 * posts a VersionInfo on the default EventBus only when the response code is "0001" and isUpdate
 * is "Y"; subscribers of that event take it from there. downloadApk queues the file with the
 * system DownloadManager in the public Downloads directory, named after the app name plus version.
 * Both methods are static and keep no state.
 */
package com.rallevel.partner.ui.main.version;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rallevel.library.log.ErrorLogger;
import com.rallevel.partner.R;
import com.rallevel.partner.http.ApiClient;
import com.rallevel.partner.ui.mvp.ApiService;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.util.AppUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class VersionUpdateHelper {

    public static void checkUpdate(Context context) {
        // Using the application context means the request and its callbacks hold no reference to a
        // calling Activity.
        context = context.getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("deviceType", "android");
        map.put("versionCode", "" + AppUtils.getVersionCode(context));
        map.put("segment", "partner");
        // The map becomes a flat JSON object sent as UTF-8 JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));

        // The Disposable from subscribe is not kept, so nothing here cancels the request.
        ApiClient.getInstance(context)
                .createService(ApiService.class)
                .queryLatestVersion(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<HttpResponse<VersionBean>>() {
                    @Override
                    public void accept(HttpResponse<VersionBean> response) throws Exception {
                        // Other codes post nothing but still reach the log line below.
                        if (TextUtils.equals(response.code, "0001")) {
                            VersionBean data = response.data;
                            // Any value but "Y", including null, ends the handling here.
                            if (!TextUtils.equals(data.isUpdate, "Y")) { // 不需要更新
                                return;
                            }
                            VersionInfo info = new VersionInfo();
                            info.url = data.url;
                            info.content = data.content;
                            // Only an exact "Y" makes the update forced; any other value, or null,
                            // does not.
                            info.forced = TextUtils.equals(data.isForce, "Y");
                            info.versionName = data.latestVersionName;
                            EventBus.getDefault().post(info);
                        }
                        ErrorLogger.log("UpdateHelper", "collection value suc");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // A failure is only logged; no event is posted, so subscribers hear
                        // nothing.
                        ErrorLogger.log("UpdateHelper", "collection value fail %s", e.getMessage());
                    }
                });
    }

    public static void downloadApk(Context context, String downloadFileUrl, String versionName) {
        Uri resource = Uri.parse(downloadFileUrl);
        DownloadManager.Request request = new DownloadManager.Request(resource);
        // 设置通知栏可见
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");

        // The title is also the file name: the app name followed directly by versionName, with no
        // separator or extension.
        String title = context.getString(R.string.app_name) + versionName;
        // 设置通知标题
        request.setTitle(title);
        // 设置保存路径
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Makes sure the public Downloads directory exists before a destination in it is set.
        path.mkdirs();
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title);
        // 获取DownloadManager
        DownloadManager manager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
        // 将请求加入队列, 生成下载id
        manager.enqueue(request);
    }
}
