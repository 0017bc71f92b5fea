// Stand-in for overscroll-decor's HorizontalOverScrollBounceEffectDecorator under its shrunk name.
package me.everything.android.ui.overscroll;

import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;

public class a_2 extends OverScrollBounceEffectDecoratorBase {

    public a_2(IOverScrollDecoratorAdapter adapter) {
        super(adapter, true);
    }
}
