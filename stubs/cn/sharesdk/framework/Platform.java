// Stand-in for ShareSDK's platform (cn.sharesdk.framework.Platform). share() contacts nothing: on
// another thread it reports exactly one onComplete, whose result map holds the shared params.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
	/**
	 * The action code passed to the listener for a share.
	 */
	private static final int ACTION_SHARE = 1;

	private final String name;
	private PlatformActionListener listener;
	private boolean sso;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Whether to sign in through the platform's own app; kept, as nothing signs in here.
	 */
	public void SSOSetting(boolean sso) {
		this.sso = sso;
	}

	public void share(ShareParams params) {
		final HashMap<String, Object> res = new HashMap<String, Object>(params.values);
		new Thread() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onComplete(Platform.this, ACTION_SHARE, res);
				}
			}
		}.start();
	}

	public static class ShareParams {
		final HashMap<String, Object> values = new HashMap<String, Object>();

		public void setText(String text) {
			values.put("text", text);
		}

		public void setTitle(String title) {
			values.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			values.put("titleUrl", titleUrl);
		}

		public void setImageUrl(String imageUrl) {
			values.put("imageUrl", imageUrl);
		}
	}
}
