/*
 * Shows a list of big-gift items, each with an image and title, where at most one item can be
 * selected at a time. Callers fill items3, onBindDataViewHolder draws each row and attaches its
 * click handler, and handleItemClick flips the clicked item's mIsChecked flag and records the
 * choice in selectedIndex before reporting through the holder's listener. Each row's checked look
 * comes from comparing its position with selectedIndex when it is bound.
 */
package com.valsaro.minebex.aftersale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.aftersale.callback.OnResultListener;
import com.valsaro.minebex.aftersale.model.AfterSaleBigGiftModel;
import com.valsaro.minebex.aftersale.view.AfterSaleBigGiftHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleBigGiftAdapter extends PageRecyclerViewAdapter<AfterSaleBigGiftModel.BigGiftItemModel> {
    private Context context3;
    /**
     * Public backing list that callers fill directly; getItemCount and binding both read from it.
     */
    public List<AfterSaleBigGiftModel.BigGiftItemModel> items3;
    private OnResultListener callback;
    /**
     * Position of the selected item, or -1 when nothing is selected.
     */
    private int selectedIndex = -1;

    public AfterSaleBigGiftAdapter(Context context,OnResultListener callback) {
        // Passes null as the base adapter's data list, because rows are read from items3 instead.
        super(context, null);
        this.context3 = context;
        this.callback = callback;
        items3 = new ArrayList<>();
    }



    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof AfterSaleBigGiftHolder){
            final AfterSaleBigGiftHolder afterSaleBigGiftModel= (AfterSaleBigGiftHolder) holder;
            AfterSaleBigGiftModel.BigGiftItemModel giftItemModel = items3.get(position);

            if (giftItemModel != null) {
                ImageRequest request = ImageLoader.with(afterSaleBigGiftModel.context).load(giftItemModel.mImg);
                request.imageType = 3;
                request.into(afterSaleBigGiftModel.productImage);
                afterSaleBigGiftModel.titleText.setText(giftItemModel.mTitle);
            }
            // The lambda captures the bind-time position, so a click reports the position the row
            // had when it was last bound.
            View.OnClickListener clickListener = view -> handleItemClick(position,afterSaleBigGiftModel,view);
            afterSaleBigGiftModel.itemView.setOnClickListener(clickListener);
                // The checked state shown comes from selectedIndex, not from the item's mIsChecked
                // field.
                if (position == selectedIndex) {
                    afterSaleBigGiftModel.setChecked(true);
                } else {
                    afterSaleBigGiftModel.setChecked(false);
                }

        }
    }
    /**
     * 选择大礼包逻辑处理
     */
    private void handleItemClick(int position,AfterSaleBigGiftHolder holder,View view){
        // Clicking the selected item again clears the choice: with selectedIndex 2, a click on 2
        // unchecks it and sets selectedIndex to -1. A click on 4 instead unchecks item 2 first,
        // then checks 4 and sets selectedIndex to 4.
        if (items3.get(position).mIsChecked) {
            items3.get(position).mIsChecked = false;
            selectedIndex = -1;
        } else {
            if (selectedIndex != -1) {
                items3.get(selectedIndex).mIsChecked = false;
            }
            items3.get(position).mIsChecked = true;
            selectedIndex = position;
        }

        // Reports the new selectedIndex, which is -1 after a deselect, along with the clicked
        // item's id and title, so a deselect still passes that item's id.
        holder.listener.onResult(selectedIndex, items3.get(position).mIid,items3.get(position).mTitle);
    }

    @Override
    public final  RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // The holder receives the adapter's callback.
        View item = LayoutInflater.from(context3).inflate(R.layout.aftersale_big_gift_item_layout,null);
        return new AfterSaleBigGiftHolder(context3,item,callback);
    }

    @Override
    public int getItemCount() {
        return items3.size();
    }
}
