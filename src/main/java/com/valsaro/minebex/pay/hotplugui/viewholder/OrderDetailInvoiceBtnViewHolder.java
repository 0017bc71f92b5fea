/*
 * Shows an invoice row in order detail with a description and an optional download button. When
 * the cell's button data has a title, the button is shown. A tap reads the "target" parameter from
 * the button's click event, stores it in target, and asks the hosting BdBaseActivity for
 * external-storage write permission with this holder as the callback. onGranted then downloads
 * target to a timestamp-named PDF in the Download folder of external storage and reports by toast,
 * while denial and never-ask-again show a permission tip. target is the state shared between the
 * tap and the permission callback, so a tap must set it before a grant arrives.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.netlibrary.download.FileDownloader;
import com.valsaro.minebex.order.model.OrderButtonData;
import com.valsaro.minebex.pay.hotplugui.cell.OrderDetailInvoiceBtnCell;
import com.valsaro.minebex.utils.DialogUtils;
import com.valsaro.minebex.utils.NetworkTypeChecker;
import com.valsaro.minebex.utils.ViewBindings;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.PermissionCallback;

/**
 * 开发票Cell
 */
public final class OrderDetailInvoiceBtnViewHolder extends CellViewHolder implements PermissionCallback {

    private TextView descView;
    private TextView downloadButton;

    private OrderDetailInvoiceBtnCell invoiceCell;

    public OrderDetailInvoiceBtnViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // The root is kept local; unlike the radius-cell holders, this one returns no separate
        // content view.
        View rootView = LayoutInflater.from(context).inflate(R.layout.pay_ui_order_detail_invoice_btn_cell, parent, false);

        descView = rootView.findViewById(R.id.tv_desc);
        downloadButton = rootView.findViewById(R.id.btn_download);

        return rootView;
    }

    @Override
    public boolean onBindCell(Object data) {
        ItemCell cell = (ItemCell) data;
        return bindCell(cell);
    }

    private boolean bindCell(ItemCell cell) {
        // instanceof also rejects null, so a null cell returns false without touching any view.
        if (!(cell instanceof OrderDetailInvoiceBtnCell)) {
            return false;
        }

        invoiceCell = (OrderDetailInvoiceBtnCell) cell;

        ViewBindings.setText(descView, invoiceCell.getLeftText());
        ViewBindings.setTextColor(descView, invoiceCell.getLeftTextColor());

        // Button visibility only changes when right-hand data exists; otherwise the button keeps
        // its state and listener from an earlier bind.
        if (invoiceCell.getRightText() != null) {
            final OrderButtonData btnData = invoiceCell.getRightText();
            if (btnData != null) {
                // A null or empty title hides the button; for example, an mBtnTitle of "" gives
                // GONE and attaches no listener.
                if (TextUtils.isEmpty(btnData.mBtnTitle)) {
                    downloadButton.setVisibility(View.GONE);
                } else {
                    downloadButton.setVisibility(View.VISIBLE);
                    ViewBindings.setText(downloadButton, btnData.mBtnTitle);
                    downloadButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            final ClickEvent clickEvent = btnData.getClickAction();
                            if (clickEvent == null) {
                                return;
                            }
                            // Kept in a field rather than passed along, because the permission
                            // result arrives later through onGranted, which reads it.
                            target = clickEvent.getParam("target");

                            // Permission is requested only for a non-empty target and a
                            // BdBaseActivity context; in any other case the tap does nothing.
                            if (!TextUtils.isEmpty(target)) {
                                if (context != null && context instanceof BdBaseActivity) {
                                    ((BdBaseActivity) context).requestPermission(OrderDetailInvoiceBtnViewHolder.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }
                            }
                        }
                    });
                }
            }
        }
        return false;
    }

    String target;

    @Override
    public void onGranted() {
        // Without a network only a toast is shown, and no download starts.
        if (!NetworkTypeChecker.isNetworkAvailable(context)) {
            com.dovar.dtoast.c.a(context, "网络异常，请检查网络连接");
        } else {
            FileDownloader downloader = new FileDownloader();
            // If currentTimeMillis returned 12345, the path would end in /Download/12345.pdf, so
            // each grant writes to a fresh file name.
            String path = String.format("%s/Download/%s.pdf", Environment.getExternalStorageDirectory(), System.currentTimeMillis());
            downloader.download(target, path, new FileDownloader.DownloadListener() {

                // Progress is ignored; the only feedback is the toast from onStart and the one
                // from onError.
                @Override
                public void onProgress(float progress) {

                }

                @Override
                public void onStart() {
                    com.dovar.dtoast.c.a(context, "下载完成，请到Download(或下载)目录中查看");
                }

                @Override
                public void onError() {
                    com.dovar.dtoast.c.a(context, "下载失败，请稍后重试");
                }
            });
        }
    }

    @Override
    public void onDenied() {
        // Both denial callbacks cast context to BdBaseActivity, which holds on the tap path
        // because the request is only made after that type check.
        DialogUtils.showPermissionTip((BdBaseActivity) context, R.string.string_permission_external_storage, false, null);
    }

    @Override
    public void onNeverAskAgain() {
        DialogUtils.showPermissionTip((BdBaseActivity) context, R.string.string_permission_external_storage, false, null);
    }

    public static final class Factory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            OrderDetailInvoiceBtnViewHolder holder = new OrderDetailInvoiceBtnViewHolder(context);
            final View view = holder.createView(parent);

            view.setTag(holder);

            return view;
        }
    }
}
