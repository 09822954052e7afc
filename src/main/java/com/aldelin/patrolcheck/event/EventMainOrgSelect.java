package com.aldelin.patrolcheck.event;

import com.aldelin.mobile.library.event.IAldelinEvent;

/**
 * 组织选择事件
 */
public class EventMainOrgSelect implements IAldelinEvent {
}
