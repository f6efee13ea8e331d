// Stand-in for the ShareSDK/MobSDK sharing SDK, written from its callers.
// No client app is contacted: share() completes, and like the real SDK it reports the outcome to
// the listener later, on the main thread, with the shared fields as the result.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    private static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        final HashMap<String, Object> result = new HashMap<>(params.fields);
        // The listener only ever gets onComplete here; ShareSDK reports failures through onError,
        // for example a WechatClientNotExistException when the WeChat client is not installed.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onComplete(Platform.this, ACTION_SHARE, result);
            }
        });
    }

    public static class ShareParams {
        final HashMap<String, Object> fields = new HashMap<>();

        public void setTitle(String title) {
            fields.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            fields.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            fields.put("text", text);
        }

        public void setUrl(String url) {
            fields.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            fields.put("imageUrl", imageUrl);
        }

        public void setImageData(Bitmap imageData) {
            fields.put("imageData", imageData);
        }

        public void setShareType(int shareType) {
            fields.put("shareType", shareType);
        }
    }
}
