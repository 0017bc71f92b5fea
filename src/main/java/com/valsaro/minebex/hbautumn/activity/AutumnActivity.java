/*
 * Base screen that fetches a server model and renders it through a template into a placeholder
 * ViewStub. onCreate sets the layout and builds the Autumn helper. It then asks the subclass for
 * the request, its API method, type and parameters, attaches an AutumnActivityListener, shows a
 * loading dialog and hands the request to ApiBlockChecker.checkBlocked. The listener later renders
 * the response with getTemplateName and dismisses the dialog, and onDestroy releases the helper.
 */
package com.valsaro.minebex.hbautumn.activity;

import android.os.Bundle;
import android.view.ViewStub;

import com.minebex.android.hbautumn.Autumn;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.hbautumn.model.AutumnModel;
import com.valsaro.minebex.hbautumn.request.GetAutumnRequest;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.netlibrary.NetRequest;

import java.util.Map;

/**
 * @param <T> Autumn 数据实体
 */
public abstract class AutumnActivity<T extends AutumnModel> extends BaseActivity {

    // 布局文件ID，要求布局文件中包含 placeholderView
    private int layoutId = R.layout.activity_autumn;
    // 是否跳过 GetAutumnRequest 请求
    private boolean skipRequest = false;
    // placeholderView
    protected ViewStub placeholderView;
    // Autumn 使用者
    protected Autumn autumnHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        placeholderView = (ViewStub) findViewById(R.id.view_placeholder);
        // The helper is built before any request is issued, since the listener renders through it
        // when the response arrives.
        autumnHelper = new Autumn.Builder().build(this);
        if (skipRequest) {
            // 跳过请求
            return;
        }
        GetAutumnRequest request = createRequest();
        request.setApiMethod(getApiMethod());
        int requestType = getRequestType();
        Map<String, Object> params = getRequestParams();
        // Type 0 copies the parameters into URL params and type 1 into the body; any other value
        // sets neither the type nor the parameters, leaving the request as createRequest made it.
        switch (requestType) {
            case 0:
                request.setRequestType(NetRequest.RequestType.GET);
                request.mUrlParams.putAll(params);
                break;
            case 1:
                request.setRequestType(NetRequest.RequestType.POST);
                request.mEntityParams.putAll(params);
                break;
        }
        request.setRequestListener(new AutumnActivityListener(this));

        showLoadingDialog();
        ApiBlockChecker.checkBlocked(request);
    }

    @Override
    public void onDestroy() {
        // The helper is released before the base class tears the activity down.
        autumnHelper.release();
        super.onDestroy();
    }

    /**
     * @return request 参数类型，0 为 GET 请求，参数放在URL；1 为 POST 请求，参数放在POST body;
     */
    protected abstract int getRequestType();

    /**
     * 获取 API 请求参数，GET请求通过URL上传，POST请求通过body上传
     */
    protected abstract Map<String, Object> getRequestParams();

    /**
     * @return 模版名称
     */
    protected abstract String getTemplateName();

    /**
     * @return AutumnRequest
     */
    protected abstract GetAutumnRequest createRequest();

    /**
     * @return 请求 API method
     */
    protected abstract String getApiMethod();

}
