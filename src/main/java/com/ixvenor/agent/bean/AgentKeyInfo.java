/*
 * Plain holder of an agent's key details: names and photo, identity number and card images, a job,
 * two parallel address blocks, bank card data and a shop id.
 */
package com.ixvenor.agent.bean;

public class AgentKeyInfo {

	public String NickName;
	public String ProfilePhoto;
	public String RealName;
	public String IdentityNo;//身份证号码
	public String IdCardHead;
	public String IdCardTail;
	public String Job;
	/**
	 * The Address* and Job* groups each split a location into province, city, country, district,
	 * street and detail, all free strings that are not checked.
	 */
	public String AddressProvince;
	public String AddressCity;
	public String AddressCountry;
	public String AddressDistrict;
	public String AddressStreet;
	public String AddressDetail;
	public String JobProvince;
	public String JobCity;
	public String JobCountry;
	public String JobDistrict;
	public String JobStreet;
	public String JobDetail;
    public String BankCardBankName;//银行卡开户银行名称
    public String BankCardNumber;//银行卡号
    public String BankCardCreateArea;//开卡地区
    public String RewardAccountName;//奖励金账户名称
    public String ShopId;//店铺id
}
