/*
 * Declares an empty interface, so implementing it adds no methods or behavior.
 */
package com.minebex.android.hbrouter.action;

public interface IRouter {
}
