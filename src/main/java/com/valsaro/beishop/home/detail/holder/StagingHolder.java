/*
 * Row that inflates its own layout, finds its two text views by id without ButterKnife fields, and
 * forwards taps on the root to an optional listener.
 */
package com.valsaro.beishop.home.detail.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.beishop.home.R;

public final class StagingHolder extends BaseHolder<Object> {
    public View rootView;

    public TextView tagView;
    public TextView descView;

    public StagingListener listener;

    @Override
    protected final View createView(LayoutInflater inflater, ViewGroup parent) {
        rootView = inflater.inflate(R.layout.layout_staging, parent, false);
        tagView = (TextView) rootView.findViewById(R.id.tv_tag);
        descView = (TextView) rootView.findViewById(R.id.tv_desc);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it may be assigned after inflation; while
                // it is null, taps do nothing.
                if (listener != null) {
                    listener.onStagingClick();
                }
            }
        });
        return rootView;
    }

    @Override
    public final void bind(Object object) {
    }

    public interface StagingListener {
        void onStagingClick();
    }
}
