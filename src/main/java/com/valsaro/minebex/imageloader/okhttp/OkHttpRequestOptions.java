/*
 * RequestOptions subclass whose apply and clone return this subclass type. Code such as
 * OkHttpRequestManager can then keep options typed as OkHttpRequestOptions through merging and
 * copying.
 */
package com.valsaro.minebex.imageloader.okhttp;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;

/**
 * RequestOptions：配置一个加载请求的一些属性和动作操作
 */
public final class OkHttpRequestOptions extends RequestOptions implements Cloneable {

    @Override
    @CheckResult
    public RequestOptions apply(@NonNull RequestOptions other) {
        // Delegates so a caller using the base-typed method gets the same merge as applyOptions.
        return applyOptions(other);
    }

    @CheckResult
    public OkHttpRequestOptions applyOptions(@NonNull RequestOptions other) {
        // Merges other into this through RequestOptions.apply; the cast succeeds only when the
        // superclass returns an OkHttpRequestOptions.
        return (OkHttpRequestOptions) super.apply(other);
    }

    @CheckResult
    @SuppressWarnings({"MethodDoesntCallSuperMethod", "CloneDoesntCallSuperClone"})
    @Override
    public Object clone() throws CloneNotSupportedException {
        return (OkHttpRequestOptions) super.b();
    }
}
