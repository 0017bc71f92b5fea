/*
 * Shows loading, empty and failure states on a FrameView's EmptyView. The constructor copies the
 * empty view, the frame params and the retry listener once, so later changes on the FrameView are
 * not seen. onDataLoaded picks a state from the loaded object: null or an empty result shows the
 * empty message, while data with content hides the view. Empty-state text, image and button come
 * from optional keys in the params map, each falling back to a default when missing or of the
 * wrong type.
 */
package com.valsaro.minebex.frame.loading;

import android.view.View;

import com.valsaro.minebex.frame.FrameView;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.frame.model.Pageable;
import com.valsaro.minebex.views.EmptyView;

import java.util.Map;

public final class EmptyViewStrategy extends LoadingStrategy {
    private EmptyView emptyView;
    private Map<String, Object> params;
    private View.OnClickListener retryListener;

    public EmptyViewStrategy(FrameView frameView) {
        this.emptyView = frameView.getEmptyView();
        this.params = frameView.getFrameParams();
        this.retryListener = frameView.getRetryListener();
    }

    @Override
    public void show() {
        if (emptyView != null) {
            emptyView.showLoading();
        }
    }

    @Override
    public void onDataLoaded(Object data) {
        if (emptyView == null) {
            return;
        }
        // A null result counts as empty.
        if (data == null) {
            showEmpty();
        } else if (data instanceof Pageable && !(data instanceof ListContainer)) {
            Pageable pageable = (Pageable) data;
            // Here a Pageable without a next page shows the empty state and one with a next page
            // hides the view; one that is also a ListContainer is judged by its list below.
            if (!pageable.hasNextPage()) {
                showEmpty();
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else if (data instanceof ListContainer) {
            // Data that is neither Pageable nor ListContainer matches no branch, leaving the view
            // in its loading state.
            ListContainer listContainer = (ListContainer) data;
            if (listContainer.getList() == null || listContainer.getList().isEmpty()) {
                showEmpty();
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    private void showEmpty() {
        // Without params only the default text is shown, with image -1 and no listener.
        if (params == null) {
            emptyView.showMessageWithImage("暂无数据", -1, null);
        } else {
            Object emptyImage = params.get("imageResource");
            Object emptyText = params.get("text");
            Object emptyTextSub = params.get("textSub");
            Object emptyButtonText = params.get("buttonText");
            Object emptyOnClickListener = params.get("onClickListener");

            // A value of the wrong type is treated as missing, so an "imageResource" given as a
            // String falls back to -2.
            int imageResource = (emptyImage == null || !(emptyImage instanceof Integer))
                    ? -2 : (Integer) emptyImage;
            String text = (emptyText == null || !(emptyText instanceof String))
                    ? "暂无数据" : (String) emptyText;
            int textSub = (emptyTextSub == null || !(emptyTextSub instanceof Integer))
                    ? -1 : (Integer) emptyTextSub;
            int buttonText = (emptyButtonText == null || !(emptyButtonText instanceof Integer))
                    ? -1 : (Integer) emptyButtonText;
            View.OnClickListener onClickListener = (emptyOnClickListener == null
                    || !(emptyOnClickListener instanceof View.OnClickListener))
                    ? null : (View.OnClickListener) emptyOnClickListener;
            emptyView.showStateText(imageResource, text, textSub, buttonText, onClickListener);
        }
    }

    @Override
    public void onLoadFailed() {
        if (emptyView != null) {
            // The retry listener read from the FrameView at construction is handed to the failure
            // state.
            emptyView.showLoadFailed(retryListener);
        }
    }

    @Override
    public void hide() {
    }
}
