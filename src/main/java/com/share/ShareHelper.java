/*
 * Shares a ShareContent to QQ, WeChat chat or WeChat Moments through ShareSDK. Each share method
 * first checks that the matching client app is installed, and shows a toast and returns early when
 * it is not. It then fills a Platform.ShareParams from the content, picks either a bitmap or an
 * image URL, and attaches the shared platformListener. That listener logs the outcome and passes
 * success or cancel to the optional ShareCallback set through setCallback. ShareHandler turns a
 * ShareResult carried in a Message into a success, failure or cancel toast, and holds the helper
 * only weakly.
 */
package com.share;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;
import cn.sharesdk.wechat.utils.WechatTimelineNotSupportedException;

import com.mob.MobSDK;
import com.rallevel.library.log.ErrorLogger;
import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ShareHelper {
    private static final String TAG = "ShareHelper";

    /**
     * Optional listener; while it is null, outcomes are only logged. platformListener reads it at
     * the moment a platform reports back, so it can be set after a share call but before the
     * answer arrives.
     */
    private ShareCallback callback;
    /**
     * Application context, so a long-lived helper does not hold on to an Activity.
     */
    private Context context;
    private ShareHandler handler;

    public ShareHelper(Context context) {
        // The application context is taken first so the handler, the SDK init and later toasts all
        // use it.
        this.context = context.getApplicationContext();
        handler = new ShareHandler(this.context, this);
        // MobSDK is initialised in the constructor, so every share call on this instance runs
        // after SDK setup.
        MobSDK.init(this.context, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
    }

    /**
     * Answers from getPackageInfo alone: a found package gives true, while NameNotFoundException
     * or a null result gives false; flag 0 requests no extra package details since only presence
     * matters.
     */
    private boolean isAppInstalled(String packageStr) {
        boolean b = true;
        try {
            if (context.getPackageManager().getPackageInfo(packageStr, 0) == null) {
                b = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Exception e2) {
            // any other failure: assume the app is installed
        }
        return b;
    }

    /**
     * Shares to QQ. Here the link goes through setTitleUrl, not setUrl, and the outcome arrives
     * later on platformListener.
     */
    public void shareToQq(ShareContent content) {
        if (!isAppInstalled("com.tencent.mobileqq")) {
            ToastUtils.showToast(context, R.string.qq_client_inavailable, false);
            return;
        }
        Platform.ShareParams builder = new Platform.ShareParams();
        builder.setTitle(content.title);
        builder.setTitleUrl(content.url);
        builder.setText(content.text);
        // A bitmap is used only when no image URL is given. For example, imageUrl "" with a bitmap
        // sends the bitmap, imageUrl "a.png" sends the URL even if a bitmap is set, and with
        // neither the empty or null URL is passed on.
        if (TextUtils.isEmpty(content.imageUrl) && content.imageData != null) {
            builder.setImageData(content.imageData);
        } else {
            builder.setImageUrl(content.imageUrl);
        }
        // The listener is attached again on every call, so the platform object from ShareSDK
        // reports to this helper.
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(platformListener);
        qq.share(builder);
    }

    /**
     * WeChat chat share. Unlike the QQ path, the link goes through setUrl; the install check,
     * image choice and listener are the same.
     */
    public void shareToWechat(ShareContent content) {
        if (!isAppInstalled("com.tencent.mm")) {
            ToastUtils.showToast(context, R.string.wechat_client_unavailable, false);
            return;
        }
        Platform.ShareParams builder = new Platform.ShareParams();
        builder.setTitle(content.title);
        builder.setText(content.text);
        builder.setUrl(content.url);
        if (TextUtils.isEmpty(content.imageUrl) && content.imageData != null) {
            builder.setImageData(content.imageData);
        } else {
            builder.setImageUrl(content.imageUrl);
        }
        builder.setShareType(4);
        Platform wecatPlatform = ShareSDK.getPlatform(Wechat.NAME);
        wecatPlatform.setPlatformActionListener(platformListener);
        wecatPlatform.share(builder);
    }

    public void shareToWechatMoments(ShareContent content) {
        // Moments lives in the same WeChat package, so it uses the same install check and toast as
        // chat sharing.
        if (!isAppInstalled("com.tencent.mm")) {
            ToastUtils.showToast(context, R.string.wechat_client_unavailable, false);
            return;
        }
        Platform.ShareParams builder = new Platform.ShareParams();
        // Title joins title and text with "!", e.g. "Sale" and "50% off" give "Sale!50% off"; a
        // null part appears as the string "null".
        builder.setTitle(content.title + "!" + content.text);
        builder.setText(content.text);
        builder.setUrl(content.url);
        if (TextUtils.isEmpty(content.imageUrl) && content.imageData != null) {
            builder.setImageData(content.imageData);
        } else {
            builder.setImageUrl(content.imageUrl);
        }
        builder.setShareType(4);
        Platform wecatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        wecatMoments.setPlatformActionListener(platformListener);
        wecatMoments.share(builder);
    }

    /**
     * One listener serves all three platforms; the platform argument only feeds the log text.
     */
    private PlatformActionListener platformListener = new PlatformActionListener() {
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            ErrorLogger.log(ShareHelper.TAG, "share suc,Platform:%s", platform.getName());
            if (callback != null) {
                callback.onShareSuccess();
            }
        }

        // Errors are only logged; ShareCallback has no failure method, so callers hear nothing on
        // error.
        public void onError(Platform platform, int i, Throwable throwable) {
            ErrorLogger.log(ShareHelper.TAG, "share error,Platform:%s,Error:%s", platform.getName(), throwable.getMessage());
        }

        // Cancel reaches the callback when one is set, then is logged.
        public void onCancel(Platform platform, int i) {
            if (callback != null) {
                callback.onShareCancel();
            }
            ErrorLogger.log(ShareHelper.TAG, "share cancel,Platform:%s", platform.getName());
        }
    };

    /**
     * Returns this so it can be chained after the constructor, e.g. new
     * ShareHelper(ctx).setCallback(cb).
     */
    public ShareHelper setCallback(ShareCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Keeps the helper through a WeakReference so queued messages do not keep it alive; a message
     * handled after the helper is collected is dropped.
     */
    private static class ShareHandler extends Handler {
        private Context context;
        private WeakReference<ShareHelper> helperRef;

        ShareHandler(Context context, ShareHelper helper) {
            this.helperRef = new WeakReference<>(helper);
            this.context = context;
        }

        /**
         * Expects msg.obj to be a ShareResult. Codes 10, 11 and 12 map to success, failure and
         * cancel toasts; other codes and a null obj show nothing.
         */
        public void handleMessage(Message msg) {
            ShareHelper helper = (ShareHelper) this.helperRef.get();
            if (helper != null) {
                int errorCode;
                ShareResult er = (ShareResult) msg.obj;
                if (er != null) {
                    errorCode = er.code;
                    switch (errorCode) {
                        case 10:
                            ToastUtils.showToast(this.context, R.string.share_suc, false);
                            return;
                        case 11:
                            int res;
                            // A failure whose class name matches either WeChat exception shows the
                            // WeChat-unavailable text; any other name, including null, shows the
                            // generic failure text.
                            if (!TextUtils.equals(WechatClientNotExistException.class.getName(), er.className)
                                    && !TextUtils.equals(WechatTimelineNotSupportedException.class.getName(), er.className)) {
                                res = R.string.share_fail;
                            } else {
                                res = R.string.wechat_client_unavailable;
                            }
                            ToastUtils.showToast(this.context, res, false);
                            return;
                        case 12:
                            ToastUtils.showToast(this.context, R.string.share_cancel, false);
                            return;
                        default:
                            return;
                    }
                }
            }
        }
    }

    /**
     * Message payload: code selects the toast, and className names the exception class behind a
     * failure.
     */
    private static class ShareResult {
        int code;
        String className;
    }

    /**
     * Implemented by callers and invoked from platformListener for success and cancel only.
     */
    public interface ShareCallback {
        void onShareCancel();

        void onShareSuccess();
    }
}
