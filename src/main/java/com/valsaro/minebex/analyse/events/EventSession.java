/*
 * Declares an empty final class; EventMigrator creates one instance in its constructor.
 */
package com.valsaro.minebex.analyse.events;

public final class EventSession {
}
