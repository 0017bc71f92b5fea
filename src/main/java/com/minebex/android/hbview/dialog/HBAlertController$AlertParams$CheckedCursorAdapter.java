package com.minebex.android.hbview.dialog;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;

import com.minebex.android.hbview.R;

/**
 * Multi-choice list driven by a cursor. Each row's label and checked state come from the named
 * columns.
 */
final class HBAlertController$AlertParams$CheckedCursorAdapter extends CursorAdapter {

    private final int labelColumnIndex;
    private final int checkedColumnIndex;
    private HBAlertController.RecycleListView listView;
    private HBAlertController.AlertParams alertParams;

    HBAlertController$AlertParams$CheckedCursorAdapter(HBAlertController.AlertParams alertParams, Context context, Cursor cursor, boolean autoRequery, HBAlertController.RecycleListView listView) {
        super(context, cursor, autoRequery);
        this.alertParams = alertParams;
        this.listView = listView;
        Cursor c = this.getCursor();
        // Column indexes are looked up once. A missing or null column name throws
        // IllegalArgumentException here, so labelColumn and checkedColumn must be set first.
        this.labelColumnIndex = c.getColumnIndexOrThrow(alertParams.labelColumn);
        this.checkedColumnIndex = c.getColumnIndexOrThrow(alertParams.checkedColumn);
    }

    public void bindView(View view, Context context, Cursor cursor) {
        // The row layout from newView must contain a CheckedTextView with the id text1.
        CheckedTextView checkedText = (CheckedTextView) view.findViewById(android.R.id.text1);
        checkedText.setText(cursor.getString(this.labelColumnIndex));
        // Only a value of exactly 1 ticks the row; any other value clears it.
        this.listView.setItemChecked(cursor.getPosition(), cursor.getInt(this.checkedColumnIndex) == 1);
    }

    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return alertParams.inflater.inflate(R.layout.hb_select_dialog_multichoice, parent, false);
    }

}
