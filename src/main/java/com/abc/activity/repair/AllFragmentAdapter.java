/*
 * Binds a list of Repair records to list rows, filling each recycled row through a ViewHodler
 * cache with place and description, repair and reporter names, a shortened creation time, a
 * coloured status label and a first-attachment thumbnail. An edit button appears only for the
 * current user's own records in status "00" or "10", and only when topType is 0. Tapping a phone
 * field opens a centred popup offering call and SMS actions for that number. A static helper
 * fetches a Bitmap over plain HTTP.
 */
package com.abc.activity.repair;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.abc.image.utils.ImageDownLoader;
import com.abc.image.utils.ImageDownLoader.ImageLoaderlistener;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;

import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AllFragmentAdapter extends BaseAdapter{
	/**
	 * Used for inflating rows, reading colours and starting activities from the click handlers.
	 */
	Context context;
	List<Repair> mList;
	/**
	 * Application object, cast from the application context, that supplies the current user id for
	 * the edit-permission check.
	 */
	private MobileOAApp appState;
	ImageDownLoader loader;
	/**
	 * Selects the tab or list kind; only the value 0 allows the edit button to show.
	 */
	int topType;
	public AllFragmentAdapter(Context context,List<Repair> mList,int topType){
		this.context=context;
		this.mList=mList;
		this.topType = topType;
		appState = (MobileOAApp) context.getApplicationContext();
		loader = new ImageDownLoader(context);
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change whenever the list is reordered or filtered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler=null;
	   // A new row inflates the layout once and caches its child views in the tag; recycled rows
	   // reuse that cache instead of calling findViewById again.
	   if(convertView==null){
		   viewHodler=new ViewHodler();
		   convertView=LayoutInflater.from(context).inflate(R.layout.item_all_fragment, null);
		   viewHodler.imageView1=(ImageView) convertView.findViewById(R.id.imageView1);
		    viewHodler.title=(TextView) convertView.findViewById(R.id.title);
			//编辑
			viewHodler.edit_repair=(TextView) convertView.findViewById(R.id.edit_repair);
			viewHodler.weixiu=(TextView) convertView.findViewById(R.id.weixiu);
			viewHodler.weixiu_phone=(TextView) convertView.findViewById(R.id.weixiu_phone);
			viewHodler.baoxiu=(TextView) convertView.findViewById(R.id.baoxiu);
			viewHodler.baoxiu_phone=(TextView) convertView.findViewById(R.id.baoxiu_phone);
			viewHodler.date=(TextView) convertView.findViewById(R.id.date);
			viewHodler.status=(TextView) convertView.findViewById(R.id.status);
			convertView.setTag(viewHodler);
	   }else{
		   viewHodler=(ViewHodler) convertView.getTag();
	   }
		// Every visibility branch assigns edit_repair explicitly, so a recycled row never keeps
		// the previous record's button state.
		if(mList.get(position).getUser_id().equals(appState.getUserId_2())){
			//判断自己是不是给自己创建的
			if(mList.get(position).getStatus().equals("00")||mList.get(position).getStatus().equals("10")){
				//当状态是 未受理或者维修中时候 才可以编辑
				if(topType==0){
					viewHodler.edit_repair.setVisibility(View.VISIBLE);
				}else {
					viewHodler.edit_repair.setVisibility(View.INVISIBLE);
				}
				
			}else{
				viewHodler.edit_repair.setVisibility(View.INVISIBLE);
			}
		}else{
			viewHodler.edit_repair.setVisibility(View.INVISIBLE);
		}
		
		// An empty description leaves the place alone, avoiding a trailing dash such as "Room 3-".
		if(!TextUtils.isEmpty(mList.get(position).getDescription())){
			viewHodler.title.setText(mList.get(position).getPlace()+"-"+mList.get(position).getDescription());
		}else{
			viewHodler.title.setText(mList.get(position).getPlace());
		}
		
		// Falls back to the category name when no repair person is assigned yet.
		if(!TextUtils.isEmpty(mList.get(position).getRepair_name())){
			viewHodler.weixiu.setText("维修 : "+mList.get(position).getRepair_name());
		}else{
			viewHodler.weixiu.setText("维修 : "+mList.get(position).getCate_name());
		}
		//维修人员的电话
		final ViewHodler  hodler=viewHodler;
		// Listeners are reattached on every bind because the row may now show a different record;
		// each captures the final position of this bind.
		viewHodler.weixiu_phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(mList.get(position).getRepair_name())){
					Popupwindowa(hodler.weixiu_phone,mList.get(position).getRepair_number(),mList.get(position).getRepair_name());
				}else{
					Popupwindowa(hodler.weixiu_phone,mList.get(position).getRepair_number(),mList.get(position).getCate_name());
				}
				
			}
		});;
		viewHodler.baoxiu.setText("报修 : "+mList.get(position).getReal_name());
		//报修人员的电话
		viewHodler.baoxiu_phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Popupwindowa(hodler.weixiu_phone,mList.get(position).getMobile_number(),mList.get(position).getReal_name());
			}
		});;
		// Keeps only the first 11 characters, so a 19-character timestamp is cut after the first
		// 11; values of 11 characters or fewer are shown whole.
		if(!TextUtils.isEmpty(mList.get(position).getCreate_time())&&mList.get(position).getCreate_time().length()>11){
			viewHodler.date.setText(mList.get(position).getCreate_time().substring(0,11));
		}else{
			viewHodler.date.setText(mList.get(position).getCreate_time());
		}
		viewHodler.edit_repair.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens ApplyAct with type "1" and the Repair itself as an extra, so Repair must
				// be Serializable or Parcelable for putExtra to accept it.
				Intent intent=new Intent(context,ApplyAct.class);
				intent.putExtra("type", "1");
				intent.putExtra("repair", mList.get(position));
				context.startActivity(intent);
			}
		});
		
		// Maps the status code to a label and colour: "00" not accepted in red, "10" under repair,
		// "20" completed in green, "30" terminated in grey, "40" dispatched in red.
		if (mList.get(position).getStatus().equals("00")) {
			viewHodler.status.setText("未受理");
			viewHodler.status.setTextColor(context.getResources().getColor(R.color.red));
		} else if (mList.get(position).getStatus().equals("10")) {
			viewHodler.status.setText("维修中");
			viewHodler.status.setTextColor(context.getResources().getColor(
					R.color.actionbarbg));
		} else if (mList.get(position).getStatus().equals("20")) {
			viewHodler.status.setText("已完成");
			viewHodler.status.setTextColor(context.getResources().getColor(R.color.green));
		} else if (mList.get(position).getStatus().equals("30")) {
			viewHodler.status.setText("已终止");
			viewHodler.status.setTextColor(context.getResources().getColor(
					R.color.gray));
		} else if (mList.get(position).getStatus().equals("40")) {
			viewHodler.status.setText("已外派");
			viewHodler.status.setTextColor(context.getResources().getColor(R.color.red));
		}
		
		//设置文件第一张的图标
		if(mList.get(position).getATTACHMENT_File().size()>0&&
				!TextUtils.isEmpty(mList.get(position).getATTACHMENT_File().get(0))){
			//如果图片个数大于0
			viewHodler.imageView1.setTag(mList.get(position).getATTACHMENT_File().get(0));
		}else{
			//否则取个图片名称，便于后面做清空
			viewHodler.imageView1.setTag(mList.get(position).getId());
		}
			
		//显示图片第一张图片
		if(mList.get(position).getATTACHMENT_File().size()>0&&!TextUtils.isEmpty(mList.get(position).getATTACHMENT_File().get(0))){
			// Clears the bitmap first so a recycled row does not briefly show the previous
			// record's picture while the download runs.
			viewHodler.imageView1.setImageBitmap(null);
			// downLoader returns a bitmap at once when it has one; a null result leaves the view
			// blank.
			final Bitmap bm = loader.downLoader(context, viewHodler.imageView1, mList.get(position).getATTACHMENT_File().get(0),new ImageLoaderlistener() {
				
				@Override
				public void onImageLoader(Bitmap bitmap, ImageView imageView) {
					//异步加载监听时机
				}
			});
			// Sets the bitmap only when downLoader returned one immediately.
			if(bm != null && viewHodler.imageView1 != null){
				viewHodler.imageView1.setImageBitmap(bm);
			}
		}else{
			//当文件为空的时候
			viewHodler.imageView1.setImageResource(R.drawable.picture);
		}
		return convertView;
	}
	/**
	 * Per-row cache of child views, stored as the row's tag.
	 */
	class ViewHodler{
		TextView title;
		TextView edit_repair;
		TextView weixiu;
		TextView weixiu_phone;
		TextView baoxiu;
		TextView baoxiu_phone;
		TextView date;
		TextView status;
		ImageView imageView1;
		
	}
	
	/**
	 * Builds a fresh popup on each tap, showing the name and number, with call and SMS buttons
	 * enabled only when the number is non-empty.
	 */
	private void Popupwindowa(View view,final String guardian_mobile,final String student_name){
		View contentView=LayoutInflater.from(context).inflate(R.layout.duanxinphone, null);
		
		ImageView ivmessage=(ImageView) contentView.findViewById(R.id.ivmessage);
		ImageView ivphone=(ImageView) contentView.findViewById(R.id.ivphone);
		TextView studentphone=(TextView) contentView.findViewById(R.id.studentphone);
		TextView studentname=(TextView) contentView.findViewById(R.id.studentname);
		studentphone.setText(guardian_mobile);
		studentname.setText(student_name);
		 // For an empty or null number the icons turn grey and get no click listeners, so tapping
		 // them does nothing.
		 if(!TextUtils.isEmpty(guardian_mobile)){
			 ivphone.setImageResource(R.drawable.phonea);//电话
			 ivmessage.setImageResource(R.drawable.messagea);//短信
			//短信图标
			 ivmessage.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The smsto: URI opens a messaging app addressed to the number without
						// sending anything.
						Uri smsToUri = Uri.parse("smsto:"+guardian_mobile);
						Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
						context.startActivity(intent);						
					}
				});
			ivphone.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// ACTION_CALL dials immediately rather than opening the dialer, so the app
					// needs the CALL_PHONE permission.
					Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+guardian_mobile));
					context.startActivity(intent);
				}
			});
		}else{
			 ivphone.setImageResource(R.drawable.phone_hui);//电话灰色
			 ivmessage.setImageResource(R.drawable.message_hui);//短信灰色
		}
		

		// Focusable popup spanning the full width, sized to its content.
		final PopupWindow popupWindow=new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,true);
		popupWindow.setOutsideTouchable(true);
		// A non-null background lets touches outside the popup dismiss it, together with
		// setOutsideTouchable.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The anchor view only supplies a window token; Gravity.CENTER with zero offsets centres
		// the popup on screen.
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		View viewdianji=contentView.findViewById(R.id.viewdianji);
		// viewdianji acts as a close area inside the popup layout.
		viewdianji.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();				
			}
		});
		
	
	}
	
	/**
	 * 网络加载Bitmap
	 * @param url
	 * @return
	 */
	public static Bitmap getHttpBitmap(String url) {
		// A new client per call, blocking the caller, so it must not run on the main thread.
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(url);
		try {
			HttpResponse response = httpclient.execute(httpget);
			// Only a 200 response is decoded; any other status falls through to the final null.
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();
				// decodeStream reads the whole body before the finally block shuts the connection
				// manager down, so the returned bitmap is already complete.
				return BitmapFactory.decodeStream(is);
			}
		} catch (Exception e) {
			// Any network or decoding exception is swallowed and reported as null.
			return null;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return null;
	}
}
