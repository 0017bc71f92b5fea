/*
 * Holds one stroke drawn on PaintAbleImageView: its type and its touch points in order. It carries
 * both through a Parcel for saved view state.
 */
package com.minebex.android.feedback.widget;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * PaintAbleImageView 中的一条线
 */
public class LineInfo implements Parcelable {
    /**
     * Copied from the view's line type when the stroke starts: 1 draws connected segments, 2 fills
     * grid cells.
     */
    int type;
    List<PointF> points;

    public LineInfo(int type) {
        this.points = new ArrayList<>();
        this.type = type;
    }

    public final void addPoint(PointF point) {
        points.add(point);
    }

    public static final Creator<LineInfo> CREATOR = new Creator<LineInfo>() {
        public final LineInfo createFromParcel(Parcel in) {
            return new LineInfo(in);
        }

        public final LineInfo[] newArray(int size) {
            return new LineInfo[size];
        }
    };

    /**
     * Reads points before type, the same order writeToParcel writes them; changing only one side
     * would misread the parcel.
     */
    protected LineInfo(Parcel in) {
        this.points = in.createTypedArrayList(PointF.CREATOR);
        this.type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(points);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
