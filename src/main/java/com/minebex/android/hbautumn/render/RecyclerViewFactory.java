/*
 * Builds a RecyclerView laid out by a wrapping flexbox layout manager, with a fresh
 * AutumnRecyclerViewAdapter, and registers it with the binder. applyAttributes passes config to
 * the adapter and turns the minimum interitem and line spacing keys into a transparent flexbox
 * item decoration whose drawable size sets the gaps, then applies background styling. Which
 * drawable side carries which spacing depends on the flex direction chosen at creation.
 */
package com.minebex.android.hbautumn.render;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.adapter.AutumnRecyclerViewAdapter;
import com.minebex.android.hbautumn.util.ExpressionEvaluator;
import com.minebex.android.hbautumn.style.BackgroundStyler;
import com.minebex.android.hbautumn.view.AtmnRecyclerView;
import com.minebex.android.hbautumn.viewholder.ViewTreeBinder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxItemDecoration;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.JsonObject;

public final class RecyclerViewFactory extends BaseRenderer {
    @Override
    public final View createView(ViewGroup parent, JsonObject json, ViewTreeBinder binder) {
        String key = json.get("key").getAsString();
        AtmnRecyclerView recyclerView = new AtmnRecyclerView(parent.getContext());
        // Lets content scroll into the padding area instead of being clipped to it.
        recyclerView.setClipToPadding(false);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(parent.getContext(), FlexDirection.ROW, FlexWrap.WRAP);
        // A ul_direction of "horizontal" switches the main axis to COLUMN; any other or missing
        // value keeps ROW.
        if (json.has("ul_direction") && "horizontal".equals(json.get("ul_direction").getAsString())) {
            flexboxLayoutManager.setFlexDirection(FlexDirection.COLUMN);
        }
        recyclerView.setLayoutManager(flexboxLayoutManager);
        recyclerView.setAdapter(new AutumnRecyclerViewAdapter(parent.getContext()));
        applyCommonAttributes(recyclerView, json);
        binder.putView(key, recyclerView);
        return recyclerView;
    }

    @Override
    public final void applyAttributes(View view, JsonObject json, JsonObject config) {
        AtmnRecyclerView recyclerView = (AtmnRecyclerView) view;
        if (recyclerView.getAdapter() instanceof AutumnRecyclerViewAdapter) {
            ((AutumnRecyclerViewAdapter) recyclerView.getAdapter()).config = config;
        }
        FlexboxLayoutManager flexboxLayoutManager = (FlexboxLayoutManager) recyclerView.getLayoutManager();
        Context context = recyclerView.getContext();
        // With both keys present, a single decoration sizes both drawable dimensions: in ROW
        // direction the line spacing sets the height and the interitem spacing the width, and the
        // two swap in COLUMN direction.
        if (json.has("minimum-interitem-spacing") && json.has("minimum-line-spacing")) {
            String interitem = json.get("minimum-interitem-spacing").getAsString();
            String line = json.get("minimum-line-spacing").getAsString();
            FlexboxItemDecoration itemDecoration = new FlexboxItemDecoration(context);
            itemDecoration.setOrientation(3);
            ShapeDrawable drawable = new ShapeDrawable();
            if (flexboxLayoutManager.getFlexDirection() == FlexDirection.ROW) {
                drawable.setIntrinsicHeight(ExpressionEvaluator.evaluateToPx(context, line));
                drawable.setIntrinsicWidth(ExpressionEvaluator.evaluateToPx(context, interitem));
            } else {
                drawable.setIntrinsicHeight(ExpressionEvaluator.evaluateToPx(context, interitem));
                drawable.setIntrinsicWidth(ExpressionEvaluator.evaluateToPx(context, line));
            }
            // The drawable is transparent, so the decoration only adds empty space between items.
            drawable.getPaint().setColor(Color.TRANSPARENT);
            itemDecoration.setDrawable(drawable);
            // Each call adds another decoration, so applying attributes twice to the same view
            // stacks the gaps.
            recyclerView.addItemDecoration(itemDecoration);
        } else if (json.has("minimum-interitem-spacing")) {
            String interitem = json.get("minimum-interitem-spacing").getAsString();

            FlexboxItemDecoration itemDecoration = new FlexboxItemDecoration(context);
            ShapeDrawable drawable = new ShapeDrawable();

            if (flexboxLayoutManager.getFlexDirection() == FlexDirection.ROW) {
                itemDecoration.setOrientation(1);
                drawable.setIntrinsicWidth(ExpressionEvaluator.evaluateToPx(context, interitem));
            } else {
                itemDecoration.setOrientation(2);
                drawable.setIntrinsicHeight(ExpressionEvaluator.evaluateToPx(context, interitem));
            }
            drawable.getPaint().setColor(Color.TRANSPARENT);
            itemDecoration.setDrawable(drawable);
            recyclerView.addItemDecoration(itemDecoration);
        }else if (json.has("minimum-line-spacing")) {
            String line = json.get("minimum-line-spacing").getAsString();

            FlexboxItemDecoration itemDecoration = new FlexboxItemDecoration(context);
            ShapeDrawable drawable = new ShapeDrawable();

            if (flexboxLayoutManager.getFlexDirection() == FlexDirection.ROW) {
                itemDecoration.setOrientation(2);
                drawable.setIntrinsicHeight(ExpressionEvaluator.evaluateToPx(context, line));
            } else {
                itemDecoration.setOrientation(1);
                drawable.setIntrinsicWidth(ExpressionEvaluator.evaluateToPx(context, line));
            }
            drawable.getPaint().setColor(Color.TRANSPARENT);
            itemDecoration.setDrawable(drawable);
            recyclerView.addItemDecoration(itemDecoration);
        }

        // Background styling is applied whether or not any spacing key is present.
        BackgroundStyler.applyStyle(recyclerView, json);
    }
}
