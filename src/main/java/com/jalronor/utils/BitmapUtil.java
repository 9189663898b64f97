/*
 * Turns pictures into JPEG bytes. decodeBitmap first reads only the file's size, picks a
 * power-of-two shrink factor from it, then decodes and passes the bitmap to Bitmap2Bytes before
 * freeing it.
 */
package com.jalronor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片转字节
 * 
 */
public class BitmapUtil {

	/**
	 * Longest side, in pixels, of a picture decoded by decodeBitmap.
	 */
	private static final int MAX_SIDE = 1280;

	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality is 90 of 100. The caller keeps ownership of bm, which is not recycled here.
		bm.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		return baos.toByteArray();
	}

	/**
	 * Decodes the file at path, halving it until its longest side is at most MAX_SIDE, and returns
	 * it as JPEG bytes. Null when the file can not be decoded.
	 */
	public static byte[] decodeBitmap(String path) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			// When the file can not be read, both sides stay at -1, so the loop below does not run
			// and the second decode returns null.
			int side = Math.max(opts.outWidth, opts.outHeight);
			int sample = 1;
			// Example: a 4000 x 3000 photo gives side 4000; 4000/1 and 4000/2 are above 1280 and
			// 4000/4 = 1000 is not, so sample ends at 4.
			while (side / sample > MAX_SIDE) {
				sample *= 2;
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = sample;
			Bitmap bm = BitmapFactory.decodeFile(path, opts);
			if (bm == null) {
				return null;
			}
			byte[] bytes = Bitmap2Bytes(bm);
			bm.recycle();
			return bytes;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
