/*
 * Declares the keys of one SharedPreferences store for AndroidAnnotations. The library generates a
 * helper with typed accessors for each method, and each accessor returns its annotated default
 * until a value is written. The store holds login and settings flags, push ids, avatar details and
 * cached category strings.
 */
package com.ixvenor.agent.annotaction;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * With UNIQUE scope, every caller shares the same preferences file, whichever component opens it.
 */
@SharedPref(value=SharedPref.Scope.UNIQUE)
public interface AnnotationsPreference {
	@DefaultString("")
	public String userName();
	@DefaultString("")
	public String token();
	@DefaultBoolean(false)
	public boolean isAutoLogin();
	@DefaultBoolean(true)
	public boolean isAllowLocation();//是否允许定位
	
	@DefaultBoolean(false)
	public boolean isRegDz();//是否注册定制信息
	
	@DefaultBoolean(true)
	public boolean isAcceptService();
	
	@DefaultBoolean(false)
	public boolean hasNewVersion();
	
	/**
	 * Reads 1 until a gender value is stored.
	 */
	@DefaultInt(1)
	public int getGender();
	
	/**
	 * Stays 0 until a clicked item is saved.
	 */
	@DefaultInt(0)
	public int lastCheckAgentId();//缓存中心关闭时用户点击的项 
	
	/**
	 * These push ids are empty strings until registration stores them.
	 */
	@DefaultString("")
	public String baiduUserId();
	@DefaultString("")
	public String baiduChannelId();
	@DefaultString("")
	public String baiduAppId();
	
	@DefaultBoolean(true)
	public boolean isOpenVibrate();//是否开启震动

	@DefaultBoolean(true)
	public boolean needGuide();//引导

	@DefaultBoolean(true)
	public boolean isSoundTip();
	
	@DefaultString("")
	public String PicUrl();//头像图片地址
	@DefaultString("")
	public String picName();//头像保存的本地名字
	
	@DefaultString("")
	public String newMsgTip();

	/**
	 * The cached category strings read as empty, not null, before their first save.
	 */
	@DefaultString("")
	public String SellNewHouseCategory();

	@DefaultString("")
	public String SellSecondHouseCategory();

	@DefaultString("")
	public String RentSecondHouseCategory();

	@DefaultString("")
	public String SellOfficeCategory();

	@DefaultString("")
	public String SellShopCategory();

	public String DevelopersOfficeCategory();

	@DefaultString("")
	public String DevelopersShopCategory();

	@DefaultString("")
	public String AdsString();
	
	@DefaultString("")
	public String Login_Fail();
	@DefaultString("")
	public String Login_Succsess();
	@DefaultString("")
	public String SubwayCategory();//地铁周边的缓存
}
