/*
 * Extends SKU with two helpers that work on stock map keys, which are strings of "v"-prefixed
 * value ids. getSkuDescByStockMapKey turns such a key into a readable description through mRawKV.
 * getSKUParamIfHasOnlyOneSkuCanBuy scans mRawStock and, when exactly one entry has stock, parses
 * that key into vid1 and vid2.
 */
package com.valsaro.minebex.aftersale.model;

import android.text.TextUtils;

import com.valsaro.minebex.model.SKU;

import java.util.Locale;
import java.util.Map;

public class AfterSaleBdSku extends SKU{

    /**
     * 根据库存库存的key获得sku描述
     */
    public String getSkuDescByStockMapKey(String stockMapKey){
        if(TextUtils.isEmpty(stockMapKey))
            return null;

        String[] attributeStringArray = null;
        try {
            // Splitting "v12v34" gives ["", "12", "34"]; the leading empty piece is kept.
            attributeStringArray = stockMapKey.split("v");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        if(attributeStringArray == null || attributeStringArray.length == 0)
            return null;

        StringBuilder skuDescription = new StringBuilder();
        boolean isDividerNeed = false;
        for(int i=0; i<attributeStringArray.length; i++){
            // The "v" is restored, giving "v", "v12" and "v34"; the bare "v" only adds text if
            // mRawKV happens to contain it.
            attributeStringArray[i] = String.format(Locale.CHINA, "v%s", attributeStringArray[i]);
            if(!TextUtils.isEmpty(attributeStringArray[i]) && mRawKV.containsKey(attributeStringArray[i])){
                if(isDividerNeed){
                    // The separator goes only between found names, so one match yields no
                    // separator and no match yields an empty string.
                    skuDescription.append("、");
                }
                skuDescription.append(mRawKV.get(attributeStringArray[i]));
                isDividerNeed = true;
            }
        }

        return skuDescription.toString();

    }

    /**
     * 检测sku全部规格中，是否只有一个sku有货
     * @return 该sku的参数
     */
    public SKUParam getSKUParamIfHasOnlyOneSkuCanBuy(){
        int count = 0;
        String skuStockKey = null;
        // Counts entries with positive stock and remembers the key of the last one found.
        for(Map.Entry<String, Stock> item : mRawStock.entrySet()){
            if(item != null && item.getValue() != null && item.getValue().mStock > 0){
                count++;
                skuStockKey = item.getKey();
            }
        }

        if(count == 1 && !TextUtils.isEmpty(skuStockKey)){
            SKU.SKUParam skuParam = new SKU.SKUParam();
            try{
                String[] attributeStr = skuStockKey.split("v");
                // Index 0 is the empty text before the first "v", so "v12v34" gives vid1 = 12 and
                // vid2 = 34; non-numeric parts throw, are caught, and lead to null.
                if(attributeStr.length > 1){
                    skuParam.vid1 = Integer.parseInt(attributeStr[1]);
                    if(attributeStr.length > 2){
                        skuParam.vid2 = Integer.parseInt(attributeStr[2]);
                    }
                }

                return skuParam;
            }
            catch (Exception ignored){
                ignored.printStackTrace();
            }

        }

        // Returned when no entry or more than one entry is in stock, or when parsing failed.
        return null;
    }

}
