/*
 * Wires the view fields of PdtMaterialPublishActivity to their views by resource id, and releases
 * them again in unbind. The constructor fills all fifteen fields from the given root view, each
 * through Utils.a with its id, a field description and the expected class. unbind sets the same
 * fields back to null. Every field assigned here must stay non-private in the activity, and each
 * new field needs a line in both methods.
 */
package com.valsaro.beishop.home.detail;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.home.R;

public class PdtMaterialPublishActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while the bindings are active. unbind uses it to detect a second call.
     */
    private PdtMaterialPublishActivity activity;

    /**
     * Must run on the UI thread and after the activity's layout is inflated, since each lookup is
     * made against view.
     */
    @UiThread
    public PdtMaterialPublishActivity_ViewBinding(PdtMaterialPublishActivity activity, View view) {
        // The activity is kept so that unbind can later clear the same fields.
        this.activity = activity;
        activity.mTopBar = Utils.a(view, R.id.top_bar, "field 'mTopBar'", HBTopbar.class);
        activity.mBtnPublish = Utils.a(view, R.id.tv_publish, "field 'mBtnPublish'", TextView.class);
        activity.mEditDesc = Utils.a(view, R.id.et_comment, "field 'mEditDesc'", EditText.class);
        activity.mTvCommentNumber = Utils.a(view, R.id.tv_comment_number, "field 'mTvCommentNumber'", TextView.class);
        activity.mRvThumbNailImg = Utils.a(view, R.id.rv_thumbnail_img, "field 'mRvThumbNailImg'", RecyclerView.class);
        activity.mTvImgTip = Utils.a(view, R.id.img_tip, "field 'mTvImgTip'", TextView.class);
        activity.mLlSync = Utils.a(view, R.id.ll_sync, "field 'mLlSync'", LinearLayout.class);
        activity.mLlAddProduct = Utils.a(view, R.id.ll_add_product, "field 'mLlAddProduct'", LinearLayout.class);
        activity.mRlProduct = Utils.a(view, R.id.rl_product, "field 'mRlProduct'", RelativeLayout.class);
        activity.mIvProduct = Utils.a(view, R.id.iv_product, "field 'mIvProduct'", ImageView.class);
        activity.mTvProductTitle = Utils.a(view, R.id.tv_product_title, "field 'mTvProductTitle'", TextView.class);
        activity.mTvProductPrice = Utils.a(view, R.id.tv_product_price, "field 'mTvProductPrice'", PriceTextView.class);
        activity.mTvDel = Utils.a(view, R.id.tv_del, "field 'mTvDel'", TextView.class);
        activity.mTvReplace = Utils.a(view, R.id.tv_replace, "field 'mTvReplace'", TextView.class);
        activity.mCheckBox = Utils.a(view, R.id.iv_switcher, "field 'mCheckBox'", CheckBox.class);
    }

    /**
     * Subclasses that override this must call super so that these fields are still cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        // The reference is copied and nulled before the fields are cleared. Any later call then
        // finds null and throws instead of clearing twice.
        PdtMaterialPublishActivity activity = this.activity;
        if (activity != null) {
            this.activity = null;
            activity.mTopBar = null;
            activity.mBtnPublish = null;
            activity.mEditDesc = null;
            activity.mTvCommentNumber = null;
            activity.mRvThumbNailImg = null;
            activity.mTvImgTip = null;
            activity.mLlSync = null;
            activity.mLlAddProduct = null;
            activity.mRlProduct = null;
            activity.mIvProduct = null;
            activity.mTvProductTitle = null;
            activity.mTvProductPrice = null;
            activity.mTvDel = null;
            activity.mTvReplace = null;
            activity.mCheckBox = null;
            return;
        }
        // Reached only when unbind runs a second time.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
