/*
 * Base type for the typed children of an IM message body, each convertible to and from the generic
 * UnparseChildBody. Subclasses build their generic form in toUnparseChild, and the static parse
 * picks a subclass by the generic element's tag name and hands off to that subclass's own parse.
 */
package com.valsaro.im.xmppsdk.bean.childbody;

import android.text.TextUtils;

public abstract class ChildBody {
    private String tagName;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public abstract UnparseChildBody toUnparseChild();

    /**
     * 解析xml格式到类
     * @param <T>
     * @param unparseChildBody
     * @return
     */
    public static <T extends ChildBody> T parse(UnparseChildBody unparseChildBody) {
        //通过tagname来分类
        String tagName = unparseChildBody.getTagName();
        if (TextUtils.equals(tagName, ChildTXT.xmlTag)) {//标签不为空，并且标签等于文字消息
            return (T) ChildTXT.parse(unparseChildBody);
        } else if (TextUtils.equals(tagName, ChildImage.xmlTag)) {
            return (T) ChildImage.parse(unparseChildBody);
        } else if (TextUtils.equals(tagName, ChildProduct.xmlTag)) {
            return (T) ChildProduct.parse(unparseChildBody);
        } else if(TextUtils.equals(tagName, ChildOrder.xmlTag)) {
            return (T) ChildOrder.parse(unparseChildBody);
        }
        // Any other tag, including a null one, matches none of the four constants and yields null,
        // so callers must handle unknown children.
        return null;
    }
}
