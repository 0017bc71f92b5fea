package com.valsaro.minebex.hbhotplugui.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewHolder 工厂类
 */
public interface ViewHolderFactory {
    /**
     * 创建ViewHolder对应的View
     */
    View create(Context context, ViewGroup parent);
}
