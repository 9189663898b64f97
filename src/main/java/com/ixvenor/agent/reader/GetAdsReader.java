/*
 * GETs Ads/GetAd with adType fixed at 2 and parses the datas array of the response into Ads.
 */
package com.ixvenor.agent.reader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvenor.agent.bean.Ads;

import java.lang.reflect.Type;
import java.util.List;

public class GetAdsReader extends ReaderBase {

	public GetAdsReader() {
		super("Ads/GetAd");
		init("?adType=2");
	}

	/**
	 * 请求方式
	 */
	@Override
	public Method getMethod() {
		return Method.GET;
	}
	
	public List<Ads> getAds(){
		List<Ads> datas=null;
		try {
			Gson gson =new Gson();
			Type type=new TypeToken<List<Ads>>(){}.getType();
			// Any parse failure is logged and yields null rather than an empty list.
			datas=gson.fromJson(data.datas+"", type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}
	
}
