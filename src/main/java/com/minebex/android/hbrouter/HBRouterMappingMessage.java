/*
 * Registers route paths with HBRouter, each using a null-transfer HBExtraTypes, and calls
 * HBRouter.sort() once after the last map call; mapAction() registers nothing.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.minebex.message.im.activity.ChatActivity;
import com.valsaro.minebex.message.im.activity.ChatOrderActivity;
import com.valsaro.minebex.message.messagecenter.C2CMessageCenterActivity;
import com.valsaro.minebex.message.messagecenter.C2CMyMessageActivity;

@Mapping(name = "default")
public final class HBRouterMappingMessage implements IRouter {

    public final static void map() {
        	      
		HBExtraTypes aHBExtraTypes = new HBExtraTypes();
		aHBExtraTypes.setTransfer(null);
		// Four paths that differ only in their last segment all open C2CMyMessageActivity with the
		// same aHBExtraTypes and both flags false. Any distinction between them has to come from
		// the path string, since these arguments are identical.
		HBRouter.map("bb/c2c/messages_follow",C2CMyMessageActivity.class, aHBExtraTypes, false, "4.2.0", false,"","");
       	          HBRouter.map("bb/c2c/messages_like",C2CMyMessageActivity.class, aHBExtraTypes, false, "4.2.0", false,"","");
       	          HBRouter.map("bb/c2c/messages_comment",C2CMyMessageActivity.class, aHBExtraTypes, false, "4.2.0", false,"","");
       	          HBRouter.map("bb/c2c/messages_super",C2CMyMessageActivity.class, aHBExtraTypes, false, "4.2.0", false,"","");
   
		HBExtraTypes bHBExtraTypes = new HBExtraTypes();
		bHBExtraTypes.setTransfer(null);
		HBRouter.map("bd/message/home",C2CMessageCenterActivity.class, bHBExtraTypes, true, "4.2.0", true,"","");
   
		HBExtraTypes cHBExtraTypes = new HBExtraTypes();
		cHBExtraTypes.setTransfer(null);
		HBRouter.map("bb/c2c/IM_orderList",ChatOrderActivity.class, cHBExtraTypes, false, "4.2.0", false,"","");
   
		HBExtraTypes dHBExtraTypes = new HBExtraTypes();
		dHBExtraTypes.setTransfer(null);
		// chat and newchat both target ChatActivity and share dHBExtraTypes, unlike the
		// single-path routes between them.
		HBRouter.map("bb/im/chat",ChatActivity.class, dHBExtraTypes, true, "4.2.0", true,"","");
       	          HBRouter.map("bb/im/newchat",ChatActivity.class, dHBExtraTypes, true, "4.2.0", true,"","");
   
		HBRouter.sort();
	       
	}
    
    public final static void mapAction() {
		
    }
		  
}
