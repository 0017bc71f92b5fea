package com.valsaro.beishop.mine.address.fragment;

import android.content.Intent;

import com.valsaro.minebex.model.Address;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.address.activity.AddressItemActivity;
import com.valsaro.beishop.mine.address.adapter.AddressAdapter;

final class AddressManagerFragment$1$4 implements AddressAdapter.AddressActionListener {
    private AddressManagerFragment$1 this$1;

    AddressManagerFragment$1$4(AddressManagerFragment$1 addressManagerFragment$1) {
        super();
        this$1 = addressManagerFragment$1;
    }

    @Override
    public final void onEditClick(Address address) {
        // This passes the tapped address back to the opening screen as the selection and closes
        // the manager.
        Intent intent = new Intent();
        intent.putExtra("address", address);
        this$1.this$0.getActivity().setResult(-1, intent);
        this$1.this$0.getActivity().finish();
    }

    @Override
    public final void onDeleteClick(Address address) {
        // The delete action opens the item editor with request code 1. Its result is handled as an
        // edit in onActivityResult.
        Intent intent = new Intent(this$1.this$0.getActivity(), AddressItemActivity.class);
        intent.putExtra("address", address);
        this$1.this$0.startActivityForResult(intent, 1);
        this$1.this$0.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.hold);
    }
}
