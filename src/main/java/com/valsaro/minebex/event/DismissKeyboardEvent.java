package com.valsaro.minebex.event;

/**
 * Event with no data; its type alone is the message.
 */
public final class DismissKeyboardEvent {
}
