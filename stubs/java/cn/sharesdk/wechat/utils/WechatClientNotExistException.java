// Stand-in for the ShareSDK/MobSDK sharing SDK, written from its callers.
package cn.sharesdk.wechat.utils;

/** The failure reported when the WeChat client is not installed. */
public class WechatClientNotExistException extends Throwable {
}
