/*
 * Offers ways to share a listing: SMS, QQ, QZone, Sina Weibo, WeChat, WeChat Moments and copying
 * to the clipboard. onCreate reads the listing's title, url, photoUrl and content, and builds an
 * invitation text from the agent's name and the url. Click dispatches on the tapped view's id, and
 * each ShareSDK platform reports back through this activity's listener methods. Those callbacks
 * post a Message whose arg1 is 1 for success, 2 for error or 3 for cancel, and UIHandler turns it
 * into a toast.
 */
package com.ixvenor.agent.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.R;

import java.util.HashMap;

public class InviteFriendDialog extends Activity implements
		PlatformActionListener {

	/**
	 * Every callback message uses this what; only arg1 tells the outcomes apart.
	 */
	private static final int MSG_ACTION_CCALLBACK = 2;
	private Platform.ShareParams oks;
	private String title, url, photoUrl, content;
	private String contents = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_invite_friend);
		// The SDK is initialised here, before any getPlatform call in Click.
		ShareSDK.initSDK(this);
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		photoUrl = getIntent().getStringExtra("photoUrl");
		content = getIntent().getStringExtra("content");
		// This text goes to SMS, QQ, Weibo, WeChat and the clipboard; QZone and Moments send the
		// caller's own content instead.
		contents = "亲，小房东经纪人【"+AppContext.getApp().getUserInfo().trueName+"】"
				+ "真心向您推荐一个绝对优质房源，没有之一，别人我不告诉他，快去看看吧！房源链接地址："
				+ url;
	}

	public void Click(View v) {
		switch (v.getId()) {
		case R.id.iv_xx:
			finish();
			break;
		case R.id.dxyq:
			Uri uri = Uri.parse("smsto://");
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			intent.putExtra("sms_body", contents);
			startActivity(intent);
			break;

		case R.id.qqyq:
			Platform qq = ShareSDK.getPlatform(InviteFriendDialog.this,
					QQ.NAME);
			qq.setPlatformActionListener(this);
			// Each click builds new ShareParams, replacing the oks field, so nothing carries over
			// between platforms.
			oks = new Platform.ShareParams();
			oks.setText(contents);
			qq.share(oks);
			break;

		case R.id.qqkj:
			Platform qzone = ShareSDK.getPlatform(InviteFriendDialog.this,
					QZone.NAME);
			qzone.setPlatformActionListener(this);
			oks = new Platform.ShareParams();
			oks.setTitle(title);
			oks.setText(content);
			oks.setTitleUrl(url);
			oks.setImageUrl("http://static.example/upload_images/ic_launcher.png");
			qzone.share(oks);
			break;
		case R.id.xlwb:
			Platform weibo = ShareSDK.getPlatform(InviteFriendDialog.this,
					SinaWeibo.NAME);
			weibo.setPlatformActionListener(this);
			oks = new Platform.ShareParams();
			oks.setTitle(title);
			oks.setText(contents);
			oks.setTitleUrl(url);
			oks.setImageUrl("http://static.example/upload_images/ic_launcher.png");
			weibo.SSOSetting(true);
			weibo.share(oks);
			break;
		case R.id.wxyq:
			Platform wechat = ShareSDK.getPlatform(InviteFriendDialog.this,
					Wechat.NAME);
			wechat.setPlatformActionListener(this);
			oks = new Platform.ShareParams();
			oks.setText(contents);
			wechat.share(oks);
			break;
		case R.id.pyq:

			Platform wechatFriend = ShareSDK.getPlatform(
					InviteFriendDialog.this, WechatMoments.NAME);
			wechatFriend.setPlatformActionListener(this);
			oks = new Platform.ShareParams();
			oks.setText(content);
			oks.setTitleUrl(url);
			oks.setImageUrl("http://static.example/upload_images/ic_launcher.png");
			wechatFriend.share(oks);
			break;
		case R.id.fzlj:
			// The system CLIPBOARD_SERVICE object is used here through the
			// android.text.ClipboardManager type for setText.
			android.text.ClipboardManager clipboard = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
			clipboard.setText(contents);
			break;

		}
	}

	/**
	 * ShareSDK calls back through these methods; posting to UIHandler, created with the activity,
	 * shows the toasts from that handler's looper.
	 */
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg);
	}

	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Only a Sina Weibo completion produces the success toast; other platforms finish
		// silently.
		if (platform.getName().equals(SinaWeibo.NAME)) {
			Message msg = new Message();
			msg.what = MSG_ACTION_CCALLBACK;
			msg.arg1 = 1;
			msg.arg2 = action;
			msg.obj = platform;
			UIHandler.sendMessage(msg);
		}
	}

	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 2;
		msg.arg2 = action;
		// The error's Throwable is attached, but the handler reads only arg1.
		msg.obj = t;
		UIHandler.sendMessage(msg);
	}

	public boolean handleMessage(Message msg) {
		// Not the Handler callback; UIHandler's own handleMessage below does the work.
		return false;
	}

	/** 处理操作结果 */
	Handler UIHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Maps arg1 to a toast: 1 success, 2 failure, 3 cancelled; any other value shows
			// nothing.
			switch (msg.arg1) {
			case 1: {
				Toast.makeText(InviteFriendDialog.this,"分享成功",Toast.LENGTH_LONG).show();
				System.out.println("分享回调成功------------");
			}
				break;
			case 2: {
				Toast.makeText(InviteFriendDialog.this,"分享失败",Toast.LENGTH_LONG).show();
			}
				break;
			case 3: {
				Toast.makeText(InviteFriendDialog.this,"分享取消",Toast.LENGTH_LONG).show();
			}
				break;
			}
		};
	};
}
