/*
 * Shows the name from an overseas ID number cell and lets the user type and submit an ID number.
 * On submit, a CertificateInfo is built from the cell's name and the typed number, turned into
 * JSON and placed in the content query of a beibeiaction URI. That URI goes to UriRouter.route
 * together with a callback made at bind time. On success, the callback parses the response into
 * CommonData and, when its success flag is set, posts a ResultEvent with the message
 * "pay_id_card_number" on EventBus.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.minebex.base.RadiusCellHolder;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.core.UriRouter;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.model.CertificateInfo;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.pay.hotplugui.cell.PayIdNumberCell;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.ViewBindings;

import de.greenrobot.event.EventBus;

public final class OverseaIdCellHolder extends RadiusCellHolder {
    private TextView submitView;
    private TextView userNameView;
    /**
     * Read at tap time, so the submitted number is whatever the field holds at that moment.
     */
    EditText idNumberInput;
    PayIdNumberCell cell;
    private View layoutView;

    @Override
    public final boolean bindCell(Object c) {
        ItemCell cell = (ItemCell) c;
        if (!(cell instanceof PayIdNumberCell)) {
            return false;
        }
        this.cell = (PayIdNumberCell) cell;
        ViewBindings.setText(userNameView, this.cell.getName());
        // Built anew on each bind; onError and onComplete are empty, so only onSuccess reacts to
        // the route result.
        final ActionCallback callback = new ActionCallback() {
            @Override
            public final void onSuccess(Object object) {
                // The response's toString must be JSON that maps to CommonData; its message is
                // passed on before success is checked, so failure responses reach that call too.
                CommonData commonData = GsonUtils.fromJson(object.toString(), CommonData.class);
                com.dovar.dtoast.c.a(context, commonData.message.toString());
                if (commonData.success) {
                    HotPlugEvents.ResultEvent resultEvent = new HotPlugEvents.ResultEvent();
                    resultEvent.success = true;
                    resultEvent.message = "pay_id_card_number";
                    EventBus.getDefault().post(resultEvent);
                }
            }

            @Override
            public final void onError() {
            }

            @Override
            public final void onComplete() {
            }
        };
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // An empty field makes the tap do nothing; TextUtils.isEmpty does not trim, so
                // input of only spaces is still submitted.
                if (!TextUtils.isEmpty(idNumberInput.getText().toString())) {
                    CertificateInfo certificateInfo = new CertificateInfo();
                    certificateInfo.mName = OverseaIdCellHolder.this.cell.getName();
                    certificateInfo.mNumber = idNumberInput.getText().toString();
                    // The JSON from GsonUtils.toJson is placed into the query through %s, with no
                    // encoding step in this method.
                    UriRouter.route(String.format("beibeiaction://minebex/commit_id_info?content=%s", GsonUtils.toJson(certificateInfo)), callback);
                }
            }
        });
        return false;
    }

    public OverseaIdCellHolder(Context context) {
        super(context);
    }

    @Override
    public final View getContentView() {
        // Hands the inner layout_oversea view, not the inflated root, to RadiusCellHolder for
        // styling.
        return layoutView;
    }

    @Override
    public final View onCreateView(ViewGroup viewGroup) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.pay_ui_oversea_id_cell, viewGroup, false);
        this.layoutView = inflate.findViewById(R.id.layout_oversea);
        this.submitView = (TextView) inflate.findViewById(R.id.tv_id_submit);
        this.userNameView = (TextView) inflate.findViewById(R.id.tv_user_name);
        this.idNumberInput = (EditText) inflate.findViewById(R.id.et_id_number);
        return inflate;
    }

    /**
     * Creates one holder per view and stores it as the view's tag, so the holder can be found from
     * the view that is returned.
     */
    public static final class Factory implements ViewHolderFactory {
        @Override
        public final View create(Context context, ViewGroup viewGroup) {
            OverseaIdCellHolder overseaIdCellHolder = new OverseaIdCellHolder(context);
            View createOnly = overseaIdCellHolder.createView(viewGroup);
            createOnly.setTag(overseaIdCellHolder);
            return createOnly;
        }
    }
}
