/*
 * Builds the request for "Agents/PerfectAgent" and sends no token. Each image file path is
 * decoded, Base64-encoded and stored in params under that image's key before init. If
 * Judge.MapNotNull rejects params, init is never called.
 */
package com.ixvenor.agent.reader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.jalronor.utils.BitmapUtil;
import com.jalronor.utils.Judge;

import java.util.Map;

public class RegisterAgentPerfectReader extends ReaderBase {

	public RegisterAgentPerfectReader(Map<String, String> params,Map<String, String> images) {
		super("Agents/PerfectAgent");
		if(Judge.MapNotNull(params)){
			for(String key:images.keySet()){
				if(Judge.StringNotNull(key)){
					String picPath=images.get(key);
	                Bitmap src = BitmapFactory.decodeFile(picPath);
	                // A path that fails to decode is skipped, so params keeps whatever it already
	                // held for that key.
	                if (src != null) {
	                	String s=Base64.encodeToString(BitmapUtil.Bitmap2Bytes(src),Base64.DEFAULT);
	                	params.put(key, s);
					}
				}
			}
			init(params);
		}

	}

	@Override
	public boolean hasToken() {
		return false;
	}
}
