/*
 * A selectable filter chip inflated from search_activity_item. The caller sets filter, positon and
 * onItemClickListener on the public fields. Tapping either the text box or the image box flips the
 * selected flag and mirrors it on itemBox's selected state. The new state is then reported through
 * onItemCliclk together with the filter and position. Only an image-box tap also swaps the icon
 * between the filter's selected and unselected images. Until a filter is assigned, every tap is
 * ignored.
 */
package com.valsaro.beishop.home.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.model.SearchActivityFilter;

public final class SearchActivityItemView extends RelativeLayout {

    private RelativeLayout itemContainer;// 底层

    public TextView filterButton;

    public LinearLayout itemBox;

    public ImageView filterIcon;

    /**
     * This flag is the view's own record of the chip's state. itemBox's selected state is kept
     * equal to it on each tap, so the drawable reflects it.
     */
    public boolean selected = false;// 是否被选中

    public RelativeLayout imgBox;
    /**
     * This is the caller-supplied index that is passed back unchanged in onItemCliclk so the
     * receiver can tell which chip fired.
     */
    public int positon;
    public SearchActivityFilter filter;
    public OnItemCLickListener onItemClickListener;

    public SearchActivityItemView(Context context) {
        super(context);
        View parent = RelativeLayout.inflate(getContext(), R.layout.search_activity_item, this);
        CommonUtil.dpToPx(context, 70.0f);
        this.itemContainer = (RelativeLayout) parent.findViewById(R.id.ll_item_container);
        this.filterButton = (TextView) parent.findViewById(R.id.tv_fliter_btn);
        this.itemBox = (LinearLayout) parent.findViewById(R.id.ll_item_box);
        this.filterIcon = (ImageView) parent.findViewById(R.id.iv_fliter_btn);
        this.imgBox = (RelativeLayout) parent.findViewById(R.id.rl_item_img_box);
        // The final local lets the anonymous click listeners below reach this view's fields.
        final SearchActivityItemView searchActivityItemView = this;

        this.itemBox.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Without a filter there is nothing to report, so the tap is dropped before the
                // state is toggled. Selection therefore stays false until a filter is bound.
                if (searchActivityItemView.filter == null) {
                    return;
                }
                searchActivityItemView.selected = !searchActivityItemView.selected;
                searchActivityItemView.itemBox.setSelected(searchActivityItemView.selected);
                if (searchActivityItemView.onItemClickListener != null) {
                    searchActivityItemView.onItemClickListener.onItemCliclk(
                            searchActivityItemView.filter,
                            searchActivityItemView.selected, searchActivityItemView.positon);
                }


            }
        });
        searchActivityItemView.imgBox.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (searchActivityItemView.filter == null) {
                    return;
                }
                searchActivityItemView.selected = !searchActivityItemView.selected;
                searchActivityItemView.itemBox.setSelected(searchActivityItemView.selected);

                // The icon is swapped only when the filter has both image URLs. If either one is
                // empty, the current icon is left as it is while the selection still toggles.
                if (!TextUtils.isEmpty(searchActivityItemView.filter.mSelectIcon)
                        && !TextUtils.isEmpty(searchActivityItemView.filter.mSelectedIcon)) {
                    // At this point selected already holds the new state, so a tap that selects
                    // loads mSelectedIcon and a tap that deselects loads mSelectIcon.
                    if (searchActivityItemView.selected) {
                        ImageRequest request = ImageLoader.with(searchActivityItemView.getContext())
                                .load(searchActivityItemView.filter.mSelectedIcon);
                        request.placeholderRes = -2147483647;
                        request.into(searchActivityItemView.filterIcon);
                    } else {
                        ImageRequest request = ImageLoader.with(searchActivityItemView.getContext()).load(searchActivityItemView.filter.mSelectIcon);
                        request.placeholderRes = -2147483647;
                        request.into(searchActivityItemView.filterIcon);

                    }

                }
                // The listener is optional. With none set, the tap still toggles the visual state
                // but nobody is notified.
                if (searchActivityItemView.onItemClickListener != null) {
                    searchActivityItemView.onItemClickListener.onItemCliclk(searchActivityItemView.filter, searchActivityItemView.selected, searchActivityItemView.positon);
                }

            }
        });
    }

    public interface OnItemCLickListener {
        void onItemCliclk(SearchActivityFilter filter, boolean selected, int position);
    }
}
