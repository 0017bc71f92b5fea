// Stand-in for overscroll-decor's IOverScrollUpdateListener (me.everything:overscroll-decor-android, not on Maven
// Central): states 0 idle, 1 dragging at the start, 2 dragging at the end, 3 bouncing back.
package me.everything.android.ui.overscroll;

public interface IOverScrollUpdateListener {
    void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset);
}
