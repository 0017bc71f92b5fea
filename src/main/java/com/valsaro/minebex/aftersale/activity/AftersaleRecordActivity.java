package com.valsaro.minebex.aftersale.activity;

import android.os.Bundle;

import com.valsaro.minebex.aftersale.fragment.AftersaleRecordFragment;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.utils.FragmentHost;
import com.valsaro.beishop.bdbase.BdBaseActivity;

/**
 * 售后记录: hosts AftersaleRecordFragment, which reads its entry source from the extras.
 */
@TrackingConfig(name = "售后记录")
public class AftersaleRecordActivity extends BdBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_attach);
        setCenterTitle("售后记录");
        // The extras go to the fragment unchanged, so whoever starts this page must put the entry
        // source in them.
        new FragmentHost(this).showFragment(AftersaleRecordFragment.class.getName(), getIntent().getExtras());
    }
}
