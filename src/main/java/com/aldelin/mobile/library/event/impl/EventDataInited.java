/*
 * Empty marker event type implementing IAldelinEvent; it carries no data.
 */
package com.aldelin.mobile.library.event.impl;

import com.aldelin.mobile.library.event.IAldelinEvent;

public class EventDataInited implements IAldelinEvent {
}
