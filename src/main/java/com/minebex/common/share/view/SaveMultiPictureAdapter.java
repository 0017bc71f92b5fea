/*
 * ViewPager adapter that inflates one page per bitmap and sizes each image to the pager's width
 * minus 134dp, keeping the bitmap's aspect ratio. Each page stores its position as a tag under
 * share_position. Every page uses one shared click listener, which the fragment assigns to the
 * field before it attaches the adapter.
 */
package com.minebex.common.share.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.minebex.common.share.R;
import com.minebex.common.share.util.ShareUtils;

import java.util.List;

/**
 * 多图分享adapter
 */
public class SaveMultiPictureAdapter extends PagerAdapter {

    private Context context;
    private List<Bitmap> pictures;
    /**
     * Package-visible so the fragment can assign it; pages inflated before it is set keep a null
     * listener.
     */
    View.OnClickListener itemClickListener;


    public SaveMultiPictureAdapter(Context context, List<Bitmap> pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        // A null list shows no pages.
        return pictures == null ? 0 : pictures.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the inflated view itself, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Bitmap bitmap = pictures.get(position);

        View item = LayoutInflater.from(context).inflate(R.layout.hbshare_save_multi_picture_to_local_item, container, false);

        ImageView pictureIv = (ImageView) item.findViewById(R.id.iv_picture);

        // Example: a 1080px-wide container at density 3 gives 1080 - 402 = 678px.
        int viewPagerWidth = container.getMeasuredWidth() - ShareUtils.dp2px(context, 134);

        ViewGroup.LayoutParams layoutParams = pictureIv.getLayoutParams();


        // Height keeps the aspect ratio: a 1000x2000 bitmap at width 678 gets height 1356. Null or
        // zero-sized bitmaps skip this step, so the division never sees zero and the image view
        // keeps its layout size.
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {

            int realWidth = viewPagerWidth;
            layoutParams.width = realWidth;
            layoutParams.height = realWidth * bitmap.getHeight() / bitmap.getWidth();
            pictureIv.setLayoutParams(layoutParams);

            pictureIv.setImageBitmap(bitmap);
        }

        item.setOnClickListener(itemClickListener);
        // The fragment's click listener reads this tag to tell the centered page from the side
        // pages.
        item.setTag(R.id.share_position, position);
        container.addView(item);

        return item;
    }
}
