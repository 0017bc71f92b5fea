/*
 * Shows a bottom-anchored dialog listing a product's service and guarantee entries. The caller
 * passes in the data through showServiceInfo, and onCreateView looks up the views once. Every
 * onStart then merges the three sources into one Marker list and hands it to ServiceAdapter. The
 * adapter picks one of two row layouts by the runtime type of each entry. Extension rows can open
 * a routed target, and the security strip opens the guarantee URL and then closes the dialog.
 */
package com.valsaro.beishop.home.detail.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.Marker;
import com.valsaro.beishop.home.detail.request.CompensationInfo;
import com.valsaro.beishop.home.detail.request.PdtGuaranteeInfo;
import com.valsaro.beishop.home.detail.request.PdtGuaranteeItem;
import com.valsaro.beishop.home.detail.request.ServiceExtBean;
import com.valsaro.beishop.home.detail.request.ServiceExtDetail;

import java.util.ArrayList;
import java.util.List;

public class PdtServiceDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private LinearLayout gjpTitleLayout, gjpDetailLayout;
    private View contentView, closeView;
    private TextView titleView, detailView, securityView, gjpTitleView, gjpDetailView;
    private ImageView iconView;
    private RecyclerView recyclerView;
    private ServiceAdapter adapter;
    private FrameLayout securityLayout;

    /**
     * Data fields are assigned by showServiceInfo and read on every onStart; any of them may be
     * null, and a null source simply adds no rows.
     */
    private PdtGuaranteeInfo guaranteeInfo;
    private CompensationInfo serviceExtInfo;
    private ArrayList<ServiceExtBean> extBeans;

    public PdtServiceDialogFragment() {
        super();
    }

    /**
     * The style is set before the dialog is created, so the no-title dimmed theme applies to the
     * dialog window.
     */
    public static PdtServiceDialogFragment newInstance() {
        PdtServiceDialogFragment fragment = new PdtServiceDialogFragment();
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_dim);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.pdtdetail_service_content_dialog, container, false);
        titleView = contentView.findViewById(R.id.tv_title);
        iconView = contentView.findViewById(R.id.iv_icon);
        closeView = contentView.findViewById(R.id.iv_close);
        gjpTitleView = contentView.findViewById(R.id.tv_gjp_title);
        gjpDetailView = contentView.findViewById(R.id.tv_gjp_detail);
        detailView = contentView.findViewById(R.id.tv_detail);
        gjpTitleLayout = contentView.findViewById(R.id.gjp_tile);
        gjpDetailLayout = contentView.findViewById(R.id.gjp_detail);
        recyclerView = contentView.findViewById(R.id.rv_list);
        securityView = contentView.findViewById(R.id.tv_security);
        securityLayout = contentView.findViewById(R.id.fl_security);
        // Both sections start hidden, and nothing in this class makes them visible again.
        gjpTitleLayout.setVisibility(View.GONE);
        gjpDetailLayout.setVisibility(View.GONE);
        closeView.setOnClickListener(this);
        // The click opens the target only when guarantee data is present, but it always dismisses;
        // state loss is allowed, so a click after state saving still closes the dialog.
        securityLayout.setOnClickListener(v -> {
            if (guaranteeInfo != null) {
                BeidianUtils.openTarget(getContext(), guaranteeInfo.url);
            }
            dismissAllowingStateLoss();
        });
        recyclerView.setLayoutManager(new WrapLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // Gravity BOTTOM and MATCH_PARENT width make the window a full-width sheet at the screen's
        // bottom edge.
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.windowAnimations = com.minebex.common.share.R.style.WindowDialogAnimation;
        window.setAttributes(wlp);
        // A fully transparent background means only the inflated layout's own background is drawn.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Rows are built in a fixed order: one optional service-info row, then every extBean, then
        // the guarantee contentList. For example, service info plus 2 extBeans plus 3 guarantee
        // items gives 6 rows, with the guarantee items at positions 3 to 5.
        List<Marker> items = new ArrayList<>();
        if (serviceExtInfo != null && serviceExtInfo.serviceInfo != null) {
            // The service info is rewrapped as a ServiceExtBean, so the adapter renders it with
            // the extension layout and its tappable target.
            ServiceExtBean bean = new ServiceExtBean();
            ServiceExtDetail detail = new ServiceExtDetail();
            detail.desc = serviceExtInfo.serviceInfo.desc;
            detail.target = serviceExtInfo.serviceInfo.target;
            detail.title = serviceExtInfo.serviceInfo.title;
            bean.detail = detail;
            bean.content = serviceExtInfo.serviceInfo.title;
            items.add(bean);
        }
        if (extBeans != null) {
            items.addAll(extBeans);
        }
        // An icon URL takes precedence over the title, so when an icon is present the title text
        // is never set here.
        PdtGuaranteeInfo guaranteeInfo = this.guaranteeInfo;
        if (guaranteeInfo != null) {
            if (!TextUtils.isEmpty(guaranteeInfo.mTitleIcon)) {
                ImageLoader.with(getContext()).load(guaranteeInfo.mTitleIcon).into(iconView);
            } else {
                if (!TextUtils.isEmpty(guaranteeInfo.mTitle)) {
                    titleView.setText(guaranteeInfo.mTitle);
                }
            }
            if (guaranteeInfo.contentList != null) {
                items.addAll(guaranteeInfo.contentList);
            }
        }
        // The adapter is created once; later onStart calls, for example after returning from
        // another screen, only replace its contents.
        if (adapter == null) {
            adapter = new ServiceAdapter();
            recyclerView.setAdapter(adapter);
        }
        adapter.setItems(items);
    }

    /**
     * show() only schedules the fragment transaction, so the fields assigned just after it are
     * already set by the time onStart runs.
     */
    public final void showServiceInfo(FragmentManager fragmentManager, PdtGuaranteeInfo guaranteeInfo, CompensationInfo serviceExtInfo, ArrayList<ServiceExtBean> extBeans) {
        super.show(fragmentManager, "pdt_detail_service_info");
        this.guaranteeInfo = guaranteeInfo;
        this.serviceExtInfo = serviceExtInfo;
        this.extBeans = extBeans;
    }

    @Override
    public void onClick(View v) {
        // Only the close view is registered with this listener; the security strip uses its own
        // lambda.
        if (v == closeView) {
            dismiss();
        }
    }

    /**
     * Holds a private copy of the merged rows and maps PdtGuaranteeItem entries to the guarantee
     * layout and everything else to the extension layout.
     */
    final static class ServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<Marker> items = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 1 gets the guarantee layout; both 2 and 3 get the extension layout.
            if (1 == viewType) {
                View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdtdetail_guarantee_list_item, parent, false);
                return new GuaranteeViewHolder(contentView);
            } else {
                View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdtdetail_guarantee_ext_item, parent, false);
                return new ExtServiceViewHolder(contentView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof GuaranteeViewHolder) {
                GuaranteeViewHolder viewHolder = (GuaranteeViewHolder) holder;
                // This cast relies on getItemViewType returning 1 only for PdtGuaranteeItem.
                PdtGuaranteeItem item = (PdtGuaranteeItem) items.get(position);
                if (item != null) {
                    viewHolder.titleView.setText(item.mTitle);
                    viewHolder.descView.setText(item.mDesc);
                }
            } else {
                ExtServiceViewHolder viewHolder = (ExtServiceViewHolder) holder;
                ServiceExtBean bean = (ServiceExtBean) items.get(position);
                if (bean != null && bean.detail != null) {
                    ServiceExtDetail detail = bean.detail;
                    viewHolder.titleView.setText(detail.title);
                    viewHolder.descView.setText(detail.desc);
                    // The detail link is shown only when there is a target to open.
                    if (!TextUtils.isEmpty(detail.target)) {
                        viewHolder.detailView.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.detailView.setVisibility(View.GONE);
                    }
                    // A new listener is set on every bind, so a recycled holder always routes to
                    // the current row's target.
                    viewHolder.detailView.setOnClickListener(v -> {
                        if (TextUtils.isEmpty(detail.target)) return;
                        UrlRouter.open(v.getContext(), detail.target, null);
                    });
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // View types are derived from the entry's class: PdtGuaranteeItem is 1, ServiceExtBean
            // is 2, and anything else is 3.
            Marker marker = items.get(position);
            if (marker instanceof PdtGuaranteeItem) {
                return 1;
            } else if (marker instanceof ServiceExtBean) {
                return 2;
            } else {
                return 3;
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Items are copied into the adapter's own list, so later changes to the caller's list do
         * not affect the rows until setItems is called again.
         */
        public void setItems(List<Marker> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Row views for extension entries: title, description and the detail link.
     */
    final static class ExtServiceViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView descView;
        public TextView detailView;

        public ExtServiceViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title_ext);
            descView = itemView.findViewById(R.id.tv_desc_ext);
            detailView = itemView.findViewById(R.id.tv_detail_ext);
        }
    }

    /**
     * Row views for guarantee entries: title and description only.
     */
    final static class GuaranteeViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView descView;

        public GuaranteeViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(R.id.tv_desc);
        }
    }
}
