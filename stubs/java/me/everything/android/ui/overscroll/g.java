// Stand-in for overscroll-decor's VerticalOverScrollBounceEffectDecorator under its shrunk name.
package me.everything.android.ui.overscroll;

import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;

public class g extends OverScrollBounceEffectDecoratorBase {

    public g(IOverScrollDecoratorAdapter adapter) {
        super(adapter, false);
    }
}
