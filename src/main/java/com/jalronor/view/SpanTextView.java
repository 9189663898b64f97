/*
 * Shows a list of strings as a row of tags, each either outlined or filled. setSpanText trims each
 * string and appends it followed by a space, covering the text with a TagSpan. The TextView then
 * asks each span for its width and has it paint the tag. TagSpan is an inner class, so every tag
 * reads the view's borderStyle and borderColor when it draws. setBorderStyle only sets those
 * fields and does not redraw, so call it before setSpanText or before the next redraw.
 */
package com.jalronor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 标签文本：每个字符串显示为一个带边框的标签
 * 
 */
public class SpanTextView extends TextView {

	/**
	 * Style 1 draws the border and the text in the colour; any other style fills the tag with
	 * the colour and writes the text in white.
	 */
	private int borderStyle = 1;
	/**
	 * An ARGB colour used for the border and, in style 1, for the text as well.
	 */
	private int borderColor = 0xFF999999;

	public SpanTextView(Context context) {
		super(context);
	}

	public SpanTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBorderStyle(int style, int color) {
		this.borderStyle = style;
		this.borderColor = color;
	}

	/**
	 * Blank strings are left out.
	 */
	public void setSpanText(String... tags) {
		SpannableStringBuilder sb = new SpannableStringBuilder();
		for (String tag : tags) {
			// Null and whitespace-only entries are skipped entirely, so they add neither an empty
			// tag nor an extra space.
			if (tag == null || tag.trim().length() == 0) {
				continue;
			}
			int start = sb.length();
			sb.append(tag.trim());
			// The span covers only the trimmed text. SPAN_EXCLUSIVE_EXCLUSIVE keeps the space
			// appended next from joining it.
			sb.setSpan(new TagSpan(), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The separating space is drawn as plain text. The last tag also gets one.
			sb.append(" ");
		}
		setText(sb);
	}

	private class TagSpan extends ReplacementSpan {

		@Override
		public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
			// Copying the paint's own metrics into fm keeps the line as tall as plain text would
			// be.
			if (fm != null) {
				paint.getFontMetricsInt(fm);
			}
			// Width is the text width plus one text size, which gives half a text size of padding
			// on each side. For example, text 100 px wide at size 40 gives 140.
			return Math.round(paint.measureText(text, start, end) + paint.getTextSize());
		}

		@Override
		public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
				int bottom, Paint paint) {
			float pad = paint.getTextSize() / 2;
			float width = paint.measureText(text, start, end) + pad * 2;
			// The border is a sixteenth of the text size, but never under 1 px. Size 40 gives 2.5.
			float stroke = Math.max(1, paint.getTextSize() / 16);
			// The rectangle is inset by the stroke width so the border stays inside the span's
			// box, running from the line's top to its bottom.
			RectF rect = new RectF(x + stroke, top + stroke, x + width - stroke, bottom - stroke);
			int oldColor = paint.getColor();
			Paint.Style oldStyle = paint.getStyle();
			float oldWidth = paint.getStrokeWidth();

			paint.setColor(borderColor);
			paint.setStrokeWidth(stroke);
			paint.setStyle(borderStyle == 1 ? Paint.Style.STROKE : Paint.Style.FILL);
			canvas.drawRoundRect(rect, pad / 2, pad / 2, paint);

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(borderStyle == 1 ? borderColor : Color.WHITE);
			// The text starts pad after x, matching the left padding getSize reserved, and sits on
			// the line's baseline y.
			canvas.drawText(text, start, end, x + pad, y, paint);

			// The paint is shared with the rest of the TextView, so its colour, style and width
			// are put back.
			paint.setColor(oldColor);
			paint.setStyle(oldStyle);
			paint.setStrokeWidth(oldWidth);
		}
	}
}
