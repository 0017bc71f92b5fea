// Stand-in for RxJava 2's Schedulers under its shrunk name (io.reactivex:rxjava 2.2.21 has no such class): b() = io().
package io.reactivex.f;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class a_2 {

    public static Scheduler b() {
        return Schedulers.io();
    }
}
