// Stand-in for Yoga's YogaLayout (com.facebook.yoga.android, not served): a ViewGroup that lays its children
// out as a flexbox from the YogaNode styles (direction, wrap, justify, align, grow/shrink, margins,
// padding, sizes, min sizes, aspect ratio, relative and absolute positions).
package com.facebook.yoga.android;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaPositionType;
import com.facebook.yoga.YogaUnit;
import com.facebook.yoga.YogaValue;
import com.facebook.yoga.YogaWrap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YogaLayout extends ViewGroup {
    private static final float INF = Float.POSITIVE_INFINITY;
    private final YogaNode node = new YogaNode();
    private final Map<View, YogaNode> childNodes = new HashMap<>();
    private final Map<View, Rect> frames = new HashMap<>();

    private static final class Item {
        View view;
        YogaNode node;
        YogaAlign align;
        float basis, main, cross, styleCross, leadMain, mainMargin, leadCross, crossMargin;
    }

    public YogaLayout(Context context) {
        super(context);
    }

    public YogaLayout(Context context, AttributeSet attrs) {
        // Any yoga attributes in attrs are ignored here, unlike the real YogaLayout, which applies
        // them to its node.
        super(context, attrs);
    }

    public YogaNode getYogaNode() {
        return node;
    }

    public YogaNode getYogaNodeForView(View view) {
        return childNodes.get(view);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        YogaNode childNode = child instanceof YogaLayout ? ((YogaLayout) child).node : new YogaNode();
        childNode.a = node;
        childNodes.put(child, childNode);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        YogaNode childNode = childNodes.remove(child);
        if (childNode != null) childNode.a = null;
        frames.remove(child);
    }

    private static boolean isSet(YogaValue v) {
        // Only point values count, so percent sizes, margins, padding and offsets act as unset or
        // 0 here, while Yoga resolves them against the parent.
        return v.unit == YogaUnit.POINT;
    }

    private static float pt(YogaValue v) {
        return isSet(v) ? v.value : 0;
    }

    /** A child's size on one axis from its style, else from an exact or match-parent layout param; NaN if none. */
    private static float styleSize(View child, YogaNode n, boolean horizontal, float available) {
        YogaValue v = horizontal ? n.b() : n.c();
        if (isSet(v)) return v.value;
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        int s = lp == null ? LayoutParams.WRAP_CONTENT : horizontal ? lp.width : lp.height;
        if (s >= 0) return s;
        if (s == LayoutParams.MATCH_PARENT && available != INF) return Math.max(0, available);
        return Float.NaN;
    }

    private static int spec(float size, boolean exact) {
        if (exact) return MeasureSpec.makeMeasureSpec(Math.round(Math.max(0, size)), MeasureSpec.EXACTLY);
        if (size == INF || Float.isNaN(size)) return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        return MeasureSpec.makeMeasureSpec(Math.round(Math.max(0, size)), MeasureSpec.AT_MOST);
    }

    private static void measure(View child, boolean row, float main, boolean mainExact, float cross, boolean crossExact) {
        int mainSpec = spec(main, mainExact), crossSpec = spec(cross, crossExact);
        child.measure(row ? mainSpec : crossSpec, row ? crossSpec : mainSpec);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        YogaFlexDirection dir = node.getFlexDirection();
        boolean row = dir == YogaFlexDirection.ROW || dir == YogaFlexDirection.ROW_REVERSE;
        float padL = pt(node.getPadding(YogaEdge.LEFT)), padT = pt(node.getPadding(YogaEdge.TOP));
        float padR = pt(node.getPadding(YogaEdge.RIGHT)), padB = pt(node.getPadding(YogaEdge.BOTTOM));
        int wMode = MeasureSpec.getMode(widthSpec), hMode = MeasureSpec.getMode(heightSpec);
        float w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
        if (isSet(node.b())) {
            w = node.b().value;
            wMode = MeasureSpec.EXACTLY;
        }
        if (isSet(node.c())) {
            h = node.c().value;
            hMode = MeasureSpec.EXACTLY;
        }
        float innerW = wMode == MeasureSpec.UNSPECIFIED ? INF : Math.max(0, w - padL - padR);
        float innerH = hMode == MeasureSpec.UNSPECIFIED ? INF : Math.max(0, h - padT - padB);
        float availMain = row ? innerW : innerH, availCross = row ? innerH : innerW;
        boolean mainExact = (row ? wMode : hMode) == MeasureSpec.EXACTLY;
        boolean crossExact = (row ? hMode : wMode) == MeasureSpec.EXACTLY;

        // flex basis of each in-flow child
        List<Item> items = new ArrayList<>();
        List<View> absolute = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            YogaNode n = childNodes.get(child);
            if (child.getVisibility() == GONE || n == null) continue;
            if (n.getPositionType() == YogaPositionType.ABSOLUTE) {
                absolute.add(child);
                continue;
            }
            Item it = new Item();
            it.view = child;
            it.node = n;
            float mL = pt(n.a(YogaEdge.LEFT)), mT = pt(n.a(YogaEdge.TOP)), mR = pt(n.a(YogaEdge.RIGHT)), mB = pt(n.a(YogaEdge.BOTTOM));
            it.leadMain = row ? mL : mT;
            it.mainMargin = row ? mL + mR : mT + mB;
            it.leadCross = row ? mT : mL;
            it.crossMargin = row ? mT + mB : mL + mR;
            float styleMain = styleSize(child, n, row, availMain - it.mainMargin);
            it.styleCross = styleSize(child, n, !row, availCross - it.crossMargin);
            float ratio = n.getAspectRatio();
            if (ratio > 0 && ratio < 1E20F) {
                if (Float.isNaN(styleMain) && !Float.isNaN(it.styleCross)) styleMain = row ? it.styleCross * ratio : it.styleCross / ratio;
                else if (!Float.isNaN(styleMain) && Float.isNaN(it.styleCross)) it.styleCross = row ? styleMain / ratio : styleMain * ratio;
            }
            if (Float.isNaN(styleMain)) {
                boolean crossSet = !Float.isNaN(it.styleCross);
                measure(child, row, availMain - it.mainMargin, false, crossSet ? it.styleCross : availCross - it.crossMargin, crossSet);
                styleMain = row ? child.getMeasuredWidth() : child.getMeasuredHeight();
            }
            it.basis = Math.max(styleMain, pt(row ? n.d() : n.e()));
            it.align = n.getAlignSelf() == YogaAlign.AUTO ? node.getAlignItems() : n.getAlignSelf();
            items.add(it);
        }

        // lines
        List<List<Item>> lines = new ArrayList<>();
        List<Item> line = new ArrayList<>();
        float used = 0;
        for (Item it : items) {
            float size = it.basis + it.mainMargin;
            if (node.getWrap() != YogaWrap.NO_WRAP && !line.isEmpty() && used + size > availMain) {
                lines.add(line);
                line = new ArrayList<>();
                used = 0;
            }
            line.add(it);
            used += size;
        }
        if (!line.isEmpty()) lines.add(line);

        // grow or shrink each line, then measure the cross sizes
        float minMain = pt(row ? node.d() : node.e()) - (row ? padL + padR : padT + padB);
        float minCross = pt(row ? node.e() : node.d()) - (row ? padT + padB : padL + padR);
        float[] lineCross = new float[lines.size()];
        float longestLine = 0, totalCross = 0;
        for (int l = 0; l < lines.size(); l++) {
            float consumed = 0, grow = 0, shrink = 0;
            for (Item it : lines.get(l)) {
                consumed += it.basis + it.mainMargin;
                grow += it.node.getFlexGrow();
                shrink += it.node.getFlexShrink() * it.basis;
            }
            float target = mainExact ? availMain : Math.min(Math.max(consumed, minMain), availMain);
            float free = target - consumed, lineMain = 0;
            for (Item it : lines.get(l)) {
                it.main = it.basis;
                if (free > 0 && grow > 0) it.main += free * it.node.getFlexGrow() / grow;
                else if (free < 0 && shrink > 0) it.main += free * it.node.getFlexShrink() * it.basis / shrink;
                it.main = Math.max(it.main, pt(row ? it.node.d() : it.node.e()));
                boolean crossSet = !Float.isNaN(it.styleCross);
                measure(it.view, row, it.main, true, crossSet ? it.styleCross : availCross - it.crossMargin, crossSet);
                it.cross = row ? it.view.getMeasuredHeight() : it.view.getMeasuredWidth();
                lineCross[l] = Math.max(lineCross[l], it.cross + it.crossMargin);
                lineMain += it.main + it.mainMargin;
            }
            longestLine = Math.max(longestLine, lineMain);
            totalCross += lineCross[l];
        }
        float innerMain = mainExact ? availMain : Math.min(Math.max(longestLine, minMain), availMain);
        float innerCross = crossExact ? availCross : Math.min(Math.max(totalCross, minCross), availCross);
        if (innerCross == INF) innerCross = totalCross;

        // align-content: the cross space left over between the lines
        float freeCross = innerCross - totalCross, crossPos = 0, crossGap = 0;
        int nl = lines.size();
        if (nl == 1) {
            lineCross[0] = innerCross;
        } else if (freeCross > 0 && nl > 1) {
            switch (node.getAlignContent()) {
                case FLEX_END: crossPos = freeCross; break;
                case CENTER: crossPos = freeCross / 2; break;
                case SPACE_BETWEEN: crossGap = freeCross / (nl - 1); break;
                case SPACE_AROUND: crossGap = freeCross / nl; crossPos = crossGap / 2; break;
                case STRETCH: for (int l = 0; l < nl; l++) lineCross[l] += freeCross / nl; break;
                default: break;
            }
        }
        for (int l = 0; l < nl; l++) {
            for (Item it : lines.get(l)) {
                if (it.align == YogaAlign.STRETCH && Float.isNaN(it.styleCross) && it.cross != lineCross[l] - it.crossMargin) {
                    it.cross = lineCross[l] - it.crossMargin;
                    measure(it.view, row, it.main, true, it.cross, true);
                }
            }
        }
        int measuredW = wMode == MeasureSpec.EXACTLY ? Math.round(w) : Math.round((row ? innerMain : innerCross) + padL + padR);
        int measuredH = hMode == MeasureSpec.EXACTLY ? Math.round(h) : Math.round((row ? innerCross : innerMain) + padT + padB);
        setMeasuredDimension(measuredW, measuredH);

        // positions
        frames.clear();
        boolean mainReverse = dir == YogaFlexDirection.ROW_REVERSE || dir == YogaFlexDirection.COLUMN_REVERSE;
        boolean crossReverse = node.getWrap() == YogaWrap.WRAP_REVERSE;
        for (int l = 0; l < nl; l++) {
            List<Item> ln = lines.get(l);
            float lineUsed = 0;
            for (Item it : ln) lineUsed += it.main + it.mainMargin;
            float free = innerMain - lineUsed, pos = 0, gap = 0;
            int n = ln.size();
            if (free > 0) {
                switch (node.getJustifyContent()) {
                    case FLEX_END: pos = free; break;
                    case CENTER: pos = free / 2; break;
                    case SPACE_BETWEEN: gap = n > 1 ? free / (n - 1) : 0; break;
                    case SPACE_AROUND: gap = free / n; pos = gap / 2; break;
                    case SPACE_EVENLY: gap = free / (n + 1); pos = gap; break;
                    default: break;
                }
            }
            for (Item it : ln) {
                float slack = lineCross[l] - it.cross - it.crossMargin;
                float m = pos + it.leadMain;
                // BASELINE lands at the line's start here, where Yoga would line children up by
                // their text baselines.
                float c = crossPos + it.leadCross + (it.align == YogaAlign.FLEX_END ? slack : it.align == YogaAlign.CENTER ? slack / 2 : 0);
                if (mainReverse) m = innerMain - m - it.main;
                if (crossReverse) c = innerCross - c - it.cross;
                float x = padL + (row ? m : c), y = padT + (row ? c : m);
                YogaNode cn = it.node;
                x += isSet(cn.c(YogaEdge.LEFT)) ? cn.c(YogaEdge.LEFT).value : -pt(cn.c(YogaEdge.RIGHT));
                y += isSet(cn.c(YogaEdge.TOP)) ? cn.c(YogaEdge.TOP).value : -pt(cn.c(YogaEdge.BOTTOM));
                place(it.view, x, y);
                pos += it.main + it.mainMargin + gap;
            }
            crossPos += lineCross[l] + crossGap;
        }
        for (View child : absolute) layoutAbsolute(child, measuredW, measuredH, padL, padT, padR, padB);
    }

    /** Offsets count from the layout's edges, margins inside them; with no offset the child sits at the padding. */
    private void layoutAbsolute(View child, float outerW, float outerH, float padL, float padT, float padR, float padB) {
        YogaNode n = childNodes.get(child);
        YogaValue l = n.c(YogaEdge.LEFT), t = n.c(YogaEdge.TOP), r = n.c(YogaEdge.RIGHT), b = n.c(YogaEdge.BOTTOM);
        float mL = pt(n.a(YogaEdge.LEFT)), mT = pt(n.a(YogaEdge.TOP)), mR = pt(n.a(YogaEdge.RIGHT)), mB = pt(n.a(YogaEdge.BOTTOM));
        float cw = styleSize(child, n, true, outerW - padL - padR - mL - mR);
        float ch = styleSize(child, n, false, outerH - padT - padB - mT - mB);
        if (Float.isNaN(cw) && isSet(l) && isSet(r)) cw = outerW - l.value - r.value - mL - mR;
        if (Float.isNaN(ch) && isSet(t) && isSet(b)) ch = outerH - t.value - b.value - mT - mB;
        float ratio = n.getAspectRatio();
        if (ratio > 0 && ratio < 1E20F) {
            if (Float.isNaN(cw) && !Float.isNaN(ch)) cw = ch * ratio;
            else if (!Float.isNaN(cw) && Float.isNaN(ch)) ch = cw / ratio;
        }
        child.measure(spec(Float.isNaN(cw) ? outerW - padL - padR : cw, !Float.isNaN(cw)),
                spec(Float.isNaN(ch) ? outerH - padT - padB : ch, !Float.isNaN(ch)));
        float mw = child.getMeasuredWidth(), mh = child.getMeasuredHeight();
        float x = isSet(l) ? l.value + mL : isSet(r) ? outerW - r.value - mR - mw : padL + mL;
        float y = isSet(t) ? t.value + mT : isSet(b) ? outerH - b.value - mB - mh : padT + mT;
        place(child, x, y);
    }

    private void place(View child, float x, float y) {
        int left = Math.round(x), top = Math.round(y);
        frames.put(child, new Rect(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Rect frame = frames.get(child);
            if (frame != null) child.layout(frame.left, frame.top, frame.right, frame.bottom);
        }
    }
}
