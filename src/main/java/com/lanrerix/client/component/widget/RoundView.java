/*
 * Shows a bitmap scaled to fit and centered, dimming everything outside a circle whose diameter is
 * the shorter displayed side. saveFile works on the original bitmap, not on the view. It takes the
 * centered square, clips it to its inscribed circle on a white background and writes it as JPEG at
 * quality 90. Neither drawing nor saving does anything until setBitmap has provided a bitmap.
 */
package com.lanrerix.client.component.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanrerix.platform.utils.LogUtil;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像裁剪视图：图片居中缩放显示，中间的圆圈就是头像，圆外变暗；保存时把圆内部分（图片中间的正方形内切圆）存为JPEG
 */
public class RoundView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Path path = new Path();
	private Bitmap bitmap;

	public RoundView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		// Fit-inside scale: a 1000x500 bitmap in a 400x400 view gives min(0.4, 0.8) = 0.4. It is
		// drawn at 400x200 with 100 px margins above and below.
		float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
		float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
		RectF dst = new RectF((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
		paint.setColor(Color.BLACK);
		canvas.drawBitmap(bitmap, null, dst, paint);
		path.reset();
		// With EVEN_ODD filling, the circle inside the full rectangle becomes a hole, so only the
		// area outside the circle gets the translucent black.
		path.setFillType(Path.FillType.EVEN_ODD);
		path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
		path.addCircle(dst.centerX(), dst.centerY(), Math.min(w, h) / 2, Path.Direction.CW);
		paint.setColor(0x99000000);
		canvas.drawPath(path, paint);
	}

	public void saveFile(String file) {
		if (bitmap == null) {
			return;
		}
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// For a 1000x500 bitmap, size is 500, left is 250 and top is 0, which matches the circle
		// shown on screen.
		int left = (bitmap.getWidth() - size) / 2, top = (bitmap.getHeight() - size) / 2;
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		// White fills the corners outside the circle, because JPEG stores no alpha.
		canvas.drawColor(Color.WHITE);
		Path circle = new Path();
		circle.addCircle(size / 2f, size / 2f, size / 2f, Path.Direction.CW);
		canvas.clipPath(circle);
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), null);
		try (FileOutputStream os = new FileOutputStream(file)) {
			out.compress(Bitmap.CompressFormat.JPEG, 90, os);
		} catch (IOException e) {
			LogUtil.e("RoundView", "saveFile error", e);
		}
	}
}
