package com.ixvenor.agent.utils;

/**
 * Same as com.jalronor.utils.BitmapUtil; its static decodeBitmap and Bitmap2Bytes are reached
 * through this name too.
 */
public class BitmapUtil extends com.jalronor.utils.BitmapUtil {
}
