// Stand-in for RxJava 2's Observable under its shrunk name (io.reactivex:rxjava 2.2.21 has no such class),
// over the served Observable: a(delay, unit) = timer, b(scheduler) = subscribeOn, a(scheduler) = observeOn,
// a(consumer) = subscribe.
package io.reactivex;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public final class l {
    private final Observable<Long> observable;

    private l(Observable<Long> observable) {
        this.observable = observable;
    }

    public static l a(long delay, TimeUnit unit) {
        return new l(Observable.timer(delay, unit));
    }

    public l b(Scheduler scheduler) {
        return new l(observable.subscribeOn(scheduler));
    }

    public l a(Scheduler scheduler) {
        return new l(observable.observeOn(scheduler));
    }

    public io.reactivex.disposables.b a(Consumer<? super Long> onNext) {
        final Disposable disposable = observable.subscribe(onNext);
        return new io.reactivex.disposables.b() {
            @Override
            public void dispose() {
                disposable.dispose();
            }

            @Override
            public boolean isDisposed() {
                return disposable.isDisposed();
            }
        };
    }
}
