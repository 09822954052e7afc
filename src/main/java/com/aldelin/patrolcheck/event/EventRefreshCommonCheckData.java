package com.aldelin.patrolcheck.event;

import com.aldelin.mobile.library.event.IAldelinEvent;

/**
 * 常规检查刷新事件
 */
public class EventRefreshCommonCheckData implements IAldelinEvent {
}
