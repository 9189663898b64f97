/*
 * Builds an app title bar by inflating view_mytitle into itself. The bar holds a back button, a
 * centred title with an optional arrow and dot, and a right-hand container. The init overloads
 * fill that container with image buttons, text buttons or caller views, separated by divider
 * images. The constructor's setup must run before any other call, because every method works on
 * children it looks up there. Back clicks go to the registered OnBackLisenter, or else to the host
 * Activity's onBackPressed.
 */
package com.ixvenor.agent.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalronor.utils.DimenTool;
import com.ixvenor.agent.R;

import java.util.LinkedList;
import java.util.List;

public class MyTitle extends LinearLayout {
	View back;
	ImageButton backbutton, leftbutton;
	LinearLayout layout, layout2;
	View logo;
	View multititle;

	TextView title;
	ImageView arrow, rightDot;
	View centerTitle;

	OnTwoTitleClickLisenter onTwoTitleClickLisenter;
	public OnBackLisenter onBackLisenter;

	public void setOnBackLisenter(OnBackLisenter onBackLisenter) {
		this.onBackLisenter = onBackLisenter;
	}

	/**
	 * @param isSelected
	 *            :true 向上 false 向下
	 * */
	public void setArrowSelected(boolean isSelected) {
		if (arrow != null) {
			if (isSelected) {
				arrow.setImageResource(R.drawable.title_arrow_up);
			} else {
				arrow.setImageResource(R.drawable.title_arrow_down);
			}
		}
	}

