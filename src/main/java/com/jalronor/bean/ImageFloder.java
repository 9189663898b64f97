/*
 * Plain holder for one folder of pictures: its path, the first picture's path and the picture
 * count.
 */
package com.jalronor.bean;

/**
 * 图片文件夹
 * 
 */
public class ImageFloder {

	private String dir;
	private String firstImagePath;
	private int count;

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * The last segment of dir.
	 */
	public String getName() {
		// Example: dir "/sdcard/DCIM/Camera" gives "Camera"; a dir without '/' is returned whole,
		// since lastIndexOf then gives -1.
		return dir.substring(dir.lastIndexOf('/') + 1);
	}
}
