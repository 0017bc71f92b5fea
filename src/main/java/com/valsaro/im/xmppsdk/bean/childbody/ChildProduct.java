/*
 * Product card child of a message, sent as a product element with id, price, url, desc and scheme
 * attributes. All values are kept as plain strings. toUnparseChild writes the five attributes and
 * parse copies them back, so a value read after parse equals what the sender put, or null where
 * the attribute was absent.
 */
package com.valsaro.im.xmppsdk.bean.childbody;

/**
 * 表示一个商品
 * <p/>
 * <pre>{@code
 * <product id="" price="" url="" desc="" scheme="" />
 * }</pre>
 */
public class ChildProduct extends ChildBody {
    public final static String xmlTag = "product";
    private final static String ATTRIBUTE_NAME_PRODUCTID = "id";//产品ID
    private final static String ATTRIBUTE_NAME_PRICE = "price";//价格 或者 价格区间0.01~0.03
    private final static String ATTRIBUTE_NAME_URL = "url";//产品图片
    private final static String ATTRIBUTE_NAME_DESC = "desc";//产品描述 ，可为空
    private final static String ATTRIBUTE_NAME_SCHEME = "scheme";//scheme，可为空


    /**
     * Package-private, so other classes in this package can read and write them directly as well
     * as through the accessors.
     */
    String productId;
    String price;
    String url;
    String desc;
    String scheme;

    public ChildProduct() {
        setTagName(xmlTag);
    }

    /**
     * Fills all five values but does not call setTagName, so getTagName returns null on such an
     * instance, while toUnparseChild still writes the product tag from xmlTag.
     */
    public ChildProduct(String productId, String price, String url, String desc, String scheme) {
        this.productId = productId;
        this.price = price;
        this.url = url;
        this.desc = desc;
        this.scheme = scheme;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    @Override
    public UnparseChildBody toUnparseChild() {
        UnparseChildBody unparseChildBody = new UnparseChildBody(xmlTag);
        unparseChildBody.putAttribute(ATTRIBUTE_NAME_PRODUCTID, productId);
        unparseChildBody.putAttribute(ATTRIBUTE_NAME_PRICE, price);
        unparseChildBody.putAttribute(ATTRIBUTE_NAME_URL, url);
        unparseChildBody.putAttribute(ATTRIBUTE_NAME_DESC, desc);
        unparseChildBody.putAttribute(ATTRIBUTE_NAME_SCHEME, scheme);
        return unparseChildBody;
    }

    /**
     * Starts from the no-argument constructor so the tag name is product; the setter order differs
     * from the put order in toUnparseChild, which is harmless because each attribute is looked up
     * by name.
     */
    public static ChildProduct parse(UnparseChildBody unparseChildBody) {
        ChildProduct childProduct = new ChildProduct();
        childProduct.setProductId(unparseChildBody.getAttribute(ATTRIBUTE_NAME_PRODUCTID));
        childProduct.setUrl(unparseChildBody.getAttribute(ATTRIBUTE_NAME_URL));
        childProduct.setDesc(unparseChildBody.getAttribute(ATTRIBUTE_NAME_DESC));
        childProduct.setPrice(unparseChildBody.getAttribute(ATTRIBUTE_NAME_PRICE));
        childProduct.setScheme(unparseChildBody.getAttribute(ATTRIBUTE_NAME_SCHEME));
        return childProduct;
    }
}
