/*
 * Uploads a cached house listing in the background. It reads the JSON file named by the "file"
 * extra from the release cache directory, rebuilds a ReaderBase from it, and runs that through
 * ConnectionTast. Start, success and failure notices are posted under one shared id and tagged per
 * file. On success the cache file is deleted and a refresh broadcast is sent. Since onDestroy is
 * overridden to do nothing, each callback ends with finish, which runs the parent teardown.
 */
package com.ixvenor.agent.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.jalronor.base.AppContextBase;
import com.jalronor.reader.base.ConnectionTast;
import com.jalronor.reader.base.ReaderBase;
import com.jalronor.reader.base.ReaderCallBack;
import com.jalronor.utils.Judge;
import com.jalronor.utils.Utils;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.R;

import java.io.File;

import org.json.JSONObject;

public class ReleaseHouseService extends IntentService {

	public ReleaseHouseService() {
		super("ReleaseHouseService");
	}

	/**
	 * Every notice uses this one id, and only the tag (file name plus type) tells them apart, so
	 * each cancel must pass the matching tag.
	 */
	static final int ID = -15584170;

	public void sendNotification(String type,String fileName,String titleName) {
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// For file "a.json" and type "start" the tag is "a.jsonstart"; the "fail" branch cancels
		// with "a.jsonstart" to remove exactly that notice.
		String tag = fileName+type;
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
		mBuilder.getNotification().flags = Notification.FLAG_AUTO_CANCEL;
		if("start".equals(type)){
			// A new attempt removes the earlier failure notice for the same file.
			mNotificationManager.cancel(fileName+"fail", ID);
			mBuilder.setContentTitle("房源上传中")
				.setContentText("您买入的房源:"+titleName+"正在上传中，请耐心等待")
				.setContentIntent(getCancelIntent(tag,tag.hashCode()))
				.setTicker("房源上传中");
		}else if("success".equals(type)){
			// Success replaces the in-progress notice for this file.
			mNotificationManager.cancel(fileName+"start", ID);
			mBuilder.setContentTitle("房源上传成功")
				.setContentIntent(getCancelIntent(tag,tag.hashCode()))
				.setContentText("您买入的房源:"+titleName+"上传成功，请等待审核")
				.setAutoCancel(true)
				.setTicker("房源上传成功");
		}else if("fail".equals(type)){
			mNotificationManager.cancel(fileName+"start", ID);
			// Tapping the failure notice restarts this service with the same file, retrying the
			// upload; the request code differs per file, so each notice keeps its own file.
			Intent resultIntent = new Intent(this,ReleaseHouseService.class);
			resultIntent.putExtra("file", fileName);
			PendingIntent resultPendingIntent = PendingIntent.getService(this,tag.hashCode(), resultIntent, PendingIntent.FLAG_ONE_SHOT);
			mBuilder.setContentTitle("房源上传失败")
				.setContentIntent(resultPendingIntent)
				.setContentText("您买入的房源:"+titleName+"上传失败，点击可重新发送")
				.setTicker("房源上传失败");
		}
		// These settings are shared by all three notice types; an unknown type gets only these and
		// no title or text.
		mBuilder.setWhen(System.currentTimeMillis())
				.setPriority(Notification.PRIORITY_DEFAULT)
				.setOngoing(false).setDefaults(Notification.DEFAULT_VIBRATE)
				.setSmallIcon(R.drawable.ic_launcher);
		mNotificationManager.notify(tag, ID, mBuilder.build());
		
	}

	/**
	 * Tapping the notice broadcasts to CancelNotification with the tag, and the tag's hash as
	 * request code keeps each file's intent separate.
	 */
	public PendingIntent getCancelIntent(String tag,int id) {
		Intent intent = new Intent(this, CancelNotification.class);
		intent.putExtra("tag", tag);
		return PendingIntent.getBroadcast(this, id, intent,
				PendingIntent.FLAG_ONE_SHOT);
	}

	/**
	 * Removes the notice whose tag arrives in the broadcast, using the shared id.
	 */
	public static class CancelNotification extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent!=null){
				String tag = intent.getStringExtra("tag");
				AppContextBase.log("CancelNotification", "CancelNotification----", tag);
				NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				nm.cancel(tag, ID);
			}
		}

	}

	@Override
	protected void onHandleIntent(Intent intent) {
		final String file = intent.getStringExtra("file");
		// With no file name there is nothing to upload, so the parent teardown runs at once.
		if(!Judge.StringNotNull(file)){
			super.onDestroy();
			return;
		}
		try {
			JSONObject json = new JSONObject(Utils.readFile(Utils.RELEASE_CACHE_FILE_PATH+"/"+file));
			ReaderBase reader = ReaderBase.JSON_to(json);
			// The listing's own Title is used first, and the intent's "titleName" extra is the
			// fallback.
			String temp = reader.getParams().get("Title");
			if(!Judge.StringNotNull(temp)){
				temp = intent.getStringExtra("titleName");
			}
			AppContext.log("ReleaseHouseService", temp+"");
			final String titleName = temp;
			// Each outcome callback posts its notice and then calls finish, so the service stays
			// alive only until the upload ends.
			new ConnectionTast(AppContext.getApp().getMainActivity()).excute(reader, new ReaderCallBack() {
				@Override
				public void doStart() {
					sendNotification("start",file,titleName);
				}
				@Override
				public void doException(String msg) {
					sendNotification("fail",file,titleName);
					finish();
				}
				@Override
				public void doFail(ReaderBase reader) {
					sendNotification("fail",file,titleName);
					finish();
				}
				@Override
				public void doSuccess(ReaderBase reader) {
					sendNotification("success",file,titleName);
					// The cache file is deleted only on success, so a failed upload's file is
					// still there when the failure notice restarts this service.
					Utils.deleteFile(new File(Utils.RELEASE_CACHE_FILE_PATH+"/"+file));
					// Other screens listening for this action can reload their house lists.
					sendBroadcast(new Intent("com.ixvenor.agent.HouseManagerBrocastReceiver"));
					finish();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// Reading or parsing may have failed before a reader existed, so the title comes only
			// from the intent.
			sendNotification("fail",file,intent.getStringExtra("titleName"));
			finish();
		}
	}
	
	// Kept empty so the service is not torn down while the upload is still running; finish() stops it
	// once the upload has ended.
	@Override
	public void onDestroy() {
			
	}
	
	/**
	 * Runs the parent teardown that onDestroy skips; it is called once the upload has ended or
	 * failed.
	 */
	public void finish(){
		super.onDestroy();
	}
}
