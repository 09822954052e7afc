/*
 * Event object carrying one PhotoItem in its videoInfo field, null until a caller assigns it.
 */
package com.aldelin.patrolcheck.event;

import com.aldelin.mobile.library.devices.camera.photo.PhotoItem;
import com.aldelin.mobile.library.event.IAldelinEvent;

/**
 * 视频事件
 */
public class EventVideoInfo implements IAldelinEvent {
    public PhotoItem videoInfo;
}
