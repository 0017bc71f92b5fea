// Stand-in for the Weex SDK (not served): the gesture handler of a component (no page gestures here).
package com.taobao.weex.ui.view.gesture;

import android.view.MotionEvent;
import android.view.View;

public class WXGesture {
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
