/*
 * Shows one local picture full screen with pinch and double-tap zoom. In single-select mode it
 * also shows a send button that returns the path to the caller. onCreate reads the path from the
 * "pick_url" extra and gives it to a one-page adapter. That adapter builds a zoomable image view
 * for the page and loads the file into it.
 */
package com.valsaro.minebex.message.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.views.TouchImageView;


public class PicPreviewActivity extends BaseSwipeBackActivity {
    private ViewPager viewPager;
    private String pickUrl;
    private PicPreviewAdapter adapter;
    private Button pickButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the inherited useMyOwnGesture flag for this screen.
        useMyOwnGesture = false;
        useToolBarHelper(false);
        setContentView(R.layout.c2c_activity_pic_preview);
        viewPager = (ViewPager) findViewById(R.id.vp_image);
        pickButton = (Button) findViewById(R.id.pick);
        // Null when the extra is missing; it is used both for display and as the returned result.
        pickUrl = getIntent().getStringExtra("pick_url");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The send bar stays hidden unless the caller sets "pick_single_select"; without it, the
        // screen only previews the picture.
        if (getIntent().getBooleanExtra("pick_single_select", false)) {
            findViewById(R.id.ll_send).setVisibility(View.VISIBLE);
            pickButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    // Returns the same path that came in, under the same "pick_url" key, with
                    // RESULT_OK.
                    intent.putExtra("pick_url",pickUrl);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            });
        }
        adapter = new PicPreviewAdapter(this, pickUrl);
        viewPager.setAdapter(adapter);
    }

    /**
     * Serves a single page holding the picture at picUrl.
     */
    final static class PicPreviewAdapter extends PagerAdapter {

        private Context context;
        private String picUrl;

        private PicPreviewAdapter(Context context, String picUrl) {
            this.context = context;
            this.picUrl = picUrl;
        }

        /*
          从viewpager中移除页面
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view that instantiateItem returned, so it can be removed directly.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // There is one picture, so the pager never has a second page.
            return 1;
        }

        /*
        绑定视图到viewpager中
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TouchImageView imageview = new TouchImageView(context);
            imageview.setMaxZoom(4f);//最大放大比例
            imageview.setDoubleTapZoom(1.5f);//双击放大比例
            imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(imageview);
            // pickUrl is a file path, not a URL, and is loaded as a file:// URL.
            ImageLoader.with(context).load("file://" + picUrl).into(imageview);
            return imageview;
        }

        /*
         * 判断显示的是否是同一张图片,这里我们将两个参数相比较返回即可
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the key, so a reference comparison
            // matches a page to its view.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and rebuild the page on every
            // notifyDataSetChanged instead of keeping it.
            return POSITION_NONE;
        }
    }
}
