/*
 * Callback contract notified with the wheel whose scrolling starts or finishes.
 */
package com.aldelin.mobile.library.view.widget.wheelview;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);
    void onScrollingFinished(WheelView wheel);
}
