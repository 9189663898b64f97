/*
 * Gson-mapped loan request tied to a property: owner identity and contact, house location and
 * layout, certificate and house photo links, the borrowed amount, and status fields. It is not
 * Serializable and has no behavior of its own.
 */
package com.ixvenor.agent.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BorrowMoney {

	@SerializedName("OwnerName")
	public String ownerName;
	@SerializedName("OwnerMobile")
	public String ownerMobile;
	@SerializedName("Location")
	public String location;
	@SerializedName("VillageName")
	public String villageName;
	@SerializedName("BuildType")
	public String buildType;
	@SerializedName("Floor")
	public String floor;
	@SerializedName("Layout")
	public String layout;
	@SerializedName("RepaySource")
	public String repaySource;
	@SerializedName("HouseCertPhoto")
	public String houseCertPhoto;
	@SerializedName("EarthCertPhoto")
	public String earthCertPhoto;
	/**
	 * Starts as an empty list, so JSON without a HousePhotos key leaves a usable empty list
	 * instead of null.
	 */
	@SerializedName("HousePhotos")
	public ArrayList<String> housePhotos = new ArrayList<String>();
	@SerializedName("BorrowDate")
	public String borrowDate;
	@SerializedName("OwnerIdentityNo")
	public String ownerIdentityNo;
	/**
	 * The only numeric field; every other value, including BorrowDate, Proportion and Status,
	 * stays a string as received.
	 */
	@SerializedName("BorrowAmount")
	public int borrowAmount;
	@SerializedName("Proportion")
	public String proportion;
	@SerializedName("Condition")
	public String condition;
	@SerializedName("Content")
	public String content;
	@SerializedName("Decorate")
	public String decorate;
	@SerializedName("RewardAccount")
	public String rewardAccount;
	@SerializedName("AgentId")
	public String agentId;
	@SerializedName("CreateDateTime")
	public String createDateTime;
	@SerializedName("Id")
	public String id;
	@SerializedName("Status")
	public String status;
	@SerializedName("UploadUser")
	public String uploadUser;
	@SerializedName("IdCardHead")
	public String idCardHead;
	@SerializedName("IdCardTail")
	public String idCardTail;

}
