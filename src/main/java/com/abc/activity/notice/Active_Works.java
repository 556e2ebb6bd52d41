/*
 * Shows a grid of one voting user's photos. onCreate binds an adapter to an empty list, reads the
 * user, voting list and voting user ids and a count from the launching intent, and starts a worker
 * thread. get_user_vote_photo sends those ids in one request and turns each returned row into an
 * ActiveUtil stamped with the count. It then hands the batch to the UI thread, which appends it to
 * the shared list and refreshes the adapter.
 */
package com.abc.activity.notice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.GridView;

import com.abc.adapter.Active_WorksA;
import com.abc.model.ActiveUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Active_Works extends Activity {
 	private GridView gridview;
    ProgressDialog pd;
    /**
     * Backs the grid adapter and is changed only in the runOnUiThread block, so the adapter never
     * sees it change off the main thread.
     */
    private List<ActiveUtil> list = new ArrayList<ActiveUtil>();
    Active_WorksA photoAdapter; 
    MobileOAApp appState;
    /**
     * Set from the intent's string extras in onCreate; each is null if its extra is absent.
     */
    String user_id,voting_list_id,voting_user_id,count;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.active_works);			
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
	    gridview = (GridView) findViewById(R.id.gridview);
	    photoAdapter = new Active_WorksA(this, gridview,list);
	    gridview.setAdapter(photoAdapter);
	    appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		
		user_id=getIntent().getStringExtra("user_id");
		voting_list_id=getIntent().getStringExtra("voting_list_id");
		voting_user_id=getIntent().getStringExtra("voting_user_id");
		count=getIntent().getStringExtra("count");
		// The request runs on its own thread; get_user_vote_photo hands the rows to the main thread.
		new Thread() {
			@Override
			public void run() {
				get_user_vote_photo();
			}
		}.start();

	}
    protected void onDestroy() {
		super.onDestroy();
	}
   /******投票用户图片***/
   private void get_user_vote_photo(){
		final List<ActiveUtil> rows = new ArrayList<ActiveUtil>();
		try {			
			JsonUtil jsonUtil = JsonUtil.getInstance(this);
			JSONObject hashmap = new JSONObject();
			hashmap.put("user_id", user_id);
			// Concatenating with "" sends the text "null" when the extra is absent, while the
			// other two ids are put as they are.
			hashmap.put("voting_list_id", voting_list_id+"");
			hashmap.put("voting_user_id", voting_user_id);
			String json = jsonUtil.head("get_user_vote_photo_h")
					.cond(hashmap).requestApi();
			jsonUtil.resolveJson(json);
			while(jsonUtil.moveToNext()){
				// These locals shadow the fields of the same names, so the request above used the
				// intent values and each row keeps the server's values.
				String voting_list_id=jsonUtil.getStringColumn("voting_list_id");
				String user_id=jsonUtil.getStringColumn("user_id");
				String isAlive=jsonUtil.getStringColumn("isAlive");
				String voting_user_file_id=jsonUtil.getStringColumn("voting_user_file_id");
				String is_theme_photo=jsonUtil.getStringColumn("is_theme_photo");
				String photo_name=jsonUtil.getStringColumn("photo_name");
				String photo_path=jsonUtil.getStringColumn("photo_path");
				String caption=jsonUtil.getStringColumn("caption");
				ActiveUtil c=new ActiveUtil(voting_list_id,isAlive,user_id,photo_name,photo_path,caption,voting_user_file_id,is_theme_photo);
				c.setCount(count);
				rows.add(c);
			}
		} catch (Exception e) {

		}
		// Also reached after an exception, so rows read before the failure are still shown; with
		// no rows the grid stays empty.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				list.addAll(rows);
				photoAdapter.notifyDataSetChanged();
			}
		});
	}
    
}
