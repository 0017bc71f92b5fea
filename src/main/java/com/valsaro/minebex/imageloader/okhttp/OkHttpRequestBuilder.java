/*
 * Glide RequestBuilder subclass that OkHttpRequestManager.as creates for each requested resource
 * class. Its only addition is a clone override that goes through the superclass's a() and casts
 * the result back to this type.
 */
package com.valsaro.minebex.imageloader.okhttp;

import android.content.Context;

import androidx.annotation.CheckResult;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * RequestBuilder：用于请求和管理可视化的资源
 */
public final class OkHttpRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so only code in this package, such as OkHttpRequestManager, constructs it.
     */
    OkHttpRequestBuilder(Glide glide, RequestManager requestManager,
                         Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @SuppressWarnings({"MethodDoesntCallSuperMethod", "CloneDoesntCallSuperClone"})
    @CheckResult
    @Override
    public Object clone() throws CloneNotSupportedException {
        return (OkHttpRequestBuilder) super.a();
    }
}
