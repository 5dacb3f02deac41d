/*
 * Buys a product through the billing client and reports the outcome to the game's script as a pay
 * result.
 */
package com.googleplay;

import android.util.Log;

import com.android.billingclient.api.BillingClient;

import static com.pokercity.common.AndroidApi.*;

public class GooglePlayPay {

	/**
	 * The trailing space is part of the log tag.
	 */
	private static final String logTag=GooglePlayPay.class.getSimpleName()+" ";

	/** Buys the product that orderInfo names; the script gets "orderInfo|purchaseToken" when paid, orderInfo otherwise. */
	public static void Pay(int payType,String orderInfo){
		Log.d(logTag, "Pay() payType="+payType+",orderInfo="+orderInfo);
		// mainActivity is null until MyCocos2dxActivity.onCreate runs.
		String purchaseToken=BillingClient.getInstance().purchase(mainActivity,orderInfo);
		if(purchaseToken!=null){
			nativeCallbackResult(NativeActType_PayResult, ResultType_Suc, orderInfo+"|"+purchaseToken);
		}else{
			nativeCallbackResult(NativeActType_PayResult, ResultType_Fail, orderInfo);
		}
	}
}
