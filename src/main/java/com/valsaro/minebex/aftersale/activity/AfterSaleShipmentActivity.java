package com.valsaro.minebex.aftersale.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.request.UpdOrderRefundShipmentRequest;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.trade.route.VarargsInvoker;
import com.valsaro.beishop.bdbase.BdBaseActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 填写退货物流: shows the return address of refund "id" and submits the courier company and waybill
 * number; on success the caller gets RESULT_OK and the shipment page an
 * "AfterSaleShipmentActivity_Success" event.
 */
@TrackingConfig(name = "填写退货物流")
public class AfterSaleShipmentActivity extends BdBaseActivity implements View.OnClickListener {
    private EditText companyView;
    private EditText outSidView;
    private UpdOrderRefundShipmentRequest request;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_shipment);
        setCenterTitle("填写退货物流");
        ((TextView) findViewById(R.id.tv_return_contact)).setText(getIntent().getStringExtra("return_contact")
                + " " + getIntent().getStringExtra("return_tel"));
        ((TextView) findViewById(R.id.tv_return_address)).setText(getIntent().getStringExtra("return_address"));
        companyView = findViewById(R.id.et_company);
        outSidView = findViewById(R.id.et_out_sid);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String company = companyView.getText().toString().trim();
        final String outSid = outSidView.getText().toString().trim();
        // Both fields are required after trimming; otherwise nothing is sent.
        if (TextUtils.isEmpty(company) || TextUtils.isEmpty(outSid)) {
            com.dovar.dtoast.c.a(this, "请填写物流公司和运单号");
            return;
        }
        // A tap while a request is still running is ignored; a finished request can be retried.
        if (request != null && !request.isFinished) {
            return;
        }
        request = new UpdOrderRefundShipmentRequest();
        // The refund id comes from the "id" extra, or 0 when it is missing.
        request.mEntityParams.put("id", getIntent().getIntExtra("id", 0));
        request.mEntityParams.put("company", company);
        request.mEntityParams.put("out_sid", outSid);
        request.setRequestListener(new ResultCallback<CommonData>() {
            @Override
            public void onSuccess(CommonData data) {
                // A null body leaves the page open; the loading dialog is still dismissed in
                // onComplete.
                if (data == null) {
                    return;
                }
                // A failed result keeps the page open so the shipment can be resubmitted.
                if (!data.success) {
                    com.dovar.dtoast.c.a(AfterSaleShipmentActivity.this, data.message);
                    return;
                }
                // company and outSid are the trimmed values captured at tap time.
                final Map<String, Object> values = new HashMap<>();
                values.put("event", "AfterSaleShipmentActivity_Success");
                values.put("outsid", outSid);
                values.put("company", company);
                EventBus.getDefault().post(new VarargsInvoker() {
                    @Override
                    public Object[] invoke(Object... params) {
                        // Values are looked up by key: "event" gives
                        // "AfterSaleShipmentActivity_Success" and "outsid" gives the waybill
                        // number. Unknown keys give null.
                        return new Object[]{values.get(params[0])};
                    }
                });
                // RESULT_OK is set only after the event has been posted.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Exception e) {
                handleException(e);
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }
        });
        // The dialog is dismissed in onComplete.
        showLoadingDialog();
        addRequestToQueue(request);
    }
}
