// Stand-in for Yoga's YogaNode (com.facebook.yoga; the served aar needs its native engine): holds the
// flexbox style of one view; com.facebook.yoga.android.YogaLayout lays its children out from it.
// Shrunk setters: b(float) flexGrow, c(float) flexShrink, b/a/c(YogaAlign) alignSelf/alignItems/alignContent,
// c(edge, v) padding, a(edge, v) margin, f(edge, v) position, f/h(v) width/height, j/l(v) minWidth/minHeight,
// r(v) aspectRatio; getters b()/c() width/height, d()/e() minWidth/minHeight, a(edge) margin, c(edge) position.
// Field a is the owner node, b the handle the jni_* style functions take in place of a native pointer.
package com.facebook.yoga;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class YogaNode {
    private static final Map<Long, WeakReference<YogaNode>> NODES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(1);

    public YogaNode a;
    public final long b;

    private YogaFlexDirection flexDirection = YogaFlexDirection.COLUMN;
    private YogaJustify justifyContent = YogaJustify.FLEX_START;
    private YogaAlign alignItems = YogaAlign.STRETCH, alignSelf = YogaAlign.AUTO, alignContent = YogaAlign.FLEX_START;
    private YogaPositionType positionType = YogaPositionType.RELATIVE;
    private YogaWrap wrap = YogaWrap.NO_WRAP;
    private float flexGrow, flexShrink, aspectRatio = YogaValue.UNDEFINED_VALUE;
    private YogaValue width = YogaValue.AUTO, height = YogaValue.AUTO, minWidth = YogaValue.UNDEFINED, minHeight = YogaValue.UNDEFINED;
    private final YogaValue[] margin = edges(), padding = edges(), position = edges();

    public YogaNode() {
        // Handles count up from 1 in place of Yoga's native pointers, so each new node gets its
        // own handle.
        b = NEXT.getAndIncrement();
        NODES.put(b, new WeakReference<>(this));
        // Every 512th node sweeps out entries whose node was collected; between sweeps the map
        // keeps handles of dead nodes.
        if (b % 512 == 0) {
            for (Map.Entry<Long, WeakReference<YogaNode>> e : NODES.entrySet()) {
                if (e.getValue().get() == null) NODES.remove(e.getKey());
            }
        }
    }

    private static YogaValue[] edges() {
        return new YogaValue[]{YogaValue.UNDEFINED, YogaValue.UNDEFINED, YogaValue.UNDEFINED, YogaValue.UNDEFINED};
    }

    private static YogaNode node(long pointer) {
        WeakReference<YogaNode> ref = NODES.get(pointer);
        return ref == null ? null : ref.get();
    }

    public static void jni_YGNodeStyleSetWidthAuto(long pointer) {
        // A handle that was never made or whose node was collected does nothing here; the getter
        // below answers RELATIVE for it.
        YogaNode node = node(pointer);
        if (node != null) node.width = YogaValue.AUTO;
    }

    public static void jni_YGNodeStyleSetHeightAuto(long pointer) {
        YogaNode node = node(pointer);
        if (node != null) node.height = YogaValue.AUTO;
    }

    public static int jni_YGNodeStyleGetPositionType(long pointer) {
        YogaNode node = node(pointer);
        return node == null ? YogaPositionType.RELATIVE.intValue() : node.positionType.intValue();
    }

    public void setFlexDirection(YogaFlexDirection flexDirection) {
        this.flexDirection = flexDirection;
    }

    public void setJustifyContent(YogaJustify justifyContent) {
        this.justifyContent = justifyContent;
    }

    public void setPositionType(YogaPositionType positionType) {
        this.positionType = positionType;
    }

    public void setWrap(YogaWrap wrap) {
        this.wrap = wrap;
    }

    public void b(float flexGrow) {
        this.flexGrow = flexGrow;
    }

    public void c(float flexShrink) {
        this.flexShrink = flexShrink;
    }

    public void b(YogaAlign alignSelf) {
        this.alignSelf = alignSelf;
    }

    public void a(YogaAlign alignItems) {
        this.alignItems = alignItems;
    }

    public void c(YogaAlign alignContent) {
        this.alignContent = alignContent;
    }

    public void c(YogaEdge edge, float value) {
        padding[edge.ordinal()] = YogaValue.point(value);
    }

    public void a(YogaEdge edge, float value) {
        margin[edge.ordinal()] = YogaValue.point(value);
    }

    public void f(YogaEdge edge, float value) {
        position[edge.ordinal()] = YogaValue.point(value);
    }

    public void f(float width) {
        this.width = YogaValue.point(width);
    }

    public void h(float height) {
        this.height = YogaValue.point(height);
    }

    public void j(float minWidth) {
        this.minWidth = YogaValue.point(minWidth);
    }

    public void l(float minHeight) {
        this.minHeight = YogaValue.point(minHeight);
    }

    public void r(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public YogaValue b() {
        return width;
    }

    public YogaValue c() {
        return height;
    }

    public YogaValue d() {
        return minWidth;
    }

    public YogaValue e() {
        return minHeight;
    }

    public YogaValue a(YogaEdge edge) {
        return margin[edge.ordinal()];
    }

    public YogaValue c(YogaEdge edge) {
        return position[edge.ordinal()];
    }

    public YogaValue getPadding(YogaEdge edge) {
        return padding[edge.ordinal()];
    }

    public YogaFlexDirection getFlexDirection() {
        return flexDirection;
    }

    public YogaJustify getJustifyContent() {
        return justifyContent;
    }

    public YogaAlign getAlignItems() {
        return alignItems;
    }

    public YogaAlign getAlignSelf() {
        return alignSelf;
    }

    public YogaAlign getAlignContent() {
        return alignContent;
    }

    public YogaPositionType getPositionType() {
        return positionType;
    }

    public YogaWrap getWrap() {
        return wrap;
    }

    public float getFlexGrow() {
        return flexGrow;
    }

    public float getFlexShrink() {
        return flexShrink;
    }

    /** Width divided by height; YogaValue's unset mark when none. */
    public float getAspectRatio() {
        return aspectRatio;
    }
}
