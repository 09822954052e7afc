package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for Handmark PullToRefresh's base widget (com.handmark.pulltorefresh.library.PullToRefreshBase),
 * a small working replacement: a vertical LinearLayout holding a pull indicator, the refreshable
 * view (in a FrameLayout) and a second pull indicator. Dragging down while the view is at its
 * start, or up while it is at its end (as the Mode allows), pulls an indicator out; released far
 * enough, it starts a refresh in that direction and calls the OnRefreshListener, until
 * onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    static final String TEXT_PULL_START = "下拉刷新";
    static final String TEXT_PULL_END = "上拉加载更多";
    static final String TEXT_RELEASE = "松开刷新";
    static final String TEXT_REFRESHING_START = "正在刷新…";
    static final String TEXT_REFRESHING_END = "正在加载…";
    /** The finger moves this many times the distance the indicator is pulled out. */
    private static final float FRICTION = 2.0f;
    /** How far (dp) an indicator must be pulled out for a refresh. */
    private static final int REFRESH_DISTANCE_DP = 48;
    private static final int INDICATOR_PADDING_DP = 8;

    final T mRefreshableView;
    final FrameLayout mRefreshableViewWrapper;
    private final TextView mStartIndicator;
    private final TextView mEndIndicator;
    private final int mTouchSlop;
    private final int mRefreshDistance;
    private Mode mMode;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private Mode mDragMode;
    private OnRefreshListener<T> mOnRefreshListener;
    private CharSequence mLastUpdatedLabel;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private float mInitialX;
    private float mInitialY;

    private final ILoadingLayout mLoadingLayoutProxy = new ILoadingLayout() {
        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            mLastUpdatedLabel = label;
        }
    };

    PullToRefreshBase(Context context, AttributeSet attrs, Mode mode) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mMode = mode;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshDistance = Math.round(REFRESH_DISTANCE_DP * getResources().getDisplayMetrics().density);
        mStartIndicator = newIndicator(context);
        mEndIndicator = newIndicator(context);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mStartIndicator, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mRefreshableViewWrapper, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mEndIndicator, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Makes the view that is pulled (called once, from the constructor). */
    abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view shows its very start, so a drag down pulls. */
    abstract boolean isReadyForPullStart();

    /** True when the view shows its very end, so a drag up pulls. */
    abstract boolean isReadyForPullEnd();

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    /** Which pulls are allowed; DISABLED turns pulling off. */
    public final void setMode(Mode mode) {
        mMode = mode;
    }

    /** Direction of the current (or last) refresh. */
    public final Mode getCurrentMode() {
        return mCurrentMode;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return mLoadingLayoutProxy;
    }

    /** Ends the refresh, if one is running. */
    public final void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            onReset();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!pullEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = event.getX();
                mInitialY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    checkPullStart(event);
                }
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pullEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = event.getX();
                mInitialY = event.getY();
                mBeingDragged = false;
                return (allows(Mode.PULL_FROM_START) && isReadyForPullStart())
                        || (allows(Mode.PULL_FROM_END) && isReadyForPullEnd());
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    checkPullStart(event);
                }
                if (mBeingDragged) {
                    int distance = pullDistance(event);
                    showIndicator(mDragMode, distance, distance >= mRefreshDistance ? TEXT_RELEASE
                            : (mDragMode == Mode.PULL_FROM_START ? TEXT_PULL_START : TEXT_PULL_END));
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    hideIndicators();
                    if (event.getActionMasked() == MotionEvent.ACTION_UP
                            && pullDistance(event) >= mRefreshDistance) {
                        startRefresh(mDragMode);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /** Shows that a refresh runs: the pulled indicator stays out. */
    void onRefreshing(Mode mode) {
        showIndicator(mode, mRefreshDistance,
                mode == Mode.PULL_FROM_START ? TEXT_REFRESHING_START : TEXT_REFRESHING_END);
    }

    /** The refresh has ended. */
    void onReset() {
        hideIndicators();
    }

    /** The text of an indicator: its state and, below, the last-updated label. */
    CharSequence indicatorText(String state) {
        return mLastUpdatedLabel == null ? state : state + "\n" + mLastUpdatedLabel;
    }

    TextView newIndicator(Context context) {
        TextView indicator = new TextView(context);
        int padding = Math.round(INDICATOR_PADDING_DP * getResources().getDisplayMetrics().density);
        indicator.setPadding(padding, padding, padding, padding);
        indicator.setGravity(Gravity.CENTER);
        indicator.setVisibility(View.GONE);
        return indicator;
    }

    private void startRefresh(Mode mode) {
        mRefreshing = true;
        mCurrentMode = mode;
        onRefreshing(mode);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    private boolean pullEnabled() {
        return mMode != Mode.DISABLED && !mRefreshing && isEnabled();
    }

    private boolean allows(Mode direction) {
        return mMode == direction || mMode == Mode.BOTH;
    }

    private void checkPullStart(MotionEvent event) {
        float dy = event.getY() - mInitialY;
        float dx = event.getX() - mInitialX;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        if (dy > 0 && allows(Mode.PULL_FROM_START) && isReadyForPullStart()) {
            mDragMode = Mode.PULL_FROM_START;
            mBeingDragged = true;
        } else if (dy < 0 && allows(Mode.PULL_FROM_END) && isReadyForPullEnd()) {
            mDragMode = Mode.PULL_FROM_END;
            mBeingDragged = true;
        }
    }

    private int pullDistance(MotionEvent event) {
        float dy = event.getY() - mInitialY;
        if (mDragMode == Mode.PULL_FROM_END) {
            dy = -dy;
        }
        return Math.round(Math.max(0f, dy) / FRICTION);
    }

    private void showIndicator(Mode mode, int height, String state) {
        TextView indicator = mode == Mode.PULL_FROM_START ? mStartIndicator : mEndIndicator;
        indicator.setText(indicatorText(state));
        ViewGroup.LayoutParams lp = indicator.getLayoutParams();
        lp.height = height;
        indicator.setLayoutParams(lp);
        indicator.setVisibility(View.VISIBLE);
    }

    private void hideIndicators() {
        mStartIndicator.setVisibility(View.GONE);
        mEndIndicator.setVisibility(View.GONE);
    }

    public enum Mode {
        DISABLED,
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH
    }

    /** Named by a constructor only: this stand-in draws no indicator animation. */
    public enum AnimationStyle {
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }
}
