/*
 * Serializable description of a picture pick, so it can travel in an Intent; paths collects the
 * chosen file paths and maxSize defaults to one picture.
 */
package com.jalronor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 选取的图片
 * 
 */
public class PhotosBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * TAG routes the result, key is the upload field name, title the label shown.
	 */
	public String TAG, title, key;
	public int maxSize = 1;
	public ArrayList<String> paths = new ArrayList<String>();

	/**
	 * With crop set, every picked picture is cut to width x height.
	 */
	public int width, height;
	public boolean crop;

	/**
	 * Leaves key null, width and height 0 and crop false.
	 */
	public PhotosBean(String tag, String title) {
		this.TAG = tag;
		this.title = title;
	}

	public PhotosBean(String tag, String title, String key, int width, int height, boolean crop) {
		this(tag, title);
		this.key = key;
		this.width = width;
		this.height = height;
		this.crop = crop;
	}
}
