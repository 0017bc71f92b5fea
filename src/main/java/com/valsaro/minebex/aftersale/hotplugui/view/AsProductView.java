/*
 * Renders one product row of the after-sale list. setItemCell takes an AsProductCell, loads its
 * image into the icon through ImageLoader, fills the title and price, and makes a tap on the
 * product container open the cell's target through UrlRouter. The nested Factory builds a fresh
 * view and tags it with itself, so the CellView can be recovered from the plain View.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsProductCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.beishop.bdbase.UrlRouter;

public class AsProductView extends RelativeLayout implements CellView {

    private RelativeLayout container;
    private CustomImageView productIcon;
    private TextView nameText;
    private TextView priceText;

    /**
     * Holds the last bound cell. The click listener reads this field at tap time, so after the
     * view is rebound to another cell a tap routes to the newer cell's target.
     */
    private AsProductCell cell;

    public AsProductView(Context context) {
        this(context, null);
    }

    public AsProductView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsProductView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.WHITE);
        inflate(getContext(), R.layout.as_product_view, this);
        container = (RelativeLayout) findViewById(R.id.rl_product);
        productIcon = (CustomImageView) findViewById(R.id.img_product_icon0);
        nameText = (TextView) findViewById(R.id.tv_product_name);
        priceText = (TextView) findViewById(R.id.tv_current_price);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        // Any other cell type is ignored, which leaves the previous image, texts and click
        // listener in place.
        if (itemCell instanceof AsProductCell) {
            this.cell = (AsProductCell) itemCell;

            ImageRequest builder = ImageLoader.with(getContext()).load(cell.getItemImgUrl());
            builder.imageType = 2;
            builder.into(productIcon);
            nameText.setText(cell.getTitle());
            priceText.setText(cell.getPrice());

            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.route(getContext(), cell.getTarget(), null);
                }
            });
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public static final class Factory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            CellView cellView = new AsProductView(context);
            View view = cellView.getView();

            // Stores the CellView under the tag_refund_view key, so code that holds only the
            // returned View can fetch it with getTag(R.id.tag_refund_view) and call setItemCell on
            // it.
            view.setTag(R.id.tag_refund_view, cellView);
            return view;
        }
    }
}
