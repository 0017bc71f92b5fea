/*
 * Shows two tabs, official and my material, that swap a child list fragment through FragmentHost.
 * Both children get the same arguments bundle this fragment was created with. The official tab is
 * selected once the activity is created, and each tab click runs selectTab again, restyling both
 * labels and switching the child.
 */
package com.valsaro.beishop.home.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.valsaro.minebex.utils.FragmentHost;
import com.valsaro.beishop.bdbase.BdBaseFragment;
import com.valsaro.beishop.home.R;

/**
 * 商品详情-商品素材
 * <p>
 */

@com.valsaro.minebex.analyse.annotation.Exempt
public class PdtMaterialFragment extends BdBaseFragment implements View.OnClickListener {
    @BindView(R.id.tv_official_material)
    TextView mTvOfficial; //官方素材
    @BindView(R.id.tv_my_material)
    TextView mTvMy; //我的素材
    private FragmentHost tabSwitcher;
    private Bundle fragmentArgs;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the host activity is finished instead of showing the tabs.
        if (getArguments() != null) {
            fragmentArgs = getArguments();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is stored in mFragmentView as well as returned.
        mFragmentView = inflater.inflate(R.layout.pdtdetail_fragment_material_frame, container, false);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // tabSwitcher must exist before selectTab, which calls switchFragment on it.
        tabSwitcher = new FragmentHost(this);
        mTvOfficial.setOnClickListener(this);
        mTvMy.setOnClickListener(this);
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_official_material) {
            selectTab(0);

        } else if (id == R.id.tv_my_material) {
            selectTab(1);

        }
    }

    private void selectTab(int position) {
        // The chosen label gets white text and the other gets text_black. Positions other than 0
        // and 1 change nothing.
        if (position == 0) {
            //官方素材
            mTvOfficial.setSelected(true);
            mTvMy.setSelected(false);
            mTvOfficial.setTextColor(getResources().getColor(R.color.white));
            mTvMy.setTextColor(getResources().getColor(R.color.text_black));
            tabSwitcher.switchFragment(PdtMaterialListFragment.class.getName(), fragmentArgs);

        } else if (position == 1) {
            //我的素材
            mTvMy.setSelected(true);
            mTvOfficial.setSelected(false);
            mTvMy.setTextColor(getResources().getColor(R.color.white));
            mTvOfficial.setTextColor(getResources().getColor(R.color.text_black));
            tabSwitcher.switchFragment(MyMaterialListFragment.class.getName(), fragmentArgs);

        }
    }
}
