/*
 * Styles a view tree from a global style object keyed by tag names and ".class" selectors. For
 * each view, the tag name, class list and inline styles stored as view tags are merged into one
 * object. A renderer chosen by the tag name then applies view attributes from it, and layout
 * values are pushed to the view's Yoga node or, under a FrameLayout, to LayoutApplier. The walk is
 * depth first, with a parent fully styled before its children. Every child is resolved against the
 * same global styles, not against its parent's merged result.
 */
package com.minebex.android.hbautumn.style;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.render.factory.RendererFactory;
import com.minebex.android.hbautumn.render.ViewBuilder;
import com.minebex.android.hbautumn.util.LayoutApplier;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.android.YogaLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 负责将样式（CSS）应用到视图（View）的类。
 */
public final class ViewStyler {

    /**
     * 应用样式到指定视图，并递归处理其子视图。
     * @param view 需要应用样式的视图
     * @param styles 样式JSON对象
     */
    public static void applyStyles(View view, JsonObject styles) {
        JsonObject mergedStyles = resolveStyle(view, styles);

        applyViewHandler(view, mergedStyles, styles);

        applyLayout(view, mergedStyles);

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            List<View> childViews = new ArrayList<>();
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                childViews.add(viewGroup.getChildAt(i));
            }
            for (int j = 0; j < childViews.size(); j++) {
                applyStyles(childViews.get(j), styles);
            }
        }
    }

    /**
     * 根据视图标签获取并合并样式。
     * @param view 视图对象
     * @param styles 全局样式JSON对象
     * @return 合并后的样式JSON对象
     */
    private static JsonObject resolveStyle(View view, JsonObject styles) {
        // Each of the three tags may be absent; a null inner style or an empty class or tag name
        // adds nothing to the merge.
        JsonObject innerStyles = (JsonObject) view.getTag(R.id.autumn_css_inner);
        String cssClasses = (String) view.getTag(R.id.autumn_css_class);
        String cssName = (String) view.getTag(R.id.autumn_tag);
        return mergeStyles(view.getContext(), styles, cssClasses, innerStyles, cssName);
    }

    /**
     * 合并类样式、标签样式和内部样式。
     * @param context Android上下文
     * @param styles 全局样式JSON对象
     * @param cssClasses CSS类名（可多个，用.分隔）
     * @param innerStyles 内部样式JSON对象
     * @param cssName CSS标签名
     * @return 合并后的样式JSON对象
     */
    public static JsonObject mergeStyles(Context context, JsonObject styles, String cssClasses, JsonObject innerStyles, String cssName) {
        List<JsonObject> classCssJsonObjects = new ArrayList<>();

        if (!TextUtils.isEmpty(cssClasses)) {
            // The class list is split on dots, so "btn.primary" looks up ".btn" and ".primary",
            // and ".btn" yields an empty first piece that the check below skips.
            String[] names = cssClasses.split("\\.");
            for (String name : names) {
                if (!TextUtils.isEmpty(name)) {
                    String className = name;
                    String classNameKey = ".".concat(String.valueOf(className));

                    // Selectors missing from the styles, or mapped to anything but a JSON object,
                    // are ignored without error.
                    if (styles.has(classNameKey)) {
                        JsonElement classNameElement = styles.get(classNameKey);
                        if (classNameElement.isJsonObject()) {
                            classCssJsonObjects.add(classNameElement.getAsJsonObject());
                        }
                    }
                }
            }
        }

        JsonObject tagCssJsonObject = null;
        if (!TextUtils.isEmpty(cssName)) {
            String cssNameKey = cssName;
            if (styles.has(cssNameKey)) {
                JsonElement cssJsonElement = styles.get(cssNameKey);
                if (cssJsonElement.isJsonObject()) {
                    tagCssJsonObject = cssJsonElement.getAsJsonObject();
                }
            }
        }

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;

        JsonObject mergedStyles = new JsonObject();
        // The scale ratio is read once from the global styles and shared, together with the
        // display density, by every entry below.
        float scaleRatio = YogaStyleApplier.getScaleRatio(context, styles);
        // Entries are written in a fixed order: tag styles first, then each class in the order
        // listed, then inline styles, all through applyScaledValue into the same result object.
        if (tagCssJsonObject != null) {
            for (Map.Entry<String, JsonElement> entry : tagCssJsonObject.entrySet()) {
                YogaStyleApplier.applyScaledValue(density, mergedStyles, entry.getKey(), entry.getValue(), scaleRatio);
            }
        }
        if (classCssJsonObjects.size() > 0) {
            for (JsonObject classCssJson : classCssJsonObjects) {
                for (Map.Entry<String, JsonElement> entry : classCssJson.entrySet()) {
                    YogaStyleApplier.applyScaledValue(density, mergedStyles, entry.getKey(), entry.getValue(), scaleRatio);
                }
            }
        }
        if (innerStyles != null) {
            for (Map.Entry<String, JsonElement> entry : innerStyles.entrySet()) {
                YogaStyleApplier.applyScaledValue(density, mergedStyles, entry.getKey(), entry.getValue(), scaleRatio);
            }
        }

        return mergedStyles;
    }

    /**
     * 根据标签应用视图特定的样式处理器。
     * @param view 视图对象
     * @param mergedStyles 合并后的样式
     * @param styles 全局样式JSON对象
     */
    private static void applyViewHandler(View view, JsonObject mergedStyles, JsonObject styles) {
        // 如果有自定义class名，跳过默认逻辑
        String androidClass = (String) view.getTag(R.id.autumn_android_class);
        // A view tagged with a custom Android class gets no renderer attributes here, though
        // applyStyles still applies layout to it.
        if (!TextUtils.isEmpty(androidClass)) {
            return;
        }

        String cssName = (String) view.getTag(R.id.autumn_tag);

        RendererFactory rendererFactory = RendererFactory.SingletonHolder.getInstance();
        // The renderer is found by the tag name; when the factory returns null for it, the view's
        // attributes are left unchanged.
        ViewBuilder viewBuilder = rendererFactory.getRenderer(cssName);

        if (viewBuilder != null && mergedStyles != null) {
            viewBuilder.applyAttributes(view, mergedStyles, styles);
        }
    }

    /**
     * 应用布局样式到Yoga节点。
     * @param view 视图对象
     * @param mergedStyles 合并后的样式
     */
    private static void applyLayout(View view, JsonObject mergedStyles) {
        // 获取Yoga节点，支持根节点和子节点
        YogaNode node = null;
        // The view's own YogaLayout check comes before the parent check, so a YogaLayout inside
        // another YogaLayout uses getYogaNode() rather than the parent's lookup.
        if (view instanceof YogaLayout) {
            node = ((YogaLayout) view).getYogaNode();
        } else if (view != null && view.getParent() instanceof YogaLayout) {
            node = ((YogaLayout) view.getParent()).getYogaNodeForView(view);
        } else if (view != null && view.getParent() instanceof FrameLayout) {
            // Views under a FrameLayout get their layout through LayoutApplier instead, and node
            // stays null so the Yoga steps below are skipped; views with any other parent, or
            // none, receive no layout.
            LayoutApplier.apply(view, mergedStyles);
        }
        if (node == null || mergedStyles == null) {
            return;
        }
        // Each applier reads its own keys from the merged styles; fitAbsoluteSize runs last, after
        // size, padding, margin and offsets are already on the node.
        YogaStyleApplier.applyPositionType(mergedStyles, node);
        YogaStyleApplier.applyFlexGrow(mergedStyles, node);
        YogaStyleApplier.applyFlexShrink(mergedStyles, node);
        YogaStyleApplier.applyAlignSelf(mergedStyles, node);
        YogaStyleApplier.applyPadding(view, mergedStyles, node);
        YogaStyleApplier.applyMargin(view.getContext(), mergedStyles, node);
        YogaStyleApplier.applySize(view, mergedStyles, node);
        YogaStyleApplier.applyPositionOffsets(view.getContext(), mergedStyles, node);
        YogaStyleApplier.applyFlexDirection(mergedStyles, node);
        YogaStyleApplier.applyFlexWrap(mergedStyles, node);
        YogaStyleApplier.applyJustifyContent(mergedStyles, node);
        YogaStyleApplier.applyAlignItems(mergedStyles, node);
        YogaStyleApplier.applyAlignContent(mergedStyles, node);
        YogaStyleApplier.fitAbsoluteSize(node);
    }
}
