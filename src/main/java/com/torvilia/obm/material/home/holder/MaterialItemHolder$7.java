package com.torvilia.obm.material.home.holder;

import android.text.TextUtils;
import android.widget.TextView;

import com.torvilia.obm.material.home.model.MaterialModel;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ResultCallback;

/**
 * 分享后更新按钮上的分享数
 */
final class MaterialItemHolder$7 implements ResultCallback {
    private MaterialItemHolder holder;
    private TextView view;
    private MaterialModel.BottomActionButtonBean bean;

    MaterialItemHolder$7(MaterialItemHolder holder, TextView view, MaterialModel.BottomActionButtonBean bean) {
        this.holder = holder;
        this.view = view;
        this.bean = bean;
    }

    @Override
    public final void onSuccess(Object object) {// 分享成功数
        CommonData data = ((CommonData) object);
        // An empty result leaves the old count in place; errors are ignored.
        if (!TextUtils.isEmpty(data.data)) {
            view.setText(data.data);
            bean.number = data.data;
        }
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Exception e) {

    }
}
