/*
 * Binds the shared upper part of a cart product row: the product image with its tag, the title
 * with an optional tag, the sku text, and tap and long-press handlers on the container. onBindCell
 * casts its argument and hands it to bindCartCell, which stores the cell only when it is a
 * CartProductBaseCell and then runs bindImage, bindTitle and bindSku in that order. Each bind
 * helper reads the stored cell, so none may run before it is set. The view fields are not assigned
 * in this class and must be set before any bind.
 */
package com.valsaro.minebex.cart.hotplugui.product;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valsaro.android.labels.model.Labels;
import com.valsaro.minebex.cart.hotplugui.cell.CartProductBaseCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.ViewBindings;
import com.valsaro.minebex.utils.TitleTagRenderer;
import com.valsaro.beishop.bdbase.BdEventCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.colortextview.view.ColorTextView;

/**
 * 加购商品价格行之上，公共的部分的基类。
 * 公共就是展示图片、title、sku、点击事件
 */
public abstract class CartProductBaseViewHolder extends CellViewHolder {

    /**
     * The cell from the latest successful bind. The listeners read it through the holder when they
     * fire, so they act on whichever cell is current at that moment, not the one bound when they
     * were attached.
     */
    protected CartProductBaseCell cell;

    protected View container;
    protected ImageView productImage;
    protected TextView imageTag;
    protected ColorTextView titleView;
    protected TextView skuView;

    public CartProductBaseViewHolder(Context context) {
        super(context);
    }

    @Override
    public boolean onBindCell(Object itemCell) {
        // Throws ClassCastException for anything that is not an ItemCell. An ItemCell of another
        // kind still returns true.
        return bindCartCell((ItemCell) itemCell);
    }

    protected boolean bindCartCell(ItemCell itemCell) {
        // Any other ItemCell leaves the stored cell, the listeners and the views as an earlier
        // bind left them.
        if (itemCell instanceof CartProductBaseCell) {
            cell = (CartProductBaseCell) itemCell;

            final CartProductBaseViewHolder holder = this;

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // holder.cell is read at tap time, so after a rebind the tap dispatches the
                    // new cell's event.
                    BdEventCenter.dispatchClickEvent(holder.context, holder.cell.getClickEvent());
                }
            });

            // Returning true consumes the long press after the delete event is
            // dispatched.
            this.container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    BdEventCenter.dispatchClickEvent(holder.context, holder.cell.mDeleteEvent);
                    return true;
                }
            });

            bindImage();
            bindTitle();
            bindSku();
        }

        return true;
    }

    protected void bindSku() {
        // 加载sku
        ViewBindings.setTextOrGone(skuView, cell.mSku);

    }

    protected void bindImage() {
        // 加载图片
        if (!TextUtils.isEmpty(cell.mProductImgUrl)) {
            // Runs only for a non-empty URL. With none, productImage keeps whatever image it
            // showed before.
            ImageRequest request = ImageLoader.with(context).load(cell.mProductImgUrl);
            request.imageType = 2;
            request.prepare().into(productImage);
        }

        ViewBindings.setTextOrGone(imageTag, cell.mProductImgTag);
    }

    protected void bindTitle() {
        // 把title的tag转成 [{type, body, bg_color, color}] 的json
        if (this.cell.mTitleTagData != null) {
            // Wraps the single tag in a one-element list, so the title view receives a JSON array
            // of the form [{"type":…,"body":…,"bg_color":…,"color":…}].
            List<Map<String, String>> input = new ArrayList<>();
            Map<String, String> map = new HashMap<>();
            map.put("type", this.cell.mTitleTagData.type);
            map.put("body", this.cell.mTitleTagData.body);
            map.put("bg_color", this.cell.mTitleTagData.bgColor);
            map.put("color", this.cell.mTitleTagData.color);
            input.add(map);
            titleView.a(new TitleTagRenderer(context), GsonUtils.toJson(input), cell.mTitle);
        } else {
            // With no tag data, the title is passed with null in place of the tag JSON.
            titleView.a(new TitleTagRenderer(context), null, cell.mTitle);
        }
    }


    /**
     * 解析加购券词条，解析失败返回null
     */
    public final Labels parseOcPromotionLabels() {
        // Any exception from parsing, such as malformed JSON, is swallowed and null is returned.
        // Callers must therefore null-check the result.
        Gson gson = new Gson();
        Labels data = null;
        try {
            data = gson.fromJson(cell.mOcPromotionTags, Labels.class);
        } catch (Exception e)
        {

        }
        return data;
    }
}
