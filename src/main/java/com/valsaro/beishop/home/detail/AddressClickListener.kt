/*
 * Opens the holder's address dialog at the fragment's addressPosition on click; a null fragment or
 * holder throws at the !! calls.
 */
package com.valsaro.beishop.home.detail

import android.view.View
import com.valsaro.beishop.home.detail.holder.AddressHolder

class AddressClickListener(
    private val fragment: PdtDetailFragment?,
    private val holder: AddressHolder?
) : View.OnClickListener {

    override fun onClick(view: View) {
        holder!!.showAddressDialog(fragment!!.addressPosition)
    }
}
