/*
 * Draws a span's characters inside a rounded outline, centred both ways. getSize reserves the text
 * width plus padding on each side. draw builds a rectangle of that same width starting at the
 * span's x. The outline and text colours come from the constructor, and the stroke width can be
 * set before drawing.
 */
package com.ixvenor.agent.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundRectBackgroundSpan extends ReplacementSpan {
	private int padding = 10;
	private float strokeWidth = 2;

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	private int mBackgroundColor = Color.argb(255, 204, 204, 204);
	private int mTextColor =  Color.argb(255, 174, 175, 175);

	public RoundRectBackgroundSpan(int background_color, int text_color) {
		mBackgroundColor = background_color;
		mTextColor = text_color;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		canvas.save();
		String drawText = text.subSequence(start, end).toString();
		// For example, text measuring 40 px with padding 10 gives a 60 px rectangle, the width
		// getSize reports.
		RectF mRectf = new RectF(x, top, x + paint.measureText(drawText)
				+ padding * 2, bottom);
		if (start == 0) {
			mRectf.offset(2, 0);
		}
		paint.setAntiAlias(true);
		// 绘制背景圆角矩形
		paint.setColor(mBackgroundColor);
		paint.setStyle(Paint.Style.STROKE);//描边
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(strokeWidth);
		canvas.drawRoundRect(mRectf, 10, 10, paint);
		// 绘制文字
		paint.setColor(mTextColor);
		paint.setStrokeWidth(0);
		// 稍微调整文字位置居中
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// The glyph box is placed in the middle of the rectangle. For example, with top 0, bottom
		// 40, fm.top -30 and fm.bottom 8, the box is 38 high: (40 - 38) / 2 = 1, and 1 minus -30
		// puts the baseline at 31.
		float offsetY = mRectf.top
				+ (mRectf.bottom - mRectf.top - fm.bottom + fm.top) / 2
				- fm.top;
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(drawText.toString(), mRectf.centerX(), offsetY, paint);
		canvas.restore();
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		return (int) paint.measureText(text, start, end) + padding * 2;
	}
}