	public MyTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		Intial();
	}

	public MyTitle(Context context) {
		super(context);
		Intial();
	}

	public void createLeftButton(View[] v) {
		// Adds the views in reverse order, so {a, b, c} ends up as c, b, a. Views are appended
		// after any already present; nothing is replaced.
		int length = v.length;
		for (int i = length - 1; i >= 0; i--) {
			layout2.addView(v[i]);
		}
	}

	public void setTitleGravity(int gravity) {
		// Replaces multititle's layout params with new wrap-content ones that carry only the given
		// rule, so any earlier rule or margin is dropped. The rule has effect only if multititle
		// sits in a RelativeLayout.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(gravity);
		multititle.setLayoutParams(lp);
	}

	public void Intial() {
		// Inflates with this view as root, so the layout's children become this view's children,
		// which every findViewById below relies on.
		LayoutInflater.from(getContext()).inflate(R.layout.view_mytitle, this);
		title = (TextView) findViewById(R.id.titleText);
		centerTitle = findViewById(R.id.centertitle);
		rightDot = (ImageView) findViewById(R.id.right_dot);
		ImageView fgx = (ImageView) findViewById(R.id.fengexian);
		// Records the divider that comes from the layout itself, so getFengexian returns it along
		// with the ones made later.
		fengexian.add(fgx);
		arrow = (ImageView) findViewById(R.id.arrow);
		multititle = findViewById(R.id.multititle);
		setTitleGravity(RelativeLayout.CENTER_IN_PARENT);

		layout = (LinearLayout) findViewById(R.id.layout);
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		back = findViewById(R.id.back);
		logo = findViewById(R.id.logo);
		backbutton = (ImageButton) findViewById(R.id.backbutton);
		backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener the view's context must be an Activity, since it is cast to
				// one to call onBackPressed.
				if (onBackLisenter != null) {
					onBackLisenter.back();
				} else {
					Activity a = (Activity) getContext();
					if (a != null)
						a.onBackPressed();
				}
			}
		});

	}

	/**
	 * 多个title点击
	 * 
	 * @param lis
	 */
	public void setMultiChangeListener(final View.OnClickListener lis) {
		// Wraps the listener so that a null one leaves taps with no effect. The arrow is made
		// visible on every call, even when the listener is null.
		multititle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lis != null) {
					lis.onClick(v);
				}
			}
		});
		arrow.setVisibility(View.VISIBLE);
	}

	public void setTitle(String title) {
		this.title.setText(title);
	}

	public void setLogoVisibility(int v) {
		logo.setVisibility(v);
	}

	public void setIsBack(boolean isback) {
		if (isback) {
			back.setVisibility(View.VISIBLE);
		} else {
			back.setVisibility(View.GONE);
		}
	}

	/**
	 * Each divider made here is also appended to fengexian and never removed. The list therefore
	 * keeps dividers even after init clears the layout with removeAllViews.
	 */
	public View createFegexian() {
		ImageView imageView = new ImageView(getContext());
		imageView.setImageResource(R.drawable.navbar_fengexian);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(lParams);
		fengexian.add(imageView);
		return imageView;
	}

	/**
	 * 右button 初始化
	 * 
	 * @param title
	 * @param isback
	 * @param r1
	 * @param r2
	 * @param l1
	 * @param l2
	 */
	public void init(String title, boolean isback, int r1, int r2,
			View.OnClickListener l1, View.OnClickListener l2) {
		int[] ids = new int[] { r1, r2 };
		View.OnClickListener[] l = new View.OnClickListener[] { l1, l2 };
		init(title, isback, ids, l);
	}

	public void init(String title, boolean isback) {
		// Empty arrays add no buttons, so the right-hand container ends up hidden.
		init(title, isback, new int[] {}, new View.OnClickListener[] {});
	}

	/**
	 * Its initializer runs before the constructor body calls Intial, so the add made there finds
	 * the list.
	 */
	List<ImageView> fengexian = new LinkedList<ImageView>();

	public void init(String title, boolean isback, int[] ids,
			View.OnClickListener[] ls) {
		// Only this overload clears the container first. The View[], view-plus-icon and String[]
		// overloads append to whatever is already there. ls must have at least as many entries as
		// ids.
		layout.removeAllViews();
		setTitle(title);
		setIsBack(isback);
		// Dividers go only between buttons: two ids give button, divider, button.
		for (int i = 0; i < ids.length; i++) {
			layout.addView(createImageButton(ids[i], ls[i]));
			if (i != ids.length - 1) {
				layout.addView(createFegexian());
			}
		}

		// Hides the container when no icons were given, as after init(title, isback).
		layout.setVisibility(ids.length > 0 ? VISIBLE : GONE);
	}

	public List<ImageView> getFengexian() {
		// Returns the list itself, so a caller's changes affect what later calls see.
		return fengexian;
	}

	public void init(String title, boolean isback, View v[]) {
		setTitle(title);
		setIsBack(isback);
		// Walks the array backwards with dividers between entries, so {a, b, c} becomes c,
		// divider, b, divider, a.
		for (int i = v.length - 1; i >= 0; i--) {
			layout.addView(v[i]);
			if (i != 0) {
				layout.addView(createFegexian());
			}
		}
	}

	public void init(String title, boolean isback, View v, int r,
			View.OnClickListener l) {
		setTitle(title);
		setIsBack(isback);
		// Puts the icon button first and the caller's view after it, with no divider between them.
		layout.addView(createImageButton(r, l));
		layout.addView(v);
	}

	public void init(String title, boolean isback, String r,
			View.OnClickListener l) {
		String[] ids = new String[] { r };
		View.OnClickListener[] lx = new View.OnClickListener[] { l };
		init(title, isback, ids, lx);
	}

	public void init(String title, boolean isback, String r1, String r2,
			View.OnClickListener l1, View.OnClickListener l2) {
		String[] ids = new String[] { r1, r2 };
		View.OnClickListener[] l = new View.OnClickListener[] { l1, l2 };
		init(title, isback, ids, l);
	}

	public void init(String title, boolean isback, int id1,
			View.OnClickListener l1) {
		init(title, isback,
				new int[] { id1 },
				new View.OnClickListener[] { l1 });
	}

	/**
	 * @param isShow
	 *            显示还是隐藏
	 * */
	public void updataRightButtons(boolean isShow) {
		if (layout != null) {
			layout.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * @param isShow
	 *            显示还是隐藏
	 * */
	public void updataRightDot(boolean isShow) {
		if (rightDot != null) {
			rightDot.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 单个右button 初始化，可选白色标题背景
	 * 
	 * @param title
	 * @param isback
	 * @param id1
	 * @param tipsStr
	 * @param isHasWhiteBg
	 * @param l1
	 */
	public void init(String title, boolean isback, int id1, String tipsStr,
			boolean isHasWhiteBg, View.OnClickListener l1) {
		int[] ids = new int[] { id1 };
		View.OnClickListener[] l = new View.OnClickListener[] { l1 };
		init(title, isback, ids, l);
		// The white background is only ever added; passing false leaves any earlier background in
		// place.
		if (centerTitle != null && isHasWhiteBg) {
			centerTitle.setBackgroundResource(R.drawable.title_text_bg_white);
		}
	}

	public void setWhiteBg(boolean isHasWhiteBg) {
		if (centerTitle != null && isHasWhiteBg) {
			centerTitle.setBackgroundResource(R.drawable.title_text_bg_white);
		}
	}

	public void init(String title, boolean isback, String[] id,
			View.OnClickListener[] ls) {
		setTitle(title);
		setIsBack(isback);
		int length = id.length;
		// Unlike the int[] overload, a divider also leads the row: {"A", "B"} gives divider, A,
		// divider, B.
		if (length > 0) {
			layout.addView(createFegexian());
		}
		for (int i = 0; i < length; i++) {
			// A null label is skipped along with the divider that would follow it.
			if (id[i] != null) {
				layout.addView(createTextView(id[i], ls[i]));
				if (i != length - 1) {
					layout.addView(createFegexian());
				}
			}
		}
	}

	public ImageButton createImageButton(int id, android.view.View.OnClickListener listener) {
		ImageButton leftButton = new ImageButton(getContext());
		leftButton.setImageResource(id);
		leftButton.setBackgroundResource(R.drawable.navbutton_status);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Left and right padding both come from DimenTool.dip2px with 10, and the button fills the
		// parent's height.
		leftButton.setPadding(DimenTool.dip2px(getContext(), 10), 0,
				DimenTool.dip2px(getContext(), 10), 0);
		leftButton.setLayoutParams(lParams);
		leftButton.setOnClickListener(listener);
		return leftButton;
	}

	public View createTextView(String txt,
			android.view.View.OnClickListener listener) {
		TextView t = new TextView(getContext());
		t.setBackgroundResource(R.drawable.navbutton_status);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		t.setLayoutParams(lParams);
		t.setOnClickListener(listener);
		t.setText(txt);
		// Opaque ARGB colour. setTextSize(15) is in scaled pixels, Android's default unit for that
		// call.
		t.setTextColor(0xffd8edeb);
		t.setTextSize(15);
		t.setGravity(Gravity.CENTER);
		t.setPadding(DimenTool.dip2px(getContext(), 10), 0,
				DimenTool.dip2px(getContext(), 10), 0);
		return t;
	}

	public void setOnTwoTitleClickLisenter(
			OnTwoTitleClickLisenter onTwoTitleClickLisenter) {
		this.onTwoTitleClickLisenter = onTwoTitleClickLisenter;
	}

	public interface OnTwoTitleClickLisenter {
		/** 左边title的点击 */
		public void clickLeftTitle();

		/** 右边title的点击 */
		public void clickRightTitle();
	}

	public interface OnBackLisenter {
		public void back();
	}

	public void setBackground(int id) {
		// Affects only the right-hand button container, not the whole bar.
		layout.setBackgroundResource(id);
	}
}
