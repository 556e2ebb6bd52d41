/*
 * Binds a list of BanjidiandaoBean students to rows of list_item_adata, where each row holds two
 * alternative layouts, lnone and lntwo, and biaoshi decides which one shows. getView reuses row
 * views through ViewHolder and fills them from the student at that position. For each student it
 * builds a signed photo URL from appState's school and account ids and hands it to ImageDownLoader
 * for both image views. Callers swap the data with updateListView or the layout mode with
 * updatebiaoshi, and both call notifyDataSetChanged so the visible rows are rebuilt.
 */
package com.abc.activity.chengjiguanli.newxueji;

import com.abc.xxzh.global.CMDConstant;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.activity.notice.diandao.BanjidiandaoBean;
import com.abc.activity.notice.diandao.Md5Utils;
import com.abc.image.utils.ImageDownLoader;
import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;

import java.util.Date;
import java.util.List;

public class MyAdapter extends BaseAdapter {

	/**
	 * Kept exactly as passed, not copied, so changes the caller makes to this list appear only
	 * after notifyDataSetChanged runs.
	 */
	private List<BanjidiandaoBean> mDatas;
	private ImageDownLoader loadera;

	private LayoutInflater mInflater;
	private MobileOAApp appState;
	/**
	 * Appended to the school id and account id before the inner Md5Utils.encrypt call that feeds
	 * each photo URL's sign.
	 */
	private String yanba = "YOUR_SIGN_SALT";  //验证
	/**
	 * Overwritten just before each sign is built in getView, so it only holds the clock reading
	 * used for the most recent URL.
	 */
	private long timestamp; //时间戳
	private Context mContext;
	/**
	 * A value other than 1 or 2 changes neither layout's visibility, so a recycled row keeps
	 * whatever the previous mode set.
	 */
	private int biaoshi=1; //1 显示lntwo 2 显示lnone

