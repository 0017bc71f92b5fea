/*
 * Holds the details handed over when starting a chat about a product, as private fields behind
 * plain setters and getters, and flattens them into an Android Parcel so an instance can pass
 * between components. writeToParcel and the private Parcel constructor handle every instance
 * field, crapTxT included, in one fixed order, and CREATOR is the only way back from a Parcel. Any
 * state held by MineBexBaseModel is not written here.
 */
package com.valsaro.minebex.c2c.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 联系卖家的参数
 *
 */
public class C2CIMParams extends MineBexBaseModel implements Parcelable {

    public final static String FROM_MESSAGE_CENTER = "message_center";

    /**
     * A field added here needs a write and a read at the same position in writeToParcel and the
     * Parcel constructor; otherwise every value after it is read into the wrong field.
     */
    private String mUid;
    private String mAvater;
    private String mNick;
    private String mProductId;
    private String mMomentId;
    private String mProductShowPrice;
    private String mProductDesc;
    private String mProductImg;
    private String from;
    private boolean isShowProudct;
    private boolean isSendProudct;
    private String mProductType;
    private boolean needVerification;
    private int mServerEntry;
    private int mScene;
    private boolean isServerJump; //是否是后端跳转


    public String getCrapTxT() {
        return crapTxT;
    }

    public void setCrapTxT(String crapTxT) {
        this.crapTxT = crapTxT;
    }

    /**
     * Although it is declared after its accessors, this is the last value written to and read from
     * the parcel, after isServerJump.
     */
    private String crapTxT;

    public void setmUid(String mUid) {
        this.mUid = mUid;
    }

    public void setmAvater(String mAvater) {
        this.mAvater = mAvater;
    }

    public void setmNick(String mNick) {
        this.mNick = mNick;
    }

    public void setmProductId(String mProductId) {
        this.mProductId = mProductId;
    }

    public void setmMomentId(String mMomentId) {
        this.mMomentId = mMomentId;
    }

    /**
     * The setter and the getter carry different names (setProductType and getmProductType), but
     * both work on mProductType.
     */
    public void setProductType(String type){
        mProductType = type;
    }

    public void setmProductShowPrice(String mProductShowPrice) {
        this.mProductShowPrice = mProductShowPrice;
    }

    public void setmProductDesc(String mProductDesc) {
        this.mProductDesc = mProductDesc;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setShowProudct(boolean showProudct) {
        isShowProudct = showProudct;
    }

    public void setSendProudct(boolean sendProudct) {
        isSendProudct = sendProudct;
    }


    public String getmUid() {
        return mUid;
    }

    public String getmAvater() {
        return mAvater;
    }

    public String getmNick() {
        return mNick;
    }

    public String getmProductId() {
        return mProductId;
    }

    public String getmMomentId() {
        return mMomentId;
    }

    public String getmProductShowPrice() {
        return mProductShowPrice;
    }

    public String getmProductDesc() {
        return mProductDesc;
    }

    public String getFrom() {
        return from;
    }

    public boolean isShowProudct() {
        return isShowProudct;
    }

    public boolean isSendProudct() {
        return isSendProudct;
    }

    public String getmProductImg() {
        return mProductImg;
    }

    public void setmProductImg(String mProductImg) {
        this.mProductImg = mProductImg;
    }

    public String getmProductType() {
        return mProductType;
    }

    public boolean isNeedVerification() {
        return needVerification;
    }

    public void setNeedVerification(boolean needVerification) {
        this.needVerification = needVerification;
    }

    public int getmServerEntry() {
        return mServerEntry;
    }

    public void setmServerEntry(int mServerEntry) {
        this.mServerEntry = mServerEntry;
    }

    public int getScene() {
        return mScene;
    }

    public void setScene(int scene) {
        mScene = scene;
    }

    public boolean isServerJump() {
        return isServerJump;
    }

    public void setIsServerJump(boolean isServerJump) {
        this.isServerJump = isServerJump;
    }

    /**
     * Zero says the flattened form holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean goes out as a single byte, 1 for true and 0 for false. Strings may be null,
     * since Parcel.writeString accepts null and readString returns it as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUid);
        dest.writeString(mAvater);
        dest.writeString(mNick);
        dest.writeString(mProductId);
        dest.writeString(mMomentId);
        dest.writeString(mProductShowPrice);
        dest.writeString(mProductDesc);
        dest.writeString(mProductImg);
        dest.writeString(from);
        dest.writeByte((byte) (isShowProudct ? 1 : 0));
        dest.writeByte((byte) (isSendProudct ? 1 : 0));
        dest.writeString(mProductType);
        dest.writeByte((byte) (needVerification ? 1 : 0));
        dest.writeInt(mServerEntry);
        dest.writeInt(mScene);
        dest.writeByte((byte) (isServerJump ? 1 : 0));
        dest.writeString(crapTxT);
    }

    /**
     * Reads in exactly the write order. A flag is true only when its byte equals 1, so the 1 or 0
     * written by writeToParcel comes back as true or false.
     */
    private C2CIMParams(Parcel in) {
        mUid = in.readString();
        mAvater = in.readString();
        mNick = in.readString();
        mProductId = in.readString();
        mMomentId = in.readString();
        mProductShowPrice = in.readString();
        mProductDesc = in.readString();
        mProductImg = in.readString();
        from = in.readString();
        isShowProudct = in.readByte() == 1 ? true : false;
        isSendProudct = in.readByte() == 1 ? true : false;
        mProductType = in.readString();
        needVerification = in.readByte() == 1 ? true : false;
        mServerEntry = in.readInt();
        mScene = in.readInt();
        isServerJump = in.readByte() == 1 ? true : false;
        crapTxT = in.readString();
    }

    /**
     * Used to build the parameters by hand through the setters; the Parcel constructor is private
     * and is reached only through CREATOR.
     */
    public C2CIMParams(){

    }


    /**
     * Android looks this static field up by name when it rebuilds the object. createFromParcel
     * hands the Parcel to the private constructor, and newArray returns an array of the given size
     * holding nulls.
     */
    public final static Creator<C2CIMParams> CREATOR = new Creator() {
        @Override
        public C2CIMParams createFromParcel(Parcel source) {
            return new C2CIMParams(source);
        }

        @Override
        public C2CIMParams[] newArray(int size) {
            return new C2CIMParams[size];
        }
    };



}
