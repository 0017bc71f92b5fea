// Stand-in for OPPO/HeyTap push's ICallBackResultService (R8 names): a(int, String) = onRegister, a(int) =
// onUnRegister, b(int, String) = onSetPushTime, a(int, int) = onGetPushStatus, b(int, int) =
// onGetNotificationStatus.
package com.heytap.msp.push.a;

public interface a_2 {
    void a(int code, String registerId);

    void a(int code);

    void b(int code, String result);

    void a(int code, int status);

    void b(int code, int status);
}