	public MyAdapter(Context context, List<BanjidiandaoBean> mDatas,
			MobileOAApp appState) {    //构造函数中把集合传进去，把context存起来，创建布局填充器
		this.mContext = context;
		this.mDatas = mDatas;
		this.appState = appState;
		mInflater = LayoutInflater.from(mContext);
		loadera = new ImageDownLoader(context);
	}

	
	/**
	 * Switches the layout mode for every row at once; the redraw makes getView apply the new value
	 * to each visible row.
	 */
	public void updatebiaoshi(int biaoshi) {
		this.biaoshi = biaoshi;
		notifyDataSetChanged();
	}
	@Override             //返回数据的条数
	public int getCount() {
		return mDatas.size();
	}
	/**
	 * Replaces the list reference outright; getCount and getView read the new list from the next
	 * layout pass.
	 */
	public void updateListView(List<BanjidiandaoBean> list) { // 修改数据列表
		this.mDatas = list;
		notifyDataSetChanged();
	}
	@Override    //返回每个item的数据对象
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {      //返回每个item的id
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
						    //每个item创建的视图对象对应的控件
		ViewHolder holder = null;
					         //判断当前这条item的view是否为空
		if (convertView == null) {  //转换视图
		     	    //拿到每个item的布局，然后再找出布局中的控件
			convertView = mInflater.inflate(R.layout.list_item_adata, null);
			// The holder stores the looked-up views so findViewById runs only once per inflated
			// row; later reuses read it back from the view tag.
			holder = new ViewHolder();   //创建每个item布局中的各个控件

			holder.lntwo = (RelativeLayout) convertView.findViewById(R.id.lntwo);
			holder.lnall = (RelativeLayout) convertView.findViewById(R.id.lnall);
			holder.lnone = (LinearLayout) convertView.findViewById(R.id.lnone);
			holder.tvclassnameb = (TextView) convertView.findViewById(R.id.tvclassnameb);
			holder.tvsextwo = (TextView) convertView.findViewById(R.id.tvsextwo);
			holder.tvsex = (TextView) convertView.findViewById(R.id.tvsex);
			holder.tvnametwo = (TextView) convertView.findViewById(R.id.tvnametwo);
			holder.xuenumber = (TextView) convertView.findViewById(R.id.xuenumber);


			holder.tvname = (TextView) convertView.findViewById(R.id.tvname);

			holder.tvclassnametwo = (TextView) convertView.findViewById(R.id.tvclassnametwo);			
			holder.tvclassname = (TextView) convertView.findViewById(R.id.tvclassname);
			holder.tvclassnamea = (TextView) convertView.findViewById(R.id.tvclassnamea);

			holder.tvxuehaono = (TextView) convertView.findViewById(R.id.tvxuehaono);


			holder.student_imgtwo = (ImageView) convertView.findViewById(R.id.student_imgtwo);

			holder.student_img = (ImageView) convertView.findViewById(R.id.student_img);
	

			convertView.setTag(holder); //用来后面做标记更改 

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The tag joins school id, account id and student id as text, e.g. 12, 34 and 567 give
		// "1234567".
		holder.student_imgtwo.setTag(appState.getSchool_id()+""+appState.getAccount_id()+""+mDatas.get(position).getStudent_id());
		timestamp = new Date().getTime();
		// The sign is the hash of the timestamp digits followed by a hash of school id, account id
		// and yanba; the same timestamp value is placed in the URL beside it, so both come from
		// one clock reading.
		String signa = Md5Utils.encrypt(timestamp+Md5Utils.encrypt(String.valueOf(appState.getSchool_id())+String.valueOf(appState.getAccount_id())+yanba));  

		String imageUrla =CMDConstant.SERVER + "/api/userpic?"+"school_id="+ appState.getSchool_id() +
				"&account_id="+appState.getAccount_id()+"&student_id="
				+mDatas.get(position).getStudent_id()+"&timestamp="+timestamp+"&sign="+signa;

		// Cleared first so a recycled row does not keep showing the previous student's photo while
		// the new one loads.
		holder.student_imgtwo.setImageBitmap(null);
		Bitmap bma = loadera.downLoader(mContext,holder.student_imgtwo,imageUrla,new ImageDownLoader.ImageLoaderlistener() {
			@Override
			public void onImageLoader(Bitmap bitmap,ImageView imageViewa) {
				imageViewa.setImageBitmap(bitmap);
			}
		});
		// A non-null return is shown at once; otherwise only the listener sets the bitmap later,
		// on the ImageView it receives.
		if(bma!=null){
			holder.student_imgtwo.setImageBitmap(bma);
		}

		holder.student_img.setTag(appState.getSchool_id()+""+appState.getAccount_id()+""+mDatas.get(position).getStudent_id());
		// The second image repeats the same steps with a fresh clock reading, so its URL can
		// differ from the first only in timestamp and sign.
		timestamp = new Date().getTime();
		String sign = Md5Utils.encrypt(timestamp+Md5Utils.encrypt(String.valueOf(appState.getSchool_id())+String.valueOf(appState.getAccount_id())+yanba));  

		String imageUrl =CMDConstant.SERVER + "/api/userpic?"+"school_id="+ appState.getSchool_id() +
				"&account_id="+appState.getAccount_id()+"&student_id="
				+mDatas.get(position).getStudent_id()+"&timestamp="+timestamp+"&sign="+sign;

		holder.student_img.setImageBitmap(null);
		Bitmap bm = loadera.downLoader(mContext,holder.student_img,imageUrl,new ImageDownLoader.ImageLoaderlistener() {
			@Override
			public void onImageLoader(Bitmap bitmap,ImageView imageViewer) {
				imageViewer.setImageBitmap(bitmap);
			}
		});
		if(bm!=null){
			holder.student_img.setImageBitmap(bm);
		}
		if(biaoshi == 1){
			holder.lnone.setVisibility(View.GONE);
			holder.lntwo.setVisibility(View.VISIBLE);
		}else if(biaoshi == 2 ){
			holder.lnone.setVisibility(View.VISIBLE);
			holder.lntwo.setVisibility(View.GONE);
		}
		holder.xuenumber.setText(mDatas.get(position).getSchool_no());

		// A seat number "12" shows as "12号"; null or empty shows two spaces, overwriting any text
		// left in a recycled row. tvclassnamea gets the raw value unchanged.
		if(!TextUtils.isEmpty(mDatas.get(position).getSeat_no())){
			holder.tvclassnameb.setText(mDatas.get(position).getSeat_no()+"号");	
		}else{
			holder.tvclassnameb.setText("  ");
			
		}
		holder.tvnametwo.setText(mDatas.get(position).getStudent_name());

		holder.tvname.setText(mDatas.get(position).getStudent_name());

		holder.tvclassnametwo.setText(mDatas.get(position).getClass_name());


		holder.tvclassname.setText(mDatas.get(position).getClass_name());
		holder.tvclassnamea.setText(mDatas.get(position).getSeat_no());
	
		holder.tvsextwo.setText(mDatas.get(position).getSex());
		holder.tvsex.setText(mDatas.get(position).getSex());
		
		return convertView;
	}
	/**
	 * Holds the views found in one inflated row so that getView can refill a recycled row without
	 * searching its layout again.
	 */
	class ViewHolder{



		RelativeLayout lnall,lntwo;
		LinearLayout lnone;
		TextView xuenumber,tvclassname,tvname,tvclassnamea,tvclassnametwo,tvnametwo,tvclassnameb,tvxuehaono,tvsex,tvsextwo;
		ImageView student_imgtwo,student_img;
	}

}
