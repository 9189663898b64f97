/*
 * Holds 46 int constants numbered one after another from 10000 to 10045, so no two share a value
 * and each can be told apart when compared. The class has no methods and no state; callers only
 * read the constants.
 */
package com.ixvenor.agent.utils;

public class QuestCode {
	/**
	 * The first group runs from 10000 to 10022 without gaps. Any new value must not reuse a number
	 * already taken in either group.
	 */
	public static final int Search_To_SelectMore = 10000;
	public static final int SelectMore_Succsess = 10001;
	public static final int GetPic_To_Image = 10002;
	public static final int GetPic_To_Cameia = 10003;
	public static final int GetPic_To_Clip = 10004;
	public static final int GetPic_Succsess = 10005;
	public static final int BorrowMoney_To_GetPic = 10006;
	public static final int PersonCenter_To_Selfservice = 10007;
	public static final int Login_Safe_Succsess = 10008;
	public static final int Get_IdCard_Img_Camera = 10009;
	public static final int Get_IdCard_Img_Gallery = 10010;
	public static final int Get_IdCard_Z_To_Delete_Img = 10011;
	public static final int Get_IdCard_F_To_Delete_Img = 10012;
	public static final int Delete_Img_Succsess = 10013;
	public static final int Login_Succsess = 10014;
	public static final int PersonCenter_To_Login = 10015;
	public static final int Login_To_Register = 10016;
	public static final int Login_To_Forget = 10017;
	public static final int Register_To_step2 = 10018;
	public static final int MyTeams_To_Delete = 10019;
	public static final int Delete_Succsess = 10020;
	public static final int BorrowMoney_To_BindBank = 10021;
	public static final int BindBank_Success = 10022;

	/**
	 * This group picks up at 10023, directly after the last value of the first group, so the two
	 * blocks form one unbroken range.
	 */
	public static final int Selected_Category = 10023;
	public static final int Selected_Category_Succsess = 10024;
	public static final int Main_Search_To_Login = 10025;
	public static final int Main_Customer_To_Login = 10026;
	public static final int Main_Borrow_To_Login = 10027;
	public static final int Main_Money_To_Login = 10028;
	public static final int Main_Release_To_Login = 10029;
	public static final int Add_To_Select_Customer = 10030;
	public static final int Select_Customer_Succsess = 10031;
	public static final int Search_To_Add_Customer = 10032;
	public static final int Search_To_Add_Demand_Customer = 10033;
	public static final int Release_To_Select_Customer = 10034;
	public static final int Login_Cancel = 10035;
	public static final int Main_To_PersonCenter = 10036;
	public static final int Housemanagement_To_Change = 10037;
	public static final int Change_Succsess = 10038;
	public static final int PersonCenter_To_Setting = 10039;
	public static final int Exit = 10040;
	public static final int Get_IdCard_Img_GZZ = 10041;
	public static final int Get_IdCard_GZZ_To_Delete_Img = 10042;
	public static final int SelectImgGallery_To_Show_Img = 10043;
	public static final int Release_Get_Img_Camera = 10044;
	/**
	 * 10045 is the highest value in use, so the next free code is 10046.
	 */
	public static final int Release_Get_Img_Gallery = 10045;
}
