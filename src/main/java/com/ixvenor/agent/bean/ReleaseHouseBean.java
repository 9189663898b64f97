/*
 * Gson-mapped data for a house release, with every public field bound to the JSON key in its
 * annotation; it has no behavior and is not Serializable.
 */
package com.ixvenor.agent.bean;

import com.google.gson.annotations.SerializedName;

public class ReleaseHouseBean {

    @SerializedName("Id")
    public String id;

    @SerializedName("CommunityName")
    public String communityName;//楼盘名称

	@SerializedName("Type")
	public String type;

    @SerializedName("Charges")
    public String charges;//服务费

	@SerializedName("Orientation")
	public String orientation;

	@SerializedName("Station")
	public String station;

	@SerializedName("Subway")
	public String subway;

	@SerializedName("Developer")
	public String developer;

	@SerializedName("OpenStartTime")
	public String openStartTime;

	@SerializedName("ExpectPrice")
	public String expectPrice;

	@SerializedName("Feature")
	public String feature;

	@SerializedName("RollLine")
	public String rollLine;

    /**
     * The only numeric field, so a missing RealPrice leaves 0, while Charges and ExpectPrice stay
     * strings as received.
     */
    @SerializedName("RealPrice")
    public int realPrice;
}
