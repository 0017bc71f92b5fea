/*
 * Binds parallel arrays of label string ids and icon resource ids to share-option cells in a grid,
 * one cell per label. Each cell shows the label and icon at the same index. A click turns the
 * label id into a channel code through getShareCode and passes it to the listener. It then
 * dismisses the dialog if one was supplied. The menu dialog also calls getShareCode directly, so
 * both the grid and the inline view use the same label-to-code mapping.
 */
package com.minebex.common.share.view;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.common.share.R;
import com.minebex.common.share.util.ShareResources;

/**
 * 用于显示分享选项的适配器。
 */
public final class ShareMenuAdapter extends BaseAdapter {
    /**
     * Label string resource ids in cell order; their count is the item count. iconIds must be at
     * least as long, because getView indexes both arrays with the same position.
     */
    Integer[] labels;
    ShareDialogListener listener;
    private Integer[] iconIds;
    /**
     * Stays null when the three-argument constructor is used; clicks then only notify the
     * listener.
     */
    Dialog dialog;

    public ShareMenuAdapter(Dialog dialog, Integer[] labels, Integer[] iconIds, ShareDialogListener listener) {
        super();
        this.labels = labels;
        this.iconIds = iconIds;
        this.listener = listener;
        this.dialog = dialog;
    }

    /**
     * Used for grids placed outside a dialog, so nothing is dismissed on click.
     */
    public ShareMenuAdapter(Integer[] labels, Integer[] iconIds, ShareDialogListener listener) {
        super();
        this.labels = labels;
        this.iconIds = iconIds;
        this.listener = listener;
    }

    @Override
    public final int getCount() {
        // A null label array gives an empty grid instead of failing on length.
        if (labels == null) {
            return 0;
        }
        return labels.length;
    }

    @Override
    public final Object getItem(int position) {
        // No item objects are exposed; cells are driven by position alone.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View rootView = null;
        // A cell is inflated only when the grid offers no recycled view. The holder kept as the
        // tag avoids repeated findViewById calls on reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            rootView = LayoutInflater.from(parent.getContext()).inflate(
                    ShareResources.ResourcesHolder.instance.itemLayout, null);
            holder.icon = (ImageView) rootView.findViewById(R.id.iv_dialog_share);
            holder.label = (TextView) rootView.findViewById(R.id.tv_dialog_share);
            holder.root = rootView;
            rootView.setTag(holder);
        } else {
            rootView = convertView;
            holder = (ViewHolder) rootView.getTag();
        }
        holder.label.setText(labels[position]);
        holder.icon.setImageResource(iconIds[position]);
        // A new listener is set on every bind, so a recycled cell reports the position it now
        // shows and not the one it was created for.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareDialogClick(getShareCode(labels[position]));
                }
                if(dialog != null){
                    dialog.dismiss();
                }
            }
        });

        return rootView;
    }

    /**
     * Maps a label string id to a channel code by comparing ids; for example share_menu_qq gives 5
     * and share_menu_open_wechat gives 15. Any label not listed here yields 0.
     */
    public static int getShareCode(int labelId) {
        if (labelId == R.string.share_menu_timeline) {
            return 3;
        } else if (labelId == R.string.share_menu_weixin) {
            return 2;
        } else if (labelId == R.string.share_menu_qzone) {
            return 1;
        } else if (labelId == R.string.share_menu_qq) {
            return 5;
        } else if (labelId == R.string.share_menu_weibo) {
            return 4;
        } else if (labelId == R.string.share_menu_copy) {
            return 6;
        } else if (labelId == R.string.share_menu_message) {
            return 8;
        } else if (labelId == R.string.share_menu_home) {
            return 7;
        } else if(labelId == R.string.share_menu_erweima){
        	return 13;
        }else if(labelId == R.string.share_menu_savepicture){
        	return 11;
        }else if(labelId == R.string.share_menu_weixinxiaochengxu){
        	return 12;
        }else if (labelId == R.string.share_menu_open_wechat){
            return 15;
        }else if (labelId == R.string.share_menu_long_screenshoot){
            return 16;
        }
        return 0;
    }

    /**分享对话框的事件。*/
    public interface ShareDialogListener {

        /**
         * 点击了分享选项。
         *
         * @param what 点击的分享项对应的渠道码。
         */
        void onShareDialogClick(int what);

        /**
         * 分享选项对话框被关闭，包括被点击选项关闭，也包括取消。
         */
        void onShareDialogDismiss();
    }

    /**
     * Caches one cell's views; it is stored as the cell root's tag and read back when the cell is
     * recycled.
     */
    static final class ViewHolder {
        ImageView icon;
        TextView label;
        View root;
    }
}
