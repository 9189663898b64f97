/*
 * Adapts the library reader base to this app by choosing the API root, building request URLs from
 * name parts and the stored user name, and adding the client headers and the token. Subclasses
 * pass only path pieces and call init, and rely on getUserName and getToken here.
 */
package com.ixvenor.agent.reader;

import android.os.Environment;

import com.jalronor.utils.Judge;
import com.ixvenor.agent.AppContext;

import java.io.File;
import java.io.FileReader;
import java.util.Map;

public class ReaderBase extends com.jalronor.reader.base.ReaderBase {
	public static final String IP = "203.0.113.10:80";
	public static final String API = "http://" + IP + "/api/";

	public ReaderBase() {
		super();
	}

	public ReaderBase(String name) {
		super(name);
	}

	public ReaderBase(String apiStrBeforeName, String apiStrAfterName) {
		super(apiStrBeforeName, apiStrAfterName);
	}

	@Override
	public String getPostUrl() {
		// In debug builds the root comes from ipConfig.txt on external storage; otherwise it is
		// the fixed API constant.
		return AppContext.isDebug() ? readIpConfigUrl() : API;// 测试用
	}

	/** A URL on the backend's fixed host, moved to the host that getPostUrl names. */
	public String followHost(String url) {
		return url.replace("http://" + IP + "/", getPostUrl().replace("/api/", "/"));
	}

	private String readIpConfigUrl() {
		File file = new File(Environment.getExternalStorageDirectory(), "ipConfig.txt");
		if (file.exists()) {
			try {

				FileReader in = new FileReader(file);
				char[] buffer = new char[1];
				int byteread = 0;
				StringBuffer txt = new StringBuffer();
				// The file must hold just host[:port], because every character read is kept, a
				// trailing newline included.
				while (byteread != -1) {
					byteread = in.read(buffer);
					if (byteread != -1) {
						txt.append(buffer);
					}
				}
				in.close();
				return "http://"+txt.toString() + "/api/";
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return API;
	}

	/**
	 * 需要用户时在地址中加上用户名
	 */
	@Override
	public String getUrl() {

		String result = getPostUrl();
		// With hasUser set, the URL is root, then the before part, the user and the after part
		// joined by slashes, and then name.
		if (hasUser) {
			result += apiStrBeforeName + "/" + getUserName() + "/" + apiStrAfterName;
		}
		result += name;
		return result;
	}

	@Override
	public Map<String, String> getHeadMap() {
		Map<String, String> map = super.getHeadMap();
		// The client headers go in after the library defaults, so on equal keys the client values
		// win.
		map.putAll(ClientInfo.getHeadMap());
		return map;
	}

	@Override
	public String getToken() {
		if (AppContext.getApp() != null) {
			if (AppContext.getApp().getMyPreferrece() != null) {
				String token = AppContext.getApp().getMyPreferrece().token().get();
				if (Judge.StringNotNull(token)) {
					return token;
				}
			}
		}
		return "";
	}

	public String getUserName() {
		String userName = "";
		try {
			userName = AppContext.getApp().getMyPreferrece().userName().get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userName;
	}
}
