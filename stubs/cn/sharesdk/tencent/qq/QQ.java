// ShareSDK stand-in (not served): only the platform's name, which the app's share code reads.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
