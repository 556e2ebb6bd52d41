/*
 * Offers three choices, weekly, monthly and term evaluation; each opens RenKeBanJi with "Type" set
 * to "幼儿评价" and "pingjia" set to the chosen period label.
 */
package com.abc.activity.ye.life;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.abc.activity.hudong.RenKeBanJi;
import com.abc.oa.R;

public class DeYu extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deyukao);
	}

	// 周评价
	public void r1(View view) {
		// r1, r2 and r3 differ only in the "pingjia" label they send.
		Intent intent = new Intent(DeYu.this, RenKeBanJi.class);
		intent.putExtra("Type", "幼儿评价");
		intent.putExtra("pingjia", "周评价");

		startActivity(intent);
	}

	// 月评价
	public void r2(View view) {
		Intent intent = new Intent(DeYu.this, RenKeBanJi.class);
		intent.putExtra("Type", "幼儿评价");
		intent.putExtra("pingjia", "月评价");
		startActivity(intent);
	}

	// 学期评价
	public void r3(View view) {
		Intent intent = new Intent(DeYu.this, RenKeBanJi.class);
		intent.putExtra("Type", "幼儿评价");
		intent.putExtra("pingjia", "学期评价");
		startActivity(intent);
	}
}
