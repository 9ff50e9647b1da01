// ShareSDK stand-in (not served): only the platform's name, which the app's share code reads.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
