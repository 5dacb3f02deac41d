/*
 * Routes '#'-separated text messages from the script side to native login, payment, analytics,
 * device-info and sharing calls, and reports some results back through
 * AndroidApi.nativeCallbackResult. doMsgFromJS picks the action from the first field and passes
 * the second as its argument, while Pay forwards an order string to the Play billing helper. The
 * lifecycle hooks here do nothing.
 */
package com.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.calteto.FacebookSdkLogic;
import com.googleplay.GooglePlayPay;
import com.pokercity.common.AndroidApi;
import com.pokercity.common.Tools;
import com.pokercity.main.MyCocos2dxActivity;

public class MySdkLogic {

	private static final String logTag=MySdkLogic.class.getSimpleName()+" ";
	
	
	private static String msgFacebookLogin="OpenFacebookLogin";//Facebook登录
	private static String msgOpenAdsSdk="OpenAdsSdk";
	
	private static String msgGooglePlayPay="GooglePlayPay";
	
	private static String msgOpenAdsSdkV2="OpenAdsSdk_V2";
	
	private static String msgAppsflyerEvent="AppsflyerEvent";
	
	private static String msgGetDeviceInfo="GetDeviceInfo";
	
	private static String msgFacebookShare="OpenFacebookShare";
	
	
	public static void init(Activity activity){
		
	}
	public static void onDestroy(){
		
	}
	public static void onResume(){
		
	}
	public static void Pay(Activity activity,String orderInfo){
		Log.d(logTag, "Pay() orderInfo = "+orderInfo);
		// A null or empty order is dropped without any callback, unlike an exception from the
		// billing call.
		if(Tools.strIsNullOrEmpty(orderInfo)){
			return;
		}
		try{
			
			GooglePlayPay.Pay(1, orderInfo);
			
		}catch (Exception e) {
			Log.d(logTag, "Pay() Exception="+e.toString());
			// The original order string is sent back with the fail result.
			AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_PayResult,AndroidApi.ResultType_Fail,orderInfo);
		}
	}
	public static void onRequestPermissionsResult(){
		
	}
	
	public static void applicationOnCreate(Context context) {
	}
	
	public static void doMsgFromJS(String msg){
		// Field 0 is the message type and field 1, when present, its payload, so
		// "GooglePlayPay#abc" pays order "abc".
		String[] strArr=Tools.splitStr(msg,"#");
		String msgType=strArr[0];
		
		if(msgType.equals(msgFacebookLogin)){
			AndroidApi.facebookLogin();
		}
		else if(msgType.equals(msgGooglePlayPay)){
			// A message with no payload passes null, which Pay ignores.
			Pay(AndroidApi.mainActivity, strArr.length>1?strArr[1]:null);
		}else if(msgType.equals(msgOpenAdsSdkV2)){
			//不做处理
		}
		else if(msgType.equals(msgAppsflyerEvent)){
	    	// The payload must hold at least five comma-separated values, passed to the event call
	    	// in order.
	    	String[] arguments = Tools.splitStr(strArr[1],",");
	        AndroidApi.appsflyerTrackEvent(arguments[0],arguments[1],arguments[2],arguments[3],arguments[4]);
		}
		else if(msgType.equals(msgGetDeviceInfo)){
			String sInfo=MyCocos2dxActivity.InfoSet.getInfo();
			// Device info is always reported with the success result.
			AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_GetDeviceInfoResult,AndroidApi.ResultType_Suc,sInfo);
		}
		else if(msgType.equals(msgFacebookShare)){
			
			String shareUrl="https://share.example/data/sharePage.do?shareType=1&picInfo=share2.jpg";
			if(strArr.length>1){
				// A payload replaces the default share link, and if that payload is empty nothing
				// is shared.
				shareUrl=strArr[1];
			}
			if(!Tools.strIsNullOrEmpty(shareUrl)){
				
				FacebookSdkLogic.shareLinkContent(shareUrl);
			}
			
		}
	}
	
}
