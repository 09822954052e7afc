/*
 * Event object for a data refresh, holding one flag that defaults to true.
 */
package com.aldelin.patrolcheck.event;

import com.aldelin.mobile.library.event.IAldelinEvent;

/**
 * 刷新数据事件
 */
public class EventRefreshData implements IAldelinEvent {
    public boolean bShowWaiting = true;
}
