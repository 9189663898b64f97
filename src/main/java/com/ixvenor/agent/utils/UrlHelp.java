/*
 * Holds web page addresses as string constants. Most are built by appending a different numeric
 * type to the private MENU prefix, and the rest are full addresses written out.
 */
package com.ixvenor.agent.utils;

public class UrlHelp {

	public static final String Test = "http://www.demo-site.example";
	public static final String Change_Bank_Help = "http://203.0.113.10:80/Mobile/BankCard.html";
	/**
	 * MENU is private, so only the type-specific constants below expose it. Each of them adds its
	 * own number to the end of this prefix.
	 */
	private static final String MENU = "http://203.0.113.10:80/mobile/info/InfoDetail?type=";

	public static final String Register_XieYi = MENU + "20";
	public static final String Seting_XIEYI = MENU + "15"; // 协议
	public static final String Seting_HELP = MENU + "16"; // 帮助中心
	public static final String Seting_CJWT = "http://203.0.113.10:80"
			+ "/Mobile/QuestionByAgent.html";// 常见问题
	public static final String Seting_ABOUT_US = MENU + "17";// 关于我们
	public static final String Seting_FFGF = MENU + "18";// 房房规范

	// 发布管理 协议
	public static final String Release_House_Rule = MENU + "22";// 房源规则
	public static final String Release_how_buy = MENU + "33";// 抢单规则
	public static final String Release_how_fl = MENU + "32";// 怎么分拥
	public static final String Release_work_guid = MENU + "31";// 传接客流程
	public static final String Release_YWLC = MENU + "30";// 业务流程
	public static final String Release_yjfs = MENU + "34";// 一键播报
}
