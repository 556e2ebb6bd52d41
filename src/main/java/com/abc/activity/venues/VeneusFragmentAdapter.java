/*
 * Binds a list of Venues records to rows of the item_meeting_list layout, filling each row with
 * the record's use time, place name, remark, create time, applicant name and a coloured status
 * label. getView reuses recycled rows through a ViewHodler kept in the view tag, so child lookups
 * run once per inflated row. A private helper builds a centred popup with SMS and call actions for
 * a phone number. A static helper fetches a Bitmap over HTTP with Apache HttpClient.
 */
package com.abc.activity.venues;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.abc.image.utils.ImageDownLoader;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;

import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class VeneusFragmentAdapter extends BaseAdapter {
	private MobileOAApp appState;
	Context context;
	List<Venues> mList;
	int topType;
	ImageDownLoader loader;

	/**
	 * Keeps the caller's list reference, so later edits to it show after notifyDataSetChanged; the
	 * application context must be a MobileOAApp or the cast throws ClassCastException.
	 */
	public VeneusFragmentAdapter(Context context, List<Venues> mList, int topType) {
		this.context = context;
		this.mList = mList;
		this.topType = topType;
		appState = (MobileOAApp) context.getApplicationContext();
		loader= new ImageDownLoader(context);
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
		// Ids are the positions themselves, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View converType, ViewGroup parent) {
		ViewHodler hodler = null;
		// A null convertView means a fresh row: inflate it, look up its children once and store
		// the holder in the tag; otherwise take the holder back from the tag.
		if (converType == null) {
			hodler = new ViewHodler();
			// With a null parent, the root layout params of item_meeting_list are ignored.
			converType = LayoutInflater.from(context).inflate(R.layout.item_meeting_list, null);
			hodler.threeimage = (ImageView) converType.findViewById(R.id.threeimage);
			hodler.oneimage = (ImageView) converType.findViewById(R.id.oneimage);
			hodler.edit = (ImageView) converType.findViewById(R.id.edit);
			hodler.add = (ImageView) converType.findViewById(R.id.add);
			hodler.datariqi = (TextView) converType.findViewById(R.id.datariqi);
			hodler.titile = (TextView) converType.findViewById(R.id.titile);
			hodler.type = (TextView) converType.findViewById(R.id.type);
			hodler.neirong = (TextView) converType.findViewById(R.id.neirong);
			hodler.faqiren = (TextView) converType.findViewById(R.id.faqiren);
			hodler.sendtimea = (TextView) converType.findViewById(R.id.sendtimea);
			converType.setTag(hodler);
		} else {
			hodler = (ViewHodler) converType.getTag();
		}
            // Both branches set both images because a recycled row keeps whatever its last
            // position set; position 0 gets jie_dian_one and hides threeimage, every later row
            // gets jie_dian_two and shows it.
            if (position == 0) {
            	hodler.oneimage.setBackgroundResource(R.drawable.jie_dian_one);
             hodler.threeimage.setVisibility(View.INVISIBLE);
			}else {
				hodler.oneimage.setBackgroundResource(R.drawable.jie_dian_two);
				 hodler.threeimage.setVisibility(View.VISIBLE);
			}

		hodler.datariqi.setText(mList.get(position).getUse_time());
		hodler.titile.setText(mList.get(position).getPlace_name()); 
		hodler.neirong.setText(mList.get(position).getRemark());
		hodler.sendtimea.setText(mList.get(position).getCreate_time());// 发送时间
		hodler.faqiren.setText("申请人:"+mList.get(position).getReal_name());

		hodler.edit.setVisibility(View.INVISIBLE);
		hodler.add.setVisibility(View.INVISIBLE);
		
		
		// The null check comes first because a switch on a null String throws
		// NullPointerException; a null status shows 未知 in the 已否决 colour, and a status matching no
		// case keeps whatever text and colour the view already had.
		if (mList.get(position).getStatus() != null) {
          switch (mList.get(position).getStatus()) {   
          case "未确认":
			hodler.type.setTextColor(Color.parseColor("#F59E42"));
			hodler.type.setText("未确认"); 
			break;
          case "已确认":
				hodler.type.setTextColor(Color.parseColor("#ADD273"));
				hodler.type.setText("已确认"); 
				break;
          case "已否决":
				hodler.type.setTextColor(Color.parseColor("#F63434"));
				hodler.type.setText("已否决"); 
				break;
          case "已评价":
  			hodler.type.setTextColor(Color.parseColor("#ADD273"));
  			hodler.type.setText("已评价"); 
  			break;
          case "已撤销":
				hodler.type.setTextColor(Color.parseColor("#F59E42"));
				hodler.type.setText("已撤销"); 
				break;
          case "已结束":
				hodler.type.setTextColor(Color.parseColor("#ADD273"));
				hodler.type.setText("已结束"); 
				break;
          default:
			break;
		}
		}else { 
			hodler.type.setTextColor(Color.parseColor("#F63434"));
			hodler.type.setText("未知");
		}
		return converType;
	}
	/**
	 * Shows the number and name in duanxinphone, centred in the window of the given view. A
	 * non-empty number gets active icons that launch SMS and call intents; an empty or null number
	 * gets phone_hui and message_hui with no listeners.
	 */
	@SuppressWarnings("deprecation")
	private void Popupwindowa(View view, String guardian_mobile, String student_name) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.duanxinphone, null);
		ImageView ivmessage = (ImageView) contentView.findViewById(R.id.ivmessage);
		ImageView ivphone = (ImageView) contentView.findViewById(R.id.ivphone);
		TextView studentphone = (TextView) contentView.findViewById(R.id.studentphone);
		TextView studentname = (TextView) contentView.findViewById(R.id.studentname);
		studentphone.setText(guardian_mobile);
		studentname.setText(student_name);
		if (!TextUtils.isEmpty(guardian_mobile)) {
			ivphone.setImageResource(R.drawable.phonea);
			ivmessage.setImageResource(R.drawable.messagea);
			ivmessage.setOnClickListener(new View.OnClickListener() {// 短信发送按钮
				@Override
				public void onClick(View v) {
					// An smsto: URI with ACTION_SENDTO opens an SMS composer addressed to the
					// number.
					Uri smsToUri = Uri.parse("smsto:" + guardian_mobile);
					Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
					context.startActivity(intent);
				}
			});
			ivphone.setOnClickListener(new View.OnClickListener() {// 拨打电话按钮
				@Override
				public void onClick(View v) {

					// ACTION_CALL dials at once and needs the CALL_PHONE permission, otherwise
					// startActivity throws SecurityException.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + guardian_mobile));
					context.startActivity(intent);

				}
			});
		} else {
			ivphone.setImageResource(R.drawable.phone_hui);
			ivmessage.setImageResource(R.drawable.message_hui);

		}
		// Full width, as tall as its content, and focusable, so the popup receives key events such
		// as back.
		final PopupWindow  popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		// 点击popupwindow外让其消失
		popupWindow.setOutsideTouchable(true);
		// popupwindow获取到焦点之后，抑制住back按钮(在这种popupwindow显示的情况下，
		// 点击back按钮，隐藏popupwindow)
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		// 获得该笔提示的 id
		View viewdianji = contentView.findViewById(R.id.viewdianji);
		// viewdianji inside the popup gives a further way to close it.
		viewdianji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}
	/*
	  * 获取网络图片的 Bitmap
	  */
	 public static Bitmap getHttpBitmap(String url) { 
	  // Blocks the calling thread for the request and returns a bitmap only on status 200; any
	  // other status, any exception, or content BitmapFactory cannot decode gives null.
	  Bitmap bitmap = null; 
	  DefaultHttpClient httpclient = new DefaultHttpClient();
	  HttpGet httpget = new HttpGet(url);
	  // The finally block runs after the return value is settled, shutting down this call's own
	  // client, so no client is reused between calls.
	  try { 
	  //  发起请求并等待响应
	    HttpResponse response = httpclient.execute(httpget);
	    //  判断请求状态码
	    if(HttpStatus.SC_OK == response.getStatusLine().getStatusCode()){
	     //  获取响应内容
	     InputStream inputStream = null;
	     HttpEntity entity = response.getEntity();
	     inputStream = entity.getContent();
	     bitmap = BitmapFactory.decodeStream(inputStream);
	     return bitmap;
	    }
	  } catch (Exception e) { 
	   return null;
	  } finally { 
	    //  关闭连接管理器并释放资源
	    httpclient.getConnectionManager().shutdown();
	   } 
	  return null;
	 } 

	/**
	 * Caches one row's child views so a recycled row skips findViewById.
	 */
	class ViewHodler {
		TextView datariqi;// 日期
		TextView faqiren; // 申请人
		TextView titile;
		TextView type;//几种情况
		TextView neirong;//申请内容
		TextView sendtimea; //申请时间
		ImageView threeimage;
		ImageView oneimage; // 小圆点
		ImageView edit,add; // 右边两笔
	}
}
