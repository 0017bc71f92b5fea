/*
 * Builds a full-width popup that lists sort options in a vertical RecyclerView. A tap on an option
 * is passed to the caller's listener, then the popup closes and the tapped option's cid is sent to
 * the adapter as the highlight keyword. A tap on the container view also closes the popup. The
 * view fields are filled by the ButterKnife binding class generated for this popup. It binds the
 * ids rl_container, rv_list and view_mask.
 */
package com.valsaro.beishop.mine.collection.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.collection.adapter.CollectionProductSortPopupAdapter;
import com.valsaro.beishop.mine.collection.model.CollectionCategory;
import com.valsaro.beishop.mine.collection.viewholder.ProductSortPopupViewHolder;

public class ProductSortPopupWindow extends PopupWindow {

    /**
     * Read only by setSelected, which writes its selected flag and does nothing while this is
     * null.
     */
    public CollectionCategory sortOption;

    @BindView
    RecyclerView mRvList;
    @BindView
    View mViewMask;
    @BindView
    RelativeLayout mRlContainer;
    public CollectionProductSortPopupAdapter adapter;
    private ProductSortPopupViewHolder.OnItemSelectedListener listener;

    public ProductSortPopupWindow(int contentHeight, final Activity activity, ProductSortPopupViewHolder.OnItemSelectedListener listener) {
        super();
        this.listener = listener;
        // The layout is inflated with no parent, so its root layout params are not applied, and
        // the popup's size comes from the setWidth and setHeight calls below.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_popup_product_sort, null, false);
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // A height of zero or less falls back to WRAP_CONTENT. For example, passing 0 makes the
        // popup as tall as its list, and passing 600 makes it 600 px tall.
        setHeight(contentHeight > 0 ? contentHeight : WindowManager.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setOutsideTouchable(true);
        // A non-null background drawable, even one wrapping a null bitmap, lets PopupWindow handle
        // touches outside the window, which outside-touch dismissal depends on.
        setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        ButterKnife.bind(this, contentView);

        mRvList.setLayoutManager(new LinearLayoutManager(activity));
        // A reference kept for the adapter callback, so it can read this popup's listener field.
        final ProductSortPopupWindow window = this;
        adapter = new CollectionProductSortPopupAdapter(activity, new ProductSortPopupViewHolder.OnItemSelectedListener() {
            @Override
            public void onItemSelected(CollectionCategory option, CollectionCategory.CategoryOption item, int position) {
                if (window.listener != null) {
                    window.listener.onItemSelected(option, item, position);
                }
                // The popup is dismissed before the keyword is updated. The adapter therefore
                // stores the new selection while the popup is hidden, and the popup shows it the
                // next time it opens.
                dismiss();
                setSelectedName(item.cid);
            }
        });
        mRvList.setAdapter(adapter);
        // The container fills the popup, so a tap anywhere outside the list rows closes it without
        // calling the listener.
        mRlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public final void setSelectedName(String name) {
        if (adapter != null) {
            adapter.setKeyword(name);
        }
    }

    /**
     * Only changes the flag on the current sortOption. It does not refresh the adapter.
     */
    public final void setSelected(boolean selected) {
        if (sortOption != null) {
            sortOption.selected = selected;
        }
    }
}
