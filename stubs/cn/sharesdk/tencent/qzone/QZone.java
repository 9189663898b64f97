// Stand-in for a ShareSDK platform class (cn.sharesdk.tencent.qzone.QZone). Only its name is used:
// ShareSDK.getPlatform takes it and Platform.getName returns it.
package cn.sharesdk.tencent.qzone;

public class QZone {
	public static final String NAME = "QZone";
}
