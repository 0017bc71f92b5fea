/*
 * Builds and shows a product popup from a JSON string. The constructor inflates the layout, binds
 * the view fields, parses the JSON with Gson into ProductInfo, and fills in the image, prices, tag
 * and title. The detail and close buttons get listeners only when parsing yields a product. Both
 * show() and the detail click send a tracking event, and each picks its event name by whether the
 * parsed group code is empty. show() reads the target and groupCode that the constructor stored.
 */
package com.valsaro.minebex.compat.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.compat.R2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;

import java.util.HashMap;
import java.util.Map;

public class ProductShowDialog extends Dialog {
    @BindView(R2.id.iv_product)
    ImageView mIvProduct;
    @BindView(R2.id.tv_price)
    TextView mTvPrice;
    @BindView(R2.id.tv_origin_price)
    TextView mTvOriginPrice;
    @BindView(R2.id.tv_tag)
    TextView mTvTag;
    @BindView(R2.id.tv_name)
    TextView mTvName;
    @BindView(R2.id.tv_goto_detail)
    TextView mTvGotoDetail;
    @BindView(R2.id.iv_close)
    ImageView mIvClose;

    /**
     * Copied out of the parsed product so show() can read them after the constructor returns. If
     * parsing fails, both stay null, and show() then sends the non-group event with a null target.
     */
    private String target;
    private String groupCode;

    public ProductShowDialog(@NonNull Context context, String productJson) {
        super(context, R.style.dialog_dim);
        // Kept because inside the anonymous listeners below, this refers to the listener and not
        // to the dialog.
        final ProductShowDialog dialog = this;
        View divView = View.inflate(context, R.layout.dialog_show_product, null);
        setContentView(divView);
        // Must run after setContentView and before any view field is used. It fills the @BindView
        // fields through ProductShowDialog_ViewBinding.
        ButterKnife.bind(this, divView);

        ProductInfo product = null;
        try {
            // Only JsonSyntaxException is caught; any other exception propagates. On a syntax
            // error, product stays null and the views keep their layout defaults.
            product = new Gson().fromJson(productJson, ProductInfo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        if (product != null) {
            target = product.target;
            groupCode = product.groupCode;
            ImageRequest request = ImageLoader.with(getContext()).load(product.img);
            // The placeholder is set on the request before into(), because into() starts loading
            // into mIvProduct.
            request.placeholderRes = R.drawable.default_320_320;
            request.into(mIvProduct);
            // Prices arrive as strings in the JSON and are converted to int by CommonUtil.parseInt
            // before formatting.
            mTvPrice.setText(BeidianUtils.concatPrice("¥", CommonUtil.parseInt(product.price)));

            BeidianUtils.setOriginalPrice(mTvOriginPrice, "", CommonUtil.parseInt(product.originPrice));
            mTvTag.setText(product.tag);
            mTvName.setText(product.title);

            // product is reassigned above and so is not effectively final; this copy lets the
            // anonymous listener capture it.
            final ProductInfo finalProduct = product;

            mTvGotoDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target opens first, then the click event is tracked and the dialog
                    // dismissed. The non-empty groupCode branch sends only the event name; the
                    // other branch also sends the product's iid.
                    BeidianUtils.openTarget(dialog.getContext(), finalProduct.target);
                    if (!TextUtils.isEmpty(groupCode)) {
                        Map<String, Object> paramsMap = new HashMap<>();
                        paramsMap.put("e_name", "免单团APP回流弹窗_按钮点击");
                        PageTracker.getInstance().trackEvent("event_click", paramsMap);
                    } else {
                        Map<String, Object> paramsMap = new HashMap<>();
                        paramsMap.put("e_name", "新人回流弹窗点击");
                        paramsMap.put("iid", finalProduct.iid);
                        PageTracker.getInstance().trackEvent("event_click", paramsMap);
                    }
                    dialog.dismiss();
                }
            });

            mIvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void show() {
        // The exposure event is sent after super.show(), so it follows the dialog actually being
        // shown. The non-group branch adds the target link to the event.
        super.show();
        if (!TextUtils.isEmpty(groupCode)) {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("e_name", "免单团APP回流弹窗曝光");
            PageTracker.getInstance().trackEvent("float_start", paramsMap);

        } else {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("e_name", "新人回流弹窗曝光");
            paramsMap.put("target", target);
            PageTracker.getInstance().trackEvent("float_start", paramsMap);
        }
    }

    /**
     * Gson mapping for the popup JSON. Snake-case keys such as origin_price and group_code map to
     * camel-case fields, and every value, prices included, is kept as a String. Gson instantiates
     * it through the private no-arg constructor by reflection.
     */
    static class ProductInfo extends MineBexBaseModel {
        @SerializedName("img")
        public String img;
        @SerializedName("price")
        public String price;
        @SerializedName("origin_price")
        public String originPrice;
        @SerializedName("tag")
        public String tag;
        @SerializedName("title")
        public String title;
        @SerializedName("target")
        public String target;
        @SerializedName("iid")
        public String iid;
        @SerializedName("group_code")
        public String groupCode;

        private ProductInfo() {}
    }
}
