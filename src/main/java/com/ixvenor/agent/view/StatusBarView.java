/*
 * Builds a row of equal-width tabs from a title array, optionally with divider images between
 * them, and tracks which tab is selected. setTitles rebuilds everything through initial and
 * getItem. These read the style fields, text colour, listener and selected index, so those must be
 * set first. When a listener is set, tapping a tab selects it, hides its dot and reports its
 * position.
 */
package com.ixvenor.agent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalronor.utils.DimenTool;
import com.ixvenor.agent.R;

public class StatusBarView extends LinearLayout {
	int dp_40;
	public int size;

	public StatusBarView(Context context) {
		super(context);
	}
	public StatusBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	protected class ViewHolder {
		TextView content;
		View num;
	}

	/**
	 * A value of 1 makes addLine add nothing.
	 */
	public int fengexian = R.drawable.status_bar_jiange;
	int bg = R.drawable.status_bar_selector;
	public int textColor = R.color.status_bar_selector;

	boolean needFenge = false;
	public TabClickLisener tabClickLisener;
	protected String[] titles;
	protected View[] views;

	public void setTextColorList(int textColor) {
		this.textColor = textColor;
	}

	int dotvisableIndex = -1;

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		// Only stores the index; existing tabs keep their look until initial or select runs.
		this.selectedIndex = selectedIndex;
	}

	int selectedIndex = 0;

	public void setStyle(int selector, int fenge) {
		if (selector != 0) {
			bg = selector;
		}
		if (fenge != 0) {
			fengexian = fenge;
		}
	}

	public void setTitles(String[] titles) {
		this.titles = titles;
		initial();
	}

	void initial() {
		views = new View[titles.length];
		removeAllViews();
		dp_40 = DimenTool.dip2px(getContext(), 40);
		// Width 0 with weight 1 splits the row equally. The height is the value DimenTool.dip2px
		// returns for 40.
		LayoutParams lp = new LayoutParams(0, dp_40, 1);
		for (int i = 0; i < titles.length; i++) {
			addView(getItem(i), lp);
			// With three titles and needLine true, the row becomes tab, line, tab, line, tab.
			if (i < titles.length - 1&&needLine()) {
				addLine();
			}
		}
		// titles must not be empty and selectedIndex must lie within it, or this line throws.
		views[selectedIndex].setSelected(true);// 默认选中项
	}

	public boolean needLine() {
		return true;
	}

	public void addLine() {
		if(fengexian==1){
			return;
		}
		ImageView fenge = new ImageView(getContext());
		fenge.setBackgroundResource(fengexian);
		// The divider is added first so that it carries LinearLayout params, which the next lines
		// then adjust in place.
		addView(fenge);
		LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) fenge
				.getLayoutParams();
		ll.gravity = Gravity.CENTER_VERTICAL;
		ll.height = LayoutParams.MATCH_PARENT;
	}

	public View getItem(final int i) {
		final int pos = i;
		View v = LayoutInflater.from(getContext()).inflate(
				R.layout.statusbar_item, null);
		ViewHolder vh = new ViewHolder();
		v.setBackgroundResource(bg);
		vh.content = (TextView) v.findViewById(R.id.content);
		vh.num = v.findViewById(R.id.wincount);
		vh.content.setTextColor(getResources().getColorStateList(textColor));
		if (dotvisableIndex == i) {
			vh.num.setVisibility(View.VISIBLE);
		}
		vh.content.setText(titles[i]);
		v.setTag(vh);
		views[i] = v;
		v.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tabClickLisener != null) {
					select(pos);
					tabClickLisener.onClick(pos);
				}
			}
		});
		return v;
	}

	public void setTabClickLisener(TabClickLisener tabClickLisener) {
		this.tabClickLisener = tabClickLisener;
	}

	public void select(int pos) {
		if (views != null) {
			selectedIndex = pos;
			for (int i = 0; i < views.length; i++) {
				if (views[i] != null) {
					if (i == pos) {
						// Selecting a tab hides its dot; deselecting it never shows the dot again.
						setDotInVisible(i);
						views[i].setSelected(true);
					} else {
						views[i].setSelected(false);
					}
				}
			}
		}
	}

	/**
	 * 点击过之后让dot隐藏
	 */
	public void setDotInVisible(int i) {
		ViewHolder v = (ViewHolder) views[i].getTag();
		// INVISIBLE keeps the dot's space in the layout, unlike GONE.
		v.num.setVisibility(View.INVISIBLE);
	}

	public interface TabClickLisener {
		public void onClick(int position);
	}

}
