/*
 * Lists schools, each with its name, a logo loaded from the server and an add button. The logo URL
 * is CMDConstant.SERVER plus the logoUrl string resource, the school id and ".png". The button's
 * label is captured once from the inflated layout so that recycled rows can restore it.
 */
package com.abc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.model.CalendarUtil;
import com.abc.model.SchoolUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.global.CMDConstant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SchoolA extends BaseAdapter {

	private Context context;
	private List<SchoolUtil> list;
	MobileOAApp appState;
	DisplayImageOptions options;
	private CalendarUtil currentCalendar;

	public SchoolA(Context context, List<SchoolUtil> list) {

		this.context = context;
		this.list = list;
		appState = (MobileOAApp) context.getApplicationContext();

		// default_log is shown while loading and on failure; logos are cached on disk only.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_log)
		.showImageOnFail(R.drawable.default_log).cacheInMemory(false)
		.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final SchoolUtil k = list.get(position);
		if (null == convertView) {

			ViewHolder holder = new ViewHolder();		
			convertView = LayoutInflater.from(context).inflate(R.layout.first_school, null);		  
			holder.school_name=(TextView) convertView.findViewById(R.id.dhrxmTV);
			holder.addBtn=(Button) convertView.findViewById(R.id.button2);
			// Captured before any text change, so it holds the layout's own label for later binds.
			holder.addText = holder.addBtn.getText();
			holder.head = (ImageView) convertView.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();	
      
		holder.school_name.setText(k.getSchool_name());
		// For school id 12 the final URL is SERVER + logoUrl + "12.png".
		String logoUrl=CMDConstant.SERVER + context.getResources().getString(R.string.logoUrl).toString();
		
		ImageLoader.getInstance().displayImage(logoUrl+k.getSchool_id()+".png", holder.head,options);
		// A check flag of 1 marks the school as already added and shows a fixed label; any other
		// value restores the captured label.
		if(k.getIsCheck() == 1){
			holder.addBtn.setText("已添加");
			holder.addBtn.setClickable(false);
		}else{			
			holder.addBtn.setText(holder.addText);
			holder.addBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				}
			});
		}
		return convertView;
	}

	/**
	 * Caches the logo, name and button views, plus the button's label from the layout.
	 */
	public class ViewHolder {

		public ImageView head;
		public TextView school_name;		
		public Button addBtn;
		public CharSequence addText;

	}

}
