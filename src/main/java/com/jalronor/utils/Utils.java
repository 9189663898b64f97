/*
 * Static helpers that share no state apart from two storage paths. Those paths are fixed from the
 * external storage directory when the class loads, and the text and file helpers all use UTF-8.
 */
package com.jalronor.utils;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * 常用工具
 * 
 */
public class Utils {

	/**
	 * 图片缓存目录（无结尾的/）
	 */
	public static final String CACHE_FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/jalronor/cache";

	/**
	 * 待发布数据的缓存目录（无结尾的/）
	 */
	public static final String RELEASE_CACHE_FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/jalronor/release";

	private static final Pattern MAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static String[] getbankList() {
		// Returns a new array on every call, so a caller may change it freely.
		return new String[] { "中国工商银行", "中国农业银行", "中国银行", "中国建设银行", "交通银行", "招商银行", "中国邮政储蓄银行",
				"中信银行", "中国光大银行", "华夏银行", "中国民生银行", "广发银行", "平安银行", "兴业银行", "上海浦东发展银行", "汉口银行", "湖北银行",
				"湖北省农村信用社" };
	}

	/**
	 * 32 lower-case hex digits of the UTF-8 bytes' MD5.
	 */
	public static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff makes the byte unsigned, so %02x prints two digits: -1 becomes ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Both checked exceptions are rethrown unchecked. The Java platform must provide MD5
			// and UTF-8, so neither is expected here.
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * An empty address passes, so a form that only needs a phone number is not rejected.
	 */
	public static boolean isMailNOValid(String mail) {
		if (mail == null || mail.trim().length() == 0) {
			return true;
		}
		return MAIL.matcher(mail.trim()).matches();
	}

	/**
	 * Deletes a file, or a directory with everything in it.
	 */
	public static void deleteFile(File file) {
		// Children are deleted first because a directory can only be removed once it is empty.
		// listFiles may return null on an I/O error.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File f : children) {
					deleteFile(f);
				}
			}
		}
		file.delete();
	}

	/**
	 * Writes content as UTF-8 to dirPath/fileName, creating the directory if needed.
	 */
	public static void writeFileToSD(Context context, String fileName, String dirPath, String content)
			throws IOException {
		File dir = new File(dirPath);
		// exists is checked first because mkdirs returns false for a directory that is already
		// there.
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("can not create " + dirPath);
		}
		OutputStream out = new FileOutputStream(new File(dir, fileName));
		try {
			out.write(content.getBytes("UTF-8"));
		} finally {
			// Closed in finally so that a failed write does not leave the stream open.
			out.close();
		}
	}

	public static String readFile(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// All bytes are collected before decoding, so a multi-byte character split across two
			// reads stays whole.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
