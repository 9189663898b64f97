/*
 * Profile of one agent as Gson maps it, with each public field bound to the JSON key named in its
 * @SerializedName annotation.
 */
package com.ixvenor.agent.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Agent implements Serializable{

	private static final long serialVersionUID = 1L;
	
    @SerializedName("UserName")	
	public String userName;
    @SerializedName("ShopName")
	public String shopName;
    @SerializedName("Mobile")
	public String mobile;
    @SerializedName("ProfilePhoto")
	public String photo;
    @SerializedName("Rank")
	public String rank;
    @SerializedName("Id")
	public String id;
    @SerializedName("Status")
	public String status; 
    /**
     * Gender and IsOnline are ints, so a response missing either key leaves 0, while Id and Status
     * are kept as strings.
     */
    @SerializedName("Gender")
	public int gender;   
    @SerializedName("IsOnline")
	public int isOnline;   	
}
