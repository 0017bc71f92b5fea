/*
 * Turns an adapter list element into the model a provider binds to its row.
 */
package com.valsaro.beishop.bdbase.multitype.core;

import com.valsaro.minebex.model.MineBexBaseModel;

public interface ItemConverter<T> {
    MineBexBaseModel convert(T data);
}
