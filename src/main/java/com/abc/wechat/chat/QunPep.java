/*
 * Lists the members of one chat group in a grid and opens a one-to-one chat when a member is
 * tapped. onCreate starts a background Runnable that posts a signed getChatRoomUserList request
 * and turns the flat reply array into one map per member, stored in the shared resultlist field.
 * The worker then sends message 1 to the main-thread handler, which builds the adapter over
 * resultlist and wires the item clicks. Each cell loads its avatar through a userpic URL signed
 * with a fresh timestamp.
 */
package com.abc.wechat.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.App;
import com.abc.oa.R;
import com.abc.wechat.bean.User;
import com.abc.wechat.newgon.Md5Utils;
import com.abc.xxzh.global.CMDConstant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class QunPep extends BaseActivity {
	private App appState;
	MobileOAApp appStatea;

	private List<User> listuser = new ArrayList<User>();
	private GridView gridView;

	private TextView title;
	MyThread myThread;
	private ImageLoader loader;
	private DisplayImageOptions OptionsWithCache;
	/**
	 * Overwritten on every getView call and read only while building that avatar URL.
	 */
	private long timestamp;
	/**
	 * Appended after school id and account id before the inner MD5, in both the member request and
	 * the avatar URL.
	 */
	private String yanba = "YOUR_SIGN_SALT";
	  @Override
		protected void onCreate(Bundle savedInstanceState) {
	
			super.onCreate(savedInstanceState);
			setContentView(R.layout.gridviewpep);
			gridView = (GridView) findViewById(R.id.gridView);
			appState = (App) getApplicationContext(); 
			appStatea = (MobileOAApp) this.getApplicationContext();
			title = (TextView) findViewById(R.id.title);
			// The worker starts before the image loader and options are assigned. The handler runs
			// on the main looper only after onCreate returns, so the adapter sees them set.
			myThread = new MyThread();
	        new Thread(myThread).start();

			Button back = (Button) findViewById(R.id.back);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					QunPep.this.finish();

				}
			});
			// The title is the intent's title followed by 成员.
			title.setText(getIntent().getStringExtra("title")+"成员");
			loader=ImageLoader.getInstance();
			OptionsWithCache = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.portrait)
				.showImageForEmptyUri(R.drawable.portrait)
				.showImageOnFail(R.drawable.portrait)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

			
		}

		/**
		 * 简写临时窗体使用 非ui线程中更新ui
		 */

		private Handler hanlder = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only what == 1 is handled. The worker sends it even when the request failed, in
				// which case resultlist may still be null and getCount reports zero items.
				switch (msg.what) {
				case 1:

					QunPepAdapter groupAdapter = new QunPepAdapter(QunPep.this,
							resultlist);
					gridView.setAdapter(groupAdapter);
					gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Intent intent = new Intent(QunPep.this,
									ChatActivitya.class);
							
							// Opens the chat with TYPE 1, passing the tapped member's im_user_id
							// and using real_name as the title.
							intent.putExtra("TYPE", 1);
							intent.putExtra("im_user_id", resultlist.get(position).get("im_user_id").toString());
							intent.putExtra("title", resultlist.get(position).get("real_name").toString());
							startActivity(intent);
						}
					});

					break;
				}
			}
		};
		/**
		 * Written by the worker thread in initUserList and read on the main thread once message 1
		 * arrives. Each successful parse replaces it with a new list.
		 */
		private List<Map<String, String>> resultlist;
		class QunPepAdapter extends BaseAdapter {
			private Context context;
			private List<Map<String, String>> resultlist;
			public QunPepAdapter(Context context,
					List<Map<String, String>> resultlist) {
				this.resultlist = resultlist;
				this.context = context;
			}

			@Override
			public int getCount() {
				// A null list, meaning nothing has been fetched yet, gives an empty grid instead
				// of an exception.
				return resultlist == null ? 0 : resultlist.size();
			}

			@Override
			public Object getItem(int position) {
				return resultlist.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder = null;
				// Child views are inflated once per recycled view and cached in the tag, so later
				// binds only look up the holder.
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(context).inflate(
							R.layout.chengyuanliebiao, null);
					holder.tvstudent = (TextView) convertView
							.findViewById(R.id.tvstudent);
					holder.zhuangtai  = (TextView) convertView
							.findViewById(R.id.zhuangtai);
					holder.ivstudent = (ImageView) convertView
							.findViewById(R.id.ivstudent);
					
					convertView.setTag(holder);

				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				timestamp = new Date().getTime();
				// sign = MD5(timestamp + MD5(school_id + account_id + salt)) using the viewer's
				// own ids. The member is named only by the teacher_id or student_id added below.
				String imageUrl = CMDConstant.SERVER + "/api/userpic?school_id="
						+ appState.getSchool_id()
						+ "&account_id="
						+ appState.getAccount_id()
						+ "&timestamp="
						+ timestamp
						+ "&sign="
						+ Md5Utils.encrypt(timestamp+
								Md5Utils.encrypt(appState.getSchool_id()+appState.getAccount_id()+yanba));
				// "teacher" adds teacher_id and the label 教师. Any other present type adds
				// student_id and 学生. Without user_type, the URL names no member.
				if(resultlist.get(position).containsKey("user_type")){
					if("teacher".equals(resultlist
						.get(position).get("user_type").toString())){
						imageUrl = imageUrl + "&teacher_id="
								+ resultlist.get(position).get("im_user_id").toString();
						holder.zhuangtai.setText("教师");
					}else{
						imageUrl = imageUrl + "&student_id="
								+ resultlist.get(position).get("im_user_id").toString();
						holder.zhuangtai.setText("学生");
					}
				}
				
				loader.displayImage(imageUrl, holder.ivstudent,OptionsWithCache);
				holder.tvstudent.setText(resultlist
						.get(position).get("real_name").toString());
				return convertView;
			}

			public class ViewHolder {
				TextView tvstudent;
				TextView zhuangtai;
				ImageView ivstudent;
			}
		}
		/*
		 * 后台线程取得群成员數據
		 */
		class MyThread implements Runnable {

			@Override
			public void run() {
		       // A missing or non-numeric group id makes parseInt throw inside initUserList. That
		       // exception is caught there, leaving resultlist as it was.
		       String im_group_id=getIntent().getStringExtra("im_group_id");
		       initUserList(im_group_id);
						Message message = new Message();

						message.what = 1;

						// Sent regardless of the outcome, since initUserList swallows its own
						// exceptions.
						hanlder.sendMessage(message);
				
			}
	}
		void initUserList(String im_group_id) {
			   try{

			    // HttpPost连接对象
			    HttpClient httpclient = new DefaultHttpClient();
			    // Url地址
		        String uri = CMDConstant.SERVER + "/api/im";
		        HttpPost httppost = new HttpPost(uri);
			    // 传递的参数
			     JSONObject obj = new JSONObject(); 
				 obj.put("cmd", "getChatRoomUserList");
				 obj.put("im_group_id",Integer.parseInt( im_group_id));
				 obj.put("school_id", Integer.parseInt(appStatea.getSchool_id()));
				 obj.put("account_id", Integer.parseInt(appStatea.getAccount_id()));
				 
				// Shadows the field. The same value is sent as text and fed into the signature, so
				// both must come from one reading.
				long timestamp = new Date().getTime();
					obj.put("timestamp", String.valueOf(timestamp));
					obj.put("expanded", 0);
					
					//Md5加密
					obj.put("sign",Md5Utils.encrypt(timestamp+
							Md5Utils.encrypt(appStatea.getSchool_id()+appStatea.getAccount_id()+yanba)));
					
			    httppost.addHeader("Content-Type","application/json");
			    httppost.setEntity(new StringEntity(obj.toString(),"UTF-8"));
			    // 发送请求
			    HttpResponse httpresponse = httpclient.execute(httppost);

			    //HttpStatus.SC_OK表示连接成功
			    int code = httpresponse.getStatusLine().getStatusCode();
					// Any other status leaves resultlist unchanged.
					if (code == HttpStatus.SC_OK) {
				    // 获取返回数据
				    String strResult = EntityUtils.toString(httpresponse.getEntity(), HTTP.UTF_8);
				   
				    JSONObject jsonResult = new JSONObject(strResult);
					
					int fieldCount = jsonResult.getInt("fieldCount");
					// Read only so that a reply without rowCount throws and aborts the parse.
					jsonResult.getInt("rowCount");
					
					if(jsonResult.has("values")){
						
						JSONArray values = jsonResult.getJSONArray("values");
	
						// Each element is converted to text, so numbers and strings are stored the
						// same way.
						String alldata [] = new String[values.length()];
						for (int k = 0; k < alldata.length; k++) {
							alldata[k] = values.optString(k);
						}

						List<String> list =Arrays.asList(alldata);  

						// 第一组为字段名，其后每 fieldCount 个值为一行
						resultlist = new ArrayList<Map<String, String>>();
						// The first fieldCount values are the column names and each later block of
						// fieldCount values is one row. For example, with fieldCount 3 and 9
						// values, rows start at i = 3 and i = 6, and i = 9 stops because 12 > 9. A
						// trailing partial row is dropped, and a repeated column name keeps its
						// later value.
						for(int i=fieldCount;i+fieldCount<=list.size();i=i+fieldCount){
							 Map<String, String> map = new HashMap<String, String>() ;
							for(int j=0;j<fieldCount;j++){
								 map.put(list.get(j).toString(), list.get(i+j).toString());
								
							}
							 resultlist.add(map);
						  }
						System.out.println(resultlist.toString());

					}
					}
					
			   }
			   catch(Exception e){e.printStackTrace();}
			   }
	  @Override
		protected void onDestroy() {
				super.onDestroy();
				hanlder.removeCallbacks(myThread);
		   }
	

}
