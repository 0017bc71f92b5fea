/*
 * Renders a ShareTextCopyData as up to two styled header lines taken from mTitleDatas, followed by
 * a horizontal list of copy texts managed by TextCopyAdapter. Each bind rebuilds the adapter's
 * items from copyContents, with the first entry marked selected. The selection listener reaches
 * the adapter only when a holder is constructed, so it has to be assigned before holders are
 * created.
 */
package com.valsaro.beishop.bdbase.sharenew.provider;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.ItemProvider;
import com.valsaro.beishop.bdbase.sharenew.adapter.TextCopyAdapter;
import com.valsaro.beishop.bdbase.sharenew.model.ShareTextCopyData;
import com.valsaro.beishop.bdbase.sharenew.model.TextCopyModel;

import java.util.ArrayList;
import java.util.List;

public final class ShareTextCopyProvider extends ItemProvider {

    /**
     * Read once, in each holder's constructor. Assigning it later does not reach holders that
     * already exist.
     */
    public CopySelectListener listener;

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new CopyTextViewHolder(LayoutInflater.from(context).inflate(R.layout.share_temlate_text_copy, parent, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, MineBexBaseModel model, int position) {
        CopyTextViewHolder copyTextViewHolder = (CopyTextViewHolder) viewHolder;
        ShareTextCopyData bean = (ShareTextCopyData) model;
        // A null model leaves the holder exactly as it was.
        if (bean != null) {
            // One entry fills only the title and hides the description. Two or more fill the title
            // from the first and the description from the second and ignore the rest. A null or
            // empty list hides both.
            if (bean.mTitleDatas != null && bean.mTitleDatas.size() == 1) {
                ShareTextCopyData.TitleData titleData = bean.mTitleDatas.get(0);
                if (titleData != null) {
                    copyTextViewHolder.titleView.setVisibility(View.VISIBLE);
                    copyTextViewHolder.titleView.setText(titleData.text);
                    // A font of 0 or less keeps the layout's text size.
                    if (titleData.font > 0) {
                        copyTextViewHolder.titleView.setTextSize(titleData.font);
                    }
                    if (!TextUtils.isEmpty(titleData.color)) {
                        // The color may come with or without a leading '#', so "FF5000" becomes
                        // "#FF5000". Color.parseColor throws IllegalArgumentException for a string
                        // it can't parse.
                        copyTextViewHolder.titleView.setTextColor(Color.parseColor(titleData.color.startsWith("#") ? titleData.color : "#" + titleData.color));
                    }
                } else {
                    copyTextViewHolder.titleView.setVisibility(View.GONE);
                }
                copyTextViewHolder.descView.setVisibility(View.GONE);
            } else if (bean.mTitleDatas != null && bean.mTitleDatas.size() >= 2) {
                ShareTextCopyData.TitleData titleData = bean.mTitleDatas.get(0);
                ShareTextCopyData.TitleData descData = bean.mTitleDatas.get(1);
                if (titleData != null) {
                    copyTextViewHolder.titleView.setVisibility(View.VISIBLE);
                    copyTextViewHolder.titleView.setText(titleData.text);
                    if (titleData.font > 0) {
                        copyTextViewHolder.titleView.setTextSize(titleData.font);
                    }
                    if (!TextUtils.isEmpty(titleData.color)) {
                        copyTextViewHolder.titleView.setTextColor(Color.parseColor(titleData.color.startsWith("#") ? titleData.color : "#" + titleData.color));
                    }
                } else {
                    copyTextViewHolder.titleView.setVisibility(View.GONE);
                }
                if (descData != null) {
                    copyTextViewHolder.descView.setVisibility(View.VISIBLE);
                    copyTextViewHolder.descView.setText(descData.text);
                    if (descData.font > 0) {
                        copyTextViewHolder.descView.setTextSize(descData.font);
                    }
                    if (!TextUtils.isEmpty(descData.color)) {
                        copyTextViewHolder.descView.setTextColor(Color.parseColor(descData.color.startsWith("#") ? descData.color : "#" + descData.color));
                    }
                } else {
                    copyTextViewHolder.descView.setVisibility(View.GONE);
                }
            } else {
                copyTextViewHolder.titleView.setVisibility(View.GONE);
                copyTextViewHolder.descView.setVisibility(View.GONE);
            }
            // Example: three contents produce three models whose isSelect values are true, false,
            // false.
            if (bean.copyContents != null && bean.copyContents.size() > 0) {
                List<TextCopyModel> textCopyModels = new ArrayList<>();
                for (int k = 0; k < bean.copyContents.size(); k++) {
                    TextCopyModel textCopyModel = new TextCopyModel();
                    textCopyModel.copyContent = bean.copyContents.get(k);
                    if (k == 0) {
                        textCopyModel.isSelect = true;
                    } else {
                        textCopyModel.isSelect = false;
                    }

                    textCopyModels.add(textCopyModel);
                }
                TextCopyAdapter copyAdapter = copyTextViewHolder.copyAdapter;
                // The adapter's own list is replaced in place and then fully redrawn, rather than
                // a new adapter being created.
                copyAdapter.copyItems.clear();
                copyAdapter.copyItems.addAll(textCopyModels);
                copyAdapter.notifyDataSetChanged();
                copyTextViewHolder.copyRecycler.setVisibility(View.VISIBLE);
            } else {
                // Hiding the list leaves the adapter holding the items from the previous bind.
                copyTextViewHolder.copyRecycler.setVisibility(View.GONE);
            }
        }
    }

    public class CopyTextViewHolder extends RecyclerView.ViewHolder {

        final TextView titleView;
        final TextView descView;
        final RecyclerView copyRecycler;
        final TextCopyAdapter copyAdapter;

        public CopyTextViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_tip);
            descView = itemView.findViewById(R.id.tv_tip_desc);
            copyRecycler = itemView.findViewById(R.id.copy_recycler);
            // The copy choices are laid out side by side.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            copyRecycler.setLayoutManager(linearLayoutManager);
            // The listener value at this moment is the one the adapter keeps.
            copyAdapter = new TextCopyAdapter(context, listener);
            copyRecycler.setAdapter(copyAdapter);
        }
    }

    /**
     * Passed to TextCopyAdapter, which decides when to call it with a position.
     */
    public interface CopySelectListener {
        void onSelect(int position);
    }
}
