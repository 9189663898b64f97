/*
 * Fetches a category list by key with a GET to basic/category/key. With the no-argument
 * constructor, it parses category JSON that the caller supplies.
 */
package com.ixvenor.agent.reader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvenor.agent.bean.Category;

import java.util.List;

/**
 * 
 * @Description:获取分类
 *
 */
public class GetCategoryReader extends ReaderBase {

	public GetCategoryReader(String key) {
		super("basic/category/" + key);
		init("");
	}
	
	public GetCategoryReader() {
		// No path or parameters are set here; getValues(String) works without sending a request.
		super();
	}

	/**
	 * 请求方式
	 */
	@Override
	public Method getMethod() {
		return Method.GET;
	}
	
	public List<Category> getValues(){
		List<Category> datas=null;
		try {
			datas=new Gson().fromJson(data.datas+"", new TypeToken<List<Category>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}
	
	public List<Category> getValues(String data){
		List<Category> datas=null;
		try {
			// initData has to fill this.data first, because the parse below reads this.data.datas;
			// if initData throws, null is returned.
			initData(data);
		} catch (Exception e1) {
			e1.printStackTrace();
			return datas;
		}
		try {
			datas=new Gson().fromJson(this.data.datas+"", new TypeToken<List<Category>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

}
