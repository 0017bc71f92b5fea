/*
 * A vertical, centered linear layout that inflates the operator panel layout into itself, with the
 * same setup whether it is built in code or from XML.
 */
package com.valsaro.minebex.debugdevelopsdk.debugdevelop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valsaro.minebex.debugdevelopsdk.R;

public class OperatorView extends LinearLayout {

    private ViewGroup container;

    public OperatorView(Context context) {
        super(context);
        initView();
    }

    public OperatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Both constructors call this, so either path gets the same gravity, orientation and inflated
     * children.
     */
    private void initView() {
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.develop_operator_view, this);
        container = (ViewGroup) findViewById(R.id.container);
    }

}
