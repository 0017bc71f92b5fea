/*
 * Shows the user's identity certificates fetched from a server, with an add row, an action-bar
 * edit toggle and deletion. Loading runs through loadCertificates, whose listener refills the
 * shared certificates list that the adapter draws from, resets edit mode and shows the empty view
 * when nothing came back. A delete starts when a CertificateInfo arrives over EventBus: the entry
 * is remembered in selectedCertificate, and deleteListener removes it only if the server reports
 * success. The single menu item depends on the adapter count and editMode, so every change to
 * either is followed by invalidateOptionsMenu.
 */
package com.valsaro.beishop.identify.certificate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.CertificateInfo;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.MotionTrackListView;
import com.valsaro.beishop.identify.R;
import com.valsaro.beishop.identify.certificate.adapter.CertificateAdapter;
import com.valsaro.beishop.identify.certificate.activity.CommitIdentityInfoActivity;
import com.valsaro.beishop.identify.certificate.model.CertificateList;
import com.valsaro.beishop.identify.certificate.request.DeleteCardNumberRequest;
import com.valsaro.beishop.identify.certificate.request.GetCardNumberRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class IdInfoListFragment extends BaseFragment {

    EmptyView emptyView;
    CertificateAdapter certificateAdapter;

    private LinearLayout addIdInfoLayout;

    /**
     * The listeners clear, refill and remove from this one instance rather than replacing it, and
     * each change is followed by notifyDataSetChanged.
     */
    List<CertificateInfo> certificates = new ArrayList<CertificateInfo>();

    /**
     * Flipped by the menu item and reset to false after every successful load, so a reloaded list
     * always starts out of edit mode.
     */
    boolean editMode = false;

    /**
     * Set just before a delete is sent so that deleteListener knows which entry to drop when the
     * server confirms.
     */
    public CertificateInfo selectedCertificate;

    /**
     * Kept so the next load can finish this request before a new one is built.
     */
    private GetCardNumberRequest loadRequest;
    private ResultCallback loadListener = new ResultCallback() {
        @Override
        public void onSuccess(Object object) {
            CertificateList certificateList = (CertificateList) object;

            // The empty view is hidden before refilling and shown again below only when the result
            // is empty.
            certificates.clear();
            emptyView.setVisibility(View.GONE);
            certificates.addAll(certificateList.mCertificateList);

            // The menu is rebuilt here because the item label follows editMode and its visibility
            // follows the new count.
            editMode = false;
            certificateAdapter.setEditMode(editMode);
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }

            if (certificates == null || certificates.size() == 0) {
                emptyView.showStatus(-9, R.string.certificate_no_certificate,
                        R.string.tip_no_certificate, emptyViewClickListener);
            }

        }

        @Override
        public void onComplete() {
            certificateAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            // A detached fragment has no activity, so error handling and the retry view are
            // skipped.
            if (getActivity() == null) {
                return;
            }
            IdInfoListFragment.this.handleException(e);

            // Retrying reloads the list and shows the loading state again.
            emptyView.showLoadFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadCertificates();
                    emptyView.showLoading();
                }
            });
        }
    };

    /**
     * Shared by the empty view and the add row; it opens the entry page with request code 10001
     * and no extras.
     */
    View.OnClickListener emptyViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openCommitPage(10001, null);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.identify_fragment_certificate_list, container, false);

        MotionTrackListView listView = (MotionTrackListView) mFragmentView.findViewById(R.id.listview);
        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        addIdInfoLayout = (LinearLayout) mFragmentView.findViewById(R.id.ll_add_id_info);
        // The list view swaps to emptyView whenever the adapter reports no items.
        listView.setEmptyView(emptyView);

        certificateAdapter = new CertificateAdapter(getActivity(), certificates, this);
        listView.setAdapter(certificateAdapter);

        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle("跨境交易实名身份信息");
        setHasOptionsMenu(true);
        loadCertificates();

        addIdInfoLayout.setOnClickListener(emptyViewClickListener);

        // The isRegistered check stops a repeated onActivityCreated from registering this fragment
        // with EventBus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setHasOptionsMenu(true);
        loadCertificates();

    }

    /**
     * Only the first page is requested, with a page size of 20, so at most that many certificates
     * are shown.
     */
    final void loadCertificates() {
        if (loadRequest != null) {
            loadRequest.finish();
            loadRequest = null;
        }

        loadRequest = new GetCardNumberRequest();

        loadRequest.setPage(1).setPageSize(20);
        loadRequest.setRequestListener(loadListener);

        // The loading state is shown before the request is queued, so it is visible while the
        // fetch runs.
        emptyView.showLoading();

        addRequestToQueue(loadRequest);
    }

    private DeleteCardNumberRequest deleteRequest;

    private ResultCallback deleteListener = new ResultCallback() {
        @Override
        public void onSuccess(Object object) {
            CommonData commonData = (CommonData) object;
            // The selected entry is removed only when the server reports success, but its message
            // is toasted in every case.
            if (commonData.success) {
                certificates.remove(selectedCertificate);
            }

            ToastUtils.showToast(commonData.message);

        }

        @Override
        public void onComplete() {
            // Dropping the last entry brings the count to zero, which hides the menu item on the
            // rebuild and brings back the empty view.
            dismissLoadingDialog();
            certificateAdapter.notifyDataSetChanged();
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }

            if (certificates.isEmpty()) {
                emptyView.showStatus(-9, R.string.certificate_no_certificate,
                        R.string.tip_no_certificate, emptyViewClickListener);
            }
        }

        @Override
        public void onError(Exception e) {
            IdInfoListFragment.this.handleException(e);
        }
    };

    public final void deleteCertificate(int cardId) {
        if (deleteRequest != null) {
            deleteRequest.finish();
            deleteRequest = null;
        }

        deleteRequest = new DeleteCardNumberRequest();
        deleteRequest.setCardId(cardId);
        deleteRequest.setRequestListener(deleteListener);

        showLoadingDialog("删除中");

        addRequestToQueue(deleteRequest);
    }

    /**
     * The request code always travels in the request_code extra, added after any optional bundle
     * extras.
     */
    public final void openCommitPage(int requestCode, Bundle bundle) {
        Intent intent = new Intent(getActivity(), CommitIdentityInfoActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        intent.putExtra("request_code", requestCode);
        ChatNavigator.startActivity(getActivity(), intent);
    }

    /**
     * Runs on the main thread by EventBus naming convention; for example, an event with mCid 42
     * and a non-empty number and name queues a delete of card 42, and every event also queues a
     * reload of page 1.
     */
    public void onEventMainThread(CertificateInfo certificateInfo) {
        if (!TextUtils.isEmpty(certificateInfo.getNumber()) && !TextUtils.isEmpty(certificateInfo.mName)) {
            selectedCertificate = certificateInfo;
            deleteCertificate(certificateInfo.mCid);
        }

        setHasOptionsMenu(true);
        loadCertificates();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        // With no items there is no menu button; otherwise id 1 labelled for finishing is shown in
        // edit mode, and id 2 labelled for editing is shown outside it.
        if (certificateAdapter.getCount() != 0) {
            MenuItem item;
            if (editMode) {
                item = menu.add(0, 1, 1, "完成");
            } else {
                item = menu.add(0, 2, 1, "编辑");
            }
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Either id flips the mode, for example from false after tapping id 2 to true, and the
        // menu rebuild then shows id 1.
        if (item.getItemId() == 1 || item.getItemId() == 2) {
            editMode = !editMode;
            certificateAdapter.setEditMode(editMode);
        }

        getActivity().invalidateOptionsMenu();

        return super.onOptionsItemSelected(item);
    }


}
