// Stand-in for a ShareSDK platform class (cn.sharesdk.tencent.qq.QQ). Only its name is used:
// ShareSDK.getPlatform takes it and Platform.getName returns it.
package cn.sharesdk.tencent.qq;

public class QQ {
	public static final String NAME = "QQ";
}
