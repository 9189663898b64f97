/*
 * Loading spinner that draws a white, shadowed disc prepared once per layout change in a bitmap,
 * then a dark arc over it that animates. A repeating task posted while the view is attached
 * advances the arc's start and sweep angles and redraws. initialize must run before onDraw, since
 * drawing reads the bitmap and ring rectangle it builds.
 */
package com.jalronor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 旋转加载圆环
 * 
 */
public class RotateRingView extends View {
	
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mViewRect = new RectF();
	private RectF mRingRect = new RectF();
	private Bitmap mBgBitmap = null;
	
	/**
	 * endAngle is passed to drawArc as the sweep, not as an end angle.
	 */
	private int startAngle = 0;
	private int endAngle = 0;
	
    public RotateRingView(Context context) {
    	super(context);
    }
    
    public RotateRingView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    }
    
    public RotateRingView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    }
    
    /**
     * Every 40 ms the arc turns 5 degrees while its sweep grows 10 degrees, both wrapping at 360,
     * so the arc lengthens, drops back to near zero and lengthens again.
     */
    private Runnable task = new Runnable() {
		public void run() {
			startAngle = (startAngle + 5) % 360;
			endAngle = (endAngle + 10) % 360;
			RotateRingView.this.invalidate();
			RotateRingView.this.postDelayed(task, 40);
		}
	};
	
	@Override
	protected void onAttachedToWindow() {
		// The animation starts 100 ms after attach, and the callback is removed on detach so the
		// task stops reposting itself.
		super.postDelayed(task, 100);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		super.removeCallbacks(task);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		 // Any size that is not exact falls back to 50dp per side.
		 final int defaultValue = (int) (50 * getContext().getResources().getDisplayMetrics().density);
		 super.setMeasuredDimension(
				 MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY ? defaultValue : MeasureSpec.getSize(widthMeasureSpec),
				 MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY ? defaultValue : MeasureSpec.getSize(heightMeasureSpec));
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		// The bitmap and rectangles are rebuilt only when the bounds change, because they depend
		// on the measured size.
		if (changed) {
			initialize();
		}
	}

	protected void initialize() {
		
		final float density = getContext().getResources().getDisplayMetrics().density;
		
		mViewRect.set(
				getPaddingLeft(), 
				getPaddingTop(), 
				getMeasuredWidth() - getPaddingRight(), 
				getMeasuredHeight() - getPaddingBottom());
		
		float radius = Math.min(mViewRect.width() / 2, mViewRect.height() / 2);
 
		// Recycles the previous bitmap before a new one of the new size replaces it.
		if (mBgBitmap != null && !mBgBitmap.isRecycled()) {
			mBgBitmap.recycle();
		}
		
		mBgBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(mBgBitmap);
		
		// 背景圆
		Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bgPaint.setColor(Color.WHITE);
		bgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		bgPaint.setShadowLayer(density * 3, 0, 0, Color.LTGRAY);
		// The disc is inset 3dp from the radius to leave room for its 3dp shadow.
		c.drawCircle(mViewRect.centerX(), mViewRect.centerY(), radius - 3 * density, bgPaint);
        
		// 描边圆弧
		mRingRect.set(
				mViewRect.centerX() - (radius - density * 15), 
				mViewRect.centerY() - (radius - density * 15), 
				mViewRect.centerX() + (radius - density * 15), 
				mViewRect.centerY() + (radius - density * 15));

		mPaint.setAntiAlias(true);
		mPaint.setColor(0xFF333333);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(density * 3);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(mBgBitmap, 0, 0, null);
		canvas.drawArc(mRingRect, startAngle, endAngle, false, mPaint);
	}
}
