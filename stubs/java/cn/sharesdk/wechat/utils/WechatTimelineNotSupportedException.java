// Stand-in for the ShareSDK/MobSDK sharing SDK, written from its callers.
package cn.sharesdk.wechat.utils;

/** The failure reported when the WeChat client cannot share to Moments. */
public class WechatTimelineNotSupportedException extends Throwable {
}
