/*
 * Lists candidate share texts with single selection and copies the selected one to the clipboard.
 * The caller fills the public copyItems list. A tap clears every item's flag, sets the tapped one,
 * refreshes the list and then tells the listener. Copying happens during binding, so it runs
 * whenever the selected row is bound, including the rebind that follows each tap.
 */
package com.valsaro.beishop.bdbase.sharenew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.sharenew.model.TextCopyModel;
import com.valsaro.beishop.bdbase.sharenew.provider.ShareTextCopyProvider;

import java.util.ArrayList;

public class TextCopyAdapter extends RecyclerView.Adapter {
    private Context context;
    public ShareTextCopyProvider.CopySelectListener listener;
    /**
     * Filled from outside; it may hold null entries, which bind skips and the clearing loop steps
     * over.
     */
    public ArrayList<TextCopyModel> copyItems = new ArrayList<>();

    public TextCopyAdapter(Context context, ShareTextCopyProvider.CopySelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TextCopyHolder(LayoutInflater.from(context).inflate(R.layout.share_temlate_text_copy_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final TextCopyHolder textCopyHolder = (TextCopyHolder) holder;
        final TextCopyModel model = copyItems.get(position);
        // A null entry returns before any text, icon or click listener is set.
        if (model == null) {
            return;
        }
        textCopyHolder.contentView.setText(model.copyContent);
        if (model.isSelect) {
            textCopyHolder.selectView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_share_copyitem_select));
            // Each bind of the selected row copies its text again, for example when it scrolls
            // back into view.
            CommonUtil.copyToClipboard(MinebexApp.getApplication(), model.copyContent, "");
        } else {
            textCopyHolder.selectView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_share_copyitem_unselect));
        }
        textCopyHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener a tap changes nothing, not even the selection.
                if (listener == null) {
                    return;
                }
                for (int i = 0; i < copyItems.size(); i++) {
                    if (copyItems.get(i) != null) copyItems.get(i).isSelect = false;
                }
                // Uses the position captured when the row was bound.
                copyItems.get(position).isSelect = true;
                notifyDataSetChanged();// 当前选中的pos 做手动复制
                listener.onSelect(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return copyItems.size();
    }

    static final class TextCopyHolder extends RecyclerView.ViewHolder {
        private final TextView contentView;
        private final ImageView selectView;

        TextCopyHolder(View view) {
            super(view);
            contentView = (TextView) view.findViewById(R.id.tv_content);
            selectView = (ImageView) view.findViewById(R.id.iv_select);
        }
    }
}
