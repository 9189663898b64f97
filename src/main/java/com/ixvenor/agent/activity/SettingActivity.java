/*
 * Settings screen that shows the installed version and a new-version badge, and opens help pages,
 * other settings screens, the support phone dialog and feedback. The check-update and logout rows
 * run ReaderTast subclasses: doReader builds the request reader, and callbacks such as doSuccess
 * and doComplete handle the result. Logout sends an offline request, then clears the saved login
 * state and finishes with QuestCode.Exit.
 */
package com.ixvenor.agent.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalronor.base.ClientInfo;
import com.jalronor.reader.base.ReaderBase;
import com.jalronor.utils.GetManifest;
import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.R;
import com.ixvenor.agent.activity.web.WebViewActivity_;
import com.ixvenor.agent.bean.VersionData;
import com.ixvenor.agent.manager.UpdateManager;
import com.ixvenor.agent.reader.AgentOnOffReader;
import com.ixvenor.agent.reader.CheckVersionReader;
import com.ixvenor.agent.reader.ReaderTast;
import com.ixvenor.agent.utils.QuestCode;
import com.ixvenor.agent.utils.Utils;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 设置页面
 */
@EActivity
public class SettingActivity extends AnnotationsActivityBase {

	/**
	 * 版本号
	 */
	@ViewById
	TextView bbh;

	/**
	 * 是否含有新的版本
	 */
	@ViewById
	ImageView iv_new;

	@ViewById
	TextView tv_quit;

	@Override
	protected void afterView() {
		title.init("设置", true);
		// Runs before ClientInfo.VERSION is read for the version label below.
		new GetManifest(this).GetVersion();

		String s = "当前版本：v";
		s += ClientInfo.VERSION;
		bbh.setText(s);

		// The badge reflects a stored preference flag, not a live server check.
		if (getPreferences().hasNewVersion().get()) {
			iv_new.setVisibility(View.VISIBLE);
		} else {
			iv_new.setVisibility(View.GONE);
		}

	}

	@Override
	public int getViewId() {
		return R.layout.activity_setting;
	}

	@Click
	public void ll_wtjjClicked() {
		// The web page rows differ only in the title and the type query value passed to
		// WebViewActivity_.
		Intent in = new Intent(this, WebViewActivity_.class);
		in.putExtra("title", "委托经纪服务协议");
		in.putExtra("url",
				"http://203.0.113.10:80/mobile/info/InfoDetail?type=15");
		startActivity(in);
	}

	@Click
	public void ll_sybzClicked() {
		Intent in = new Intent(this, WebViewActivity_.class);
		in.putExtra("title", "使用帮助");
		in.putExtra("url",
				"http://203.0.113.10:80/mobile/info/InfoDetail?type=16");
		startActivity(in);
	}

	@Click
	public void jdglClicked() {
		Intent in = new Intent(this, AcceptSettingActivity.class);
		startActivity(in);
	}

	@Click
	public void ll_cjwtClicked() {
		Intent in = new Intent(this, WebViewActivity_.class);
		in.putExtra("title", "工作指南");
		in.putExtra("url",
				"http://203.0.113.10:80/mobile/info/InfoDetail?type=31");
		startActivity(in);
	}

	@Click
	public void ll_gywmClicked() {
		Intent in = new Intent(this, WebViewActivity_.class);
		in.putExtra("title", "关于我们");
		in.putExtra("url",
				"http://203.0.113.10:80/mobile/info/InfoDetail?type=17");
		startActivity(in);
	}

	@Click
	public void ll_fwgfClicked() {
		Intent in = new Intent(this, WebViewActivity_.class);
		in.putExtra("title", "服务规范");
		in.putExtra("url",
				"http://203.0.113.10:80/mobile/info/InfoDetail?type=18");
		startActivity(in);
	}

	@Click
	public void ll_kfrxClicked() {
		Intent in = new Intent(this, ServicePhoneDialog.class);
		startActivity(in);
	}

