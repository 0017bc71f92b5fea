/*
 * Single-method interface that maps one item object to another.
 */
package com.valsaro.minebex.analyse.superclass;

public interface ItemTransformer {
	public Object transform(Object item);
}
