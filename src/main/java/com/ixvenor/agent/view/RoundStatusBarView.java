/*
 * A StatusBarView variant with no dividers between tabs, in which only the first tab gets a fixed
 * background image.
 */
package com.ixvenor.agent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvenor.agent.R;

public class RoundStatusBarView extends StatusBarView {

	public RoundStatusBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundStatusBarView(Context context) {
		super(context);
	}

	@Override
	public boolean needLine() {
		return false;
	}

	@Override
	public View getItem(final int i) {
		final int pos = i;
		View v = LayoutInflater.from(getContext()).inflate(
				R.layout.statusbar_item, null);
		if (i == 0) {
			v.setBackgroundResource(R.drawable.agent_def_img);
		} else if (i == titles.length - 1) {
			v = LayoutInflater.from(getContext()).inflate(
					R.layout.statusbar_item, null);
		} else {
			v = LayoutInflater.from(getContext()).inflate(
					R.layout.statusbar_item, null);
		}
		ViewHolder vh = new ViewHolder();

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

}
