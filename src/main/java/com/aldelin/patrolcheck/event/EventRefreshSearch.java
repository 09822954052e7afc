package com.aldelin.patrolcheck.event;

import com.aldelin.mobile.library.event.IAldelinEvent;

/**
 * 刷新高级搜索数据成功事件
 */
public class EventRefreshSearch implements IAldelinEvent {
}
