/*
 * Keeps a started service alive. Binding is refused, START_STICKY has the system restart it with a
 * null intent, and onStartCommand itself does no work.
 */
package com.ixvenor.agent.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Long-running service started by AppContext, which checks for it by this exact class name. It
 * is not bound and the system restarts it after it is killed.
 */
public class CallService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}
}
