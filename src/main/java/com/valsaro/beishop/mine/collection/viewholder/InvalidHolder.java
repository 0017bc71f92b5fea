/*
 * Supplies a placeholder holder backed by an empty View for items that have nothing to display.
 */
package com.valsaro.beishop.mine.collection.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class InvalidHolder extends RecyclerView.ViewHolder {

    private InvalidHolder(View itemView) {
        super(itemView);
    }

    public static InvalidHolder create(Context context) {
        View appView = new View(context);
        // A minimum height of 1 px keeps the placeholder measurable without taking visible space.
        appView.setMinimumHeight(1);
        return new InvalidHolder(appView);
    }
}
