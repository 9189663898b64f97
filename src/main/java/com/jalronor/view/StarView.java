/*
 * Draws a row of five five-pointed stars sized from the view's height. The first rank of them are
 * filled and the rest are outlined in light grey. updateStar parses and clamps the rank and asks
 * for a redraw. onMeasure takes a 14 dp default height and derives the width from it. onDraw
 * rebuilds one shared Path for each star and paints it with one shared Paint.
 */
package com.jalronor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 星级
 * 
 * Five stars in a row; the rank's number of them, at most five, are filled.
 */
public class StarView extends View {

	private static final int MAX = 5;

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path mStar = new Path();
	private int rank = 0;

	public StarView(Context context) {
		super(context);
	}

	public StarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * rank is the server's Rank text, e.g. "4". Text that is not a number shows no filled star;
	 * larger numbers fill all five.
	 */
	public void updateStar(String rank) {
		try {
			// Trims, parses and clamps the rank to 0..5, so "-2" gives 0 and "7" gives 5. A null
			// string or non-numeric text throws, and the catch sets 0.
			this.rank = Math.max(0, Math.min(MAX, Integer.parseInt(rank.trim())));
		} catch (Exception e) {
			this.rank = 0;
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The default star height converted to pixels. At density 2 this is 28 px.
		int size = (int) (14 * getResources().getDisplayMetrics().density);
		int h = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		int star = h - getPaddingTop() - getPaddingBottom();
		// Width is five stars plus four gaps of a quarter star each. A star of 28 gives 140 + 4 ×
		// 7 = 168, plus padding.
		int w = resolveSize(star * MAX + star / 4 * (MAX - 1) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = getHeight() - getPaddingTop() - getPaddingBottom();
		// The inner corners sit at 0.4 of the outer radius.
		float r = size / 2, inner = r * 0.4f;
		mPaint.setStrokeWidth(Math.max(1, size / 14));
		for (int i = 0; i < MAX; i++) {
			// Centres are spaced 1.25 star sizes apart, the same star-plus-quarter gap onMeasure
			// allowed for.
			float cx = getPaddingLeft() + r + i * (size + size / 4), cy = getPaddingTop() + r;
			mStar.reset();
			for (int p = 0; p < 10; p++) {
				// Ten points at 36° steps starting straight up at −90°. Even points use the outer
				// radius and odd points the inner one.
				double a = Math.PI / 5 * p - Math.PI / 2;
				float len = p % 2 == 0 ? r : inner;
				float px = cx + (float) (len * Math.cos(a)), py = cy + (float) (len * Math.sin(a));
				if (p == 0) {
					mStar.moveTo(px, py);
				} else {
					mStar.lineTo(px, py);
				}
			}
			mStar.close();
			// Stars with an index below rank are filled, so rank 3 fills indices 0, 1 and 2.
			if (i < rank) {
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setColor(0xFFFFB400);
			} else {
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setColor(Color.LTGRAY);
			}
			canvas.drawPath(mStar, mPaint);
		}
	}
}
