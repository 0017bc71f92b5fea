/*
 * Shows the product material section. When the detail has itemMaterial, bind shows the section
 * with its title and description and fills a horizontal list with image URLs through
 * PdtMaterialPicAdapter; otherwise it hides the section. A new layout manager and adapter are
 * built on every bind, and the section gets a click handler in both cases.
 */
package com.valsaro.beishop.home.detail.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;
import com.valsaro.beishop.home.detail.adapter.PdtMaterialPicAdapter;
import com.valsaro.beishop.home.detail.request.PdtDetail;

import java.util.ArrayList;
import java.util.List;

public class MaterialHolder extends BaseHolder<PdtDetail> {

    /**
     * Read at click time by both the item and section click handlers, so it can be set after bind.
     */
    MaterialClickListener listener;
    @BindView(R2.id.rl_material_content)
    RelativeLayout mRlContent;
    @BindView(R2.id.tv_title_num)
    TextView mTvNum;
    @BindView(R2.id.tv_desc)
    TextView mTvDesc;
    @BindView(R2.id.rcy_material)
    RecyclerView mRcyProducts;

    @Override
    protected final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.pdtdetail_material_layout, container, false);
    }

    /**
     * data must not be null, because itemMaterial is read before any check; a null itemMaterial
     * only hides the section.
     */
    @Override
    public final void bind(final PdtDetail data) {
        if (data.itemMaterial != null) {
            mRlContent.setVisibility(View.VISIBLE);
            LinearLayoutManager manager = new WrapLinearLayoutManager(MinebexApp.getApplication());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRcyProducts.setLayoutManager(manager);
            // The adapter starts with an empty list and is filled in place below once the image
            // list is known.
            PdtMaterialPicAdapter adapter = new PdtMaterialPicAdapter(MinebexApp.getApplication(), new ArrayList<String>());
            mRcyProducts.setAdapter(adapter);

            adapter.itemClickListener = new BaseRecyclerViewAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (listener != null) {
                        MaterialClickListener currentListener = listener;
                    }
                }
            };

            mTvNum.setText(data.itemMaterial.title);
            mTvDesc.setText(data.itemMaterial.desc);
            List<String> items = data.itemMaterial.imgs;
            // With null or empty imgs the adapter stays empty, so the list shows nothing while the
            // title and description are still shown.
            if (items != null && !items.isEmpty()) {
                adapter.items.clear();
                adapter.items.addAll(items);
                adapter.notifyDataSetChanged();
            }
        } else {
            mRlContent.setVisibility(View.GONE);
        }

        // Set even when the section was just hidden, so a later visible state keeps a handler.
        mRlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    MaterialClickListener currentListener = listener;
                }
            }
        });

    }

    public interface MaterialClickListener {
    }

}
