/*
 * Shows a list of image URLs or local paths as a full-screen, swipeable, zoomable pager inside a
 * dialog fragment. Factory methods pack the list, start page and indicator flag into arguments,
 * and onCreate unpacks them. onCreateView inflates and binds the views, then onViewCreated wires
 * the adapter, the current/total indicator and the close actions. The inner adapter builds each
 * page, loads its image and attaches the tap-to-close and long-press menu listeners.
 */
package com.valsaro.beishop.bdbase.dialog;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.TouchImageView;
import com.valsaro.beishop.bdbase.PermissionRequester;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.R2;
import com.valsaro.beishop.bdbase.utils.WatermarkItem;

import java.util.ArrayList;
import java.util.List;

public class ShowLargeImageDialog extends BaseDialogFragment {
    /**
     * Set in onCreateView and released in onDestroyView; it can only be unbound once.
     */
    private Unbinder unbinder;
    @BindView(R2.id.img_loop_viewpager)
    AdViewPager imgLoopViewpager;
    @BindView(R2.id.ll_qrcode)
    LinearLayout llQrcode;
    @BindView(R2.id.ll_save_pic)
    LinearLayout llSavePic;
    @BindView(R2.id.ll_bottom_bar)
    LinearLayout llBottomBar;
    @BindView(R2.id.tv_position)
    TextView tvPosition;
    @BindView(R2.id.img_loop_iv_back)
    ImageView imgLoopIvBack;

    /**
     * Comes from the "list_data" argument and stays null when arguments are missing, a case the
     * adapter and the indicator both tolerate.
     */
    private List<String> imageUrls;
    private int selectedPosition;
    /**
     * Read from "save_btn_enable"; it decides whether the save bar is shown and whether it gets a
     * click listener.
     */
    private boolean saveEnabled;

    public ShowLargeImageDialog() {
    }

    public static ShowLargeImageDialog newInstance(ArrayList<String> imageList, int selectedPosition) {
        return newInstance(imageList, selectedPosition, true);
    }

    /**
     * Opens at page 0 and lets the caller choose whether the indicator is shown.
     */
    public static ShowLargeImageDialog newInstance(ArrayList<String> imageList, boolean showBtn) {
        return newInstance(imageList, 0, showBtn);
    }

