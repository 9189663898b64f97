/*
 * Builds a self-advancing banner. getAdsView inflates the layout, makes one ImageView per ad
 * picture and one indicator dot per ad, and gives the pictures to a ViewPager whose adapter
 * reports an endless page count and maps each position back onto the pictures by remainder. A
 * Timer thread bumps a shared counter every three seconds and posts it to a Handler, which moves
 * the pager to that page. Touching the pager pauses this advance through isContinue, and each page
 * selection resets the counter and recolours the dots. The handler uses pager, so getAdsView must
 * run before any timer message arrives.
 */
package com.ixvenor.agent.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.R;
import com.ixvenor.agent.activity.web.WebViewActivity_;
import com.ixvenor.agent.bean.Ads;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public class AdsView {
	Timer timer;
	private Context context;
	private View view;
	private ViewPager pager;
	private ArrayList<ImageView> advPics;
	private LinearLayout ll_viewtab;
	private ArrayList<ImageView> pointPics;
	/**
	 * Cleared while a finger is down or moving on the pager, and set again on any other touch
	 * action; the timer skips its tick while it is false.
	 */
	private boolean isContinue = true;
	private List<Ads> list;
	/**
	 * The page the pager should show next; both the timer thread and the page listener write it,
	 * hence atomic.
	 */
	private AtomicInteger what = new AtomicInteger(0);
	private ImageLoader loader;
	private int resPicChoosed, resPicUnchoosed;

	public AdsView(Context context, List<Ads> list) {
		loader = ImageLoader.getInstance();
		this.context = context;
		this.list = list;
	}

	public View getAdsView(int resPicChoosed, int resPicUnchoosed) {
		this.resPicChoosed = resPicChoosed;
		this.resPicUnchoosed = resPicUnchoosed;
		view = LayoutInflater.from(context).inflate(R.layout.act_lunbo, null);
		pager = (ViewPager) view.findViewById(R.id.adv_pager);
		ll_viewtab = (LinearLayout) view.findViewById(R.id.ll_viewtab);
		advPics = new ArrayList<ImageView>();
		pointPics = new ArrayList<ImageView>();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Fewer than three ads have their pictures repeated (four in all), so the page shown and the
		// pages beside it each hold a picture of their own; there is one dot per ad.
		for (int i = 0; i < (list.size() < 3 ? 4 : list.size()); i++) {
			ImageView iv_adv = new ImageView(context);
			iv_adv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv_adv.setImageResource(R.drawable.ad_default);
			// Picture i takes ad i % size, so with two ads the four images show ad 0, ad 1, ad 0,
			// ad 1; the default drawable stays until the loader finishes.
			loader.displayImage(list.get(i % list.size()).getImageUrl(), iv_adv, AppContext.defaultOptions(R.drawable.ad_default));
			if (i < list.size()) {
				ImageView iv_point = new ImageView(context);
				// One params object is shared by every dot, and each dot sits 8 pixels after the
				// one before it.
				lp.setMargins(8, 0, 0, 0);
				iv_point.setLayoutParams(lp);
				iv_point.setBackgroundResource(i == 0 ? resPicChoosed : resPicUnchoosed);
				ll_viewtab.addView(iv_point);
				pointPics.add(iv_point);
			}
			advPics.add(iv_adv);
		}
		pager.setAdapter(new AdvPicAdapter(advPics));
		pager.setCurrentItem(0);
		pager.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					this.isDown();
					break;
				case MotionEvent.ACTION_MOVE:
					this.isDown();
					break;
				case MotionEvent.ACTION_UP:
					isContinue = true;
					break;
				default:
					isContinue = true;
					break;
				}
				// Returning false leaves the event to the pager, so swiping still works while
				// auto-advance is paused.
				return false;
			}
			void isDown() {
				isContinue = false;
			}
		});

		startTime();
		pager.setOnPageChangeListener(new GuidePageChangeListener());
		return view;
	}

	public void startTime() {
		// Cancelling first keeps repeated calls from leaving two timers running.
		stoptime();
		timer = new Timer();
		// Runs on the Timer's own thread, so it only posts the page number and leaves the pager
		// change to viewHandler; the first tick comes after three seconds, then one every three
		// seconds.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (isContinue) {
					if (null == what) {
						return;
					}
					what.incrementAndGet();
					viewHandler.sendEmptyMessage(what.get());
				}
			}
		}, 3000, 3000);
	}

	public void stoptime() {
		if (timer != null)
			timer.cancel();
	}

	/**
	 * Created with the Looper of the thread that constructs this object, so page changes run on
	 * that thread.
	 */
	private final Handler viewHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pager.setCurrentItem(msg.what);
		};
	};

	// 填充ViewPager的数据适配器
	private class AdvPicAdapter extends PagerAdapter {
		private List<ImageView> views;

		public AdvPicAdapter(List<ImageView> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			// An endless count lets positions grow without bound, and each position is folded back
			// onto the picture list by remainder.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Pages are left attached here; instantiateItem detaches a reused picture before adding it
		 * again.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// With four pictures, position 6 maps to picture 2, and a click on it opens ad 2 %
			// list.size().
			final int index = position % views.size();
			ImageView advView = views.get(index);
			advView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 当前的position
					Ads a = list.get(index % list.size());
					if (a != null) {
						if (a.getVisitType() == 1) { // html
							Intent intent = new Intent();
							intent.setClass(context, WebViewActivity_.class);
							intent.putExtra("title", a.getTitle());
							intent.putExtra("url", a.getUrl());
							context.startActivity(intent);
						}
					}
				}
			});
			// The same ImageView serves many positions, and addView rejects a view that already
			// has a parent, so it is removed first.
			if (advView.getParent() != null) {
				container.removeView(advView);
			}
			((ViewPager) container).addView(views.get(position % views.size()));
			return advView;
		}
	}

	private final class GuidePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			int newPosition = position;
			// Resyncs the counter, so the next timer tick continues from the page the user swiped
			// to.
			what.getAndSet(newPosition);
			viewHandler.sendEmptyMessage(newPosition);
			// Dot index for the page; only this dot gets the chosen drawable, all others the unchosen.
			int position1 = newPosition % list.size(); // 当前ViewPager 位于position1 的位置
			for (int i = 0; i < list.size(); i++) { // 标识顺序的小圆点图标
				pointPics.get(i).setBackgroundResource(resPicChoosed);
				if (position1 != i) {
					pointPics.get(i).setBackgroundResource(resPicUnchoosed);
				}
			}
		}
	}
}
