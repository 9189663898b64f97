/*
 * Loads local picture files into ImageViews off the main thread. loadImage tags the view with the
 * path and answers from the LRU cache when it can; otherwise it queues a task. addTask pairs each
 * queued task with one pool job, which takes a task from the list in FIFO or LIFO order. The task
 * decodes the file sampled to the view's size, caches it, and posts it to the main looper, where
 * it is set only if the view's tag still holds that path. The single instance shares its cache,
 * queue and pool among all callers.
 */
package com.jalronor.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片异步加载
 * 
 * Decodes local files on a pool of threads, sampled to the size of the view, keeps them in a
 * memory LRU cache, and takes waiting tasks first in first out or last in first out.
 */
public class ImageLoader {

	public enum Type {
		FIFO, LIFO
	}

	private static ImageLoader mInstance;

	private LruCache<String, Bitmap> mLruCache;
	private ExecutorService mThreadPool;
	private LinkedList<Runnable> mTasks = new LinkedList<Runnable>();
	private Type mType;
	private Handler mUIHandler = new Handler(Looper.getMainLooper());

	private ImageLoader(int threadCount, Type type) {
		mType = type;
		mThreadPool = Executors.newFixedThreadPool(threadCount);
		// An eighth of the heap, counted in bytes.
		mLruCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Bytes per row times rows, so the cache limit is in bytes: a 1000x750 ARGB_8888
				// picture counts 4000 * 750 = 3,000,000.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	/**
	 * The first call fixes the thread count and the order.
	 */
	public static synchronized ImageLoader getInstance(int threadCount, Type type) {
		if (mInstance == null) {
			mInstance = new ImageLoader(threadCount, type);
		}
		return mInstance;
	}

	/**
	 * The path is kept as the view's tag; a decoded picture is only set while the tag is still the
	 * same, so a recycled cell never shows an older picture.
	 */
	public void loadImage(final String path, final ImageView imageView) {
		imageView.setTag(path);
		Bitmap bm = mLruCache.get(path);
		if (bm != null) {
			imageView.setImageBitmap(bm);
			return;
		}
		// The size to sample for is the measured width, else a positive layout width, else the
		// screen width; a row not yet laid out reports 0 and falls through.
		final int width = imageView.getWidth() > 0 ? imageView.getWidth()
				: imageView.getLayoutParams() != null && imageView.getLayoutParams().width > 0
						? imageView.getLayoutParams().width : imageView.getResources().getDisplayMetrics().widthPixels;
		final int height = imageView.getHeight() > 0 ? imageView.getHeight()
				: imageView.getLayoutParams() != null && imageView.getLayoutParams().height > 0
						? imageView.getLayoutParams().height : imageView.getResources().getDisplayMetrics().heightPixels;
		addTask(new Runnable() {
			@Override
			public void run() {
				// Checked before decoding, so a view rebound to another path while the task waited
				// costs no file read.
				if (!path.equals(imageView.getTag())) {
					return;
				}
				// Looked up again because an earlier task for the same path may have filled the
				// cache in the meantime.
				Bitmap bm = mLruCache.get(path);
				if (bm == null) {
					bm = decode(path, width, height);
					if (bm == null) {
						return;
					}
					mLruCache.put(path, bm);
				}
				final Bitmap result = bm;
				mUIHandler.post(new Runnable() {
					@Override
					public void run() {
						// Checked again on the main thread, because the view may have been rebound
						// during the decode.
						if (path.equals(imageView.getTag())) {
							imageView.setImageBitmap(result);
						}
					}
				});
			}
		});
	}

	/**
	 * Each queued task also hands the pool one job, which then takes the next task in the set
	 * order.
	 */
	private void addTask(Runnable task) {
		synchronized (mTasks) {
			mTasks.add(task);
		}
		mThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Runnable next;
				synchronized (mTasks) {
					// LIFO takes the newest request first, which favours the rows just scrolled
					// into view; every added task is followed by exactly one job, so each job
					// finds a task to take.
					next = mType == Type.FIFO ? mTasks.pollFirst() : mTasks.pollLast();
				}
				if (next != null) {
					next.run();
				}
			}
		});
	}

	private static Bitmap decode(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only outWidth and outHeight and allocates no pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		if (opts.outWidth > reqWidth || opts.outHeight > reqHeight) {
			// The larger of the two rounded ratios, so the picture fits both sides: a 4000x3000
			// file for a 200x200 view gives max(20, 15) = 20.
			sample = Math.max(Math.round((float) opts.outWidth / reqWidth), Math.round((float) opts.outHeight / reqHeight));
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = Math.max(sample, 1);
		return BitmapFactory.decodeFile(path, opts);
	}
}
