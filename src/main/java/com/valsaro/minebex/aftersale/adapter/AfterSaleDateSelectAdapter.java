/*
 * Lists selectable dates as text cells, and a click leaves just the clicked date selected.
 * updateData replaces the contents and redraws. onBindViewHolder colours each cell by its
 * isSelected flag and attaches a click handler that moves the selection and notifies the optional
 * DataItemClickListener. The selection is stored in the date model objects themselves, so the
 * objects passed to updateData are changed by clicks.
 */
package com.valsaro.minebex.aftersale.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.aftersale.model.AfterSaleDateSelectModel;
import com.valsaro.minebex.corebusiness.R;

import java.util.ArrayList;

public class AfterSaleDateSelectAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Model list rebuilt by updateData and read by binding and the click handlers.
     */
    public ArrayList<AfterSaleDateSelectModel.AfterSaleDateSelectData> dates = new ArrayList<AfterSaleDateSelectModel.AfterSaleDateSelectData>();

    public AfterSaleDateSelectAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_item_date_select, parent, false);
        return new DateViewHolder(v);
    }

    /**
     * Receives the clicked position after the selection has moved. It is not called when the
     * clicked date was already selected.
     */
    public interface DataItemClickListener{
        void onDataItemClick(int position);
    }

    /**
     * Optional: clicks still move the selection when this is null.
     */
    public DataItemClickListener listener;

    public final void updateData(ArrayList<AfterSaleDateSelectModel.AfterSaleDateSelectData> data) {
        // Clearing first means a null argument leaves the list empty.
        dates.clear();
        if (data != null) {
            dates.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DateViewHolder dateViewHolder = (DateViewHolder) holder;
        AfterSaleDateSelectModel.AfterSaleDateSelectData data = dates.get(position);
        if (data != null) {
            dateViewHolder.dateText.setText(data.date);
            // A selected date shows red text on white; any other date shows dark grey text on
            // light grey.
            if (data.isSelected) {
                dateViewHolder.dateText.setTextColor(Color.parseColor("#FFE31436"));
                dateViewHolder.dateText.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            } else {
                dateViewHolder.dateText.setTextColor(Color.parseColor("#FF333333"));
                dateViewHolder.dateText.setBackgroundColor(Color.parseColor("#FFF2F4F6"));
            }
        }
        // The handler captures the bind-time position. notifyDataSetChanged inside it rebinds
        // every row, so every handler is replaced with one holding a current position.
        dateViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the already selected date does nothing and does not call the listener.
                if(dates.get(position).isSelected){
                    return;
                }

                //清除所有选中状态
                for(int i=0;i<dates.size();i++){
                    dates.get(i).isSelected=false;
                }

                //修改当前item的选中状态
                dates.get(position).isSelected=true;
                //刷新
                notifyDataSetChanged();

                // The listener runs after the redraw has been requested, so it sees the updated
                // flags.
                if(listener!=null){
                    listener.onDataItemClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return dates.size();
    }


    static final class DateViewHolder extends RecyclerView.ViewHolder {
        private final TextView dateText;


        DateViewHolder(@NonNull View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);

        }
    }


}
