// Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient). There is no
// positioning service here: the fix is whatever deliver(BDLocation) last set, none until then.
// After start() every started client hands that fix to its listeners on the main looper, then
// again every scanSpan ms.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static final List<LocationClient> started = new ArrayList<LocationClient>();
	private static BDLocation fix;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			notifyListeners();
			if (option.scanSpan > 0) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		synchronized (started) {
			started.add(this);
		}
		handler.post(scan);
	}

	/**
	 * Sets the current fix and hands it at once, on the main looper, to the listeners of every
	 * started client; the periodic deliveries repeat it from then on.
	 */
	public static void deliver(final BDLocation location) {
		synchronized (started) {
			fix = location;
			for (final LocationClient client : started) {
				client.handler.post(new Runnable() {
					@Override
					public void run() {
						client.notifyListeners();
					}
				});
			}
		}
	}

	private void notifyListeners() {
		BDLocation current;
		synchronized (started) {
			current = fix;
		}
		if (current != null) {
			for (BDLocationListener l : listeners) {
				l.onReceiveLocation(current);
			}
		}
	}
}
