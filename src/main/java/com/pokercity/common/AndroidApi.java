/*
 * Links native SDK code with the game's script: it holds the running activity, the action and
 * result codes the script receives, and helpers for Facebook login, AppsFlyer events and script
 * callbacks.
 */
package com.pokercity.common;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.calteto.FacebookSdkLogic;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AndroidApi {

	/**
	 * Set by MyCocos2dxActivity.onCreate and null until then.
	 */
	public static Activity mainActivity;

	public static final int ResultType_Fail=0;
	public static final int ResultType_Suc=1;

	public static final int NativeActType_FacebookLoginResult=1;
	public static final int NativeActType_FacebookGameRequestResult=2;
	public static final int NativeActType_FacebookShareResult=3;
	public static final int NativeActType_GetDeviceInfoResult=4;
	public static final int NativeActType_PayResult=5;

	public static void facebookLogin(){
		FacebookSdkLogic.loginFacebook();
	}

	public static void appsflyerTrackEvent(String eventName,String key1,String value1,String key2,String value2){
		Map<String,Object> eventValues=new HashMap<String,Object>();
		// Equal keys keep only value2, since the second put replaces the first.
		eventValues.put(key1,value1);
		eventValues.put(key2,value2);
		AppsFlyerLib.getInstance().logEvent(mainActivity,eventName,eventValues);
	}

	/** Calls the script's nativeCallbackResult(actType, resultType, "data"); data is quoted so any text arrives whole. */
	public static void nativeCallbackResult(int actType,int resultType,String data){
		// For example actType 5, resultType 0 and data order1 run
		// nativeCallbackResult(5,0,"order1") in the script.
		Cocos2dxJavascriptJavaBridge.evalString("nativeCallbackResult("+actType+","+resultType+","+JSONObject.quote(data)+")");
	}
}
