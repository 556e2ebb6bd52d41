/*
 * Builds signed requests to the server's /api/im endpoint for chat rooms, active groups and group
 * members, and stores the parsed answers in static GloableParams fields that other code reads.
 * Every request carries school and account ids, a millisecond timestamp and a sign computed as
 * encrypt(timestamp + encrypt(school_id + account_id + salt)). The two public methods share state
 * through GloableParams in a set order: initUserList sends groupIds and writes userid, and
 * initActiveGroup then sends that userid. Calling initActiveGroup before initUserList's callback
 * has run therefore sends whatever userid held before. The constructor casts the given context to
 * App and to Activity and registers it.
 */
package com.abc.wechat.newgon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.abc.wechat.App;
import com.abc.wechat.GloableParams;
import com.abc.wechat.bean.NewActiveGrouplist;
import com.abc.wechat.bean.NewUserlist;
import com.abc.wechat.common.Utils;
import com.abc.wechat.net.BaseJsonRes;
import com.abc.wechat.net.NetClient;
import com.abc.xxzh.global.CMDConstant;
import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatUtilInface {

	
	/**
	 * Wraps the constructor's context; used only by the public methods, which post form
	 * parameters.
	 */
	private NetClient netClient;
	private List<Integer> lst = new LinkedList<Integer>();
	/**
	 * Salt appended to school_id + account_id before the inner hash; the public methods declare a
	 * local of the same name and value, so editing this field alone does not change their signs.
	 */
	private String yanba = "YOUR_SIGN_SALT";
	private Context mContext;
	private App appState;
   public ChatUtilInface(Context m){
		super();
		mContext = m;
		netClient = new NetClient(mContext);
		appState = (App) m;
		appState.addActivity((Activity) m);
	}
   
   private void initGroupLisat(){
	   
	   AsyncHttpClient client = new AsyncHttpClient();
		JSONObject obj = new JSONObject();
		try {
			obj.put("cmd", "getChatRoomList");
			// Integer.parseInt throws NumberFormatException on a non-numeric id, which the
			// JSONException catch does not handle, so it propagates to the caller.
			obj.put("school_id", Integer.parseInt(appState.getSchool_id()));
			obj.put("account_id", Integer.parseInt(appState.getAccount_id()));
			long timestamp = new Date().getTime();
			obj.put("timestamp", timestamp + "");
			obj.put("expanded", 0);
			// Example: school "3" and account "15" give inner = encrypt("315" + salt), then sign =
			// encrypt(timestamp digits + inner); the server must rebuild it from the same fields.
			obj.put("sign", Md5Utils.encrypt((timestamp + Md5Utils.encrypt(appState.getSchool_id() + appState.getAccount_id() + yanba))));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// If UTF-8 encoding fails, entity stays null and the post is still sent with that null
		// entity.
		ByteArrayEntity entity = null;
		try {
			entity = new ByteArrayEntity(obj.toString().getBytes("UTF-8"));
			entity.setContentType(new BasicHeader("Content-Type", "application/json"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		client.post(mContext, CMDConstant.SERVER + "/api/im", entity, "application/json", new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
				super.onSuccess(statusCode, headers, jsonObject);
				
			}
		});
	   
   }
   
   /**
    * Same signed request as initGroupLisat, but sent synchronously with DefaultHttpClient, so it
    * blocks the calling thread until the response arrives.
    */
   private void initGroupList(){
	//新的请求模板
  		try {
  			HttpClient httpclient = new DefaultHttpClient();
  			String uri = CMDConstant.SERVER + "/api/im";
  			HttpPost httppost = new HttpPost(uri);
  			httppost.addHeader("Content-Type","application/json");
  			JSONObject obj = new JSONObject();

  			obj.put("cmd", "getChatRoomList");
  			obj.put("school_id", Integer.parseInt(appState.getSchool_id()));
  			obj.put("account_id", Integer.parseInt(appState.getAccount_id()));
  			long timestamp = new Date().getTime();
  			obj.put("timestamp", timestamp + "");
  			obj.put("expanded", 0);
  			obj.put("sign", Md5Utils.encrypt(timestamp + Md5Utils.encrypt(appState.getSchool_id() + appState.getAccount_id() + yanba)));
  
  			httppost.setEntity(new StringEntity(obj.toString(),"UTF-8"));
  			HttpResponse response = httpclient.execute(httppost);
  			int code = response.getStatusLine().getStatusCode();
  			// Any status other than 200 is dropped without notice.
  			if(code == 200){
  				String strResult = EntityUtils.toString(response.getEntity(),"UTF-8");
  				JSONObject jsonObject = new JSONObject(strResult);
  				int fieldCount = jsonObject.getInt("fieldCount");
  				jsonObject.getInt("rowCount");
  				if(jsonObject.has("values")){
  					JSONArray values = jsonObject.getJSONArray("values");

		  			String[] alldata = new String[values.length()];
		  			for (int k = 0; k < alldata.length; k++) {
		  				alldata[k] = values.optString(k);
		  			}
		  			
		  			List<String> list = Arrays.asList(alldata);
		  			
		  	   List<Map<String,String>> resultlist = new ArrayList<Map<String,String>>();
		  	    
		  	    // The first fieldCount values are column names and each later block of fieldCount
		  	    // values is one row. Example: fieldCount 2 and [name,id,a,1,b,2] give
		  	    // {name=a,id=1} and {name=b,id=2}; a trailing partial row is skipped by the bound
		  	    // check.
		  	    for (int i = fieldCount; i + fieldCount <= list.size(); i=i+fieldCount) {
		  	        //每一大条数据列表
		  	        Map<String,String> map = new HashMap<String,String>();
		  	        for (int j = 0; j < fieldCount; j++) {
		  	            map.put(list.get(j).toString(),list.get(i+j).toString());
		  	        }
		  	       resultlist.add(map);
		  	    }
		  	    
		  	    System.out.println(resultlist.toString());
  				}
  			}
  		} catch (ClientProtocolException e) {
  			e.printStackTrace();
  		} catch (IOException e) {
  			e.printStackTrace();
  		} catch (Exception e) {
  			e.printStackTrace();
  		}
  	
	   
   }
   
   
// 活跃群聊列表获取   
 	public void initActiveGroup() {
 	     long timestamp = new Date().getTime();
 			String yanba = "YOUR_SIGN_SALT";
 			// Ids come from Utils.getValue here, not from appState as in the private methods.
 			String account_id = Utils.getValue(mContext, "ACCOUNT_ID");
 			String school_id = Utils.getValue(mContext, "SCHOOL_ID");
 			Utils.getValue(mContext, "User_ID");
 			RequestParams params = new RequestParams();
 			params.put("account_id", account_id);
 			params.put("school_id", school_id);
 			// Set by initUserList's success callback.
 			params.put("im_user_id", GloableParams.userid);
 			params.put("im_group_id", GloableParams.groupIds);
 			
 			params.put("timestamp", String.valueOf(timestamp));
 			String sign = Md5Utils.encrypt(timestamp + Md5Utils.encrypt(school_id + account_id + yanba));
 			params.put("sign", sign);
 			params.put("expanded", "0");
 			netClient.post(CMDConstant.SERVER + "/api/im?activeGroup", params, new BaseJsonRes() {
 				@Override
 				public void onMyFailure() {
 				}

 				@Override
 				public void onMySuccess(String data) {
 					try {
 						// Entries go into NewActiveGroupInfos keyed by easemob group id; a
 						// duplicate id overwrites the earlier map entry, but the list keeps both.
 						List<NewActiveGrouplist> parsedGroups = JSON.parseArray(data, NewActiveGrouplist.class);
 						String groupIdList ="";
 						// Flag that keeps a leading comma out: ids a, b, c give "a,b,c"; an empty
 						// array gives "".
 						int firstl=0;
 						for(NewActiveGrouplist newactiveGrouplistItem : parsedGroups){
 							GloableParams.NewActiveGroupInfos.put(
 									newactiveGrouplistItem.getEasemob_group_id(), newactiveGrouplistItem);
 							if(firstl==0){
 								groupIdList = newactiveGrouplistItem.getEasemob_group_id();
 								firstl=1;
 							}else{
 								groupIdList =groupIdList+","+ newactiveGrouplistItem.getEasemob_group_id();
 							}
 						}
 						// The list and id string are replaced only after the loop, so if the loop
 						// throws, the map keeps partial entries while these two keep their old
 						// values.
 						GloableParams.NewActiveGrouplistInfos = parsedGroups;
 						GloableParams.avtivitegroupid = groupIdList;
 					} catch (Exception e) {
 						System.out.println("数据获取异常");
 						e.printStackTrace();
 					}
 				}
 			});
 		}
 	
 	
	public void initUserList()
	 {
		long timestamp = new Date().getTime();
		String yanba = "YOUR_SIGN_SALT";
		String account_id = Utils.getValue(mContext, "ACCOUNT_ID");
		String school_id = Utils.getValue(mContext, "SCHOOL_ID");
		RequestParams params = new RequestParams();
		params.put("account_id", account_id);
		params.put("school_id", school_id);
		// Must be set before this call; it is sent as is.
		params.put("im_group_id", GloableParams.groupIds);
		
		
		params.put("timestamp", String.valueOf(timestamp));
		String sign = Md5Utils.encrypt(timestamp + Md5Utils.encrypt(school_id + account_id + yanba));
		params.put("sign", sign);
		params.put("expanded", "0");
		netClient.post(CMDConstant.SERVER + "/api/im?getChatRoomUserList", params, new BaseJsonRes() {
			@Override
			public void onMyFailure() {
			}

			@Override
			public void onMySuccess(String data) {
				try {
					// Same pattern as initActiveGroup: GroupUserInfos keyed by im user id, and the
					// ids are joined with commas into userid.
					List<NewUserlist> parsedUsers = JSON.parseArray(data, NewUserlist.class);
					String userIdList ="";
					int firstl=0;
					for(NewUserlist newUserlistItem : parsedUsers){
						GloableParams.GroupUserInfos.put(
								newUserlistItem.getIm_user_id(), newUserlistItem);
						if(firstl==0){
							userIdList = newUserlistItem.getIm_user_id();
							firstl=1;
						}else{
							userIdList = userIdList+","+ newUserlistItem.getIm_user_id();
						}
					}
					GloableParams.ListnewUserInfos = parsedUsers;
					GloableParams.userid = userIdList;
				} catch (Exception e) {
					System.out.println("数据获取异常");
					e.printStackTrace();
				}
			}
		});
	 }

	
	
	/**
	 * Sends a broadcast with the fixed action string; receivers read the "Action" extra to tell
	 * which event occurred.
	 */
	private void sendBrodcast(String Action) {
		Intent intent = new Intent();
		intent.setAction("com.abc.wechat.Brodcast");
		intent.putExtra("Action", Action);
		mContext.sendBroadcast(intent);
	}
   
   
}
