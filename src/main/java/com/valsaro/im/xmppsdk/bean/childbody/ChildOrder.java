/*
 * Order card child of a message, sent as an order element. Every field keeps the raw attribute
 * string, with no number or date parsing, so totals, counts and times reach callers exactly as
 * sent. toUnparseChild writes eight attributes under the private names below, and parse reads the
 * same names back. When an attribute is added or renamed, both methods must change together.
 */
package com.valsaro.im.xmppsdk.bean.childbody;

/**
 * <order oid="" status="" total_fee="" gmt_create="" num="" img=""/>
 */
public class ChildOrder extends ChildBody{
    /**
     * ChildBody.parse compares incoming tag names against this value to route order elements here.
     */
    public final static String xmlTag = "order";
    private final static String ATTRIBUTE_NAME_STATUS = "status";//订单状态：等同于同步的订单消息，可为空
    private final static String ATTRIBUTE_NAME_ORDERID = "oid";//订单id
    private final static String ATTRIBUTE_NAME_TOTALFEE = "total_fee";//总价格：元为单位，可为空
    private final static String ATTRIBUTE_NAME_GMT = "gmt_create";//下单时间：可为空
    private final static String ATTRIBUTE_NAME_NUM = "num";//商品总数：可为空
    private final static String ATTRIBUTE_NAME_IMG = "img";//订单的第一个商品的图片
    private final static String ATTRIBUTE_NAME_BUYER_ID = "buyer_id";//买家id
    private final static String ATTRIBUTE_NAME_SELLER_ID = "seller_id";//卖家id

    /**
     * All fields start null; parse fills each from its attribute, and a missing attribute stays
     * null because getAttribute returns null for absent keys.
     */
    private String mStatus;
    private String mOrderId;
    private String mTotalFee;
    private String mOrderGmt;
    private String mNum;
    private String mImg;
    private String mBuyerId;
    private String mSellerId;

    public ChildOrder() {
        setTagName(xmlTag);
    }

    /**
     * Takes six of the eight values; buyer and seller ids stay null unless set afterwards through
     * their setters.
     */
    public ChildOrder(String orderId, String totalFee, String status, String num, String orderGmt, String img) {
        setTagName(xmlTag);
        mOrderId = orderId;
        mTotalFee = totalFee;
        mStatus = status;
        mNum = num;
        mOrderGmt = orderGmt;
        mImg = img;
    }

    public String getmOrderId() {
        return mOrderId;
    }

    public void setmOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
    }

    public String getmTotalFee() {
        return mTotalFee;
    }

    public void setmTotalFee(String mTotalFee) {
        this.mTotalFee = mTotalFee;
    }

    public String getmStatus() {
        return mStatus;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getmNum() {
        return mNum;
    }

    public void setmNum(String mNum) {
        this.mNum = mNum;
    }

    public String getmOrderGmt() {
        return mOrderGmt;
    }

    public void setmOrderGmt(String mOrderGmt) {
        this.mOrderGmt = mOrderGmt;
    }

    public String getmImg() {
        return mImg;
    }

    public void setmImg(String mImg) {
        this.mImg = mImg;
    }

    public String getmBuyerId() {
        return mBuyerId;
    }

    public void setmBuyerId(String mBuyerId) {
        this.mBuyerId = mBuyerId;
    }

    public String getmSellerId() {
        return mSellerId;
    }

    public void setmSellerId(String mSellerId) {
        this.mSellerId = mSellerId;
    }

    @Override
    public UnparseChildBody toUnparseChild() {
        // All eight attributes are put even when null, so how an empty value appears on the wire
        // is decided by UnparseChildBody.toXml and the encoder it calls.
        UnparseChildBody child = new UnparseChildBody(xmlTag);
        child.putAttribute(ATTRIBUTE_NAME_ORDERID, mOrderId);
        child.putAttribute(ATTRIBUTE_NAME_TOTALFEE, mTotalFee);
        child.putAttribute(ATTRIBUTE_NAME_STATUS, mStatus);
        child.putAttribute(ATTRIBUTE_NAME_NUM, mNum);
        child.putAttribute(ATTRIBUTE_NAME_GMT, mOrderGmt);
        child.putAttribute(ATTRIBUTE_NAME_IMG, mImg);
        // The two party ids are only filled when set through setters or parsed from an incoming
        // element, since no constructor takes them.
        child.putAttribute(ATTRIBUTE_NAME_BUYER_ID, mBuyerId);
        child.putAttribute(ATTRIBUTE_NAME_SELLER_ID, mSellerId);
        return child;
    }

    /**
     * 由xml字符串转换过来
     * @return
     */
    public static ChildOrder parse(UnparseChildBody unparseChildBody) {
        // The no-argument constructor sets the order tag before the attributes are copied in.
        ChildOrder body = new ChildOrder();
        body.setmOrderId(unparseChildBody.getAttribute(ATTRIBUTE_NAME_ORDERID));
        body.setmTotalFee(unparseChildBody.getAttribute(ATTRIBUTE_NAME_TOTALFEE));
        body.setmStatus(unparseChildBody.getAttribute(ATTRIBUTE_NAME_STATUS));
        body.setmNum(unparseChildBody.getAttribute(ATTRIBUTE_NAME_NUM));
        body.setmOrderGmt(unparseChildBody.getAttribute(ATTRIBUTE_NAME_GMT));
        body.setmImg(unparseChildBody.getAttribute(ATTRIBUTE_NAME_IMG));
        body.setmBuyerId(unparseChildBody.getAttribute(ATTRIBUTE_NAME_BUYER_ID));
        body.setmSellerId(unparseChildBody.getAttribute(ATTRIBUTE_NAME_SELLER_ID));
        return body;
    }
}
