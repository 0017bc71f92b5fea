/*
 * Request callback that turns a successful AutumnModel response into a rendered view on its
 * AutumnActivity. onSuccess caches templates, preferring those in the response and otherwise those
 * parsed from an asset text. It then renders the model with the activity's template name and
 * inflates the result into its placeholder ViewStub. onComplete closes the loading dialog opened
 * in onCreate, and onError passes the exception to the activity.
 */
package com.valsaro.minebex.hbautumn.activity;

import com.google.gson.JsonObject;
import com.minebex.android.hbautumn.util.AssetUtils;
import com.minebex.android.hbautumn.template.TemplateManager;
import com.valsaro.minebex.hbautumn.model.AutumnModel;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.GsonUtils;

/**
 * AutumnActivity 默认实现的 ResultCallback
 */
final class AutumnActivityListener implements ResultCallback {

  private AutumnActivity activity;

  AutumnActivityListener(AutumnActivity activity) {
    this.activity = activity;
  }

  @Override public final void onSuccess(Object result) {
    // The result must be an AutumnModel; any other type throws ClassCastException here.
    AutumnModel autumnModel = (AutumnModel) result;
    // 更新模版，如果服务端下发的模版有内容，则使用服务端下发的模版，
    // 否则使用本地 assets 里的模版
    if (autumnModel.templates != null && autumnModel.templates.entrySet().size() > 0) {
      TemplateManager.getInstance().cacheTemplates(autumnModel.templates);
    } else {
      // 读取assets里的templates模板
      String text = AssetUtils.readAssetText(activity, "");
      AutumnModel assetModel = GsonUtils.fromJson4(text, AutumnModel.class);
      TemplateManager.getInstance().cacheTemplates(assetModel.templates);
    }

    String templateName = this.activity.getTemplateName();

    JsonObject templateViewModel =
        this.activity.autumnHelper.render(autumnModel, templateName);

    this.activity.autumnHelper.inflateView(null, this.activity.placeholderView, templateViewModel, templateName);
  }

  @Override public final void onComplete() {
    activity.dismissLoadingDialog();
  }

  @Override public final void onError(Exception e) {
    activity.handleException(e);
  }
}
