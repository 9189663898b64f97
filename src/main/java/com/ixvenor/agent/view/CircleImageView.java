/*
 * Draws the drawable as a circle. onDraw gets a bitmap from toBitmap, scales and centres it with
 * the shared matrix, and paints a circle through a BitmapShader. It does not call super, so
 * ImageView's scaleType and normal image drawing play no part.
 */
package com.ixvenor.agent.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image cropped to the largest centred circle, e.g. for avatars.
 */
public class CircleImageView extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		Bitmap bitmap = toBitmap(getDrawable(), w, h);
		// Nothing is drawn when there is no drawable or no room inside the padding.
		if (bitmap == null) {
			return;
		}
		// Centre-crop: the bitmap's shorter side fills the circle's diameter.
		float size = Math.min(w, h);
		float scale = size / Math.min(bitmap.getWidth(), bitmap.getHeight());
		matrix.setScale(scale, scale);
		// A 100 × 100 content area and a 200 × 300 bitmap give scale 0.5. The result is a 100 ×
		// 150 image shifted up 25 px, so its middle 100 rows fill the circle.
		matrix.postTranslate(getPaddingLeft() + (w - bitmap.getWidth() * scale) / 2,
				getPaddingTop() + (h - bitmap.getHeight() * scale) / 2);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		canvas.drawCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, size / 2, paint);
	}

	/**
	 * A drawable without its own size (e.g. a colour) is drawn at the view's size. Null when
	 * there is nothing to draw.
	 */
	private Bitmap toBitmap(Drawable d, int w, int h) {
		if (d == null || w <= 0 || h <= 0) {
			return null;
		}
		// Bitmap drawables are used directly; any other drawable is rendered into a new bitmap on
		// every draw.
		if (d instanceof BitmapDrawable) {
			return ((BitmapDrawable) d).getBitmap();
		}
		int bw = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : w;
		int bh = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : h;
		Bitmap bitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
		d.setBounds(0, 0, bw, bh);
		d.draw(new Canvas(bitmap));
		return bitmap;
	}
}
