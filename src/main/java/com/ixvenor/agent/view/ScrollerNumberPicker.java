/*
 * Draws a list of strings as a wheel around the selected index. onTouchEvent adds drag distance to
 * offset, and scroll turns each half-row of it into an index change reported through selecting.
 * onDraw paints the rows shifted by offset. setData and setDefault reset the wheel without calling
 * the listener, and lifting the finger snaps offset back to 0.
 */
package com.ixvenor.agent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Wheel picker: shows ITEM_NUMBER rows with the selected one in the middle between two lines.
 * Dragging moves the wheel a row at a time; lifting the finger settles on the middle row and,
 * if it changed, calls OnSelectListener.endSelect.
 */
public class ScrollerNumberPicker extends View {
	/**
	 * Rows shown at rest. It also sets the default height and how many rows onDraw paints.
	 */
	private static final int ITEM_NUMBER = 5;

	private ArrayList<String> data = new ArrayList<String>();
	/**
	 * Index of the middle row; 0 when there are no rows.
	 */
	private int selected = 0;
	/**
	 * Drag distance in px not yet turned into a row change; 0 when the wheel rests.
	 */
	private float offset = 0;
	private float lastY;
	/**
	 * Selection when the finger went down. endSelect fires only when the lift lands on another
	 * row, so dragging away and back reports nothing.
	 */
	private int selectedOnDown;
	private float unitHeight;
	private Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint linePaint = new Paint();
	private OnSelectListener onSelectListener;

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		unitHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
		normalPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
		normalPaint.setColor(0xFF999999);
		normalPaint.setTextAlign(Paint.Align.CENTER);
		selectedPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
		selectedPaint.setColor(0xFF333333);
		selectedPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(2);
	}

	/**
	 * Replaces the rows and selects the first; null means no rows.
	 */
	public void setData(ArrayList<String> data) {
		this.data = data == null ? new ArrayList<String>() : data;
		setDefault(0);
	}

	/**
	 * Selects the row at index without calling the listener. An index out of range selects the
	 * nearest row.
	 */
	public void setDefault(int index) {
		// With no rows the bounds give min(index, -1) and then max(0, -1), so selected is 0.
		selected = Math.max(0, Math.min(index, data.size() - 1));
		offset = 0;
		invalidate();
	}

	public int getSelected() {
		return selected;
	}

	/**
	 * The selected row's text, or "" when there are no rows.
	 */
	public String getSelectedText() {
		return data.isEmpty() ? "" : data.get(selected);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// ITEM_NUMBER rows high unless the layout fixes or limits the height.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (unitHeight * ITEM_NUMBER), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		float x = getWidth() / 2f;
		canvas.drawLine(0, centerY - unitHeight / 2, getWidth(), centerY - unitHeight / 2, linePaint);
		canvas.drawLine(0, centerY + unitHeight / 2, getWidth(), centerY + unitHeight / 2, linePaint);
		// half is 3 for five rows, so seven rows are drawn: one past each visible edge, so that a
		// row sliding in during a drag is already painted.
		int half = ITEM_NUMBER / 2 + 1;
		for (int k = -half; k <= half; k++) {
			int index = selected + k;
			if (index < 0 || index >= data.size()) {
				continue;
			}
			Paint paint = k == 0 ? selectedPaint : normalPaint;
			float rowCenter = centerY + k * unitHeight + offset;
			// Text is drawn on its baseline, so shift by half the font's height.
			float baseline = rowCenter - (paint.descent() + paint.ascent()) / 2;
			// With ascent -14 and descent 4 the baseline lands 5 px below the row centre, since
			// ascent is negative.
			canvas.drawText(data.get(index), x, baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			selectedOnDown = selected;
			// Keeps a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			scroll();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// There is no settle animation; the wheel jumps to rest on the selected row.
			offset = 0;
			invalidate();
			if (selected != selectedOnDown && onSelectListener != null) {
				onSelectListener.endSelect(selected, getSelectedText());
			}
			break;
		}
		// Consuming every event, DOWN included, is what makes MOVE and UP arrive here.
		return true;
	}

	/**
	 * Dragging down by half a row moves to the row above, dragging up to the row below; at either
	 * end the wheel moves at most half a row past the last row.
	 */
	private void scroll() {
		// Example with 100 px rows: selected 3 with offset 130 becomes selected 2 with offset 30,
		// so the text still follows the finger. At row 0 the loop stops and the clamp holds offset
		// at 50. Several rows may pass in one call, but selecting fires once, with the last.
		int before = selected;
		while (offset > unitHeight / 2 && selected > 0) {
			selected--;
			offset -= unitHeight;
		}
		while (offset < -unitHeight / 2 && selected < data.size() - 1) {
			selected++;
			offset += unitHeight;
		}
		offset = Math.max(-unitHeight / 2, Math.min(unitHeight / 2, offset));
		invalidate();
		if (selected != before && onSelectListener != null) {
			onSelectListener.selecting(selected, getSelectedText());
		}
	}

	public interface OnSelectListener {
		/**
		 * The finger was lifted on a new row.
		 */
		void endSelect(int id, String text);

		/**
		 * The middle row changed while dragging.
		 */
		void selecting(int id, String text);
	}
}
