/*
 * Three-level cascading area picker. onFinishInflate inflates city_picker into this layout, and
 * onAttachedToWindow looks up the three ScrollerNumberPickers and fills each from Metadata, keyed
 * by the texts selected in the levels above it. Ending a selection in the first picker refills and
 * resets the second and third, and ending one in the second refills the third.
 */
package com.ixvenor.agent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jalronor.utils.Metadata;
import com.ixvenor.agent.R;
import com.ixvenor.agent.bean.AreaBean;

import java.util.ArrayList;

public class CityPicker extends LinearLayout {
	private ScrollerNumberPicker path1, path2, path3;
	/**
	 * Must be set before the view is attached to affect the first fill; set later, it affects only
	 * refills.
	 */
	boolean isAddEmpty=false;
	public CityPicker(Context context) {
		super(context);
	}

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
  public void setAddEmpty(boolean isAddEmpty){
	  this.isAddEmpty = isAddEmpty;
  }
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		path1 = (ScrollerNumberPicker) findViewById(R.id.province);
		path2 = (ScrollerNumberPicker) findViewById(R.id.city);
		path3 = (ScrollerNumberPicker) findViewById(R.id.couny);

		path1.setData(getDatas("RootData1"));
		path1.setDefault(0);

		path2.setData(getDatas("RootData1", path1.getSelectedText()));
		path2.setDefault(0);// 设置默认选中地点
		path3.setData(getDatas("RootData1", path1.getSelectedText(), path2.getSelectedText()));
		path3.setDefault(0);// 设置默认选中地点
		path1.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void endSelect(int id, String text) {
				path2.setData(getDatas("RootData1", path1.getSelectedText()));
				path2.setDefault(0);
				// Reads the second picker's text after it has been reset to index 0, so the third
				// list follows the new first entry rather than the old selection.
				path3.setData(getDatas("RootData1", path1.getSelectedText(), path2.getSelectedText()));
				path3.setDefault(0);// 设置默认选中地点

			}

			@Override
			public void selecting(int id, String text) {

			}
		});
		path2.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void endSelect(int id, String text) {
				path3.setData(getDatas("RootData1", path1.getSelectedText(), path2.getSelectedText()));
				path3.setDefault(0);
			}

			@Override
			public void selecting(int id, String text) {

			}
		});

	}

	public ArrayList<String> getDatas(String... paths) {
		// When isAddEmpty is set, the call goes to getChildrenWithEmptyString with "不限" in place
		// of getChildren.
		return isAddEmpty ?Metadata.getChildrenWithEmptyString("不限", paths):Metadata.getChildren(paths);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.city_picker, this);
	}

	/**
	 * Usable only after attach, because the pickers are looked up there; the first argument is a
	 * fixed string and the other three are the picker texts in order.
	 */
	public AreaBean getAreaBean() {
		return new AreaBean("湖北省", path1.getSelectedText(), path2.getSelectedText(), path3.getSelectedText());
	}
}
