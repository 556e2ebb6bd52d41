/*
 * Binds a list of DeYuBean records to rows that show the record date, the item name with its
 * score, and the evaluator's name. The caller swaps data through updatelist, which redraws the
 * list.
 */
package com.abc.activity.deyu;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.model.json.bean.BanJiMingDanBean;
import com.abc.xxzh.model.json.bean.DeYuBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PersonalDeyuAdapter extends BaseAdapter {

	private Activity mContext;
	private List<DeYuBean> mDatas;
	private List<DeYuBean> listDeYuBean = new ArrayList<DeYuBean>();
	private String schoolno;
	private String class_name;
	private String studentname;
	private String record_time;
	private List<DeYuBean> listgradeid = new ArrayList<DeYuBean>();
	private List<BanJiMingDanBean> listBanjimingdan = new ArrayList<BanJiMingDanBean>();

	private LayoutInflater mInflater;
	private MobileOAApp appState;

	public PersonalDeyuAdapter(Activity mContext, List<DeYuBean> mDatas, String schoolno, String class_name,
			String studentname) {
		this.mContext = mContext;
		this.mDatas = mDatas;
		this.schoolno = schoolno;
		this.class_name = class_name;
		this.studentname = studentname;
		mInflater = LayoutInflater.from(this.mContext);
		appState = (MobileOAApp) mContext.getApplicationContext();

	}

	/**
	 * Replaces the list reference rather than copying it, then triggers a redraw.
	 */
	public void updatelist(List<DeYuBean> list) {
		mDatas = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, so getItem gives back an index, not a DeYuBean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.personaldeyuitem, null);
			holder = new ViewHolder();
			holder.tvdate = (TextView) convertView.findViewById(R.id.tvdate);
			holder.tvleixing = (TextView) convertView.findViewById(R.id.tvleixing);
			holder.tvteacher = (TextView) convertView.findViewById(R.id.tvteacher);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// eva_date is parsed as yyyy-MM-dd HH:mm:ss and shown as a two-digit month and day
		// followed by 月 and 日. An empty value, or one that fails to parse, is shown unchanged.
		record_time = mDatas.get(position).getEva_date();
		//2013-10-01 00:00:00
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			if(!TextUtils.isEmpty(record_time)){
				Date date = sdf.parse(record_time);
				record_time = new SimpleDateFormat("MM月dd日").format(date);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		holder.tvdate.setText(record_time);
		// The item name and score are concatenated with 分; for example, name X with score 5 shows
		// X5分.
		holder.tvleixing.setText(mDatas.get(position).getDsp_name()+mDatas.get(position).getScore()+"分");
		holder.tvteacher.setText(mDatas.get(position).getEva_user_name());
		return convertView;
	}

	class ViewHolder {
		TextView tvdate;
		TextView tvleixing;
		TextView tvteacher;
	}

}
