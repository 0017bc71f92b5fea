// Stand-in for overscroll-decor's IOverScrollDecor (me.everything:overscroll-decor-android): the part the app uses.
package me.everything.android.ui.overscroll;

import android.view.View;

public interface IOverScrollDecor {
    View getView();

    void setOverScrollUpdateListener(IOverScrollUpdateListener listener);
}
