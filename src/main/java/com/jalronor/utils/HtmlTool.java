/*
 * Builds HTML one coloured run at a time through chained calls, then parses the collected markup
 * into a Spanned for a TextView. The static setText is a separate helper that tolerates a null
 * view.
 */
package com.jalronor.utils;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * 拼接带颜色的Html文本
 * 
 */
public class HtmlTool {

	private StringBuilder sb = new StringBuilder();

	public HtmlTool AddColor(String color, String text) {
		// The text is HTML-escaped so that characters like < or & show literally, but color is
		// inserted as given.
		sb.append("<font color=\"").append(color).append("\">").append(TextUtils.htmlEncode(text)).append("</font>");
		return this;
	}

	public HtmlTool AddEnter() {
		sb.append("<br>");
		return this;
	}

	public Spanned ToSpannedText() {
		// Each call parses the whole buffer again, and the builder is never cleared, so one
		// instance keeps growing.
		return Html.fromHtml(sb.toString());
	}

	/**
	 * Shows text, or defaultText when text is null or blank. A null view is skipped.
	 */
	public static void setText(TextView v, String text, String defaultText) {
		if (v != null) {
			v.setText(Judge.StringNotNull(text) ? text : defaultText);
		}
	}
}
