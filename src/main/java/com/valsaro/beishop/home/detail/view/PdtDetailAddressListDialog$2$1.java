package com.valsaro.beishop.home.detail.view;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.model.Address;

import java.util.List;

 /**
  * Subclass so Gson can read the List<Address> element type at runtime.
  */
 final class PdtDetailAddressListDialog$2$1 extends TypeToken<List<Address>>
    {
        private PdtDetailAddressListDialog$2 callback;

        PdtDetailAddressListDialog$2$1(PdtDetailAddressListDialog$2 callback)
        {
            super();
            this.callback = callback;
        }
    }
