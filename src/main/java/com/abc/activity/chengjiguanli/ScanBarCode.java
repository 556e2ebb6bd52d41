/*
 * Launches an external scanner through the ZXing SCAN intent in QR mode and turns the scanned text
 * into a school number, which it stores on the application and returns to the caller. The intent
 * extra "Mode" must be present; it is lowercased and returned as classNo. The scanned text is
 * parsed according to its prefix or suffix, any "-" suffix is cut off, and scanQuit ends the
 * activity with both values in the result extras.
 */
package com.abc.activity.chengjiguanli;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.oa.SimpleCrypto;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class ScanBarCode extends Activity {
	private MobileOAApp appState;
	private String schoolNo = "";
	private String classNo = "";
	private int scanMode=1;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appState = (MobileOAApp) getApplicationContext();
		// Get values from the Intent
		Intent data = getIntent();
		if (data != null) {
			classNo = data.getStringExtra("Mode").toLowerCase();
			if(data.getStringExtra("Mode").toLowerCase().equals("schoolno"))
				scanMode=1;
			else
				scanMode=2;
		}
		// user intent to start scan barcode
		scan_BarCode();
	}

	/**
	 * Returns true when at least one installed activity answers the action with the default
	 * category.
	 */
	public static boolean isIntentAvailable(Context context, String action) {
		final PackageManager packageManager = context.getPackageManager();
		final Intent intent = new Intent(action);
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	private void scan_BarCode() {
		if (isIntentAvailable(this, "com.google.zxing.client.android.SCAN")) {
			Intent intent = new Intent("com.google.zxing.client.android.SCAN");
			intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
			// Request code 0 is the one onActivityResult checks.
			startActivityForResult(intent, 0);
		} else {
			Toast.makeText(getBaseContext(),
					"未找到二维码扫描模块!\n请安装BarcodeScanner", Toast.LENGTH_SHORT)
					.show();
			// Without a scanner, the activity ends at once with RESULT_CANCELED and an empty
			// schoolNo.
			scanQuit(RESULT_CANCELED);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		Log.i("TAG", "SC onActivityResult " + requestCode);
		
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				int offIndex;
				String contents = data.getStringExtra("SCAN_RESULT");

				Log.i("TAG", "contents:"+contents);
					schoolNo = "";

			            // Both A1 branches take 11 characters; the length checks keep substring in
			            // range, needing 21 characters for the start at index 10 and 23 for the
			            // start at index 12.
			            if(contents.startsWith("A1")){
                      // the 13th character decides where the number starts
                      if(contents.length() < 21){
                          scanQuit(RESULT_CANCELED);
                          return;
                      }
                      char c=contents.charAt(12);
                         if(Character.getNumericValue(c ) >= 0 && Character.getNumericValue(c ) <=9){
                        	 Log.i("TAG", "1:"+c);
                            schoolNo=contents.substring(10, 21);
                         }else{
                       	 Log.i("TAG", "2:"+c);
                           if(contents.length() < 23){
                               scanQuit(RESULT_CANCELED);
                               return;
                           }
                           schoolNo=contents.substring(12, 23);
                         
                         }
			      } else

					if (contents.startsWith("A3")) {
						try {
							// A3 and B1 codes are decrypted and their first "@" field is taken; if
							// decryption throws UnsupportedEncodingException, a fixed fallback
							// number is used.
							contents = SimpleCrypto.myDecrypt(contents);
							String[] results = contents.split("@");
							schoolNo = results[0];
						} catch (UnsupportedEncodingException e) {
							schoolNo = "G1001030001";
						}
					} else if (contents.startsWith("B1")) {
						try {
							contents = SimpleCrypto.myDecrypt(contents);
							String[] results = contents.split("@");
							schoolNo = results[0];
						} catch (UnsupportedEncodingException e) {
							schoolNo = "G1001030001";
						}
					} else if (contents.startsWith("http://")) {
						offIndex = contents.indexOf(".png");
						if (offIndex < 0) {
							scanQuit(RESULT_CANCELED);
							return;
						}
						schoolNo = contents.substring(7, offIndex);
					} else if (contents.endsWith(".png")) {
						offIndex = contents.indexOf(".png");
						if (offIndex < 0) {
							scanQuit(RESULT_CANCELED);
						}
						// Text ending in ".png" keeps everything before the first ".png".
						schoolNo = contents.substring(0, offIndex);
					} else {
						String[] results = contents.split("@");
						// Takes the first "@" field minus its first six characters; a shorter
						// field cancels the scan.
						if (results.length == 0 || results[0].length() < 6) {
							scanQuit(RESULT_CANCELED);
							return;
						}
						schoolNo = results[0].substring(6);
					}

					// Keeps only the part before the first "-", so "abc123-2" becomes "abc123".
					if (schoolNo.contains("-")) {
						offIndex = schoolNo.indexOf("-");
						if (offIndex < 0) {
							scanQuit(RESULT_CANCELED);
						}
						schoolNo = schoolNo.substring(0, offIndex);
					}

					// Only the success path stores the number on the application; the cancel paths
					// leave it unchanged.
					appState.setSchoolNo(schoolNo);
				scanQuit(RESULT_OK); // scan return OK
			} else if (resultCode == RESULT_CANCELED) {
				scanQuit(RESULT_CANCELED);
			}
		}
	}

	public void scanQuit(int result_code) {

		Intent intent = this.getIntent();
		Bundle bundle = new Bundle();
		// Results go back on this activity's own intent, so the extras it arrived with, such as
		// Mode, are returned too.
		bundle.putString("schoolNo", schoolNo);
		bundle.putString("classNo", classNo);
		intent.putExtras(bundle);
		this.setResult(result_code, intent);
		finish();
	}
}
