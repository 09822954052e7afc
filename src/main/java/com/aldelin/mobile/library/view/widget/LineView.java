/*
 * Draws a red filled bar that marks the current pager page, one page-width wide and shifted by the
 * scroll offset. onScrollChange stores the page and offset and requests a redraw, and draw
 * recomputes the rectangle from them each time.
 */
package com.aldelin.mobile.library.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义指示器（红线横向）
 */
public class LineView extends View {
	private Paint mPaint;
	private int width;
	private int screenWidth;
	private int pagerCount = 2;// viewpager数量，默认2
	private int currentPage = 0;
	private float offSet = 0;
	private RectF mRect = new RectF();

	public LineView(Context context, AttributeSet attrs, int defSyle) {
		super(context, attrs, defSyle);
		initView();
	}

	public LineView(Context context) {
		this(context, null);
	}

	public LineView(Context context, AttributeSet attrs) {
		// The two-argument constructor passes -1 as the default style.
		this(context, attrs, -1);
	}

	@SuppressWarnings("deprecation")
	private void initView() {

		mPaint = new Paint();
		mPaint.setColor(Color.RED);
		mPaint.setStyle(Paint.Style.FILL);
		// The bar is sized against the full display width, not the view's own width.
		screenWidth = getResources().getDisplayMetrics().widthPixels;
	}

	public void draw(Canvas canvas) {

		super.draw(canvas);
		setRect();
		canvas.save();
		canvas.drawRect(mRect, mPaint);
		canvas.restore();
		
		
		
	}

	private void setRect() {
		// Integer division; pagerCount must be nonzero. E.g. 1080 px and 3 pages give 360; page 1
		// with offset 0.5 spans 540 to 900.
		width = screenWidth / pagerCount;
		mRect.set((currentPage + offSet) * width, 0, // 左侧x坐标,顶部y坐标
				(currentPage + 1 + offSet) * width, getHeight());// 右侧x坐标,底部y坐标
	}

	/**
	 * 根据viewpager数量调整指示器长度
	 * @param pagerCount  viewpager数量
	 */
	public void setPagerCount(int pagerCount) {
		this.pagerCount = pagerCount;
	}

	/**
	 * @param currentPage 当前viewPager页码
	 * @param offSet 屏幕滑动偏移量
	 */
	public void onScrollChange(int currentPage, float offSet) {
		this.currentPage = currentPage;
		this.offSet = offSet;
		// postInvalidate lets this be called from any thread.
		postInvalidate();
	}
}
