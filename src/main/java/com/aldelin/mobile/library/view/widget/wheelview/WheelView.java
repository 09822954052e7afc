package com.aldelin.mobile.library.view.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>类描述: 转轮控件，上下滑动/快速滑动选择，停止时对齐到某一项</p>
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private static final int SHADOW_COLOR = 0xCCFFFFFF;
    private static final int FRAME_DELAY = 16;

    private WheelAdapter adapter;
    private int currentItem = 0;
    private int scrollingOffset = 0;
    private boolean isScrollingPerformed;
    private boolean justifying;
    private int lastScrollY;

    private Paint textPaint;
    private Paint linePaint;
    private int itemHeight;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;

    private GestureDetector gestureDetector;
    private Scroller scroller;

    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics());
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint = new Paint();
        linePaint.setColor(Color.GRAY);
        itemHeight = (int) (textSize * 2);
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] { SHADOW_COLOR, 0x00FFFFFF });
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[] { SHADOW_COLOR, 0x00FFFFFF });
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        scrollingOffset = 0;
        setCurrentItem(currentItem);
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        if (index < 0) {
            index = 0;
        } else if (index >= adapter.getItemsCount()) {
            index = adapter.getItemsCount() - 1;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            scrollingOffset = 0;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxLength = adapter != null ? Math.max(adapter.getMaximumLength(), 2) : 2;
        int width = (int) (textPaint.measureText("0") * maxLength) + getPaddingLeft() + getPaddingRight()
                + itemHeight / 2;
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerY = getHeight() / 2;
        int centerX = getWidth() / 2;
        if (adapter != null) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float textOffset = -(fm.ascent + fm.descent) / 2;
            int half = VISIBLE_ITEMS / 2 + 1;
            for (int i = -half; i <= half; i++) {
                int index = currentItem + i;
                if (index < 0 || index >= adapter.getItemsCount()) {
                    continue;
                }
                String text = adapter.getItem(index);
                if (text == null) {
                    continue;
                }
                float y = centerY + i * itemHeight + scrollingOffset;
                textPaint.setColor(i == 0 ? Color.BLACK : Color.DKGRAY);
                canvas.drawText(text, centerX, y + textOffset, textPaint);
            }
        }
        // 中间选中区域
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        // 上下阴影
        topShadow.setBounds(0, 0, getWidth(), itemHeight * 2);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, getHeight() - itemHeight * 2, getWidth(), getHeight());
        bottomShadow.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || !isEnabled()) {
            return true;
        }
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            if (isScrollingPerformed) {
                scroller.forceFinished(true);
                removeCallbacks(animation);
                return true;
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            doScroll((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            startScrolling();
            lastScrollY = 0;
            justifying = false;
            scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -itemHeight * 1000, itemHeight * 1000);
            removeCallbacks(animation);
            post(animation);
            return true;
        }
    };

    private Runnable animation = new Runnable() {
        @Override
        public void run() {
            boolean running = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            int delta = lastScrollY - y;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(-delta);
            }
            if (running && !scroller.isFinished()) {
                postDelayed(this, FRAME_DELAY);
            } else if (!justifying) {
                justify();
            } else {
                finishScrolling();
            }
        }
    };

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        justifying = false;
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    /** 滚动delta像素（正数向下），越过一项时改变当前项 */
    private void doScroll(int delta) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        int offset = scrollingOffset + delta;
        int passed = offset / itemHeight;
        int pos = currentItem - passed;
        if (pos < 0) {
            pos = 0;
            passed = currentItem;
            offset = passed * itemHeight;
        } else if (pos >= count) {
            pos = count - 1;
            passed = currentItem - pos;
            offset = passed * itemHeight;
        }
        if (pos != currentItem) {
            setCurrentItem(pos);
        }
        scrollingOffset = offset - passed * itemHeight;
        if ((currentItem == 0 && scrollingOffset > 0) || (currentItem == count - 1 && scrollingOffset < 0)) {
            scrollingOffset = 0;
        }
        invalidate();
    }

    /** 对齐到最近的一项 */
    private void justify() {
        if (scrollingOffset == 0) {
            finishScrolling();
            return;
        }
        int target;
        if (Math.abs(scrollingOffset) <= itemHeight / 2) {
            target = -scrollingOffset;
        } else if (scrollingOffset > 0) {
            target = itemHeight - scrollingOffset;
        } else {
            target = -itemHeight - scrollingOffset;
        }
        justifying = true;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, target, 300);
        removeCallbacks(animation);
        post(animation);
    }
}
