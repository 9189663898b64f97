// Stand-in for a ShareSDK platform class (cn.sharesdk.wechat.friends.Wechat). Only its name is used:
// ShareSDK.getPlatform takes it and Platform.getName returns it.
package cn.sharesdk.wechat.friends;

public class Wechat {
	public static final String NAME = "Wechat";
}
