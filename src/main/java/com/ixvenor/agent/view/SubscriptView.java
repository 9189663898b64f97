/*
 * Shows a row of indicator images, one per Focusdrawable entry, and marks one of them as current.
 * setDrawable or setsize rebuilds the row and gives each indicator its index as its view id.
 * onItemSelected and onItemScore find the previous and the new indicator by those ids. They set
 * the previous one's image to its focousDrawable and the new one's to its selectfocousDrawable.
 * preSelImgIndex carries the current position from one call to the next.
 */
package com.ixvenor.agent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalronor.utils.Judge;
import com.ixvenor.agent.R;
import com.ixvenor.agent.bean.Focusdrawable;

import java.util.ArrayList;

public class SubscriptView extends LinearLayout {

	public ArrayList<Focusdrawable> imgList = new ArrayList<Focusdrawable>();
	public int size = 0;
	private int preSelImgIndex = 0;
	/**
	 * Every indicator shares this one params object; init gives it 5-pixel margins.
	 */
	LinearLayout.LayoutParams indicatorLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	
	public SubscriptView(Context context) {
		super(context);
		init();
	}


	public SubscriptView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void init(){
			// The inflated layout's contents are discarded by removeAllViews once the indicators
			// are built.
			LayoutInflater.from(getContext()).inflate(getviewid(), this);
			indicatorLayoutParams.setMargins(5, 5, 5, 5);
		}
	
	public void setDrawable(ArrayList<Focusdrawable> imglist){
		imgList = imglist;
		setsize(imglist.size());
		
	}
	
	public void setsize(int viewsize){
		// viewsize must not exceed imgList.size(), since the rebuild reads one list entry per
		// indicator.
		size = viewsize;
		// The rebuilt indicators all start unselected; the first is the one a selection resets.
		preSelImgIndex = 0;
		InitFocusIndicatorContainer();
	}

	public void onItemSelected(AdapterView<?> parent, View view, int selIndex,
			long id) {
		// Only selIndex is used; parent, view and id are ignored.
		if (this.getContext() == null || indicatorLayoutParams == null)
			return;
		if(!Judge.ListNotNull(imgList))return;
		try {
			// Wraps large positions into the row: with size 4, position 9 selects indicator 1.
			selIndex = selIndex % size;
			if (selIndex >= imgList.size()) {
				return;
			}
			// The previous indicator is reset to the unselected drawable of its own entry.
			ImageView preSelImg = (ImageView) findViewById(preSelImgIndex);
			preSelImg.setLayoutParams(indicatorLayoutParams);
			if (this.getResources().getDrawable(
					imgList.get(preSelImgIndex).focousDrawable) != null)
				preSelImg
						.setImageDrawable(this.getResources().getDrawable(
								imgList.get(preSelImgIndex).focousDrawable));
			ImageView curSelImg = (ImageView) findViewById(selIndex);
			curSelImg.setLayoutParams(indicatorLayoutParams);
			if (this.getResources().getDrawable(
					imgList.get(selIndex).selectfocousDrawable) != null)
				curSelImg
						.setImageDrawable(this.getResources().getDrawable(
								imgList.get(selIndex).selectfocousDrawable));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even when the block above threw, so the stored index still follows the request.
		preSelImgIndex = selIndex;
	}
	/**
	 * Same selection logic as onItemSelected, taking only the position.
	 */
	public void onItemScore(int selIndex) {
		if (this.getContext() == null || indicatorLayoutParams == null)
			return;
		if(!Judge.ListNotNull(imgList))return;
		try {
			selIndex = selIndex % size;
			if (selIndex >= imgList.size()) {
				return;
			}
			ImageView preSelImg = (ImageView) findViewById(preSelImgIndex);
			preSelImg.setLayoutParams(indicatorLayoutParams);
			if (this.getResources().getDrawable(
					imgList.get(preSelImgIndex).focousDrawable) != null)
				preSelImg
						.setImageDrawable(this.getResources().getDrawable(
								imgList.get(preSelImgIndex).focousDrawable));
			ImageView curSelImg = (ImageView) findViewById(selIndex);
			curSelImg.setLayoutParams(indicatorLayoutParams);
			if (this.getResources().getDrawable(
					imgList.get(selIndex).selectfocousDrawable) != null)
				curSelImg
						.setImageDrawable(this.getResources().getDrawable(
								imgList.get(selIndex).selectfocousDrawable));
		} catch (Exception e) {
			e.printStackTrace();
		}
		preSelImgIndex = selIndex;
	}
	private void InitFocusIndicatorContainer() {
		removeAllViews();
		for (int i = 0; i < size; i++) { // 根据FocusImg的多少动态生成FocusIndicator
			ImageView indicator = new ImageView(getContext());
			// The id equals the index, so findViewById(i) finds this indicator later.
			indicator.setId(i);
			indicator.setScaleType(ImageView.ScaleType.FIT_XY);
			indicator.setLayoutParams(indicatorLayoutParams);
			// The unselected look is set as the background, and selection changes the image drawn
			// over it.
			indicator.setBackgroundResource(imgList.get(i).focousDrawable);
			addView(indicator);
		}
	}
	public int getviewid(){
		return R.layout.view_subscript;
	}

}
