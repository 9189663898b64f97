/*
 * Application base that records itself in a static field on start, so the static helpers can reach
 * resources without a Context argument, and holds the Universal-Image-Loader set-up with its
 * default display options. initImageLoader must run before any ImageLoader display call.
 */
package com.jalronor.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * Application基类. The static helpers work once onCreate has run.
 */
public class AppContextBase extends Application {

	private static AppContextBase instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * True when the installed application is debuggable.
	 */
	public static boolean isDebug() {
		// Reads the FLAG_DEBUGGABLE bit of the application flags; before onCreate has run it
		// returns false rather than failing.
		return instance != null && (instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/**
	 * 初始化图片加载插件 (Universal-Image-Loader)
	 */
	public static void initImageLoader(Context context) {
		// Decode threads run two below normal priority, LIFO serves the newest request first, disk
		// cache names are MD5 hashes of the uri, and only one decoded size per image is kept in
		// memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(defaultOptions())
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * resId is shown while loading, for an empty uri and on failure.
	 */
	public static DisplayImageOptions defaultOptions(int resId) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(resId)
				.showImageForEmptyUri(resId)
				.showImageOnFail(resId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public static DisplayImageOptions defaultOptions() {
		// Same memory and disk caching and RGB_565 (2 bytes per pixel instead of 4) as the
		// resource version, but with no placeholder images.
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public static int getScreen_WidthPx() {
		return instance.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Logs the messages joined together, e.g. log("T", "a----", "b") logs "a----b".
	 */
	public static void log(String tag, String... msgs) {
		StringBuilder sb = new StringBuilder();
		for (String m : msgs)
			sb.append(m);
		Log.d(tag, sb.toString());
	}
}
