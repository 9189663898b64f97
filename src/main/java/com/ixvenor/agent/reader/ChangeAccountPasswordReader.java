/*
 * Builds a PUT to the account's ApplyChangeAccountPassword path, adding each image to the caller's
 * map as a Base64 string under its own key.
 */
package com.ixvenor.agent.reader;

import android.graphics.Bitmap;
import android.util.Base64;

import com.jalronor.utils.BitmapUtil;
import com.jalronor.utils.Judge;

import java.util.Map;

/**
 * 代理人凭证申请修改
 * 
 * 
 */
public class ChangeAccountPasswordReader extends ReaderBase {

	public ChangeAccountPasswordReader(String accountId,
			Map<String, String> map, Map<String, Bitmap> imgs) {
		super("Agents/" + accountId + "/ApplyChangeAccountPassword");
		for (String imgCode : imgs.keySet()) {// 查找图片，并转为base64类型
			// Entries are skipped when the key fails the StringNotNull check or the bitmap is
			// null.
			if (Judge.StringNotNull(imgCode)) {
				Bitmap bitmap = imgs.get(imgCode);
				if (null != bitmap) {
					String base64 = Base64.encodeToString(
							BitmapUtil.Bitmap2Bytes(bitmap), Base64.DEFAULT);
					map.put(imgCode, base64);
				}
			}

		}
		// init runs only if the map passes MapNotNull; otherwise no parameters are set.
		if (Judge.MapNotNull(map)) {
			init(map);
		}
	}

	/**
	 * 请求方式
	 */
	@Override
	public Method getMethod() {
		return Method.PUT;
	}
}
