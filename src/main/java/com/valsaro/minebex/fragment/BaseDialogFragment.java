/*
 * Dialog fragment base that records API requests added through addRequest. View teardown is left
 * entirely to DialogFragment.
 */
package com.valsaro.minebex.fragment;

import androidx.fragment.app.DialogFragment;

import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.BaseApiRequest;

import java.util.ArrayList;
import java.util.List;

public class BaseDialogFragment extends DialogFragment {

    private List<BaseApiRequest> requests = new ArrayList<>();
    public final void addRequest(BaseApiRequest request){
        requests.add(request);
        // The checker sees the request only after it is in the list, so the request stays recorded
        // even if the check throws.
        ApiBlockChecker.checkBlocked(request);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
