/*
 * Text child of a message, sent as a txt element whose text is the message and, for the link kind,
 * with type and value attributes. The kind is held as an int and is mapped to and from the string
 * link only at the edges. toUnparseChild writes attributes only for the link kind, and parse
 * switches to the link kind only when the type attribute reads link.
 */
package com.valsaro.im.xmppsdk.bean.childbody;

import android.text.TextUtils;

/**
 * 简单文字内容 <br>
 * 描述了最基本的文字消息，文字消息有两种，一种是普通型一种是跳转型。
 * <p/>
 * <pre>{@code
 * 普通文字消息：
 * <txt>string</txt>
 * 跳转型文字消息：
 * <txt type="link" value="http://www.example.com">string</txt>
 * }</pre>
 */
public class ChildTXT extends ChildBody {
    public final static int TXT_TYPE_NOMAL = 0x01;
    public final static int TXT_TYPE_LINK = 0x02;

    public static final String xmlTag = "txt";
    private final static String ATTRIBUTE_NAME_TYPE = "type";
    private final static String ATTRIBUTE_NAME_VALUE = "value";
    public final static String NOMAL = "nomal";
    public final static String LINK = "link";
    //消息内容
    private String mTxt;
    //类型
    private int mType = TXT_TYPE_NOMAL;
    //跳转链接
    private String mValue;

    public ChildTXT() {
        setTagName(xmlTag);
    }

    public ChildTXT(String txtContent) {
        setTagName(xmlTag);
        mTxt = txtContent;
    }

    public String getmTxt() {
        return mTxt;
    }

    public int getmType() {
        return mType;
    }

    public String getmValue() {
        return mValue;
    }

    public void setmTxt(String mTxt) {
        this.mTxt = mTxt;
    }

    public void setmType(String typeStr) {
        this.mType = handleType(typeStr);
    }

    public void setmType(int type) {
        this.mType = type;
    }

    public void setmValue(String mValue) {
        this.mValue = mValue;
    }

    /**
     * 从类型字符串得到类型值
     *
     * @param typeStr
     * @return
     */
    private int handleType(String typeStr) {
        // Only the exact string link maps to the link kind; null, nomal or any other value falls
        // back to normal.
        int ret = TXT_TYPE_NOMAL;
        if(LINK.equals(typeStr)) {
            ret = TXT_TYPE_LINK;
        }
        return ret;
    }

    /**
     * 转换成可发送的格式
     *
     * @return
     */
    public UnparseChildBody toUnparseChild() {
        //标签为txt
        UnparseChildBody unparseChildBody = new UnparseChildBody(xmlTag);
        //如果是跳转型的链接
        if (mType == TXT_TYPE_LINK) {
            unparseChildBody.putAttribute(ATTRIBUTE_NAME_TYPE, LINK);
            unparseChildBody.putAttribute(ATTRIBUTE_NAME_VALUE, mValue);
        }
        unparseChildBody.setTextContent(mTxt);
        return unparseChildBody;
    }

    /**
     * 从格式将原始格式转换为文字内容
     *
     * @return
     */
    public static ChildTXT parse(UnparseChildBody unparseChildBody) {
        ChildTXT childTXT = new ChildTXT();
        childTXT.setmTxt(unparseChildBody.getTextContent());
        String typeStr = unparseChildBody.getAttribute(ATTRIBUTE_NAME_TYPE);
        // With any non-empty type, value is read too, even when handleType maps the type back to
        // normal, e.g. type="nomal" value="x" keeps mValue as x.
        if(!TextUtils.isEmpty(typeStr)) {
            childTXT.setmType(childTXT.handleType(typeStr));
            String value = unparseChildBody.getAttribute(ATTRIBUTE_NAME_VALUE);
            childTXT.setmValue(value);
        }
        return childTXT;
    }
}
