// Stand-in for the Android-PullToRefresh fork's EmptyViewMethodAccessor (com.handmark.pulltorefresh.library.internal).
package com.handmark.pulltorefresh.library.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {
    /** Calls the list's own setEmptyView. */
    void setEmptyViewInternal(View emptyView);

    void setEmptyView(View emptyView);
}
