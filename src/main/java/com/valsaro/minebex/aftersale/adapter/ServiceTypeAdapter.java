/*
 * Binds a list of ServiceTypeData to rows that show a name, a description and an icon loaded
 * through ImageLoader, and forwards row taps to an OnServiceTypeClickListener with the tapped
 * item's id. setItems replaces the list and refreshes. clear delegates to the base class and then
 * refreshes. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.valsaro.minebex.aftersale.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.model.ServiceTypeData;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;

import java.util.List;

public final class ServiceTypeAdapter extends BaseListAdapter<ServiceTypeData> {

    @Override
    public final ServiceTypeData getItem(int position)
    {
        return getItemData(position);
    }

    /**
     * Receives the id field of the tapped ServiceTypeData, not its list position.
     */
    public interface OnServiceTypeClickListener {
        void onItemClick(int type);
    }

    private OnServiceTypeClickListener listener;

    public ServiceTypeAdapter(Activity activity, OnServiceTypeClickListener callback) {
        super(activity);
        listener = callback;
    }

    /**
     * The list is kept by reference, not copied. It must be non-null because getCount calls size()
     * on it.
     */
    final public void setItems(List<ServiceTypeData> list) {
        items = list;
        notifyDataSetChanged();
    }

    final public int getCount() {
        return this.items.size();
    }

    private final ServiceTypeData getItemData(int position) {
        return this.items.get(position);
    }

    /**
     * Ids are plain positions, so they do not follow an item across setItems calls.
     */
    final public long getItemId(int position) {
        return position;
    }

    final public View getView(final int position, View convertView, ViewGroup parent) {
        final ServiceTypeData data = getItemData(position);
        // Only freshly inflated views get a new holder; recycled views already carry theirs in the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.aftersale_item_service_type_view, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder)convertView.getTag();
        holder.title.setText(data.name);
        holder.titleDesc.setText(data.desc);
        ImageLoader.with(activity).load(data.icon).into(holder.icon);
        // The listener is set again on every bind so that a recycled row reports the id of the
        // item it now shows, not the item it was first built for. A null listener makes taps do
        // nothing.
        holder.container.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(data.id);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the four child views, which are looked up once per inflated row.
     */
    static final class ViewHolder {
        public RelativeLayout container;
        public ImageView icon;
        public TextView title;
        public TextView titleDesc;

        public ViewHolder(View view) {
            container = view.findViewById(R.id.service_type_item_container);
            title = view.findViewById(R.id.service_type_item_title);
            titleDesc = view.findViewById(R.id.service_type_item_title_desc);
            icon = view.findViewById(R.id.service_type_item_icon);
        }
    }

    public final void clear() {
        super.clear();
        notifyDataSetChanged();
    }
}
