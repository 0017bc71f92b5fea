// Stand-in for overscroll-decor's VerticalOverScrollBounceEffectDecorator (me.everything:overscroll-decor-android).
package me.everything.android.ui.overscroll;

import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;

public class VerticalOverScrollBounceEffectDecorator extends OverScrollBounceEffectDecoratorBase {

    public VerticalOverScrollBounceEffectDecorator(IOverScrollDecoratorAdapter adapter) {
        super(adapter, false);
    }
}
