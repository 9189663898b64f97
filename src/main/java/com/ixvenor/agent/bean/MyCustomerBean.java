/*
 * Serializable customer record: private capitalized fields with getters and setters, plus public
 * Gson-annotated idCardHead, idCardTail and location. Most values, including CallCount and
 * isAccept, are kept as strings, and isWJ is the only boolean.
 */
package com.ixvenor.agent.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyCustomerBean implements Serializable {
	
	/**
	 * Fixed so that serialized instances stay readable after compatible changes to the fields.
	 */
	private static final long serialVersionUID = 1L;
	private String RowIndex;
	private String Id;
	private String CreateDateTime;
	private String Mobile;
	private String Name;
	private String Path;
	private String CallCount;
	@SerializedName("IdCardHead")
	public String idCardHead;
	@SerializedName("IdCardTail")
	public String idCardTail;
	/**
	 * 	1 = 系统名下，2 = 失效客户名下，3 = 我的客户
	 */
	private String GroupName;
	private String AgentId;
	private String isAccept;
	private String IdentityNo;
	
	private String DistanceAgentLocation;
	
	/**
	 * Defaults to false; with no annotation, Gson fills it only from a key named isWJ.
	 */
	private boolean isWJ;//是否为vip客户
	
	@SerializedName("Location")
	public String location;

	public boolean isWJ() {
		return isWJ;
	}

	public void setWJ(boolean isWJ) {
		this.isWJ = isWJ;
	}

	public String getDistanceAgentLocation() {
		return DistanceAgentLocation;
	}

	public void setDistanceAgentLocation(String distanceAgentLocation) {
		DistanceAgentLocation = distanceAgentLocation;
	}

	public String getCallCount() {
		return CallCount;
	}

	public void setCallCount(String callCount) {
		CallCount = callCount;
	}

	public String getPath() {
		return Path;
	}

	public void setPath(String path) {
		Path = path;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getCreateDateTime() {
		return CreateDateTime;
	}

	public void setCreateDateTime(String createDateTime) {
		CreateDateTime = createDateTime;
	}

	public String getGroupName() {
		return GroupName;
	}

	public void setGroupName(String groupName) {
		GroupName = groupName;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getAgentId() {
		return AgentId;
	}

	public void setAgentId(String agentId) {
		AgentId = agentId;
	}

	public String getRowIndex() {
		return RowIndex;
	}

	public void setRowIndex(String rowIndex) {
		RowIndex = rowIndex;
	}

	/**
	 * The accessor names end in NO while the field is IdentityNo, and Gson reads fields rather
	 * than accessors, so the JSON key stays IdentityNo.
	 */
	public String getIdentityNO() {
		return IdentityNo;
	}

	public void setIdentityNO(String identityNO) {
		IdentityNo = identityNO;
	}
	/**
	 * isAccept is a string, not a boolean, and is returned as stored.
	 */
	public String getIsAccept() {
		return isAccept;
	}

	public void setIsAccept(String isAccept) {
		this.isAccept = isAccept;
	}
}
