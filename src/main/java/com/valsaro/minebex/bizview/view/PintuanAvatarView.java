/*
 * Horizontal LinearLayout that keeps three ints (avatarSpacing, avatarCount, saleInfoMargin)
 * across view state save and restore through a Parcelable SavedState, and builds a grey
 * single-line text view the first time it is asked for. onSaveInstanceState copies the fields into
 * SavedState, and onRestoreInstanceState copies them back. The parcel order must match between
 * writeToParcel and the Parcel constructor.
 */
package com.valsaro.minebex.bizview.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

public final class PintuanAvatarView extends LinearLayout {

    private AppCompatTextView saleInfoText;


    private int avatarSpacing;
    private int avatarCount;
    private int saleInfoMargin;


    /**
     * Builds the view only on the first call, appends it after any existing children and returns
     * the same instance afterwards; its left margin is saleInfoMargin as it stands at that first
     * call.
     */
    private AppCompatTextView getSaleInfoText() {
        if (saleInfoText == null) {
            saleInfoText = new AppCompatTextView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    -1, 5);
            saleInfoText.setGravity(17);
            params.leftMargin = saleInfoMargin;
            saleInfoText.setSingleLine();
            saleInfoText.setLayoutParams(params);
            saleInfoText.setTextColor(Color.parseColor("#8f8f8f"));
            // Size in sp, the unit setTextSize(float) uses.
            saleInfoText.setTextSize(12);
            addView(saleInfoText);
        }
        return saleInfoText;
    }


    @Override
    protected final android.os.Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState savedState = new SavedState(superState);
        savedState.count = avatarCount;
        savedState.spacing = avatarSpacing;
        savedState.margin = saleInfoMargin;
        return savedState;
    }

    @Override
    protected final void onRestoreInstanceState(Parcelable state) {
        // Anything other than a SavedState goes to super unchanged, and the three fields keep
        // their current values.
        if (state instanceof SavedState) {
            final SavedState savedState = (SavedState)state;
            super.onRestoreInstanceState(savedState.getSuperState());
            avatarSpacing = savedState.spacing;
            avatarCount = savedState.count;
            saleInfoMargin = savedState.margin;
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    protected PintuanAvatarView() {
        super(null);
    }

    public PintuanAvatarView(Context context) {
        super(context);
    }

    public PintuanAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Carries the three ints alongside the superclass state.
     */
    static class SavedState extends View.BaseSavedState {
        int margin;
        int spacing;
        int count;


        public SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        SavedState(Parcel in) {
            super(in);
            // Must read spacing, count, margin in the same order as writeToParcel writes them, or
            // the values land in the wrong fields.
            spacing = in.readInt();
            count = in.readInt();
            margin = in.readInt();
        }

        /**
         * Used by the Parcelable framework to rebuild SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(spacing);
            dest.writeInt(count);
            dest.writeInt(margin);
        }
    }

}
