/*
 * Lets the user pick a date and a time slot for a shipment and hands the choice to an
 * OnTimeConfirmListener. The constructor sends a request for the available slots and builds a
 * bottom dialog with a date list beside a slot list. The dialog is shown only from the success
 * callback, once non-empty data has arrived. The date adapter calls selectDate to refresh the slot
 * list. The commit view reads the selection flags kept on the model objects in dateList, reports
 * the chosen range, records a click event and closes.
 */
package com.valsaro.minebex.aftersale.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.aftersale.adapter.AfterSaleDateSelectAdapter;
import com.valsaro.minebex.aftersale.adapter.AfterSaleTimeNotesAdapter;
import com.valsaro.minebex.aftersale.model.AfterSaleDateSelectModel;
import com.valsaro.minebex.aftersale.request.ShipmentTimeSelectGetRequest;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ShipmentTimeSelectDialog implements View.OnClickListener {

    /**
     * Set by the caller. Without it, commit still records the event but neither reports the choice
     * nor dismisses.
     */
    public OnTimeConfirmListener listener;
    private ArrayList<AfterSaleDateSelectModel.AfterSaleDateSelectData> dateList;
    private Context context;
    private TextView tipsView;
    private String shipmentId;
    /**
     * A value of 0 or 1 picks the event name tracked on commit, and any other value sends an empty
     * name.
     */
    private int pageType;
    private AfterSaleDateSelectAdapter dateAdapter;
    private AfterSaleTimeNotesAdapter timeNotesAdapter;
    Dialog dialog;

    public ShipmentTimeSelectDialog(Context context, String shipmentId, int pageType) {
        this.context = context;
        this.shipmentId = shipmentId;
        this.pageType = pageType;
        // The callback below reads dialog, tipsView and both adapters, which are assigned later in
        // this constructor, so it must not run before the constructor returns.
        ShipmentTimeSelectGetRequest timeSelectGetRequest = new ShipmentTimeSelectGetRequest(this.shipmentId);
        timeSelectGetRequest.setRequestListener(new ResultCallback<AfterSaleDateSelectModel>() {

            @Override
            public final void onSuccess(final AfterSaleDateSelectModel model) {
                // A non-empty result shows the dialog and fills it. An empty or null result with
                // success false passes model.message to c.a. An empty result with success true
                // does nothing, and the dialog stays hidden.
                if (model == null) return;
                else if (!(model.result == null || model.result.isEmpty())) {
                    if (dialog != null) dialog.show();
                    tipsView.setText(model.tips);
                    dateList = model.result;
                    dateAdapter.updateData(model.result);
                    // The first date and its first slot start selected, so committing without
                    // touching anything confirms that pair.
                    AfterSaleDateSelectModel.AfterSaleDateSelectData dateSelect = model.result.get(0);
                    if (dateSelect != null) {
                        dateSelect.isSelected = true;
                        // The first time slot is read only when the list is not empty.
                        if (dateSelect.dateTime != null && !dateSelect.dateTime.isEmpty() && dateSelect.dateTime.get(0) != null)
                            dateSelect.dateTime.get(0).isTimeNoteSelected = true;
                        timeNotesAdapter.updateNotes(model.result.get(0).dateTime);
                    }
                } else if (!model.success) com.dovar.dtoast.c.a(context, model.message);
            }

            @Override
            public final void onError(final Exception error) {
                // The exception's toString text goes to the same call used for a failed response.
                com.dovar.dtoast.c.a(context, error.toString());
            }

            @Override
            public final void onComplete() {

            }
        });
        NetClient.enqueue2(timeSelectGetRequest);
        View view = LayoutInflater.from(context).inflate(R.layout.trade_time_select_dialog, null);
        view.findViewById(R.id.time_select_close).setOnClickListener(this);
        RecyclerView dateRecycler = view.findViewById(R.id.recycler_left);
        RecyclerView timeRecycler = view.findViewById(R.id.recycler_right);
        view.findViewById(R.id.tv_commit).setOnClickListener(this);
        tipsView = view.findViewById(R.id.tv_title_desc);
        LinearLayoutManager dateManager = new LinearLayoutManager(context);
        dateManager.setOrientation(LinearLayoutManager.VERTICAL);
        dateRecycler.setLayoutManager(dateManager);
        dateAdapter = new AfterSaleDateSelectAdapter(context);
        dateRecycler.setAdapter(dateAdapter);
        LinearLayoutManager timeManager = new LinearLayoutManager(context);
        timeManager.setOrientation(LinearLayoutManager.VERTICAL);
        timeRecycler.setLayoutManager(timeManager);
        timeNotesAdapter = new AfterSaleTimeNotesAdapter(context);
        timeRecycler.setAdapter(timeNotesAdapter);
        // selectDate receives the date index the adapter passes back.
        this.dateAdapter.listener = this::selectDate;
        dialog = new Dialog(context, R.style.dialog_dim);
        dialog.setCanceledOnTouchOutside(true);
        // The height is fixed at 325 dp and the width at the screen width.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(CommonUtil.getScreenWidth(context), CommonUtil.dpToPxAppContext(325f));
        dialog.setContentView(view, layoutParams);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * Acts only when the entry at selectedIndex is already flagged selected, since nothing here
     * sets that flag on a tapped date. It then marks that date's first slot and clears the rest,
     * so slots [a,b,c] become [true,false,false], and reloads the slot list.
     */
    private void selectDate(int selectedIndex) {
        if (this.dateList != null && this.dateList.get(selectedIndex) != null) {
            if (this.dateList.get(selectedIndex).isSelected && this.dateList.get(selectedIndex).dateTime != null && this.dateList.get(selectedIndex).dateTime.size() >= 0) {
                for (int i = 0; i < this.dateList.get(selectedIndex).dateTime.size(); i++) {
                    if (i == 0) this.dateList.get(selectedIndex).dateTime.get(i).isTimeNoteSelected = true;
                    else this.dateList.get(selectedIndex).dateTime.get(i).isTimeNoteSelected = false;
                }
                this.timeNotesAdapter.updateNotes(this.dateList.get(selectedIndex).dateTime);
            }
        }
    }

    private void dismissDialog() {
        if (this.dialog != null) this.dialog.dismiss();
    }

    @Override
    public final void onClick(final View view) {
        final int method = view.getId();
        if (method == R.id.time_select_close) this.dismissDialog();
        else if (method == R.id.tv_commit && this.dateList != null) {
            AfterSaleDateSelectModel.AfterSaleDateSelectData confirmedDate = null;
            AfterSaleDateSelectModel.DataTimeSelect confirmedTime = null;
            // The loop does not stop at the first flagged date, so a later flagged date with a
            // slot list replaces confirmedDate. confirmedTime takes the first flagged non-null
            // slot found.
            for (int countLevel1 = 0; countLevel1 < this.dateList.size(); countLevel1++)
                if (!(this.dateList.get(countLevel1) == null || !this.dateList.get(countLevel1).isSelected || this.dateList.get(countLevel1).dateTime == null)) {
                    confirmedDate = this.dateList.get(countLevel1);
                    for (int countLevel2 = 0; countLevel2 < confirmedDate.dateTime.size(); countLevel2++) {
                        if (confirmedDate.dateTime.get(countLevel2) == null) continue;
                        if (confirmedDate.dateTime.get(countLevel2).isTimeNoteSelected) {
                            confirmedTime = confirmedDate.dateTime.get(countLevel2);
                            break;
                        }
                    }
                }
            // Both a date and a slot are needed; otherwise the prompt text goes to c.a instead.
            if (confirmedDate != null && confirmedTime != null) {
                if (this.listener != null) {
                    // Example: date "D" and format "F" give the label "D F", which is passed along
                    // with the slot's start and end timestamps.
                    this.listener.onTimeConfirm(confirmedTime.startTimeStamp, confirmedTime.endTimeStamp, confirmedDate.date + " " + confirmedTime.format);
                    this.dismissDialog();
                }
                final String time = confirmedDate.date + " " + confirmedTime.format;
                String eventName = "";
                // Case 1 needs no break because it is the last case.
                switch (this.pageType) {
                    case 0:
                        eventName = "售后详情修改取件时间确认";
                        break;
                    case 1:
                        eventName = "上门取件预约页面预约时间选择确认";
                }
                final Map<String, Object> utMap = new HashMap<>();
                utMap.put("e_name", eventName);
                utMap.put("time", time);
                // Tracking runs whether or not a listener was set.
                PageTracker.getInstance().trackGlobalEvent("event_click", utMap);
            } else com.dovar.dtoast.c.a(context, "请选择寄件时间");
        }
    }

    /**
     * Implemented by the caller to receive the chosen slot's start and end timestamps and the
     * label built from date and format.
     */
    public interface OnTimeConfirmListener {
        void onTimeConfirm(long startTimeStamp, long endTimeStamp, String time);
    }
}
