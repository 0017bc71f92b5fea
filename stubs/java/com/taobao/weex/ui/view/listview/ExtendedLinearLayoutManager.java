// Stand-in for the Weex SDK (not served): the layout manager of lists.
package com.taobao.weex.ui.view.listview;

public class ExtendedLinearLayoutManager {
    public interface OnSmoothScrollEndListener {
        void onStop();
    }
}
