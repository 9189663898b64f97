/*
 * A ReplacementSpan that draws one character as a thin vertical line. newSpannableString wraps a
 * single character in the span, ready to append between two texts. getSize reserves one text size
 * of width, and draw strokes a line down the middle of it.
 */
package com.jalronor.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

/**
 * 文字间的竖分隔线
 * 
 */
public class SpliteSpan extends ReplacementSpan {

	private int color;

	public SpliteSpan(int color) {
		this.color = color;
	}

	/**
	 * One character drawn as a thin vertical line in color, to be appended between two texts.
	 */
	public static SpannableString newSpannableString(int color) {
		SpannableString s = new SpannableString("|");
		s.setSpan(new SpliteSpan(color), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return s;
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		if (fm != null) {
			// Copying the paint's metrics into fm keeps the line height that of plain text.
			paint.getFontMetricsInt(fm);
		}
		// About a character wide, so the line has space on both sides.
		return Math.round(paint.getTextSize());
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
			Paint paint) {
		int oldColor = paint.getColor();
		float oldWidth = paint.getStrokeWidth();
		paint.setColor(color);
		// The line is a sixteenth of the text size thick, but at least 1 px.
		paint.setStrokeWidth(Math.max(1, paint.getTextSize() / 16));
		// The horizontal centre of the width getSize reserved.
		float cx = x + paint.getTextSize() / 2;
		float h = bottom - top;
		canvas.drawLine(cx, top + h * 0.2f, cx, bottom - h * 0.2f, paint);
		// The paint is shared with the surrounding text, so its colour and width are restored.
		paint.setColor(oldColor);
		paint.setStrokeWidth(oldWidth);
	}
}
