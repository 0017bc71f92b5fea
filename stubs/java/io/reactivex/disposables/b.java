// Stand-in for RxJava 2's Disposable under its shrunk name (io.reactivex:rxjava 2.2.21 has no such class).
package io.reactivex.disposables;

public interface b extends Disposable {
}
