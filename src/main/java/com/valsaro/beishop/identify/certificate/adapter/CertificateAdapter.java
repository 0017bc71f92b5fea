/*
 * Binds CertificateInfo items to list rows that show a name and a number, and switches every row
 * between a view mode and an edit mode. In view mode, tapping a row opens the detail page. In edit
 * mode, the trailing icon becomes a delete button and tapping a row opens the edit page. The click
 * listeners keep a reference to this adapter and call into the IdInfoListFragment given to the
 * constructor.
 */
package com.valsaro.beishop.identify.certificate.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.model.CertificateInfo;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.beishop.identify.R;
import com.valsaro.beishop.identify.certificate.fragment.IdInfoListFragment;

import java.util.List;

public final class CertificateAdapter extends BaseListAdapter<CertificateInfo> {

    /**
     * Starts as false, so rows first render in view mode. Only setEditMode changes it.
     */
    private boolean editMode;

    IdInfoListFragment fragment;

    public CertificateAdapter(Activity mContext, List<CertificateInfo> mItems, IdInfoListFragment fragment) {
        super(mContext, mItems);
        this.fragment = fragment;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {

        final CertificateInfo certificateInfo = items.get(position);

        ViewHolder2 viewHolder;
        // Rows are recycled, so a view is inflated only when none is supplied. The holder is kept
        // in the view's tag, which lets later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity)
                    .inflate(R.layout.identify_item_certificate, null);

            viewHolder = new ViewHolder2();
            viewHolder.container = (LinearLayout) convertView;
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_custom_username);
            viewHolder.numberView = (TextView) convertView.findViewById(R.id.tv_custom_cardnum);
            viewHolder.deleteButton = (CustomImageView) convertView.findViewById(R.id.img_item_removce_card);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder2) convertView.getTag();
        }

        viewHolder.nameView.setText(certificateInfo.mName);
        viewHolder.numberView.setText(certificateInfo.getNumber());

        // Each bind creates a new Bundle that carries the item under "certificateInfo" to
        // whichever page the row opens.
        final Bundle bundle = new Bundle();
        bundle.putParcelable("certificateInfo", certificateInfo);

        if (editMode) {
            viewHolder.deleteButton.setImageResource(R.drawable.ic_card_delete);
            viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, certificateInfo));
            viewHolder.container.setOnClickListener(new EditClickListener(this, bundle));
        } else {
            viewHolder.deleteButton.setImageResource(R.drawable.ic_arrow_mid);
            // The listener is cleared because a recycled row may still carry a delete listener
            // from edit mode.
            viewHolder.deleteButton.setOnClickListener(null);
            viewHolder.container.setOnClickListener(new DetailClickListener(this, bundle));
        }

        return convertView;
    }

    public final void setEditMode(boolean editMode) {
        // The list redraws only when the mode actually changes, so repeated calls with the same
        // value do nothing.
        if (editMode != this.editMode) {
            this.editMode = editMode;
            notifyDataSetChanged();
        }
    }

    final class ViewHolder2 {
        public LinearLayout container;
        public TextView nameView;
        public TextView numberView;
        public CustomImageView deleteButton;

        private ViewHolder2() {}
    }

}
