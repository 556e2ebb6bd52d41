/*
 * Shows the layout R.layout.a: onCreate forwards to the public OnCreate, which runs the superclass
 * setup and sets the content view, while clicks are ignored.
 */
package com.abc.oa;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class PlaceholderActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState){
		OnCreate(savedInstanceState);
	}
	public void OnCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a);
	}
	@Override
	public void onClick(View v) {
		
	}
}
