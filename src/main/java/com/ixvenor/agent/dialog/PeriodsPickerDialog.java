/*
 * A time-range picker with four wheels: start hour and minute, end hour and minute. show() is
 * overridden to do nothing, so the dialog only opens through showPicker. showPicker sets the
 * wheels from "HH:mm" strings. Confirm calls the listener, which reads getStartTime and getEndTime
 * before the dialog closes.
 */
package com.ixvenor.agent.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.ixvenor.agent.R;
import com.ixvenor.agent.view.ScrollerNumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 时间区间拾取器
 * 
 */
public class PeriodsPickerDialog extends Dialog implements
		View.OnClickListener {

	private PeriodsPickListener mPeriodsPickListener;
	private ScrollerNumberPicker startHoursView;
	private ScrollerNumberPicker startMinutesView;
	private ScrollerNumberPicker endHoursView;
	private ScrollerNumberPicker endMinutesView;

	public PeriodsPickerDialog(Context context) {
		super(context, android.R.style.Theme_Dialog);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		super.setContentView(R.layout.dialog_periods_picker);

		// views
		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.confirm).setOnClickListener(this);
		startHoursView = (ScrollerNumberPicker) findViewById(R.id.startHours);
		startMinutesView = (ScrollerNumberPicker) findViewById(R.id.startMinutes);
		endHoursView = (ScrollerNumberPicker) findViewById(R.id.endHours);
		endMinutesView = (ScrollerNumberPicker) findViewById(R.id.endMinutes);

		// initial
		ArrayList<String> hoursData = new ArrayList<String>();
		// Labels run from "00" to "23" for hours and "00" to "59" for minutes. A wheel's selected
		// index therefore equals its numeric value, which getStartTime and getEndTime rely on.
		for (int i = 0; i < 24; i++) {
			hoursData.add(String.format("%02d", i));
		}
		ArrayList<String> minutesData = new ArrayList<String>();
		for (int i = 0; i < 60; i++) {
			minutesData.add(String.format("%02d", i));
		}
		startHoursView.setData(hoursData);
		startHoursView.setDefault(0);
		startMinutesView.setData(minutesData);
		startMinutesView.setDefault(0);
		endHoursView.setData(hoursData);
		endHoursView.setDefault(0);
		endMinutesView.setData(minutesData);
		endMinutesView.setDefault(0);
	}

	@Override
	public void onClick(View v) {
		// Confirm has no break and falls through into the cancel case, so the listener runs first
		// and the dialog closes afterwards.
		switch (v.getId()) {
		case R.id.confirm:
			if (mPeriodsPickListener != null) {
				mPeriodsPickListener.onPicked(this);
			}
		case R.id.cancel:
			super.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Formats the selected indices, for example hour 9 and minute 5 gives "09:05".
	 */
	public String getStartTime() {
		return String.format("%02d:%02d", startHoursView.getSelected(),
				startMinutesView.getSelected());
	}
	
	public String getEndTime() {
		return String.format("%02d:%02d", endHoursView.getSelected(),
				endMinutesView.getSelected());
	}

	/**
	 * The listener receives the dialog itself so it can read the chosen times.
	 */
	public interface PeriodsPickListener {
		public void onPicked(PeriodsPickerDialog periodsPickerDialog);
	}

	/**
	 * Left empty, so calling show() displays nothing.
	 */
	@Override
	@Deprecated
	public void show() {
	}

	/**
	 * For example, "18:30" sets the hour wheel to 18 and the minute wheel to 30. If parsing fails,
	 * the trace is printed and the wheels keep their earlier positions. If the start time fails,
	 * the end time is not applied either.
	 */
	public void showPicker(PeriodsPickListener mPeriodsPickListener,
			String startTime, String endTime) {
		this.mPeriodsPickListener = mPeriodsPickListener;
		super.show();
		try {
			SimpleDateFormat format = new SimpleDateFormat("HH:mm");
			Date startDate = format.parse(startTime);
			startHoursView.setDefault(startDate.getHours());
			startMinutesView.setDefault(startDate.getMinutes());
			Date endDate = format.parse(endTime);
			endHoursView.setDefault(endDate.getHours());
			endMinutesView.setDefault(endDate.getMinutes());
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
