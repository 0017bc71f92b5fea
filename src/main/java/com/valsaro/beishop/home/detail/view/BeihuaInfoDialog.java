/*
 * Shows a bottom-sheet dialog filled from a PdtBeihuaDialogModel: the constructor inflates the
 * layout, sets the title and HTML-rendered description, and builds one row view per info entry.
 * show() is overridden so the dialog opens only while the host activity is alive, and logs a
 * tracking event after it opens. A null model, or empty fields in it, leave the layout's default
 * content in place.
 */
package com.valsaro.beishop.home.detail.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.PdtBeihuaDialogModel;

import java.util.HashMap;
import java.util.Map;

public class BeihuaInfoDialog extends BottomSheetDialog {

    private View contentView;
    private TextView titleView, descView;
    private ImageView closeView;
    private LinearLayout infosLayout;

    private Context context;
    private PdtBeihuaDialogModel model;

    public BeihuaInfoDialog(@NonNull Context context, PdtBeihuaDialogModel model) {
        super(context);
        this.context = context;
        this.model = model;
        // The root is null here, so the layout's own root size is lost; the next line sets full
        // width and wrapped height explicitly.
        contentView = getLayoutInflater().inflate(R.layout.layout_dialog_beihua_info, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        closeView = (ImageView) contentView.findViewById(R.id.iv_close);
        descView = (TextView) contentView.findViewById(R.id.tv_desc);
        infosLayout = (LinearLayout) contentView.findViewById(R.id.ll_infos);
        setContentView(contentView);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        if (model != null) {
            // Only non-empty strings overwrite the views, so an empty title or description keeps
            // whatever text the layout defines.
            if (!TextUtils.isEmpty(model.title))
                titleView.setText(model.title);
            if (!TextUtils.isEmpty(model.desc))
                descView.setText(BeidianUtils.fromHtml(model.desc));
            // Existing children are cleared only when there is at least one entry; a null or empty
            // list leaves the layout's own children in place.
            if (model.infos != null && !model.infos.isEmpty()) {
                infosLayout.removeAllViews();
                for (PdtBeihuaDialogModel.PdtBeihuaDialogInfo info : model.infos) {
                    // Each entry gets a fresh row view, and rows are appended in list order.
                    View item = View.inflate(BeihuaInfoDialog.this.context, R.layout.layout_item_beihua_info, null);
                    TextView title = (TextView) item.findViewById(R.id.tv_title);
                    TextView desc = (TextView) item.findViewById(R.id.tv_desc);
                    if (!TextUtils.isEmpty(info.title))
                        title.setText(BeidianUtils.fromHtml(info.title));
                    if (!TextUtils.isEmpty(info.desc))
                        desc.setText(BeidianUtils.fromHtml(info.desc));
                    infosLayout.addView(item);
                }
            }
        }
    }

    @Override
    public void show() {
        // Returns early without showing or logging when the activity behind the context is judged
        // dead, since showing a window over a finished activity can fail.
        if (BeidianUtils.isActivityDead(BeidianUtils.getActivity(context)))
            return;
        // The exposure event is logged only after the dialog has actually been shown.
        super.show();
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("e_name", "消费分期信息条_浮层曝光UV");
        BeidianUtils.logEvent("float_start", eventMap);
    }
}
