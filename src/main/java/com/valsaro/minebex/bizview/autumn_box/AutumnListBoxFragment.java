/*
 * Renders template-engine boxes as a list. onCreateView reads api_url and api_method from the
 * arguments, builds a first-page request, swaps in a fresh Autumn engine and creates the list
 * controller around the inflated view. onViewCreated then either renders pendingData that was set
 * beforehand, or asks the controller to load the request.
 */
package com.valsaro.minebex.bizview.autumn_box;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minebex.android.hbautumn.Autumn;
import com.google.gson.JsonObject;
import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.fragment.BaseFragment;

/**
 * 以List形式加载template-engine box的Fragment
 * 参数: api_url, api_method
 */
public class AutumnListBoxFragment extends BaseFragment {
    private AutumnBoxListController presenter;
    private AutumnBoxBinder.AutumnBoxDataSource dataSource;
    private AutumnBoxBinder.AutumnBoxCallback callback;
    private AutumnBoxApiRequest apiRequest;
    private Autumn autumnEngine;

    /**
     * Response set before the view exists; it is used once in onViewCreated in place of a request.
     */
    JsonObject pendingData;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.biz_autumn_list_box_fragment, container, false);
        String apiUrl = getArguments().getString("api_url", "");
        String apiMethod = getArguments().getString("api_method", "");
        apiRequest = new AutumnBoxApiRequest()
                .setApiUrl(apiUrl)
                .setMethodName(apiMethod)
                .setPage(1);
        // onCreateView can run again for the same fragment, so the engine from the previous view
        // is released before a new one is built.
        if (autumnEngine != null) {
            autumnEngine.release();
        }
        autumnEngine = new Autumn.Builder().build(getContext());
        presenter = new AutumnBoxListController(mFragmentView, autumnEngine, this.getArguments());
        return mFragmentView;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (pendingData != null) {
            presenter.handleResponse(pendingData);
            // Cleared so that a later view rebuild loads from the request instead of replaying
            // this data.
            pendingData = null;
        } else {
            presenter.bind(apiRequest, dataSource, callback);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The engine is created per view; the previous one is released when the view is rebuilt
        // and the last one once the fragment is destroyed.
        autumnEngine.release();
    }
}
