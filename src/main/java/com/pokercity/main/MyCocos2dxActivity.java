/*
 * Hosts the game and hands its lifecycle to native SDK code: onCreate publishes itself as
 * AndroidApi.mainActivity before setting up MySdkLogic and the Facebook callbacks, and the other
 * callbacks pass resume, destroy and permission events to MySdkLogic and activity results to
 * FacebookSdkLogic.
 */
package com.pokercity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.calteto.FacebookSdkLogic;
import com.pokercity.common.AndroidApi;
import com.sdk.MySdkLogic;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MyCocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the SDK setup so code run during it can read AndroidApi.mainActivity.
		AndroidApi.mainActivity=this;
		MySdkLogic.init(this);
		FacebookSdkLogic.setFacebookRegCallback();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MySdkLogic.onResume();
	}

	@Override
	protected void onDestroy() {
		// The SDK shuts down before the activity's own teardown runs.
		MySdkLogic.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		MySdkLogic.onRequestPermissionsResult();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FacebookSdkLogic.onActivityResult(requestCode, resultCode, data);
	}

	public static class InfoSet {
		/** The device's model, brand, Android version and language as one JSON string. */
		public static String getInfo(){
			Map<String,String> info=new HashMap<String,String>();
			info.put("model", Build.MODEL);
			info.put("brand", Build.BRAND);
			info.put("version", Build.VERSION.RELEASE);
			// Only the language code, such as "en", without the country.
			info.put("language", Locale.getDefault().getLanguage());
			return new JSONObject(info).toString();
		}
	}
}
