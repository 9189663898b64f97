/*
 * Activity that lists pushed customer orders, each with a countdown. afterView adds the customer
 * from the launching intent, registers the activity with AppContext so later pushes can reach add,
 * and starts a one-second timer. Each tick updates every entry's time text on the timer thread
 * under the customers lock, then posts message 0. The handler then refreshes the adapter on the
 * main thread, or finishes once Judge.ListNotNull reports false.
 */
package com.ixvenor.agent.dialog;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.jalronor.utils.Judge;
import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.R;
import com.ixvenor.agent.adapter.ShowOrderDialogAdapter;
import com.ixvenor.agent.bean.PushCustomer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class ShowOrdersDialog extends AnnotationsActivityBase {
	@ViewById
	ListView list;
	ShowOrderDialogAdapter adapter;

	/**
	 * The code here only adds or updates entries and never removes them.
	 */
	List<PushCustomer> customers = new ArrayList<PushCustomer>();

	@Override
	protected void afterView() {
		adapter = new ShowOrderDialogAdapter(this);
		list.setAdapter(adapter);
		PushCustomer c = (PushCustomer) getIntent().getSerializableExtra("customer");
		add(c);

		if (AppContext.getApp() != null) {
			AppContext.getApp().setShowOrdersDialog(this);
		}
		startTimer();
	}

	@Override
	public int getViewId() {
		return R.layout.dialog_show_order;
	}

	private Timer timer;

	public void add(PushCustomer c) {
		if (c != null) {
			// The timer holds the same lock while it goes through the list.
			synchronized (customers) {
				// A push without remaining time cancels the matching order
				if (c.time < 1) {
					for (PushCustomer cc : customers) {
						if (cc != null) {
							if (c.key.equals(cc.key)) {
								// A negative time marks an end state, which the timer turns into
								// text. A push whose key matches no entry changes nothing.
								cc.time = -13;
								cc.timeText = "取消呼叫";
							}
						}
					}
				} else {
					customers.add(c);
				}
			}

			if (adapter != null) {
				adapter.notifyDataSetChanged(customers);
			}
		}
	};

	@Override
	public void finish() {
		// Closing is refused with a toast while adapter.hasCallingItems() returns true. Otherwise it
		// deregisters from AppContext and stops the timer.
		if (adapter != null && adapter.hasCallingItems()) {
			toast("您还有未接订单！");
		} else {
			if (AppContext.getApp() != null) {
				if (AppContext.getApp().getCustomerActivity() != null) {
					AppContext.getApp().getCustomerActivity().reFresh(1);
				}
				AppContext.getApp().setShowOrdersDialog(null);
			}
			if (timer != null) {
				timer.cancel();
			}
			super.finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Destroyed without finish() (a configuration change), the timer would go on ticking.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Cancels any earlier timer first so only one task ticks. Ticks start at once and repeat every
	 * 1000 ms.
	 */
	public void startTimer() {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				synchronized (customers) {
					for (PushCustomer customer : customers) {
						if (customer != null) {
							if (customer.time > 0) {
								customer.time--;
								// For example, time 125 becomes 124, which gives minutes 2,
								// seconds 4 and text ending in 02:04. The % 3600 drops whole
								// hours, so 3725 shows the same.
								long minutes = customer.time % 3600 / 60;
								long seconds = customer.time % 60;
								String minutesText = String.format("%02d", minutes);
								String secondsText = String.format("%02d", seconds);
								customer.timeText = "剩余时间:" + minutesText + ":" + secondsText;
							} else {
								// -14: accepted, -13: call cancelled
								if (customer.time == -14) {
									customer.timeText = "已接单";
								} else if (customer.time == -13) {
									customer.timeText = "取消呼叫";
								} else {
									// A countdown that reaches 0 shows 00:00 on that tick and
									// lands in this branch on the next one.
									customer.timeText = "未接";
								}
							}
						}
					}
					handler.sendEmptyMessage(0);
				}
			}
		}, 0, 1000);
	}

	/**
	 * Created on the thread that builds the activity, so handleMessage runs on the main thread and
	 * can touch the adapter and call finish.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (Judge.ListNotNull(customers)) {
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else {
					finish();
				}
				break;

			default:
				break;
			}
		};
	};

}
