/*
 * Feeds a grid with a mixed list of recommendation entries, title rows and other objects.
 * getDataViewType maps each item's class to a view type: 11 for RecommendItemInfo, 12 for
 * TitleHolder.TitleSection and 10 for anything else. onAttachedToRecyclerView installs a span
 * lookup in which only type 11 takes span size 1. onBindDataViewHolder fills cards and titles. For
 * each card it works out an index relative to the first recommendation seen and looks up a section
 * title from the public sections list, then hands both to a new click listener.
 */
package com.valsaro.minebex.message.messagecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.message.R;
import com.valsaro.beishop.bdbase.model.RecommendItemInfo;
import com.valsaro.beishop.bdbase.view.RecommendItemView;

import java.util.List;

public class MessageCenterRecommendAdapter extends PageRecyclerViewAdapter<Object> {

    /**
     * Adapter position of the first recommendation item, recorded by getDataViewType the first
     * time it returns type 11 and -1 until then. Example: a title at 0 and the first card at 1
     * make the card at position 3 get index 2.
     */
    private int firstRecommendIndex = -1;
    private static final int TYPE_RECOMMEND_ITEM = 11;
    public String pageTrackData;

    public MessageCenterRecommendAdapter(Context context, List<Object> items) {
        super(context, items);
    }

    /**
     * Also empties the section ranges, so titles from an earlier list are not matched against the
     * new positions.
     */
    @Override
    public final void clearItems() {
        super.clearItems();
        if (sections != null) {
            sections.clear();
        }
    }

    /**
     * The RecyclerView must use a GridLayoutManager, or the cast throws ClassCastException. Cards
     * return span size 1, so two sit side by side in a two-span grid, while titles and placeholder
     * rows return 2.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final MessageCenterRecommendAdapter adapter = this;
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) != TYPE_RECOMMEND_ITEM) {
                    return 2;
                }
                return 1;
            }
        });
    }

    /**
     * Type 11 inflates the card layout and type 12 the title layout. Any type other than 10, 11 or
     * 12 falls back to a holder around a RecommendItemView built in code.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Type 10 gets an empty placeholder view, as RecyclerView does not accept a null holder.
        if (viewType == 10) {
            holder = new RecyclerView.ViewHolder(new View(context)) {
            };
        } else if (viewType == TYPE_RECOMMEND_ITEM) {
            holder = new RecommendListViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_message_center_item_recommend, parent, false));
        } else if (viewType == 12) {
            holder = new TitleHolder(LayoutInflater.from(context).inflate(R.layout.layout_message_center_recommend_title, parent, false));
        } else {
            holder = new RecommendListViewHolder(new RecommendItemView(context));
        }

        return holder;
    }

    /**
     * Null items are skipped, and so is any item whose class does not match its holder, leaving
     * that view as it was.
     */
    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Object object = getItem2(position);
        if (object == null) {
            return;
        }

        if (holder instanceof RecommendListViewHolder) {
            if (object instanceof RecommendItemInfo) {
                RecommendListViewHolder viewHolder = (RecommendListViewHolder) holder;
                final RecommendItemInfo item = (RecommendItemInfo) object;
                // Index among the recommendations, not the adapter position. For example, a first
                // card at 2 and this card at 5 give 3.
                int recommendPosition = position - firstRecommendIndex;
                final int finalRecommendPosition = recommendPosition;
                String title = "";
                // Takes the title of the first section whose inclusive start-to-end range holds
                // this position. With no sections, or no match, the title stays empty.
                if (sections != null) {
                    for (RecommendSection section : sections) {
                        if (position >= section.startPosition && position <= section.endPosition) {
                            title = section.title;
                            break;
                        }
                    }
                }
                final String finalTitle = title;
                if (item != null) {
                    viewHolder.recommendItem.setData(item);
                    // The section title goes in as the listener's fourth argument, which the
                    // listener logs as page_track_data. A new listener is set on each bind, so a
                    // recycled view always carries the current item.
                    viewHolder.recommendItem.setOnClickListener(new RecommendListViewHolderClickListener(viewHolder, item, finalRecommendPosition, finalTitle));
                }
            }
        } else if (holder instanceof TitleHolder) {
            if (object instanceof TitleHolder.TitleSection) {
                TitleHolder titleHolder  = (TitleHolder) holder;
                TitleHolder.TitleSection section = (TitleHolder.TitleSection) object;
                if (section != null) {
                    titleHolder.titleView.setText(section.text);
                }
            }
        }

    }

    /**
     * Besides picking the type, this sets firstRecommendIndex as a side effect. Card indices in
     * onBindDataViewHolder rely on this having run for the first card.
     */
    @Override
    public final int getDataViewType(int position) {
        Object item = getItem2(position);
        if (item instanceof RecommendItemInfo) {
            if (-1 == firstRecommendIndex) {
                firstRecommendIndex = position;
            }
            return TYPE_RECOMMEND_ITEM;
        } else if (item instanceof TitleHolder.TitleSection) {
            return 12;
        }
        return 10;
    }

    /**
     * A null item list counts as empty.
     */
    @Override
    public final int getDataCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * Each entry ties an inclusive range of adapter positions to a title used when a card in that
     * range is clicked.
     */
    public List<RecommendSection> sections;

    /**
     * Inner non-static class, so an instance can only be created through an adapter instance.
     * startPosition and endPosition are both inclusive.
     */
    public final class RecommendSection {
        public int startPosition;
        public int endPosition;
        String title;

        public RecommendSection(String title) {
            this.title = title;
        }
    }

    /**
     * Wraps the tv_title view. Its nested TitleSection is the list item that makes getDataViewType
     * return 12.
     */
    public static class TitleHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public TitleHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }

        public final static class TitleSection {
            public String text;

            public TitleSection(String text) {
                this.text = text;
            }
        }
    }
}
