/*
 * Binds a list of BanjidiandaoBean students to photoseatnoitem rows. Each row shows either the
 * photo with seat number and name, or the seat number alone, depending on the mode set through
 * updatebiaoshiflag. Every bind builds a signed photo URL on CMDConstant.SERVER and asks
 * ImageDownLoader for it. A bitmap returned at once is shown immediately, and one delivered later
 * is set by the listener.
 */
package com.abc.activity.deyu;

import com.abc.xxzh.global.CMDConstant;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.activity.notice.diandao.BanjidiandaoBean;
import com.abc.activity.notice.diandao.Md5Utils;
import com.abc.image.utils.ImageDownLoader;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;

import java.util.Date;
import java.util.List;

public class DeyuAdapter extends BaseAdapter {

	private Context mContext;
	private List<BanjidiandaoBean> mDatas;
	private LayoutInflater mInflater;
	private ImageDownLoader loader;
	private MobileOAApp appState;

	// 标记flag
	private int biaoshiflag;

	public DeyuAdapter(Context mContext, List<BanjidiandaoBean> mDatas) {
		this.mContext = mContext;
		this.mDatas = mDatas;
		mInflater = LayoutInflater.from(this.mContext);
		loader = new ImageDownLoader(mContext);
		appState = (MobileOAApp) this.mContext
				.getApplicationContext();
	}

	/**
	 * if(biaoshiflag==2){照片}else if(biaoshiflag==3){座位号}
	 */
	public void updatebiaoshiflag(int biaoshiflag) {
		// biaoshiflag stays 0 until this is called, and 0 matches neither display mode in getView.
		this.biaoshiflag = biaoshiflag;

		// Rebinds the visible rows so the new mode applies right away.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the bean, so callers receive an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;
		// Rows are recycled: a new row is inflated, and its views are cached in a ViewHolder tag,
		// only when convertView is null.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.photoseatnoitem, null);

			holder = new ViewHolder();

			holder.tvseatnoandphoto = (TextView) convertView
					.findViewById(R.id.tvseatnoandphoto);

			holder.tvseatno = (TextView) convertView.findViewById(R.id.tvseatno);

			holder.ivstu = (ImageView) convertView.findViewById(R.id.ivstu);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();

		}
		// 1.加载图
		holder.ivstu.setTag(appState.getSchool_id().toString()
				+ appState.getAccount_id().toString()
				+ mDatas.get(position).getStudent_id().toString());

		// A fresh timestamp on each bind gives every request a new URL. The sign is
		// Md5Utils.encrypt applied to the timestamp followed by Md5Utils.encrypt of school_id,
		// account_id and yanba joined together.
		long timestamp = new Date().getTime();
		String imageUrl = CMDConstant.SERVER + ""
				+ "/api/userpic?"
				+ "school_id="
				+ appState.getSchool_id()
				+ "&account_id="
				+ appState.getAccount_id()
				+ "&student_id="
				+ mDatas.get(position).getStudent_id()
				+ "&timestamp="
				+ timestamp
				+ "&sign="
				+ Md5Utils
						.encrypt(timestamp
								+ Md5Utils
										.encrypt(appState.getSchool_id()
												+ ""
												+ appState.getAccount_id() + ""
												+ yanba));
		// Clears the photo of whichever student this recycled view showed before, so it is not
		// displayed while the new one is requested.
		holder.ivstu.setImageBitmap(null);
		Bitmap bm = loader.downLoader(mContext, holder.ivstu, imageUrl,
				new ImageDownLoader.ImageLoaderlistener() {

					@Override
					public void onImageLoader(Bitmap bitmap, ImageView imageView) {

						imageView.setImageBitmap(bitmap);
					}
				});

		if (bm != null) {
			holder.ivstu.setImageBitmap(bm);
		}

		holder.tvseatno.setText(mDatas.get(position).getSeat_no());
		holder.tvseatnoandphoto.setText(""
				+ mDatas.get(position).getSeat_no() + "-"
				+ mDatas.get(position).getStudent_name());
		// Any other flag value leaves the visibilities as the layout, or the previous bind of this
		// recycled row, set them.
		if (biaoshiflag == 2) {
			holder.tvseatno.setVisibility(View.GONE);
			holder.ivstu.setVisibility(View.VISIBLE);
			holder.tvseatnoandphoto.setVisibility(View.VISIBLE);
		} else if (biaoshiflag == 3) {
			holder.tvseatno.setVisibility(View.VISIBLE);
			holder.ivstu.setVisibility(View.GONE);
			holder.tvseatnoandphoto.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView ivstu;
		TextView tvseatno;
		TextView tvseatnoandphoto;

	}

	// salt for the image request signature
	private String yanba = "YOUR_SIGN_SALT";
}
