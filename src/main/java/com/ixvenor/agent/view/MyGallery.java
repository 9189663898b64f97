/*
 * Gallery that advances itself. Every constructor schedules a Timer task that posts a message to a
 * Handler at the Autotime interval, and the handler fakes a right key press, or a left one at the
 * last item. Ticks are skipped until setAdapter records more than one item. Flings are turned into
 * single key presses, so one gesture moves one item.
 */
package com.ixvenor.agent.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import java.util.Timer;
import java.util.TimerTask;

public class MyGallery extends Gallery{
	private static final int timerAnimation = 1;
	/**
	 * Static, so setAutotime on one gallery changes the interval that new timers use in every
	 * gallery.
	 */
	private static int Autotime = 5*1000;
	int size ;
	private final Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			default:
				return;
			case timerAnimation:
				int position = MyGallery.this.getSelectedItemPosition();
				// At or past the last item the gallery steps back instead of forward.
				if (position >= MyGallery.this.getCount() - 1)
				{
					MyGallery.this.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
					return;
				}
				MyGallery.this.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
				return;
			}
		}
	};
	private Timer timer = new Timer();
	private final TimerTask task = new TimerTask()
	{
		public void run()
		{
			// size stays 0 until setAdapter, so nothing moves before data arrives.
			if(size>1)
			mHandler.sendEmptyMessage(MyGallery.timerAnimation);
		}
	};

	public MyGallery(Context context)
	{
		super(context);
		init();
	}

	public MyGallery(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public MyGallery(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}
	
	public void setAutotime(int time)
	{
		// Converts seconds to milliseconds: 4 becomes 4000.
		MyGallery.Autotime  =  time*1000;
		// The task is already scheduled by init, so a new timer runs it at the new interval.
		this.timer.cancel();
		this.timer = new Timer();
		// A TimerTask can be scheduled only once, so the existing task is wrapped in a fresh one.
		this.timer.schedule(new TimerTask()
		{
			public void run()
			{
				task.run();
			}
		}, MyGallery.Autotime, MyGallery.Autotime);
	}

	public void init()
	{
		this.timer.schedule(this.task, Autotime, Autotime);
	}

	public void cancel() {
		this.timer.cancel();
	}
	
	public void setAdapter(SpinnerAdapter adapter,int size)
	{
		super.setAdapter(adapter);
		this.size = size;
		// Starts at position size; with three images the gallery opens on item 3.
		this.setSelection(size);
	}

	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2)
	{
		return e2.getX() > e1.getX();
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		int keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		int position = getSelectedItemPosition();
		// The finger moved right, so the gallery goes back one item; from position 1 it first
		// jumps to size, so with size 3 it lands on item 2.
		if (isScrollingLeft(e1, e2))
		{
			 if(position==1)
			 {
			     setSelection(size);
			}
		}
		else
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(keyCode, null);
		return false;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{

		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	public void destroy()
	{
		timer.cancel();
	}
}
