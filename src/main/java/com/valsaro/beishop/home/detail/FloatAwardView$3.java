package com.valsaro.beishop.home.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.hybrid.HybridActionGenerateWeexSnapshot;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.beishop.home.detail.request.FloatViewRequestResult;
import com.valsaro.beishop.home.detail.view.FloatViewResultDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the draw response; every branch that ends here must dismiss the loading dialog, except
 * the winning path, which waits for the snapshot callback.
 */
final class FloatAwardView$3 implements ResultCallback<FloatViewRequestResult> {
    final FloatAwardView owner;
    final Context context;
    final String itemId;

    FloatAwardView$3(final FloatAwardView owner, final Context context, final String itemId) {
        this.owner = owner;
        this.context = context;
        this.itemId = itemId;
    }

    @Override
    public void onSuccess(final FloatViewRequestResult result) {
        if (result == null) {
            if (owner.context instanceof BaseActivity) {
                ((BaseActivity) owner.context).dismissLoadingDialog();
            }
            com.dovar.dtoast.c.a(owner.context, "数据错误");
            return;
        }

        if (!result.success) {
            if (owner.context instanceof BaseActivity) {
                ((BaseActivity) owner.context).dismissLoadingDialog();
            }
            com.dovar.dtoast.c.a(owner.context, result.message);
            return;
        }

        // Set before any result branch so further clicks never resend the request, even if the
        // award data turns out unusable.
        owner.floatVisible = true;
        owner.startSlideAnimation();

        if (result.drawResult) {//刮到了

            if (result.awardInfo == null) {
                if (owner.context instanceof BaseActivity) {
                    ((BaseActivity) owner.context).dismissLoadingDialog();
                }
                com.dovar.dtoast.c.a(owner.context, "数据错误");
                return;
            }
            // Falls back to an empty object if the award info is not valid JSON, so the snapshot
            // action still runs and its callback closes the dialog.
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result.awardInfo.toString());
            } catch (JSONException e) {
                e.printStackTrace();

                try {
                    jsonObject = new JSONObject("{}");
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

            HybridActionGenerateWeexSnapshot hybridActionGenerateWeexSnapshot = new HybridActionGenerateWeexSnapshot();
            hybridActionGenerateWeexSnapshot.setCompressFormat(Bitmap.CompressFormat.PNG);//生成png图
            // The loading dialog stays up until FloatAwardView$3$1 receives the generated image.
            hybridActionGenerateWeexSnapshot.doAction(jsonObject, null, context, new FloatAwardView$3$1(this));
        } else {
            if (owner.context instanceof BaseActivity) {
                ((BaseActivity) owner.context).dismissLoadingDialog();
            }

            // The losing dialog needs a non-empty image URL; otherwise a generic error toast is
            // shown.
            if (result.drawFailImg != null && !TextUtils.isEmpty(result.drawFailImg.mUrl)) {
                new FloatViewResultDialog(context, false, result.drawFailImg.mUrl, result.drawFailImg.mIconWidth, result.drawFailImg.mIconHeight, itemId).show();
            } else {
                com.dovar.dtoast.c.a(owner.context, "数据错误");
            }
        }
    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
        if (owner.context instanceof BaseActivity) {
            ((BaseActivity) owner.context).dismissLoadingDialog();
        }
        // Errors close the dialog but leave floatVisible false, so the user can tap again.
        ErrorHandler.handleError(e);
    }

    @Override
    public void onComplete() {

    }
}
