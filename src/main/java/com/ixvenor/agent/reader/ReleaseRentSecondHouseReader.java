/*
 * Builds a publish request at "Publish/" plus sid plus "/RentalHouse". Each in-memory bitmap is
 * Base64-encoded and written into the caller's own params map under its key, replacing any value
 * there, and then init sends the merged map.
 */
package com.ixvenor.agent.reader;

import android.graphics.Bitmap;
import android.util.Base64;

import com.jalronor.utils.BitmapUtil;
import com.jalronor.utils.Judge;

import java.util.Map;

public class ReleaseRentSecondHouseReader extends ReaderBase {

	public ReleaseRentSecondHouseReader(String sid,Map<String, String> params,Map<String, Bitmap> images) {
		super("Publish/"+sid+"/RentalHouse");
		for(String key:images.keySet()){
			if(Judge.StringNotNull(key)){
				Bitmap src = images.get(key);
                if (src != null) {
                	String s=Base64.encodeToString(BitmapUtil.Bitmap2Bytes(src),Base64.DEFAULT);
                	params.put(key, s);
				}
			}
		}
		init(params);
	}


}
