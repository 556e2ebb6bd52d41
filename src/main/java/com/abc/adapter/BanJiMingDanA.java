/*
 * Fills grid cells for a class roster. Each cell shows the seat number and student name. It then
 * shows either a student photo, requested through ImageDownLoader with a signed URL, or a
 * placeholder icon chosen by sex when the app's show-head setting is off. In both branches a
 * second image is hidden when the item's check flag is 0 and shown otherwise. cancelTask forwards
 * to the loader this adapter owns.
 */
package com.abc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.activity.notice.diandao.Md5Utils;
import com.abc.image.utils.ImageDownLoader;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.global.CMDConstant;
import com.abc.xxzh.model.json.bean.BanJiMingDanBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Date;
import java.util.List;

public class BanJiMingDanA extends BaseAdapter {
	private int mFirstVisibleItem;
	private int mVisibleItemCount;
	private GridView mGridView;
	DisplayImageOptions options;
	/**
	 * Overwritten on every photo bind. The sign and the URL query both read it, so they carry the
	 * same value.
	 */
	private long timestamp;
	/**
	 * Salt appended inside the inner MD5 of the request signature.
	 */
	private String yanba = "YOUR_SIGN_SALT";
	private boolean isFirstEnter = true;
	private String IMG1="img1";
	
	private List<BanJiMingDanBean> message;
	private Context context;
	MobileOAApp appState;
	ImageDownLoader loader;

	 /**
	  * The context's application object is cast to MobileOAApp, so it must be one. It supplies
	  * ids, URLs and display settings at bind time.
	  */
	 public BanJiMingDanA(Context context, GridView mGridView, List<BanJiMingDanBean> message) {
		this.context = context;
		this.message = message;
		appState = (MobileOAApp) context.getApplicationContext();
		this.mGridView = mGridView;
		loader = new ImageDownLoader(context);
	}
	 
	 public void cancelTask(){
		 loader.cancelTask();
	 }

	@Override
	public int getCount() {
		return message.size();
	}

	@Override
	public Object getItem(int position) {
		return message.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		BanJiMingDanBean item = message.get(position);
		// Views are recycled. A fresh cell inflates the layout and caches its children in a
		// ViewHolder tag; a reused cell just reads that tag back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.banjimingdanm, null);
			holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.image1 = (ImageView) convertView.findViewById(R.id.imageView2);
			holder.checkbox = (TextView) convertView.findViewById(R.id.dhrxmTV);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.checkbox.setText(item.getSeat_no() + "." + item.getStudent_name());

			if(appState.isShowHead()){
				holder.image.setBackgroundColor(Color.TRANSPARENT);
				String picUrl;
				// School type 1 builds the base from the picture head plus a slash. Any other type
				// uses the student picture URL as given.
				if(appState.getSchoolType()==1){
					picUrl= appState.getPicHead()+"/";
				}else{
					picUrl=appState.getStuPicsUrl();
				}
				// This URL is not fetched; it only feeds the tag set on the second image below.
				final String mImageUrl = picUrl + item.getSchool_no() + ".jpg";
				final ImageView imageView = holder.image;
				imageView.setTag(appState.getSchool_id().toString()+appState.getAccount_id().toString()+message.get(position).getStudent_id().toString());//给imageView设置一个tag

				String userpic_url = CMDConstant.SERVER + "/api/userpic";

				// 签名：md5(时间戳 + md5(school_id + account_id + 盐))
				timestamp = new Date().getTime();
				// The signature is md5(timestamp + md5(schoolId + accountId + salt)). The
				// timestamp is milliseconds since the epoch, written as decimal digits before the
				// inner hash.
				String sign = Md5Utils.encrypt((timestamp + Md5Utils.encrypt(
								String.valueOf(appState.getSchool_id()) + String.valueOf(appState.getAccount_id()) + yanba)));

				String imageUrl = userpic_url + "?" + "school_id=" + appState.getSchool_id()
						+ "&account_id=" +  appState.getAccount_id()
						+ "&student_id=" + message.get(position).getStudent_id()
						+ "&timestamp=" + timestamp
						+ "&sign=" + sign;


				// Clear the recycled view first, so a cell reused from another student does not
				// keep showing the old picture.
				holder.image.setImageBitmap(null);
				//读取图片
				Bitmap bm = loader.downLoader(context, holder.image, imageUrl, new ImageDownLoader.ImageLoaderlistener() {
					@Override
					public void onImageLoader(Bitmap bitmap, ImageView imageView) {
						imageView.setImageBitmap(bitmap);
					}
				});
				// A bitmap returned directly is shown at once. Otherwise only the listener above
				// sets a picture, on the view the loader passes it.
				if(bm!=null){
					holder.image.setImageBitmap(bm);
				}
					if(item.getIsCheck() == 0){
						holder.image1.setVisibility(View.GONE);
					}else{
						holder.image1.setVisibility(View.VISIBLE);
					}
					holder.image1.setTag(mImageUrl+IMG1);

			}else{
				setSexPic(item, holder.image, holder.image1);
			}

		return convertView;
	}

	/**
	 * Picks the placeholder by sex: 男 gives the man icons, 女 the woman icons, and anything else,
	 * including null, the generic profile icons. Each comes in grey when the check flag is 0 and
	 * in green otherwise, and the second image follows the same flag.
	 */
	private void setSexPic(BanJiMingDanBean item, ImageView image, ImageView image1) {
		if ("男".equals(item.getSex())) {
			if (item.getIsCheck() == 0) {
				image.setImageDrawable(context.getResources().getDrawable(R.drawable.man_slim_grey));
				image1.setVisibility(View.GONE);
			} else {
				image.setImageDrawable(context.getResources().getDrawable(R.drawable.man_slim_green));
				image1.setVisibility(View.VISIBLE);
			}
		} else if ("女".equals(item.getSex())) {
			if (item.getIsCheck() == 0) {
				image.setImageDrawable(context.getResources().getDrawable(R.drawable.woman_slim_grey));
				image1.setVisibility(View.GONE);
			} else {
				image.setImageDrawable(context.getResources().getDrawable(R.drawable.woman_slim_green));
				image1.setVisibility(View.VISIBLE);
			}
		} else {
			if (item.getIsCheck() == 0) {
				image.setImageDrawable(context.getResources().getDrawable(R.drawable.profle_grey));
				image1.setVisibility(View.GONE);
			} else {
				image.setImageDrawable(context.getResources().getDrawable(R.drawable.profle_green));
				image1.setVisibility(View.VISIBLE);
			}
		}
	}

	public class ViewHolder {
		public ImageView image;
		public ImageView image1;
		public TextView checkbox;
	}
}
