/*
 * Carries PaintAbleImageView's stroke list across view state saving. The list is written after the
 * base view state and read back in the same order by the private parcel constructor, which CREATOR
 * reaches through the byte overload.
 */
package com.minebex.android.feedback.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;

public class LineInfoSavedState extends View.BaseSavedState {
    ArrayList<LineInfo> lines;

    LineInfoSavedState(Parcel in, byte b) {
        this(in);
    }

    /**
     * Keeps the list it is given rather than a copy, so strokes added before the state is written
     * are included.
     */
    public LineInfoSavedState(Parcelable superState, ArrayList<LineInfo> lineList) {
        super(superState);
        this.lines = lineList;
    }

    private LineInfoSavedState(Parcel in) {
        super(in);
        this.lines = in.createTypedArrayList(LineInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        if (lines != null) {
            out.writeTypedList(lines);
        }
    }

    public static final Parcelable.Creator<LineInfoSavedState> CREATOR = new Parcelable.Creator<LineInfoSavedState>() {
        public final LineInfoSavedState createFromParcel(Parcel in) {
            return new LineInfoSavedState(in, (byte) 0);
        }

        public final LineInfoSavedState[] newArray(int size) {
            return new LineInfoSavedState[size];
        }
    };
}
