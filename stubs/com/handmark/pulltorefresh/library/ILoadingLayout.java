package com.handmark.pulltorefresh.library;

/**
 * Stand-in for Handmark PullToRefresh's loading-layout interface
 * (com.handmark.pulltorefresh.library.ILoadingLayout): the texts of the pull indicators.
 */
public interface ILoadingLayout {
    /** A second line under the indicators' text, such as the time of the last refresh. */
    void setLastUpdatedLabel(CharSequence label);
}
