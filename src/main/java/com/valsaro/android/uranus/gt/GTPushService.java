/*
 * Subclasses the Getui PushService without adding any behaviour of its own.
 */
package com.valsaro.android.uranus.gt;

import com.igexin.sdk.PushService;

public class GTPushService extends PushService {
}
