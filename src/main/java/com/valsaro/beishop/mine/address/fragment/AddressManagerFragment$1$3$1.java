package com.valsaro.beishop.mine.address.fragment;

import android.view.View;

final class AddressManagerFragment$1$3$1 implements View.OnClickListener {
    private AddressManagerFragment$1$3 this$2;

    AddressManagerFragment$1$3$1(AddressManagerFragment$1$3 addressManagerFragment$1$3) {
        super();
        this$2 = addressManagerFragment$1$3;
    }

    @Override
    public final void onClick(View v) {
        // Retry from the network-failure view reruns a full refresh.
        this$2.this$1.refresh();
    }
}
