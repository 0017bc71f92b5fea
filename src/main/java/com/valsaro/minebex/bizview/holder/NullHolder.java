/*
 * Holder built with a null item view, whose bind does nothing with any entity.
 */
package com.valsaro.minebex.bizview.holder;

import com.valsaro.minebex.bizview.model.BizEntity;

/**
 * 空holder
 */
public class NullHolder extends BaseBizHolder {

    protected NullHolder() {
        super(null);
    }

    @Override
    public final void bind(BizEntity entity) {

    }
}
