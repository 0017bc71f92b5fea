/*
 * Routed screen, with login required, that reads a mode from its launch extras and hosts the
 * address manager fragment in the activity_fragment_attach layout through a FragmentHost. The
 * extras get an added analyse_target entry and then go to the fragment as its arguments. Mode 0
 * and mode 1 both show the same fragment with the same title.
 */
package com.valsaro.beishop.mine.address.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.utils.FragmentHost;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.address.fragment.AddressManagerFragment;

/**
 * 地址管理Activity
 */
@Router(value = "bb/user/delivery_address", bundleName = "Mine", login = true)
public class AddressActivity extends BdBaseActivity {

    // 调用模式
    private int addressType;

    private FragmentHost fragmentLauncher;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_fragment_attach);
        fragmentLauncher = new FragmentHost(this);

        Bundle args = getIntent().getExtras();
        if (args != null) {
            if(args.get("type") != null){
                // The type extra is read through toString, so it can be a String or a number. For
                // example, "0" and 0 both give 0. A non-numeric value makes parseInt throw
                // NumberFormatException.
                addressType = Integer.parseInt(args.get("type").toString());
            }else {
                // Without a type extra, address_type is used, and it defaults to 1.
                addressType = args.getInt("address_type",1);
            }
            args.putString("analyse_target", "bb/user/delivery_address");
        }

        String fragmentClass = null;
        // With no extras, addressType keeps its field default of 0, so case 0 is taken and null
        // args reach showFragment.
        switch (addressType) {
            case 1:
                fragmentClass = AddressManagerFragment.class.getName();
                setCenterTitle(R.string.member_address_manager);
                break;
            case 0:
                fragmentClass = AddressManagerFragment.class.getName();
                setCenterTitle(R.string.member_address_manager);
                break;
        }
        fragmentLauncher.showFragment(fragmentClass, args);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
