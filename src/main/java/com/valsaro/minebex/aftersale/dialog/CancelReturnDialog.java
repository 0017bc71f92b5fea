package com.valsaro.minebex.aftersale.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.minebex.android.hbview.dialog.HBDialog;
import com.valsaro.minebex.aftersale.model.CommonSelectionModel;
import com.valsaro.minebex.aftersale.request.CommonSelectionRequest;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.netlibrary.NetClient;

import java.util.List;

/**
 * 取消取件: loads the cancel reasons of bizId and reports the confirmed reason code.
 */
public final class CancelReturnDialog {
    public OnCancelReturnListener listener;
    private Context context;
    private String bizId;

    public CancelReturnDialog(Context context, String bizId) {
        this.context = context;
        this.bizId = bizId;
    }

    /**
     * Reasons are loaded first; no dialog appears when the list is null or empty, or when the load
     * fails.
     */
    public final void show() {
        CommonSelectionRequest request = new CommonSelectionRequest(bizId);
        request.setRequestListener(new ResultCallback<CommonSelectionModel>() {
            @Override
            public void onSuccess(CommonSelectionModel model) {
                if (model != null && model.mSelectList != null && !model.mSelectList.isEmpty()) {
                    showReasons(model);
                }
            }

            @Override
            public void onError(Exception e) {
                com.dovar.dtoast.c.a(context, e.toString());
            }

            @Override
            public void onComplete() {
            }
        });
        NetClient.enqueue2(request);
    }

    private void showReasons(CommonSelectionModel model) {
        final List<CommonSelectionModel.SelectionOption> options = model.mSelectList;
        String[] items = new String[options.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = options.get(i).message;
        }
        new HBDialog.Builder(context).setTitle(model.mTitle)
                .setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (int i = 0; i < options.size(); i++) {
                            // At most one option stays selected, the last one tapped; the flag is
                            // written on the model's own options.
                            options.get(i).selected = i == which;
                        }
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is read at confirm time, so it can be set after show().
                        for (CommonSelectionModel.SelectionOption option : options) {
                            if (option.selected && listener != null) {
                                listener.onCancelReturn(bizId, option.code);
                            }
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    public interface OnCancelReturnListener {
        /**
         * reason is the option's code, not its position in the list.
         */
        void onCancelReturn(String bizId, int reason);
    }
}
