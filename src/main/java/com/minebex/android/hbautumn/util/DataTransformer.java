/*
 * Returns the value from the static delegate when one is set, shared by all callers, and otherwise
 * hands the input back unchanged.
 */
package com.minebex.android.hbautumn.util;

/** 数据转换类，存在外部注入的供应者时返回其提供的数据。 */
public final class DataTransformer {
    /** 由外部注入的数据供应者。 */
    private static ValueSupplier delegate;

    /**
     * 转换数据。
     * @param template 原始数据
     * @return 供应者存在时返回其提供的数据，否则原样返回
     */
    public static Object transform(Object template) {
        if (delegate != null) {
            GsonUtils.toMap(template);
            return delegate.getValue();
        }
        return template;
    }
}
