/*
 * Glide RequestManager subclass that hands out only OkHttpRequestBuilder instances. It also makes
 * sure the options passed to the superclass's a(RequestOptions) are always OkHttpRequestOptions.
 */
package com.valsaro.minebex.imageloader.okhttp;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestManager：用于请求/管理Activity 和 Fragment 生命周期
 */
public final class OkHttpRequestManager extends RequestManager {
    public OkHttpRequestManager(Glide glide, Lifecycle lifecycle,
                                RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @CheckResult
    @Override
    public <T> RequestBuilder<T> as(Class<T> resourceClass) {
        // Uses the glide and context fields inherited from RequestManager; every call returns a
        // new builder.
        return new OkHttpRequestBuilder<T>(glide, this, resourceClass, context);
    }

    @Override
    public void a(@NonNull RequestOptions requestOptions) {
        // Options already of the subclass pass through unchanged; any other RequestOptions are
        // first copied onto a fresh OkHttpRequestOptions with applyOptions.
        if (requestOptions instanceof OkHttpRequestOptions) {
            super.a(requestOptions);
        } else {
            super.a(new OkHttpRequestOptions().applyOptions(requestOptions));
        }
    }
}
