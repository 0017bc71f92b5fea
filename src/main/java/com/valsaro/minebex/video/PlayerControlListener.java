package com.valsaro.minebex.video;

/**
 * Lifecycle of the host page, forwarded to a player by LifecycleFragment.
 */
public interface PlayerControlListener {

    /**
     * The only optional callback; an implementer may leave it out.
     */
    default void onActivityCreated() {
    }

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onBackPressed();

    void onDestroy();
}
