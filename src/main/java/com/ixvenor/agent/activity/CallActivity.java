/*
 * Shows the call screen over the lock screen, dismissing the keyguard and turning the screen on,
 * through window flags set before setContentView. It holds a screen-dim wake lock only between
 * onResume and onPause.
 */
package com.ixvenor.agent.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Window;
import android.view.WindowManager;

import com.ixvenor.agent.R;

public class CallActivity extends Activity{
	
	private PowerManager.WakeLock mWakelock ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window win = getWindow();
		// The assignment replaces every existing window flag with these four instead of adding
		// them to the flags already set.
		win.getAttributes().flags = 
			     WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | 
			     WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON | 
			     WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | 
			     WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;  
		setContentView(R.layout.activity_call);
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		acquireWakeLock();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Released while the screen is away; onResume acquires it again.
		if (null != mWakelock) {
			mWakelock.release();
			mWakelock = null;
		}
	}
	
	private void acquireWakeLock() {
		// The null check keeps a resume that follows no pause from acquiring a second lock.
		if (null == mWakelock) {
			PowerManager pm = (PowerManager) CallActivity.this
					.getSystemService(Context.POWER_SERVICE);
			// The lock is tagged with this class's canonical name.
			mWakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
					CallActivity.this.getClass().getCanonicalName());
			mWakelock.acquire();
		}
	}
}
