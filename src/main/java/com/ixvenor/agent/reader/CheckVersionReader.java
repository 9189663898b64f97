/*
 * Sends a tokenless PUT to Android with empty init parameters and turns the response's data into a
 * VersionData.
 */
package com.ixvenor.agent.reader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvenor.agent.bean.VersionData;

/**
 * 
 * @Description:检查更新
 *
 */
public class CheckVersionReader extends ReaderBase {

	public CheckVersionReader() {
		super("Android");
		init("");
	}

	/**
	 * 请求方式
	 */
	@Override
	public Method getMethod() {
		return Method.PUT;
	}
	
	/**
	 * 是否需要使用令牌访问数据
	 * @return
	 */
	@Override
	public boolean hasToken() {
		return false;
	}
	
	public VersionData getData(){
		VersionData data=null;
		try {
			// data.data is converted to a string before parsing; any failure is logged and null is
			// returned.
			data=new Gson().fromJson(this.data.data+"", new TypeToken<VersionData>() {}.getType());
			System.out.println(this.data.data+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
}
