/*
 * SKU data for one item, read from JSON as maps for kind ids, display names and stock entries.
 * getKinds builds Kind and Value objects from mRawId and mRawKV on first use, caches them and
 * sorts them by numeric kind id. Callers pick Values and pass them to getSingleStock, getStock or
 * getStocks. Those methods find the stock entries whose key contains every chosen value id. Stock
 * keys are value ids separated by "v", and getSKUParamFromName splits a key back into at most two
 * ids.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SKU extends MineBexBaseModel {

    public static final int STATUS_VERIFY = 0;
    public static final int STATUS_SALE  = 1;
    public static final int STATUS_OFF_SHELF  = 2;
    public static final int STATUS_DELETE  = 99;

    @Expose
    @SerializedName("iid")
    public int mIId;

    @Expose
    @SerializedName("status")
    public int mStatus;

    /**
     * Keyed by kind id; each entry lists that kind's value ids in the order prepare adds them to
     * Kind.mValues.
     */
    @Expose
    @SerializedName("sku_id_map")
    public LinkedHashMap<String ,List<Integer>> mRawId;

    /**
     * Display names, looked up as "k" plus a kind id and "v" plus a value id.
     */
    @Expose
    @SerializedName("sku_kv_map")
    public LinkedHashMap<String ,String> mRawKV;

    /**
     * Keys are spec strings such as "v12v34", holding one value id per kind.
     */
    @Expose
    @SerializedName("sku_stock_map")
    public LinkedHashMap<String ,Stock> mRawStock;

    @Expose
    @SerializedName("gmt_begin")
    public long mBeginTime;

    @Expose
    @SerializedName("gmt_end")
    public long mEndTime;

    @Expose
    @SerializedName("imgs")
    public LinkedHashMap<Integer,String> mImags;

    @Expose
    @SerializedName("group_price")
    public int mGroupPrice;


    /**
     * Built by getKinds on first use and then cached, so it does not follow later changes to the
     * raw maps.
     */
    private List<Kind> mKinds;

    /**
     * Returns the value ids of the kind first inserted into mRawId, or null when the map is null
     * or empty.
     */
    public List<Integer> getFirstKindIds(){
        if(mRawId == null){
            return null;
        }
        // only the first entry is returned
        for (Map.Entry<String,List<Integer>> entry:mRawId.entrySet()){
            return entry.getValue();
        }
        return null;
    }

    /**
     * Scans the stock entries for the one whose sku_id equals iSKUId and decodes its key; returns
     * null when none matches.
     */
    public SKUParam getSkuParamBySkuId(int iSKUId) {
        for (Map.Entry<String,Stock> entry:mRawStock.entrySet()) {
            String skuName = entry.getKey();
            Stock stock = entry.getValue();
            if (stock.mId == iSKUId) {
                return getSKUParamFromName(skuName);
            }
        }
        return null;
    }

    /**
     * Splitting "v12v34" on "v" gives ["", "12", "34"], so vid1 is 12 and vid2 is 34. A key with
     * one id leaves vid2 at 0. A non-numeric part makes parseInt throw, and the method then
     * returns null.
     */
    private SKUParam getSKUParamFromName(String skuName) {
        SKUParam skuMap = new SKUParam();
        try {
            String[] result = skuName.split("v");
            if (result != null && result.length > 1) {
                skuMap.vid1 = Integer.parseInt(result[1]);
                if (result.length > 2) {
                    skuMap.vid2 = Integer.parseInt(result[2]);
                }
            }
            return skuMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each mRawId entry becomes a Kind named from "k"+id, holding one Value per listed id named
     * from "v"+valueId. A name missing from mRawKV stays null.
     */
    private void prepare(){
        mKinds = new ArrayList<Kind>();

        if(mRawId != null){
            for (Map.Entry<String,List<Integer>> entry:mRawId.entrySet()){
                final Kind kind = new Kind(entry.getKey(), mRawKV.get("k" + entry.getKey()));
                for (Integer valueId :entry.getValue()){
                    final Value value = new Value(kind,valueId, mRawKV.get("v" + valueId));
                    kind.mValues.add(value);
                }
                mKinds.add(kind);
            }
        }

        // Kinds end up in numeric kind id order, not in map order.
        ascSort(mKinds);
    }

    /**
     * Later calls return the same cached list object, so all callers share it.
     */
    public List<Kind> getKinds() {
        if(mKinds == null){
            prepare();
        }
        return mKinds;
    }


    private void ascSort(List<Kind> linkedList){
        // Ids are compared as ints, so "3" sorts before "10", which string order would reverse. A
        // failed parse leaves that side at 0.
        Collections.sort(linkedList, new Comparator<Kind>() {
            @Override
            public int compare(Kind o1, Kind o2) {
                int lid = 0;
                int rid = 0;
                try{
                    lid = Integer.parseInt(o1.mKindId);
                    rid = Integer.parseInt(o2.mKindId);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                return lid - rid;
            }
        });

    }
    /**
     *
     * single stock
     *
     * */
    public com.valsaro.minebex.model.SKU.Stock getSingleStock(List<Value> values) {
        // Returns the first entry in mRawStock order whose key contains every chosen value. With
        // an empty values list, that is the first entry.
        for (Map.Entry<String, Stock> entry:mRawStock.entrySet()) {
                String skuKey = entry.getKey();
                following:{
                    boolean skuMatched = true;
                    for (Value value : values) {
                        // Both checks anchor the id on "v". For key "v12v34", value 12 matches
                        // "v12v" and value 34 matches the ending "v34". Values 3 and 4 match
                        // neither, so one id never matches inside a longer one.
                        boolean found = skuKey.contains("v" + value.mValueId + "v") || skuKey.endsWith("v" + value.mValueId);
                        if (!found) {
                            skuMatched = false;
                            // Leaves the labelled block, which skips this entry and moves on to
                            // the next key.
                            break following;
                        }
                    }
                    if(skuMatched){
                        return entry.getValue();
                    }
                }
        }
        // Reached when no key matches all the values; the caller gets null.
        LogUtils.error(SKU.class.getName(),"Can not find specific Stock");
        return null;
    }
    /**
     * single sku's stock count
     *
     * */
    public int getStock(List<Value> values){
        if(mRawStock == null){
            return 0;
        }
        int stockCount = 0;
        for (Map.Entry<String,Stock> entry:mRawStock.entrySet()){
            String skuKey = entry.getKey();
            following:{
                boolean matched = true;
                for (Value value: values){
                    boolean found = skuKey.contains("v" + value.mValueId + "v") || skuKey.endsWith("v" + value.mValueId);
                    if(!found){
                        matched = false;
                        break following;
                    }
                }
                if (matched){
                    stockCount+= entry.getValue().mStock;
                }

            }
        }
        return stockCount;
    }

    /**
     * Uses the same matching as getStock but returns the matched Stock objects in map order.
     * Returns an empty list when the map is null or nothing matches.
     */
    public List<Stock> getStocks(List<Value> checkedValues) {
        List<SKU.Stock> stocks = new ArrayList<SKU.Stock>();
        if (mRawStock == null) {
            return stocks;
        }
        for (Map.Entry<String, Stock> entry : mRawStock.entrySet()) {
            String skuKey = entry.getKey();
            boolean matched = true;
            for (Value value : checkedValues) {
                boolean found = skuKey.contains("v" + value.mValueId + "v") || skuKey.endsWith("v" + value.mValueId);
                if (!found) {
                    matched = false;
                    break;
                }
            }
            if (matched) {
                stocks.add(entry.getValue());
            }
        }
        return stocks;
    }

    /**
     * Total stock across all entries, with no filter.
     */
    public int getStock() {
        int stockCount = 0;
        for (Map.Entry<String, Stock> entry : mRawStock.entrySet()) {
            stockCount += entry.getValue().mStock;
        }
        return stockCount;
    }

    /**
     * True when no kind has more than one value, including when there are no kinds at all; builds
     * the kinds first if needed.
     */
    public boolean allKindsHasOneSKU() {
        for (Kind kind : getKinds()) {
            if(kind.getValues().size() > 1){
                return false;
            }
        }
        return true;
    }

    /**
     * Non-static inner class, so each Kind belongs to its SKU; only prepare creates one, through
     * the private constructor.
     */
    public class Kind {
        public String mKindName;

        private String mKindId;
        private List<Value> mValues = new ArrayList<SKU.Value>();

        private Kind(String kindId,String kindName){
            mKindId = kindId;
            mKindName = kindName;
        }
        public List<Value> getValues() {
            return mValues;
        }

    }

    /**
     * One selectable option: mKind points back to its owning Kind, and mValueId is the id matched
     * against stock keys.
     */
    public class Value {
        public Kind mKind;
        public int mValueId;
        public String mValueName;

        private Value(Kind kind,int valueId,String valueName){
            mKind = kind;
            mValueId = valueId;
            mValueName = valueName;
        }
    }

    /**
     * One variant: getSkuParamBySkuId searches by mId, and the getStock methods sum mStock.
     */
    public class Stock {

        @Expose
        @SerializedName("sku_id")
        public int mId;

        @Expose
        @SerializedName("price")
        public int mPrice;

        @Expose
        @SerializedName("stock")
        public int mStock;

        @Expose
        @SerializedName("origin_price")
        public int mPriceOrig;

        @Expose
        @SerializedName("shopkeeper_price")
        public int mShopKeeperPrice;

        @Expose
        @SerializedName("commission")
        public int mCommission;

        @Expose
        public String promotion;

        @Expose
        public int promotion_price;

        @Expose
        public boolean is_pocket_money;
        @SerializedName("deposit_price")
        public int mDepositPrice;
        @SerializedName("deposit_price_text")
        public String mDepositPriceText;

        @SerializedName("pintuan_price")
        public int mPintuanPrice;

        @SerializedName("pintuan_promotion_price")
        public int pintuan_promotion_price;
    }

    /**
     * Value ids decoded from a stock key; an id absent from the key stays 0.
     */
    public static class SKUParam {
        public int vid1;
        public int vid2;
    }


}
