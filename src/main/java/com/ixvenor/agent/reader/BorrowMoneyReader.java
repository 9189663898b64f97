/*
 * Builds the BorrowMoney request for a user by adding Base64-encoded images to the caller's data
 * map and passing that map to init. Each image key sends only its first bitmap, except HousePhoto.
 */
package com.ixvenor.agent.reader;

import android.graphics.Bitmap;
import android.util.Base64;

import com.jalronor.utils.BitmapUtil;

import java.util.List;
import java.util.Map;

public class BorrowMoneyReader extends ReaderBase {

	public BorrowMoneyReader(Map<String, String> data,
			Map<String, List<Bitmap>> imgs, String userName) {
		super("BorrowMoney/" + userName);
		try {
			for (String codeName : imgs.keySet()) {
				List<Bitmap> bitmaps = imgs.get(codeName);
				if ("HousePhoto".equals(codeName)) {
					int index=0;
					for (int j = 0; j < bitmaps.size(); j++) {
						Bitmap bitmap = bitmaps.get(j); 
						if (null != bitmap) {
							String b64 = Base64.encodeToString(
									BitmapUtil.Bitmap2Bytes(bitmap), Base64.DEFAULT);
							// Indices count only non-null bitmaps, so [photo, null, photo] gives
							// HousePhoto[0] and HousePhoto[1].
							data.put("HousePhoto["+index+"]", b64);
							index++;
						}
					}
				} else {
					String b64 = Base64.encodeToString(
							BitmapUtil.Bitmap2Bytes(bitmaps.get(0)), Base64.DEFAULT);
					data.put(codeName, b64);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure init never runs, and none of the data is set.
			return;
		}
		init(data);
	}
}
