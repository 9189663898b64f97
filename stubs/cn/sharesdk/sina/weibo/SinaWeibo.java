// Stand-in for a ShareSDK platform class (cn.sharesdk.sina.weibo.SinaWeibo). Only its name is used:
// ShareSDK.getPlatform takes it and Platform.getName returns it.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
