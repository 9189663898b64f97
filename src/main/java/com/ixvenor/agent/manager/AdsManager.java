/*
 * Loads the ad list with a GET that carries no token and parses it into a list of Ads.
 */
package com.ixvenor.agent.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvenor.agent.bean.Ads;

import java.lang.reflect.Type;
import java.util.List;

public class AdsManager extends AbstractWebLoadManager<List<Ads>> {

	public void loadAds() {
		startLoad("http://203.0.113.10:80/api/Ads", null, Method.GET);
	}

	/**
	 * There is no try here. A malformed body throws into JSONPaserTask, which turns it into a null
	 * result and OnError.
	 */
	@Override
	public List<Ads> paserJSON(String string) {
		List<Ads> list = null;
		if (!TextUtils.isEmpty(string)) {
			Gson gson = new Gson();
			Type type = new TypeToken<List<Ads>>() {
			}.getType();
			list = gson.fromJson(string, type);
		}
		return list;
	}


}
