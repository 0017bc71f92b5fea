/*
 * Computes points on a cubic Bézier curve for an animator: the animator passes the fraction and
 * the start and end points, while the two control points are fixed at construction and shared by
 * every evaluation.
 */
package com.valsaro.minebex.bizview.view;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public final class BezierEvaluator implements TypeEvaluator {

    private PointF endControl;
    private PointF startControl;

    public BezierEvaluator(PointF startControl, PointF endControl) {
        this.startControl = startControl;
        this.endControl = endControl;
    }


    @Override
    public final Object evaluate(float fraction, Object start, Object end) {
        PointF startPoint = (PointF)start;
        PointF endPoint  = (PointF)end;
        float inverse = 1 -fraction;
        final PointF point = new PointF();
        // Bernstein weights (1-t)³, 3(1-t)²t, 3(1-t)t², t³; at t = 0.5 they are 1/8, 3/8, 3/8,
        // 1/8, and at t = 0 only the start point remains.
        point.x = inverse*inverse*inverse* startPoint.x + 3*inverse*inverse*fraction* startControl.x + 3*inverse*fraction*fraction* endControl.x
                + fraction*fraction*fraction* endPoint.x;
        point.y = inverse*inverse*inverse* startPoint.y + 3*inverse*inverse*fraction* startControl.y + 3*inverse*fraction*fraction* endControl.y
                + fraction*fraction*fraction* endPoint.y;
        return point;
    }
}
