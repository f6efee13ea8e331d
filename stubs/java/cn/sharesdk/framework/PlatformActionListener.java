// Stand-in for the ShareSDK/MobSDK sharing SDK, written from its callers.
package cn.sharesdk.framework;

import java.util.HashMap;

/** Told the outcome of a platform action such as Platform.share. */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
