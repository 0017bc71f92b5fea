/*
 * Base for a search-result tab view that renders one model of type T. Subclasses implement
 * bindData and applyBackground. A TabSource set from outside gives the current tab, keyword and
 * category to subclasses through getAnalyser, which returns null until setAnalyser is called.
 */
package com.valsaro.beishop.home.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsaro.minebex.model.MineBexBaseModel;

public abstract class SearchTabView<T extends MineBexBaseModel> extends FrameLayout {

    private TabSource analyser;

    public interface TabSource {
        String getTab();

        String getKeyword();

        String getCategory();
    }

    public SearchTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void applyBackground();

    public void setAnalyser(TabSource analyser) {
        this.analyser = analyser;
    }

    public TabSource getAnalyser() {
        return analyser;
    }

    public abstract void bindData(T data);
}
