// Stand-in for the ShareSDK/MobSDK sharing SDK, written from its callers.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
