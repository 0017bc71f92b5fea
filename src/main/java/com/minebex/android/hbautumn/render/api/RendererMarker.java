/*
 * Declares an empty interface with no methods, usable only as a type marker.
 */
package com.minebex.android.hbautumn.render.api;

public interface RendererMarker {
}