	@Click
	public void ll_yjfkClicked() {
		Intent in = new Intent(this, SimpleConversationActivity_.class);
		startActivity(in);
	}

	@Click
	public void jcgxClicked() {

		// The string parameter is ignored; doReader builds a CheckVersionReader without it.
		new CheckVersionTask().execute("");

	}

	@Click
	public void tv_quitClicked() {
		// Logout runs only after confirmation; the cancel button just closes the dialog.
		new AlertDialog.Builder(this).setTitle(R.string.app_name)
				.setMessage("您确定要退出登录吗？")

				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						new Exit().execute();

					}
				}).setNegativeButton("取消", null).create().show();
	}

	public class Exit extends ReaderTast {

		@Override
		public void doStart() {
			super.doStart();
			// The progress dialog opened here is closed in doComplete.
			showDialog("退出中，请稍候...");
		}

		@Override
		public ReaderBase doReader(String... params)
				throws SocketTimeoutException, IOException, Exception {

			// Asks the server to switch order taking to offline before local logout.
			return new AgentOnOffReader("offline");
		}

		@Override
		public void doSuccess(ReaderBase reader) {

			toast("您已关闭接单服务");

		}

		@Override
		public void doException() {

		}

		@Override
		public void doFail(ReaderBase reader) {

		}

		@Override
		public void doComplete(ReaderBase reader) {
			dismissDialog();

			try {
				// Local login state is cleared in doComplete, not doSuccess, which only shows a
				// toast; if any step throws, the error is printed and finish is skipped.
				getPreferences().isAutoLogin().put(false);
				getPreferences().token().put("");
				getPreferences().picName().put("");
				AppContext.getApp().setUserInfo(null);

				// The caller can tell a logout from a normal close by this result code.
				setResult(QuestCode.Exit);
				finish();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	class CheckVersionTask extends ReaderTast {

		@Override
		public ReaderBase doReader(String... params)
				throws SocketTimeoutException, IOException, Exception {
			return new CheckVersionReader();
		}

		@Override
		public void doSuccess(ReaderBase reader) {

			CheckVersionReader r = (CheckVersionReader) reader;
			VersionData d = r.getData();
			// When the reply has no version data, nothing is shown, not even the up-to-date toast.
			if (d != null) {

				showUpdate(d);
			}

		}

		@Override
		public void doFail(ReaderBase reader) {
			super.doFail(reader);
		}

		@Override
		public void doException() {

			toast("您的网络不通，暂时无法访问服务器");

		}

	}

	/**
	 * Decides between an update prompt and a toast; an empty server version, or one equal to the
	 * installed one such as "2.0.0" against "2.0.0" (compare gives 0), only shows the up-to-date
	 * toast.
	 */
	private void showUpdate(final VersionData d) {
		String verNo = d.getVersionNO();
		final boolean isForceUpdate = d.isIsForceUpdate();

		if (!TextUtils.isEmpty(verNo)) {
			// Compared part by part as numbers, so "1.10" is newer than "1.9".
			if (Utils.compareVersion(verNo, Utils.getVersionName(this)) > 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setTitle("版本更新");
				builder.setMessage("发现新版本，系统要求更新后，才能正常使用，是否更新？");
				// The back key cannot close the prompt, so only the two buttons dismiss it.
				builder.setCancelable(false);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								UpdateManager updateManager = new UpdateManager(
										SettingActivity.this);
								updateManager
										.setOnDownloadListener(new UpdateManager.OnDownloadListener() {
											@Override
											public void cancel() {
												// For a forced update, cancelling the download
												// closes the settings screen.
												if (isForceUpdate) {
													SettingActivity.this
															.finish();
												}
											}
										});
								updateManager.showDownloadDialog(
										d.getDownload(), d.getDescription());

							}
						});

				builder.setNegativeButton("取消", null);
				builder.create().show();
			} else {

				toast("当前是最新版本");
			}
		} else {
			toast("当前是最新版本");
		}
	}
}
