/*
 * Activity whose onCreate only casts the application context to MobileOAApp.
 */
package com.abc.oa;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobileOAApp appState = (MobileOAApp)getApplicationContext();		
	}
}
