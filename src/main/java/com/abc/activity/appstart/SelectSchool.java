/*
 * Lists the schools passed in the "list" extra, one row each with the school's logo, its name and
 * a select button. The adapter reads the list field on every call, so it shows the list that
 * onCreate assigns after init has already attached the adapter. Pressing a row's button saves that
 * school and the "xuehao" extra to the "sp_demo" preferences, opens Login with the same values,
 * closes this screen and records the school in the application object.
 */
package com.abc.activity.appstart;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.xxzh.global.CMDConstant;
import com.abc.model.SchoolUtil;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SelectSchool extends BaseActivity {

	/**
	 * Starts empty and is replaced by the intent's list in onCreate.
	 */
	private List<SchoolUtil> listSchoolUtil = new ArrayList<SchoolUtil>();
	MobileOAApp appState;
	DisplayImageOptions options;
	private ListView selectlist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectschool);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		init();
		listSchoolUtil = (List<SchoolUtil>) getIntent().getSerializableExtra(
				"list");

		// Shows default_log while loading and on failure; images are cached on disk but not in
		// memory, and RGB_565 uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_log)
				.showImageOnFail(R.drawable.default_log).cacheInMemory(false)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	private void init() {
		TextView t = (TextView) findViewById(R.id.title);
		t.setText("选择学校");
		selectlist = (ListView) findViewById(R.id.selectlist);
		selectlist.setAdapter(schoolListAdapter);
	}

	BaseAdapter schoolListAdapter = new BaseAdapter() {
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			final SchoolUtil k = listSchoolUtil.get(position);
			// Views are looked up only when a row is first inflated; recycled rows reuse the
			// holder stored in the tag.
			if (convertView == null) {
				ViewHolder holder = new ViewHolder();
				convertView = LayoutInflater.from(SelectSchool.this).inflate(
						R.layout.first_school, null);
				holder.school_name = (TextView) convertView
						.findViewById(R.id.dhrxmTV);
				holder.addBtn = (Button) convertView
						.findViewById(R.id.qiehuanandchazhao);
				holder.head = (ImageView) convertView
						.findViewById(R.id.imageView1);

				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.school_name.setText(k.getSchool_name());
			String head_url = CMDConstant.SERVER + getResources().getString(R.string.logoUrl)
					.toString();
			// The logo URL is the server, the logoUrl resource, then the school id, then ".png". For id 12
			// this gives SERVER + logoUrl + "12.png".
			ImageLoader.getInstance().displayImage(
					head_url + k.getSchool_id() + ".png", holder.head, options);

			holder.addBtn.setText("选择");

			// The listener is set again on every call because a recycled row may now show another
			// school, and k holds the school for this position.
			holder.addBtn.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					SharedPreferences sp = getSharedPreferences("sp_demo",
							Context.MODE_PRIVATE);
					sp.edit().putString("name", "李雷").commit();
					// Each put is committed on its own, so every value is written synchronously
					// before the next; "xuehao" is copied from this screen's own intent.
					sp.edit().putString("school_id", k.getSchool_id()).commit();
					sp.edit().putString("schoolname", k.getSchool_name())
							.commit();
					sp.edit()
							.putString("xuehao",
									getIntent().getStringExtra("xuehao"))
							.commit();

					Intent intent = new Intent(SelectSchool.this, Login.class);
					intent.putExtra("schoolname", k.getSchool_name());
					intent.putExtra("school_id", k.getSchool_id());
					// The same values are passed to Login as extras as well as stored in the
					// preferences.
					intent.putExtra("xuehao",
							getIntent().getStringExtra("xuehao"));
					startActivity(intent);
					// finish only schedules the close, so the two setters below still run before
					// this handler returns.
					finish();
					appState.setSchool_id(k.getSchool_id());
					appState.setSchool_name(k.getSchool_name());

				}
			});

			return convertView;

		}

		class ViewHolder {
			public TextView school_name;
			public ImageView head;
			public Button addBtn;
		}

		@Override
		public long getItemId(int arg0) {

			// The row id is simply its position.
			return arg0;

		}

		@Override
		public Object getItem(int arg0) {

			return listSchoolUtil.get(arg0);

		}

		@Override
		public int getCount() {

			return listSchoolUtil.size();

		}

	};

}
