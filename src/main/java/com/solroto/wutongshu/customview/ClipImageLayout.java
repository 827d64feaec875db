/*
 * Draws the bitmap scaled to the view's width and centred vertically, then a white square frame
 * inset 20 px on each side. clip() renders the same layout off-screen and cuts out the frame's
 * square. imageRect and frameRect supply the geometry to both paths, so what is drawn and what is
 * clipped line up. setBitmap must be called, and the view laid out, before clip().
 */
package com.solroto.wutongshu.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 显示待裁剪的图片，中间的方框即裁剪区域；clip()返回方框内的正方形图片
 */
public class ClipImageLayout extends View {

	/** 方框左右两侧留出的宽度（px） */
	private static final int HORIZONTAL_PADDING = 20;

	private Bitmap bitmap;
	private final Paint border = new Paint();

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		border.setColor(Color.WHITE);
		border.setStyle(Paint.Style.STROKE);
		border.setStrokeWidth(3);
		setBackgroundColor(Color.BLACK);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

	/** 图片按宽度缩放后居中显示的位置 */
	private Rect imageRect(int width, int height) {
		// Scales height by the width ratio: a 1000×500 bitmap in a 720×1280 view is shown 360 px
		// tall, from y 460 to 820.
		int shown = bitmap.getHeight() * width / bitmap.getWidth();
		return new Rect(0, (height - shown) / 2, width, (height + shown) / 2);
	}

	/** 裁剪框 */
	private Rect frameRect(int width, int height) {
		// For a 720×1280 view the frame is 680 px square, from y 300 to 980.
		int side = width - 2 * HORIZONTAL_PADDING;
		return new Rect(HORIZONTAL_PADDING, (height - side) / 2, HORIZONTAL_PADDING + side, (height + side) / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, null, imageRect(getWidth(), getHeight()), null);
		}
		canvas.drawRect(frameRect(getWidth(), getHeight()), border);
	}

	public Bitmap clip() {
		Bitmap shown = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		// Only the bitmap is drawn here, not the black background, so parts of the frame outside
		// the image stay transparent. In the example above, the bands from y 300 to 460 and from
		// 820 to 980 of the 680×680 result are empty.
		new Canvas(shown).drawBitmap(bitmap, null, imageRect(getWidth(), getHeight()), null);
		Rect frame = frameRect(getWidth(), getHeight());
		return Bitmap.createBitmap(shown, frame.left, frame.top, frame.width(), frame.height());
	}
}
