/*
 * Shows hint entries, each a subtitle and HTML content, in a vertical RecyclerView bound under the
 * "hint" key. onBindData sets up a list that does not scroll. It creates a HintAdapter on the
 * first bind and on later binds feeds the existing adapter through setData. setData keeps a full
 * copy of the entries plus a visible list. When there are more than two entries and no earlier
 * click, the visible list holds the first two and then a type-1 placeholder that inflates an
 * expand row. Tapping that row sets the holder's clicked flag through the listener and shows every
 * entry, so later binds stay expanded.
 */
package com.valsaro.beishop.home.detail.holder.picturetext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.annotations.SerializedName;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 提示信息，超过两条时折叠显示
 * type: "hint"
 */

public class HintHolder extends PictureTextHolder<List<HintHolder.HintHolderInfo>> {

    @BindView
    RecyclerView rvHint;

    /**
     * Records that the expand row was tapped. Every later setData call receives it, so rebinding
     * this holder does not collapse the list again.
     */
    boolean clicked = false;
    private HintAdapter adapter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.pdtdetail_picturetext_hint, parent, false);
        return view;
    }

    @Override
    protected final String getKey() {
        return "hint";
    }

    @Override
    protected final void onBindData(final Context context, List<HintHolderInfo> data) {
        List<HintHolderInfo> hintHolders = data;
        // Vertical scrolling is turned off here and nested scrolling is turned off below, so this
        // list never scrolls on its own.
        rvHint.setLayoutManager(new WrapLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvHint.setNestedScrollingEnabled(false);
        rvHint.setHasFixedSize(false);
        rvHint.setFocusable(false);
        // Each holder creates its adapter once. Later binds reuse it, replace its data and pass in
        // the current clicked state.
        if (adapter == null) {
            adapter = new HintAdapter(context, hintHolders, clicked, new HintAdapter.OnItemClickListener() {
                @Override
                public void onClick(View view) {
                    clicked = true;
                }
            });
            rvHint.setAdapter(adapter);
        } else {
            adapter.setData(hintHolders, clicked);
            adapter.notifyDataSetChanged();
        }
    }

    final static class HintAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        interface OnItemClickListener {
            void onClick(View view);
        }

        /**
         * Private copy of every entry given to setData. The expand click copies it into
         * visibleData.
         */
        private List<HintHolderInfo> data;
        /**
         * The rows actually shown: either all entries, or the first two followed by the
         * placeholder.
         */
        private List<HintHolderInfo> visibleData;
        private Context context;
        private HintAdapter.OnItemClickListener listener;

        public HintAdapter(Context context, List<HintHolderInfo> data, boolean clicked, HintAdapter.OnItemClickListener listener) {
            this.context = context;
            this.listener = listener;
            setData(data, clicked);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 1 marks the expand placeholder added in setData. Any other type inflates a hint
            // row.
            if (viewType == 1) {
                return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_picturetext_expand, parent, false));
            } else {
                return new HintViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_picturetext_hint, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HintViewHolder) {
                // A null entry leaves the row's title and content untouched.
                HintHolderInfo info = visibleData.get(position);
                if (info != null) {
                    HintViewHolder vh = (HintViewHolder) holder;
                    vh.titleView.setText(info.mSubTitle);
                    PictureTextHolder.setHtmlText(vh.contentView, info.mContent);
                }
            } else if (holder instanceof ItemViewHolder) {
                // The listener reads the adapter fields when the tap happens, so it expands
                // whatever data is current then, not at bind time.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onClick(view);
                        }
                        // Refills visibleData in place with every entry and drops the placeholder.
                        // For example, five entries go from 3 rows to 5.
                        visibleData.clear();
                        visibleData.addAll(data);
                        notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The row type comes from the element itself, so the placeholder at index 2 reports 1.
            return visibleData.get(position).type;
        }

        @Override
        public int getItemCount() {
            return visibleData.size();
        }

        /**
         * Null input counts as an empty list and gives zero rows. The entries are copied into
         * this.data, which is cleared and reused, so the caller's list is never kept. visibleData
         * is rebuilt as a new list on every call.
         */
        final void setData(List<HintHolderInfo> data, boolean clicked) {
            if (data == null) {
                data = new ArrayList<>();
            }
            if (this.data == null) {
                this.data = new ArrayList<>();
            } else {
                this.data.clear();
            }
            this.data.addAll(data);
            visibleData = new ArrayList<>();
            // Example: four entries with clicked false give [e0, e1, placeholder], which is three
            // rows. Two or fewer entries, or clicked true, show every entry.
            if (clicked || this.data.size() <= 2) {
                visibleData.addAll(this.data);
            } else {
                visibleData.addAll(this.data.subList(0, 2));
                visibleData.add(new HintHolderInfo(1));
            }
        }

        /**
         * Looks up its views by id directly instead of through a generated binding.
         */
        static final class HintViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView contentView;

            public HintViewHolder(View v) {
                super(v);
                titleView = (TextView) v.findViewById(R.id.tv_title);
                contentView = (TextView) v.findViewById(R.id.tv_content);
            }
        }
    }

    static class HintHolderInfo extends BaseHolderInfo {
        /**
         * getItemViewType reads this value. The placeholder built in setData sets it to 1 to
         * select the expand row.
         */
        public int type = 0;

        public HintHolderInfo(int type) {
            this.type = type;
        }

        @SerializedName("sub_title")
        public String mSubTitle;

        @SerializedName("content")
        public String mContent;
    }
}
