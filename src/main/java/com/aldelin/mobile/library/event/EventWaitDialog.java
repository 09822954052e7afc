package com.aldelin.mobile.library.event;

public class EventWaitDialog implements IAldelinEvent {
    public static final int HIDDEN = 0;
    public static final int SHOW = 1;
    public int what;
    public String msg;
    public int layoutId = -1000;
    public boolean allowClose = true;
}
