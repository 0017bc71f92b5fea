/*
 * Lists time-slot notes, and a click highlights just the clicked note. updateNotes replaces the
 * list and redraws. onBindViewHolder sets each row's text and colour from isTimeNoteSelected,
 * hides the divider under the last row, and attaches a click that resets every flag and sets the
 * clicked one. No listener is notified, so the choice is held only in the isTimeNoteSelected flags
 * of the note models.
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

public class AfterSaleTimeNotesAdapter extends RecyclerView.Adapter {
    /**
     * Package-private list replaced by updateNotes; the click handlers change the flags of its
     * models.
     */
    ArrayList<AfterSaleDateSelectModel.DataTimeSelect> notes = new ArrayList<>();
    private Context context;

    public AfterSaleTimeNotesAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_item_time_note_select, null);
        return new TimeNoteViewHolder(v);
    }

    public final void updateNotes(ArrayList<AfterSaleDateSelectModel.DataTimeSelect> data) {
        // Clearing first means a null argument leaves the list empty.
        notes.clear();
        if(data!=null&&data.size()>=0){
            notes.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TimeNoteViewHolder dateViewHolder = (TimeNoteViewHolder) holder;
        AfterSaleDateSelectModel.DataTimeSelect data = notes.get(position);
        if (data != null) {
            dateViewHolder.noteText.setText(data.format);
            // A selected note shows red text and any other note dark grey; the background is left
            // unchanged.
            if (data.isTimeNoteSelected) {
                dateViewHolder.noteText.setTextColor(Color.parseColor("#FFE31436"));
            } else {
                dateViewHolder.noteText.setTextColor(Color.parseColor("#FF333333"));
            }
        }
        // Only the last row hides its divider: with 3 notes, position 2 hides it and positions 0
        // and 1 show it. The redraw after updateNotes restores the divider on a row that is no
        // longer last.
        if (position == notes.size() - 1) {
            dateViewHolder.lineView.setVisibility(View.GONE);
        } else {
            dateViewHolder.lineView.setVisibility(View.VISIBLE);
        }
        dateViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips clicks whose captured position is past the current end, for example a row
                // bound at 4 after updateNotes left 3 notes.
                if(position>=notes.size()){
                    return;
                }

                //清除所有选中状态
                for(int i=0;i<notes.size();i++){
                    notes.get(i).isTimeNoteSelected=false;
                }

                //修改当前item的选中状态
                notes.get(position).isTimeNoteSelected=true;
                //刷新
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    static final class TimeNoteViewHolder extends RecyclerView.ViewHolder {
        private final TextView noteText;
        private final View lineView;

        TimeNoteViewHolder(@NonNull View itemView) {
            super(itemView);
            noteText = (TextView) itemView.findViewById(R.id.tv_time_note);
            lineView = itemView.findViewById(R.id.view_line);
        }
    }


}
