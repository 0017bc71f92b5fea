/*
 * Shows a cell's list of image URLs in up to five fixed image slots and opens an image display
 * route when a slot is tapped. The nested Creator builds an instance and stores it as a tag on its
 * own view, so the holder can be found from that view later. setItemCell rebinds everything from
 * the cell on each call. It first hides and unhooks every slot, then shows and loads one slot for
 * each non-empty URL. All tap listeners share one list of the URLs, and each listener carries its
 * own position in that list.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.minebex.android.hbrouter.HBRouter;
import com.google.gson.JsonArray;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsInfoImgCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;

import java.util.ArrayList;

public final class AsInfoImgView extends LinearLayout implements CellView {
    private ImageView img1, img2, img3, img4, img5;
    /**
     * The same five slots in layout order, so slot i shows the URL at position i of the cell's
     * array.
     */
    private ImageView[] images;

    private AsInfoImgCell cell;

    @Override
    public final View getView() {
        return this;
    }

    public static final class Creator implements ViewHolderFactory {
        @Override
        public final View create(Context context, ViewGroup parent) {
            CellView holder = new AsInfoImgView(context);
            View view = holder.getView();
            view.setTag(R.id.tag_refund_view, holder);
            return view;
        }
    }

    public AsInfoImgView(Context context) {
        this(context, null);
    }

    private AsInfoImgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view itself, so the five slot ids must exist in that layout; a
     * missing id gives null here, and the loops in setItemCell would then throw.
     */
    private AsInfoImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        inflate(getContext(), R.layout.as_info_img_view, this);
        img1 = (ImageView) findViewById(R.id.iv_as_img1);
        img2 = (ImageView) findViewById(R.id.iv_as_img2);
        img3 = (ImageView) findViewById(R.id.iv_as_img3);
        img4 = (ImageView) findViewById(R.id.iv_as_img4);
        img5 = (ImageView) findViewById(R.id.iv_as_img5);

        images = new ImageView[]{img1, img2, img3, img4, img5};
    }

    @Override
    public final void setItemCell(ItemCell itemCell) {
        if (itemCell instanceof AsInfoImgCell) {
            cell = (AsInfoImgCell)itemCell;
            cell.getImages().iterator();

            JsonArray images = cell.getImages();
            final ArrayList<String> imageUrls = new ArrayList<>();
            // Every slot is reset first, so a rebind with fewer images leaves no earlier image
            // shown or clickable.
            for (ImageView slot : AsInfoImgView.this.images) {
                slot.setVisibility(GONE);
                slot.setOnClickListener(null);
            }
            for (int i = 0; i < images.size(); i++) {
                // Every URL is appended, empty ones included, so a slot's position i is also its
                // index in imageUrls. Example: ["a", "", "c"] shows slots 0 and 2, and tapping
                // slot 2 opens the display with index 2 in the three-item list.
                final String url = images.get(i).getAsString();
                imageUrls.add(url);

                // Empty urls leave their slot hidden.
                if (!TextUtils.isEmpty(url)) {
                    // only five image slots exist in the layout
                    if (i >= 5)
                        break;
                    // Copied into a final local so each listener captures its own iteration's
                    // position.
                    final int index = i;
                    AsInfoImgView.this.images[i].setVisibility(VISIBLE);
                    ImageRequest request = ImageLoader.with(getContext()).load(url);
                    request.imageType = 2;
                    request.into(AsInfoImgView.this.images[i]);
                    AsInfoImgView.this.images[i].setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            // All listeners share this one list, which the loop fills before
                            // setItemCell returns; only the index differs between slots.
                            bundle.putStringArrayList("images", imageUrls);
                            bundle.putInt("index", index);
                            HBRouter.open(getContext(), "minebex://bb/other/display_image", bundle);
                        }
                    });
                }
            }
        }
    }
}
