/*
 * Base class for the home list's view holders. It carries a visibility flag, the application
 * context, and a default bind that does nothing until a subclass overrides it to fill its views
 * from a model. It also has a helper that draws a root view as a rounded card and styles its
 * divider.
 */
package com.valsaro.beishop.home.home.viewholder;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.home.R;

public abstract class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Starts as true; setVisible and isVisible only store and return it and do not change the view
     * itself.
     */
    public boolean visible = true;
    protected Context context = MinebexApp.getApplication();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return visible;
    }

    /**
     * 绑定视图效果
     * @param rootView 要绘制成卡片模式的rootview
     * @param divider 分隔线
     */
    public final void styleCard(View rootView, View divider, boolean showCard) {
        if (rootView == null)
            return;

        // Rounded clipping needs the outline APIs from API 21, so older devices get square
        // corners. The outline is built from the view's size at the time it is asked for, with a 4
        // dp corner radius.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rootView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0,
                            0,
                            view.getWidth(),
                            view.getHeight(),
                            CommonUtil.dpToPxAppContext(4f));

                }
            });
            rootView.setClipToOutline(true);
        }

        // When there is a divider, card mode sets its height to 6 dp and non-card mode paints it
        // white; a null divider is left alone.
        if (divider != null && showCard) {
            divider.getLayoutParams().height = CommonUtil.dpToPxAppContext(6f);
        }

        if (divider != null && !showCard) {
            divider.setBackgroundColor(MinebexApp.getApplication().getResources().getColor(R.color.white));
        }

    }

    public void bind(Object module) {};

}
