// Stand-in for the ShareSDK/MobSDK sharing SDK, written from its callers.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
