/*
 * Loads the current agent's profile with a GET from Agents/ plus the stored user name and parses
 * the single data object into UserInfo, storing it in AppContext unless needSave is false.
 * initData calls getUserInfo as soon as a response arrives, so the save happens without the caller
 * asking.
 */
package com.ixvenor.agent.reader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalronor.utils.Judge;
import com.jalronor.utils.UIHelper;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.bean.UserInfo;

public class GetUserInfoReader extends ReaderBase {
	public GetUserInfoReader() {
		super("Agents/");
		String userName = getUserName();
		// Without a stored user name, init is never called and a toast asks the user to log in
		// again.
		if (Judge.StringNotNull(userName)) {
			init(userName);
		} else
			try {
				UIHelper.showToast(AppContext.getApp().getMainActivity(), "用户信息出现问题，请重新登录");
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	public  GetUserInfoReader(String isOnline) {
		super("Agents/");
		// Any value other than exactly 1 sends isonline=false; e.g. user a with 1 gives
		// a?isonline=true.
		boolean online=isOnline.equals("1")?true:false;
		String userName = getUserName();
		if (Judge.StringNotNull(userName)) {
			init(userName+"?isonline="+online);
		} else
			try {
				UIHelper.showToast(AppContext.getApp().getMainActivity(), "用户信息出现问题，请重新登录");
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * 获取更新数据，即数据会自动保存到本地
	 * 
	 * @param needSave
	 *            true 默认
	 */
	public GetUserInfoReader(boolean needSave) {
		// this() already calls init; needSave is read only later, when getUserInfo runs from
		// initData.
		this();
		this.needSave = needSave;
	}

	private boolean needSave = true;

	@Override
	public void initData(String data) throws Exception {
		super.initData(data);
		getUserInfo();
	}

	public UserInfo getUserInfo() {
		UserInfo userInfo = null;
		try {
			userInfo = new Gson().fromJson("" + data.data, new TypeToken<UserInfo>() {
			}.getType());
			if (needSave) {
				AppContext.getApp().setUserInfo(userInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userInfo;
	}
	@Override
	public Method getMethod() {
		return Method.GET;
	}

}
