// Stand-in for a ShareSDK platform class (cn.sharesdk.wechat.moments.WechatMoments). Only its name is used:
// ShareSDK.getPlatform takes it and Platform.getName returns it.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
