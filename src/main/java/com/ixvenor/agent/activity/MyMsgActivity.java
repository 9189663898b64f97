/*
 * Shows two message lists in a swipeable pager kept in step with a two-button radio group.
 * afterView creates two MsgFragment_ instances with types "2" and "1" and hands them to a
 * FragmentPagerAdapter. Swiping checks the matching button, and checking a button moves the pager.
 * Both paths set the selected button's text white and the other one teal. When the activity was
 * opened from a push notification and no main activity exists, finishing it also opens the start
 * screen.
 */
package com.ixvenor.agent.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.R;
import com.ixvenor.agent.fragment.MsgFragment_;
import com.ixvenor.agent.view.LazyViewPager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 我的消息
 * 
 */
@EActivity
public class MyMsgActivity extends AnnotationsActivityBase implements
		LazyViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
	@ViewById
	LazyViewPager ViewPagerMsg;
	@ViewById
	RadioGroup radioGroup;
	@ViewById
	RadioButton radio0;
	@ViewById
	RadioButton radio1;
	private List<Fragment> list_fragment = new ArrayList<Fragment>();

	@Override
	protected void afterView() {
		title.init("我的消息", true);
		MsgFragment_ frg1 = new MsgFragment_();
		frg1.setType("2");
		MsgFragment_ frg2 = new MsgFragment_();
		frg2.setType("1");
		
		// The order sets the page index: page 0 (type "2") pairs with radio0, and page 1 (type
		// "1") pairs with radio1.
		list_fragment.add(frg1);
		list_fragment.add(frg2);
		MsgFragmentAdapter fragment_adapter = new MsgFragmentAdapter(
				getSupportFragmentManager(), list_fragment);
		ViewPagerMsg.setAdapter(fragment_adapter);
		ViewPagerMsg.setOnPageChangeListener(this);
		radioGroup.setOnCheckedChangeListener(this);

	}

	@Override
	public int getViewId() {

		return R.layout.activity_my_msg;
	}

	// ViewPageListener
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		switch (arg0) {
		case 0:
			// If radio0 was not already checked, setChecked fires onCheckedChanged, which selects
			// the page already shown and sets the same colors again.
			radio0.setChecked(true);
			radio0.setTextColor(Color.parseColor("#FFFFFF"));
			radio1.setTextColor(Color.parseColor("#59C1B9"));
			break;
		case 1:
			radio1.setChecked(true);
			radio1.setTextColor(Color.parseColor("#FFFFFF"));
			radio0.setTextColor(Color.parseColor("#59C1B9"));
			break;

		default:
			break;
		}

	}

	// RadioButtonlistener

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio0:
			// Moving the pager here calls onPageSelected, which checks this already-checked button
			// and so triggers no further callback.
			ViewPagerMsg.setCurrentItem(0);
			radio0.setTextColor(Color.parseColor("#FFFFFF"));
			radio1.setTextColor(Color.parseColor("#59C1B9"));
			break;
		case R.id.radio1:
			ViewPagerMsg.setCurrentItem(1);
			radio1.setTextColor(Color.parseColor("#FFFFFF"));
			radio0.setTextColor(Color.parseColor("#59C1B9"));
			break;
		}

	}

	/**
	 * 消息Fragment适配器
	 * 
	 */
	private class MsgFragmentAdapter extends FragmentPagerAdapter {
		/**
		 * Holds the activity's own list, so positions and count follow list_fragment.
		 */
		private List<Fragment> list;

		public MsgFragmentAdapter(FragmentManager fm, List<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public Fragment getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public int getCount() {
			return list.size();
		}

	}
	@Override
    public void finish() {
        // The "isFromPush" extra defaults to false, so ordinary launches simply finish.
        if (getIntent().getBooleanExtra("isFromPush", false)) {
			// StartActivity_ is launched only when the app object or its main activity is missing.
			// Otherwise closing returns to the existing screens.
			if (AppContext.getApp() == null || AppContext.getApp().getMainActivity() == null) {
				startActivity(new Intent(this, StartActivity_.class));
			}
        }
        super.finish();
    }
}