    // showBtn controls the page indicator; the save button is always disabled here
    private static ShowLargeImageDialog newInstance(ArrayList<String> imageList, int selectedPosition, boolean showBtn) {
        ShowLargeImageDialog dialog = new ShowLargeImageDialog();
        // The style set here is replaced in onCreate, which calls setStyle again with no frame and
        // a Holo light theme.
        dialog.setStyle(STYLE_NO_TITLE, R.style.dialog_dim);
        Bundle args = new Bundle();
        // All state travels in the arguments bundle, because arguments survive when the system
        // recreates the fragment.
        args.putStringArrayList("list_data", imageList);
        args.putInt("selected_position", selectedPosition);
        args.putBoolean("position_tip_vis", showBtn);
        args.putBoolean("save_btn_enable", false);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        // Without arguments the fields keep their defaults: a null list, page 0 and saving
        // disabled.
        if (getArguments() != null) {
            imageUrls = getArguments().getStringArrayList("list_data");
            selectedPosition = getArguments().getInt("selected_position");
            saveEnabled = getArguments().getBoolean("save_btn_enable");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_show_large_image_dialog, container, false);
        // Binding has to happen here because onViewCreated uses the bound views directly.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;

    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ShowLargeImageDialog dialog = this;
        // The adapter replaces a null list with an empty one, so getCount returns 0 instead of
        // throwing.
        LargeImgLoopAdapter adapter = new LargeImgLoopAdapter(getActivity(), imageUrls);
        imgLoopViewpager.setAdapter(adapter);
        boolean positionTipVis = getArguments() == null || getArguments().getBoolean("position_tip_vis");
        if (tvPosition != null) {
            tvPosition.setVisibility(positionTipVis ? View.VISIBLE : View.GONE);
        }
        llSavePic.setVisibility(saveEnabled ? View.VISIBLE : View.GONE);
        if (saveEnabled) {
            llSavePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click saves the page currently shown, not the page the dialog opened at,
                    // and skips an index outside the list.
                    if (imageUrls == null) return;
                    if (imgLoopViewpager.getCurrentItem() < imageUrls.size()) {
                        Activity activity = getActivity();
                        String imagePath = imageUrls.get(imgLoopViewpager.getCurrentItem());
                        if (activity != null && activity instanceof PermissionRequester) {
                            ((PermissionRequester) activity).requestPermission(
                                    new LargeImageSaveCallback(dialog, activity, imagePath),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    }
                }
            });
        }
        if (tvPosition.getVisibility() == View.VISIBLE) {
            // The indicator is one-based: opening at selectedPosition 2 with five URLs shows
            // "3/5".
            tvPosition.setText((selectedPosition + 1) + "/" + (imageUrls != null ? imageUrls.size() : 0));
        }
        // The page-change listener is added after this jump, so the initial jump does not go
        // through onPageSelected and relies on the text set above.
        imgLoopViewpager.setCurrentItem(selectedPosition);
        imgLoopViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The text is refreshed on each page change, in the same one-based format as the
                // initial text.
                if (tvPosition.getVisibility() == View.VISIBLE) {
                    tvPosition.setText((position + 1) + "/" + (imageUrls == null ? 0 : imageUrls.size()));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        imgLoopIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                // A null activity fails instanceof, so dismiss() is used instead. The transaction
                // path removes the fragment even after its state has been saved.
                if (activity instanceof FragmentActivity) {
                    FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                    ft.remove(dialog);
                    ft.commitAllowingStateLoss();
                } else {
                    ShowLargeImageDialog.this.dismiss();
                }
            }
        });

    }

    /**
     * An inner class, so each page can reach the enclosing fragment through getDialog(). The
     * long-press and menu listeners read activity, imageUrls and menuItems directly from it.
     */
    public class LargeImgLoopAdapter extends PagerAdapter {
        Activity activity;
        List<String> imageUrls;
        /**
         * The menu listener picks its action by index: entry 0 starts a save and entry 1 closes
         * the dialog.
         */
        final String[] menuItems = {"保存图片到相册", "取消"};

        public LargeImgLoopAdapter(Activity context, List<String> imageDatas) {
            activity = context;
            imageUrls = imageDatas;
            if (imageUrls == null) {
                imageUrls = new ArrayList<>();
            }
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page whenever
            // notifyDataSetChanged is called.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflates through the fragment's current activity rather than the stored one, so the
            // fragment must be attached when pages are built.
            View convertView = ShowLargeImageDialog.this.getActivity().getLayoutInflater().inflate(R.layout.layout_show_image_item, container, false);
            TouchImageView imageView = (TouchImageView) convertView.findViewById(R.id.image);
            imageView.setMaxZoom(4f);
            imageView.setDoubleTapZoom(1.5f);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowLargeImageDialog dialog = getDialog();
                    FragmentActivity activity = dialog.getActivity();
                    if (activity instanceof FragmentActivity) {
                        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                        ft.remove(dialog);
                        ft.commitAllowingStateLoss();
                    } else {
                        getDialog().dismiss();
                    }
                }
            });
            // The page index is captured here so the menu later saves this page's URL.
            imageView.setOnLongClickListener(new LargeImageLongClickListener(this, position));
            // A missing list, an out-of-range position or a null entry leaves the page blank, but
            // the page is still added.
            if (imageUrls != null && imageUrls.size() > position && imageUrls.get(position) != null) {
                String imgPath = imageUrls.get(position);
                if (imgPath.startsWith("http")) {
                    ImageLoader.with(activity).load(imgPath).into(imageView);
                } else {
                    ImageLoader.with(activity).load("file://" + imgPath).into(imageView);
                }

            }
            // The view is added before it is returned, because isViewFromObject treats the
            // returned view itself as the page key.
            container.addView(convertView);
            return convertView;
        }

        ShowLargeImageDialog getDialog() {
            return ShowLargeImageDialog.this;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, which relies on onCreateView having set the unbinder.
        unbinder.unbind();
    }

    /**
     * Read by LargeImageSaveListener when a saved image arrives; a null or empty list means no
     * watermark is drawn.
     */
    List<WatermarkItem> watermarks;

}
