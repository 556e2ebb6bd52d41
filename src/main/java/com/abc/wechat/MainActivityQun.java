/*
 * Holds two tabs, "my groups" and "system groups", as fragments created once in onCreate and
 * swapped into fragment_container. Both tab labels send clicks to one handler, and the activity
 * registers itself with App so that App.exit can finish it.
 */
package com.abc.wechat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.abc.oa.R;
import com.abc.wechat.view.fragment.Fragment_MyQun;
import com.abc.wechat.view.fragment.Fragment_XitongQun;

/**
 * 群主界面：“我的群”与“系统群”两页，点标签切换
 */
public class MainActivityQun extends FragmentActivity implements View.OnClickListener {
	/**
	 * Each fragment instance is created once and reused, so switching tabs swaps the same objects
	 * back in rather than making new ones.
	 */
	private Fragment myQun, xitongQun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mainqun);
		((App) getApplicationContext()).addActivity(this);
		myQun = new Fragment_MyQun();
		xitongQun = new Fragment_XitongQun();
		findViewById(R.id.tv_myqun).setOnClickListener(this);
		findViewById(R.id.tv_xitongqun).setOnClickListener(this);
		// The "my groups" tab is shown first.
		show(myQun);
	}

	private void show(Fragment fragment) {
		// replace removes whatever fragment is in the container, and commit schedules the swap
		// rather than running it at once.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		// Any click whose id is not tv_myqun shows the system groups tab.
		show(v.getId() == R.id.tv_myqun ? myQun : xitongQun);
	}
}
