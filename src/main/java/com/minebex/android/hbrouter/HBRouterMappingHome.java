/*
 * Registers route paths with HBRouter, three of them with a non-null transfer table. That table is
 * a HashMap of string pairs passed to HBExtraTypes.setTransfer before the route is mapped. The
 * other routes use null-transfer HBExtraTypes, and one Activity is reached through two paths that
 * share one instance. map() ends with HBRouter.sort(), and mapAction() is empty.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.beishop.home.brand.BrandStoreActivity;
import com.valsaro.beishop.home.detail.CustomerServerBridgeActivity;
import com.valsaro.beishop.home.detail.MyMaterialActivity;
import com.valsaro.beishop.home.detail.PdtAllCommentActivity;
import com.valsaro.beishop.home.detail.PdtDetailActivity;
import com.valsaro.beishop.home.detail.PdtMaterialPublishActivity;
import com.valsaro.beishop.home.detail.selectpic.SelectPicActivity;
import com.valsaro.beishop.home.freetrial.FreeTrailPublishActivity;
import com.valsaro.beishop.home.search.SearchHomeActivity;
import com.valsaro.beishop.home.search.SearchInputActivity;
import com.valsaro.beishop.home.search.SearchResultActivity;
import com.valsaro.beishop.home.second.SuperSellHomeActivity;
import com.valsaro.beishop.home.visitor.VisitorActivity;

import java.util.HashMap;
import java.util.Map;

@Mapping(name = "default")
public final class HBRouterMappingHome implements IRouter {

    public final static void map() {
        	      
		HBExtraTypes aHBExtraTypes = new HBExtraTypes();
		aHBExtraTypes.setTransfer(null);
		HBRouter.map("bd/mart/brand",BrandStoreActivity.class, aHBExtraTypes, false, "4.2.0", true,"","");
   
		// Each put adds one key with its paired value. Several keys (requestKey, nickName, data)
		// share the value key_word, and three share title, so the table is many-to-one and cannot
		// be inverted without losing entries. A repeated key would overwrite the earlier put,
		// since HashMap keeps one value per key.
		Map<String, String> APropertysMap = new HashMap<String, String>();
		APropertysMap.put("requestKey","key_word");
 	      	       APropertysMap.put("navTitle","title");
 	      	       APropertysMap.put("searchEntrySource","source");
 	      	       APropertysMap.put("limitChannel","limit_channels");
 	      	       APropertysMap.put("nickName","key_word");
 	      	       APropertysMap.put("data","key_word");
 	      	       APropertysMap.put("desc","title");
 	      	       APropertysMap.put("mainTitle","channel_type");
 	      	       APropertysMap.put("cat_ids","cat");
 	      	       APropertysMap.put("search_tip","title");	     
              // Created after the table is filled and given that same map object, so the route
              // below is registered with all ten pairs.
              HBExtraTypes aHBExtraTypes1 = new HBExtraTypes();
		aHBExtraTypes1.setTransfer(APropertysMap);
		HBRouter.map("bd/search/result",SearchResultActivity.class, aHBExtraTypes1, false, "4.2.0", true,"","");
   
		// searchEntrySource pairs with source in all three tables; this table holds only that
		// pair.
		Map<String, String> BPropertysMap = new HashMap<String, String>();
		BPropertysMap.put("searchEntrySource","source");       
              HBExtraTypes aHBExtraTypes2 = new HBExtraTypes();
		aHBExtraTypes2.setTransfer(BPropertysMap);
		HBRouter.map("bd/search/main_category",SearchHomeActivity.class, aHBExtraTypes2, true, "4.2.0", false,"","");
   
		// Adds searchOptionType to source_page on top of the shared source pair.
		Map<String, String> CPropertysMap = new HashMap<String, String>();
		CPropertysMap.put("searchEntrySource","source");
 	      	       CPropertysMap.put("searchOptionType","source_page");	     
              HBExtraTypes aHBExtraTypes3 = new HBExtraTypes();
		aHBExtraTypes3.setTransfer(CPropertysMap);
		HBRouter.map("bd/search/home",SearchInputActivity.class, aHBExtraTypes3, false, "4.2.0", true,"","");
   
		HBExtraTypes bHBExtraTypes = new HBExtraTypes();
		bHBExtraTypes.setTransfer(null);
		HBRouter.map("bd/material/publish",PdtMaterialPublishActivity.class, bHBExtraTypes, true, "4.2.0", true,"","");
   
		HBExtraTypes cHBExtraTypes = new HBExtraTypes();
		cHBExtraTypes.setTransfer(null);
		HBRouter.map("obm/product/detail",PdtDetailActivity.class, cHBExtraTypes, false, "4.2.0", true,"","");
   
		HBExtraTypes dHBExtraTypes = new HBExtraTypes();
		dHBExtraTypes.setTransfer(null);
		HBRouter.map("bd/photo_assetes",SelectPicActivity.class, dHBExtraTypes, false, "4.2.0", false,"","");
   
		HBExtraTypes eHBExtraTypes = new HBExtraTypes();
		eHBExtraTypes.setTransfer(null);
		HBRouter.map("bd/seller/customer_service",CustomerServerBridgeActivity.class, eHBExtraTypes, true, "4.2.0", true,"","");
   
		HBExtraTypes fHBExtraTypes = new HBExtraTypes();
		fHBExtraTypes.setTransfer(null);
		HBRouter.map("bd/product/rate",PdtAllCommentActivity.class, fHBExtraTypes, false, "4.2.0", true,"","");
   
		HBExtraTypes gHBExtraTypes = new HBExtraTypes();
		gHBExtraTypes.setTransfer(null);
		HBRouter.map("bd/material/my_material",MyMaterialActivity.class, gHBExtraTypes, false, "4.2.0", true,"","");
   
		HBExtraTypes hHBExtraTypes = new HBExtraTypes();
		hHBExtraTypes.setTransfer(null);
		// Two paths open FreeTrailPublishActivity with the shared hHBExtraTypes and identical
		// flags.
		HBRouter.map("bd/freetrial/publish",FreeTrailPublishActivity.class, hHBExtraTypes, false, "4.2.0", true,"","");
       	          HBRouter.map("bd/discovery/trial_publish",FreeTrailPublishActivity.class, hHBExtraTypes, false, "4.2.0", true,"","");
   
		HBExtraTypes iHBExtraTypes = new HBExtraTypes();
		iHBExtraTypes.setTransfer(null);
		HBRouter.map("bd/super_sale/home",SuperSellHomeActivity.class, iHBExtraTypes, false, "4.2.0", true,"","");
   
		HBExtraTypes jHBExtraTypes = new HBExtraTypes();
		jHBExtraTypes.setTransfer(null);
		HBRouter.map("bd/travel/container",VisitorActivity.class, jHBExtraTypes, false, "4.2.0", true,"","");
   
		// Sorting follows the last map call, so every route above, including the three with
		// transfer tables, is registered before it runs.
		HBRouter.sort();
	       
	}
    
    /**
     * No actions are registered for this group.
     */
    public final static void mapAction() {
		
    }
		  
}
