/*
 * Menu screen whose two options open RenKeBanJi for either students or parents, passing a Type, a
 * fixed info_show_type and an Info_show_type mode for that choice. Back closes the screen, and the
 * menu key opens MainActivity.
 */
package com.abc.activity.hudong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.abc.activity.appstart.MainActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.global.Info_show_type;

public class FaType extends Activity implements View.OnClickListener {
	MobileOAApp appState;
	private RelativeLayout xuesheng;
	private RelativeLayout jiazhang;
	private Button back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate but before setContentView, which is the point by which
		// window features must be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fatype);
		appState=(MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		xuesheng = (RelativeLayout) this.findViewById(R.id.xuesheng);
		xuesheng.setOnClickListener(this);
		jiazhang = (RelativeLayout) this.findViewById(R.id.jiazhang);
		jiazhang.setOnClickListener(this);
		back = (Button) this.findViewById(R.id.back);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			FaType.this.finish();
			return;
		} else if (id == R.id.xuesheng) {
			Intent intent1 = new Intent(FaType.this, RenKeBanJi.class);
			intent1.putExtra("Type", "class_to_student");
			intent1.putExtra("info_show_type", "普通信息");
			intent1.putExtra("XinXi", Info_show_type.TZXS.value());
			startActivity(intent1);
		} else if (id == R.id.jiazhang) {
			Intent intent2 = new Intent(FaType.this, RenKeBanJi.class);
			intent2.putExtra("Type", "class_to_parents");
			intent2.putExtra("info_show_type", "普通信息");
			intent2.putExtra("XinXi", Info_show_type.TZJC.value());
			startActivity(intent2);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean flag;
        // Menu key returns to the main screen
        if(keyCode == KeyEvent.KEYCODE_MENU)
        {
            Intent intent = new Intent();
            intent.setClass(FaType.this, MainActivity.class);
            startActivity(intent);
            flag = true;
        } else
        {
            flag = super.onKeyDown(keyCode, event);
        }
        // True for the menu key, so that press is consumed here; other keys get the default
        // handling.
        return flag;
    }
}
