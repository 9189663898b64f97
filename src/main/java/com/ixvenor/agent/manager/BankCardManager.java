/*
 * Binds a bank card to a user by POSTing the card details as form parameters with the stored
 * token.
 */
package com.ixvenor.agent.manager;

import com.ixvenor.agent.AppContext;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定银行卡（添加银行卡）
 */
public class BankCardManager extends AbstractWebLoadManager<Object> {

	public void bankCard(String Username, String Number, String OwnerName, String OwnerIdentityNO, String BankName,
						 String CreateArea, String CreateBankFullName) {
		Map<String, String> headMap = new HashMap<String, String>();
		String token = AppContext.getApp().getMyPreferrece().token().get();
		if (token != null) {
			headMap.put(TOKEN, token);
		}
		// Each map key is sent as the form field name exactly as written.
		Map<String, String> map = new HashMap<String, String>();
		map.put("Username", Username);
		map.put("Number", Number);
		map.put("OwnerName", OwnerName);
		map.put("OwnerIdentityNO", OwnerIdentityNO);
		map.put("BankName", BankName);
		map.put("CreateArea", CreateArea);
		map.put("CreateBankFullName", CreateBankFullName);
		startLoad("http://203.0.113.10:80/api/Users/" + Username + "/BankCard", map, headMap, Method.POST);
	}
	/**
	 * This always returns null, so a non-empty response ends in OnError rather than OnEnd. Success
	 * is visible only through OnSucceed, and an empty body ends with OnRequestEnd alone.
	 */
	@Override
	protected Object paserJSON(String string) {
		return null;
	}

}
