/*
 * Section holding a single title text view, typed for string data.
 */
package com.valsaro.beishop.home.home.viewmodule;

import android.widget.TextView;

import butterknife.BindView;

public class NewProductTitleModule extends BaseModule<String> {

    @BindView
    TextView tvTitle;
}
