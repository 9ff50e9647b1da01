// ShareSDK stand-in (not served): only the platform's name, which the app's share code reads.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
