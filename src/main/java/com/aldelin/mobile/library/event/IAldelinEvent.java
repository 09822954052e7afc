package com.aldelin.mobile.library.event;

public interface IAldelinEvent {
}
