/*
 * Shrinks a picture file in two steps: it samples at decode time to fit a box, then compresses to
 * JPEG at falling quality to fit a size, and decodes the result back into a Bitmap.
 */
package com.jalronor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片压缩
 * 
 */
public class BitmapTool {

	/**
	 * Decodes path sampled down to fit maxW x maxH, then lowers the JPEG quality in steps of 10
	 * until the picture is at most maxKb kilobytes (or quality 10 is reached). Null when the file
	 * can not be decoded.
	 */
	public static Bitmap getimage(String path, float maxW, float maxH, int maxKb) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// ceil rounds up, so the sample covers both sides: a 4000x3000 file into 800x600 gives
		// max(5, 5) = 5; an unreadable file has outWidth -1 and ends at 1 through the max below.
		int sample = (int) Math.max(Math.ceil(opts.outWidth / maxW), Math.ceil(opts.outHeight / maxH));
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = Math.max(sample, 1);
		Bitmap bm = BitmapFactory.decodeFile(path, opts);
		if (bm == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Sizes are in whole KB: 210,000 bytes is 205 KB, so with maxKb 200 the loop steps to
		// quality 90 and tries again; it stops at 10 even if the picture is still too large.
		while (baos.size() / 1024 > maxKb && quality > 10) {
			quality -= 10;
			baos.reset();
			bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		// The sampled bitmap is freed because the result is a new one decoded from the JPEG bytes,
		// which carries the compression loss.
		bm.recycle();
		byte[] bytes = baos.toByteArray();
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
