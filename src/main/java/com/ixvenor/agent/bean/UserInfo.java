/*
 * Holds a user's profile and account data, filled by Gson from the JSON keys named in each
 * @SerializedName, and is Serializable so it can be passed as a whole. Beyond plain fields it
 * derives three values: whether the account is usable, a polite form of address, and the job and
 * home locations each joined into one line.
 */
package com.ixvenor.agent.bean;

import com.google.gson.annotations.SerializedName;
import com.jalronor.utils.Judge;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    // 经纪人
    /**
     * GroupId (经纪人为1, 员工为2)
     */
    @SerializedName("GroupId")
    public String GroupId;
    /** 用户Id */
    @SerializedName("Id")
    public String agentId;
    /**
     * IsOnline (用户登录后状态IsOnline 0离线, 1在线)
     */
    @SerializedName("IsOnline")
    public String isOnline;

    /** 用户的手机号 */
    @SerializedName("Mobile")
    public String userName;
    /** 用户姓名 */
    @SerializedName("RealName")
    public String trueName;
    /** 用户头像地址 */
    @SerializedName("ProfilePhoto")
    public String profilePhoto;
    /**
     * Status 用户状态, 为2且未禁用时可用(见isCanUse)
     */
    @SerializedName("Status")
    public int status;

    /** 最近一次申请的Id */
    @SerializedName("LatestApplyId")
    public int lastCheckAgentId;

    /** 未读信息数量 */
    @SerializedName("UnreadMessageCount")
    public int unReadMessageCount;
    /** 性别(2：女, 其他：男) */
    @SerializedName("Gender")
    public int gender;

    /** 用户认证邮箱 */
    @SerializedName("Email")
    public String email;
    /** 身份证号 */
    @SerializedName("IdentityNo")
    public String idCard;
    /** 用户绑定的银行卡姓名 */
    @SerializedName("BankCardOwnerName")
    public String bankCardName;
    /** 用户绑定的银行名称 */
    @SerializedName("RewardAccountName")
    public String bankName;
    /** 用户绑定的银行卡卡号 */
    @SerializedName("RewardAccount")
    public String rewardAccount;
    /** 用户的积分数量 */
    @SerializedName("Integral")
    public int integral;

    /**
     * IsDisabled (是否禁用(0:启用, 1:禁用)) boolean
     */
    @SerializedName("IsDisabled")
    public boolean isDisabled;
    
    /** 微聊Name */
    @SerializedName("NickName")
    public String nickName;
    /** 用户账户余额 */
    @SerializedName("MoneyAvaiable")
    public int moneyAvaiable;
    /** 用户消息数量 */
    @SerializedName("MessageCount")
    public int messageCount;
    /** 用户账户Id */
    @SerializedName("PayAccount")
    public String payAccount;
    /** 用户拥有的店铺 */
    @SerializedName("ShopName")
    public String ownedStores;
    
    /** 经纪人详细信息 */
    
	@SerializedName("IsValid")
	public boolean IsValid;//是否可用
	@SerializedName("UserType")
	public int userType;//0 普通经纪人 1巅峰经纪人 2员工

	@SerializedName("RewardAccountBank")
	public String rewardAccountBank;//佣金账号开户银行
	
	@SerializedName("AddressProvince")
	public String AddressProvince;// 省
	@SerializedName("AddressCity")
	public String AddressCity;// 市
	@SerializedName("AddressDistrict")
	public String AddressDistrict;// 县/区
	@SerializedName("AddressStreet")
	public String AddressStreet;// 街道
	@SerializedName("Address")
	public String address;// 详细地址

	@SerializedName("Job")
	public String job;// 职位

	@SerializedName("JobProvince")
	public String JobProvince;// 省
	@SerializedName("JobCity")
	public String JobCity;// 市
	@SerializedName("JobDistrict")
	public String JobDistrict;// 县/区
	@SerializedName("JobStreet")
	public String JobStreet;// 街道

	@SerializedName("JobCountry")
	public String JobCountry;// 国
	@SerializedName("AddressCountry")
	public String AddressCountry;// 国
	
	@SerializedName("HasPayed")
	public boolean hasPayed;//是否支付巅峰会费用 true已支付
	
	public boolean isCanUse(){
		return status == 2 && !isDisabled;
	}
	
	/**
	 * getAppellation 称呼: 姓 + 先生/女士
	 * 
	 * @return String
	 */
	public String getAppellation() {
		String appellation = "";
		if (Judge.StringNotNull(trueName)) {
			// Only the first char of the name is kept as the surname, e.g. trueName "王小明" with
			// gender 2 gives "王女士"; a missing or rejected name gives "" whatever the gender.
			appellation += trueName.substring(0,1);
			// Any gender other than 2, including 0, gives 先生.
			if(gender == 2){
				appellation += "女士";
			}else{
				appellation += "先生";
			}
		}
		return appellation;
	}

	/**
	 * @return 工作地点(省 市 区 街道)
	 */
	public String getJob() {
		String job = "";
		// Each missing part becomes empty but keeps its separating space, and "不限" is then removed
		// anywhere in the text. Example: null province, city "深圳", district "南山" and null street
		// give " 深圳 南山 ", trimmed to "深圳 南山"; a gap in the middle leaves two spaces inside.
		job += Judge.StringNotNull(JobProvince) ? JobProvince : "";
		job += " ";
		job += Judge.StringNotNull(JobCity) ? JobCity : "";
		job += " ";
		job += Judge.StringNotNull(JobDistrict) ? JobDistrict : "";
		job += " ";
		job += Judge.StringNotNull(JobStreet) ? JobStreet : "";
		return job.replace("不限", "").trim();
	}

	/**
	 * @return 居住地(省 市 区 街道)
	 */
	public String getAddress() {
		// Built the same way as getJob from the four Address parts; the detailed address field and
		// both country fields are not part of either result.
		String address = "";
		address += Judge.StringNotNull(AddressProvince) ? AddressProvince : "";
		address += " ";
		address += Judge.StringNotNull(AddressCity) ? AddressCity : "";
		address += " ";
		address += Judge.StringNotNull(AddressDistrict) ? AddressDistrict : "";
		address += " ";
		address += Judge.StringNotNull(AddressStreet) ? AddressStreet : "";

		return address.replace("不限", "").trim();
	}
}
