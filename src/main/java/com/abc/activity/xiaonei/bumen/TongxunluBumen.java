/*
 * Renders a staff directory screen: a background fetch fills the shared OnlyAllBean caches with
 * departments grouped by tag, and a Handler then builds an always-expanded list with one header
 * per tag and one grid of departments under it. Tapping a department fetches its members into
 * OnlyAllBean.map and opens a popup grid of people, where the person can be called or messaged,
 * or, when the "name" extra is "3", where members can be ticked. Ticked members collect in
 * bumenPersonListaaaa and in each department's isselect, ischeck and totalSelect flags. The bottom
 * confirm button turns these flags into OnlyAllBean result lists and closes the activity.
 */
package com.abc.activity.xiaonei.bumen;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.jiaxiao.OnlyAllBean;
import com.abc.activity.notice.diandao.Md5Utils;
import com.abc.activity.notice.diandao.MyGridView;
import com.abc.activity.xiaonei.tongxunlu.FaxinXiaonei;
import com.abc.activity.xiaonei.tongxunlu.Personalcontent;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;
import com.abc.xxzh.global.CMDConstant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Activity whose mode comes from the "name" intent extra: "3" enables multi-select and reuses
 * cached data, "2" forces a reload, and any other value browses with a reload.
 */
public class TongxunluBumen extends BaseActivity implements OnClickListener{

	private ExpandableListView expandableListView;
	private MobileOAApp appState;
	/**
	 * Receives one reference to the shared person map for each member that getbumenrenyuan parses,
	 * so it grows with every fetch.
	 */
	private List<Map<String,List<BumenPersonBean>>> bumenlist = new ArrayList<Map<String,List<BumenPersonBean>>>();
	/**
	 * Comma-joined dept_tag of every department row parsed, used by the group header to test
	 * whether some tag is already "其他".
	 */
	private StringBuilder recv_user_id = new StringBuilder();
	/**
	 * listbumen holds every parsed department in server order without tag deduplication;
	 * bumenlista is the department list for the grid most recently bound by getChildView.
	 */
	private List<BumenBean> listbumen,bumenlista;
	/**
	 * Members of the department whose popup is open; getTongxunluBumen points it at the list
	 * stored in OnlyAllBean.map, so flag changes made through it show up in the map as well.
	 */
	List<BumenPersonBean> bumenPersonList;
	private ProgressDialog pBar;
	/**
	 * Gathers every member parsed by getbumenrenyuan across all calls and is returned by it; the
	 * shown code never clears it.
	 */
	private List<BumenPersonBean> zibumenBeanlist;
	
    private ContentAdapter adapter;
    private ImageLoader loadera;
    private DisplayImageOptions OptionsWithCache; 
    private LinearLayout lnbottom;
	private TextView tvclear, tvyesall;
	
	/**
	 * Appended to the school id and account id before the inner MD5 that signs each avatar URL.
	 */
	private String yanba = "YOUR_SIGN_SALT";
	private MyThread myThread;
	PopupWindow popupWindow;
	/**
	 * Number dialed by the popup's phone icon, set when a member in the grid is tapped.
	 */
	String moblie_number;
	/**
	 * Half of the display height, computed when a department cell is first inflated and passed to
	 * the popup as its content height.
	 */
	private int heighta;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bumenxiaonei);
        appState = (MobileOAApp)this.getApplicationContext();
        appState.addActivity(this);
        listbumen = new ArrayList<BumenBean>();
        loadera = ImageLoader.getInstance();
          OptionsWithCache = new DisplayImageOptions.Builder()
    		.showImageOnLoading(R.drawable.portrait) 
    		.showImageForEmptyUri(R.drawable.portrait) 
    		.showImageOnFail(R.drawable.portrait) 
    		.cacheInMemory(true) 
    		.cacheOnDisk(true) 
    		.considerExifParams(true) 
    		.bitmapConfig(Bitmap.Config.RGB_565) 
    		.build(); 
          // Refetches when any of the four shared caches is empty; otherwise mode "3" reuses the
          // cache and both other branches fetch again.
          if(OnlyAllBean.getInstance().mapa.size()==0||OnlyAllBean.getInstance().bumenBeanlist.size()==0||OnlyAllBean.getInstance().map.size()==0||OnlyAllBean.getInstance().listTel.size()==0){
			pBar = new ProgressDialog(this);
			pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pBar.setMessage("数据载入中，请稍候！");
			pBar.setCanceledOnTouchOutside(false);
			pBar.show();
			myThread = new MyThread();
			new Thread(myThread).start(); 
		}else{
			if("2".equals(getIntent().getStringExtra("name"))){
				pBar =   new ProgressDialog(this); 
				pBar.setProgressStyle(pBar.STYLE_SPINNER); 
				pBar.setMessage("数据载入中，请稍候！");
				pBar.setCanceledOnTouchOutside(false); //设置点击进度对话框外的区域对话框不消失
				pBar.show(); 
				myThread = new MyThread();
				new Thread(myThread).start(); 
			}else if("3".equals(getIntent().getStringExtra("name"))){
				// With the caches already filled, message 1 builds the list straight away on the
				// main thread without starting MyThread.
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}else{
				pBar =   new ProgressDialog(this); 
				pBar.setProgressStyle(pBar.STYLE_SPINNER); 
				pBar.setMessage("数据载入中，请稍候！");
				pBar.setCanceledOnTouchOutside(false); //设置点击进度对话框外的区域对话框不消失
				pBar.show(); 
				myThread = new MyThread();
				new Thread(myThread).start(); 
			}
			
		}
		// Must exist before any header or grid tap calls getbumenrenyuan, which appends to it.
		zibumenBeanlist = new ArrayList<BumenPersonBean>();
		tvyesall = (TextView)findViewById(R.id.tvyesall);
		tvyesall.setOnClickListener(this);
		lnbottom = (LinearLayout)findViewById(R.id.lnbottom);
		tvclear = (TextView)findViewById(R.id.tvclear);
		tvclear.setOnClickListener(this);
		// The bottom clear/confirm bar is shown only in mode "3"; an empty or missing extra hides
		// it.
		if(!"".equals(getIntent().getStringExtra("name"))){
			if("3".equals(getIntent().getStringExtra("name"))){
				lnbottom.setVisibility(View.VISIBLE);
			}else{
				lnbottom.setVisibility(View.GONE);
			}
		}else{
			lnbottom.setVisibility(View.GONE);
		}
    }
	 /**
	  * Created while the activity is constructed on the main thread, so both messages run on the
	  * UI thread. 1 builds the list after loading, and 2 redraws it after a selection changes.
	  */
	 Handler handler = new Handler() {
	         public void handleMessage(Message msg) {
	             switch (msg.what) {
		             case 1:
				         	expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
					        adapter = new ContentAdapter(TongxunluBumen.this, OnlyAllBean.getInstance().bumenBeanlist,listbumen,OnlyAllBean.getInstance().listTel);
			                expandableListView.setAdapter(adapter);
			                expandableListView.setGroupIndicator(null);
						    // All groups start collapsed, so getCount equals the number of tag
						    // groups here, and each group is then expanded.
						    int groupCount = expandableListView.getCount();
					        for (int i = 0; i < groupCount; i++) {
					        	expandableListView.expandGroup(i);
					        }
					        // Returning true consumes header taps, so the groups stay expanded.
					        expandableListView.setOnGroupClickListener(new OnGroupClickListener() {
					            public boolean onGroupClick(ExpandableListView parent,View v, int groupPosition, long id) { return true; }});
				        break;	
		             case 2:
		            	// Collapsing and re-expanding each group makes getChildView run again,
		            	// which rebinds every department grid with fresh ischeck and totalSelect
		            	// flags.
		            	adapter.notifyDataSetChanged();
		              	for (int i = 0; i < OnlyAllBean.getInstance().bumenBeanlist.size(); i++) {
		              		expandableListView.collapseGroup(i); 
		              		expandableListView.expandGroup(i);
		              	}
		              	// rkbjdapter is whichever grid adapter getChildView created last.
		              	rkbjdapter.notifyDataSetChanged();
					 break;
		         }
	         };
	 };
    private RenKeBanJiA rkbjdapter;

	 
	/**
	 * Fetches all departments and groups them by dept_tag into OnlyAllBean.mapa. For example, rows
	 * (1,A),(2,A),(3,B) give A→[1,2] and B→[3]. Each department also goes into bumenBeanlist and
	 * listbumen. Any exception is printed and swallowed, so rows parsed before a failure stay in
	 * the caches.
	 */
	private void getbumen() {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject(); 
			String json = jsonUtil.head("get_dept_list_ex").cond(hashmap).requestApi();
			jsonUtil.resolveJson(json);
			while (jsonUtil.moveToNext()) {
				String dept_id = jsonUtil.getStringColumn("dept_id");
				String dept_name = jsonUtil.getStringColumn("dept_name");
				String dept_tag = jsonUtil.getStringColumn("dept_tag");
				String sort_no = jsonUtil.getStringColumn("sort_no");
				recv_user_id.append(dept_tag).append(",");
				BumenBean bumenBean = new BumenBean(dept_id,dept_name,dept_tag,sort_no,null,null);
				OnlyAllBean.getInstance().bumenBeanlist.add(bumenBean);
				listbumen.add(bumenBean);	
				String dept_taga = bumenBean.getDept_tag();
				// The first row creates a fresh list. Later rows append to the list already stored
				// for their tag, or start a new one when the tag is new.
				if(OnlyAllBean.getInstance().mapa.size()<=0){
					 List<BumenBean> zibumenBeanlista=new ArrayList<BumenBean>();
					 zibumenBeanlista.add(bumenBean);
					OnlyAllBean.getInstance().mapa.put(dept_taga, zibumenBeanlista);
				}else{
					List<BumenBean> zibumenBeanlista= OnlyAllBean.getInstance().mapa.get(bumenBean.getDept_tag());
					if(zibumenBeanlista==null||zibumenBeanlista.size()==0){
						zibumenBeanlista= new ArrayList<BumenBean>();
					}
					zibumenBeanlista.add(bumenBean);
					OnlyAllBean.getInstance().mapa.put(dept_taga,zibumenBeanlista);
					OnlyAllBean.getInstance().mapa.put("dept_tag", zibumenBeanlista);
				}
				// Adds the same mapa instance once per row, so every index of listTel reaches the
				// same tag-to-departments map that ContentAdapter reads by group position.
				OnlyAllBean.getInstance().listTel.add(OnlyAllBean.getInstance().mapa);
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Fetches the members of one department and appends them both to zibumenBeanlist and to
	 * OnlyAllBean.map under dept_id. It returns the accumulated zibumenBeanlist, not just this
	 * department's members. Flags 0 and 3 build beans with a last argument of 0, flag 1 with 1,
	 * and any other flag appends null entries. If map already holds a non-empty list for dept_id,
	 * the new members are appended to it, so callers clear map or check containsKey first to avoid
	 * duplicates.
	 */
	private List<BumenPersonBean> getbumenrenyuan(String dept_id,int flag) {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject(); 
			hashmap.put("dept_id", dept_id);
			String json = jsonUtil.head("get_dept_user_list").cond(hashmap).page().requestApi();
			jsonUtil.resolveJson(json);
			while (jsonUtil.moveToNext()) {
				String teacher_id = jsonUtil.getStringColumn("teacher_id");
				String teacher_name = jsonUtil.getStringColumn("teacher_name");
				String industry_no = jsonUtil.getStringColumn("industry_no");
				String user_id = jsonUtil.getStringColumn("user_id");
				String sort_no = jsonUtil.getStringColumn("sort_no");
				String mobile_number = jsonUtil.getStringColumn("mobile_number");
				String sex = jsonUtil.getStringColumn("sex");
				String pic_name = jsonUtil.getStringColumn("pic_name");
				BumenPersonBean bumenBean = null;
				if(flag==3||flag==0){
					bumenBean = new BumenPersonBean(teacher_id,teacher_name,industry_no,user_id,sort_no,mobile_number,sex,pic_name,0);
				}else if(flag==1){
					bumenBean = new BumenPersonBean(teacher_id,teacher_name,industry_no,user_id,sort_no,mobile_number,sex,pic_name,1);
				}
				zibumenBeanlist.add(bumenBean);
				// An empty map starts a new list for this department; otherwise the member joins
				// the existing list for dept_id, or a new list when there is none.
				if(OnlyAllBean.getInstance().map.size()<=0){
					 List<BumenPersonBean> zibumenBeanlista=new ArrayList<BumenPersonBean>();
					 zibumenBeanlista.add(bumenBean);
					OnlyAllBean.getInstance().map.put(dept_id, zibumenBeanlista);
				}else{
					List<BumenPersonBean> zibumenBeanlista= OnlyAllBean.getInstance().map.get(dept_id);
					if(zibumenBeanlista==null||zibumenBeanlista.size()==0){
						zibumenBeanlista= new ArrayList<BumenPersonBean>();
					}
					zibumenBeanlista.add(bumenBean);
					OnlyAllBean.getInstance().map.put(dept_id,zibumenBeanlista);
				}
				bumenlist.add(OnlyAllBean.getInstance().map);
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return zibumenBeanlist;
	}


	 /**
	  * Background loader: fetches departments, removes later entries whose tag repeats so
	  * bumenBeanlist keeps one group per tag, then asks the handler to build the list and
	  * dismisses the spinner.
	  */
	 class MyThread implements Runnable{
    	@Override
    	public void run() {
			TongxunluBumen.this.getbumen();
			// For each i, scans from the end down to i+1 and removes matching tags. For example,
			// tags [A,B,A,C] become [A,B,C], with the first occurrence kept.
			for (int i = 0; i < OnlyAllBean.getInstance().bumenBeanlist.size()-1; i++) {
				for (int j = OnlyAllBean.getInstance().bumenBeanlist.size()-1; j >i; j--) {
					if(OnlyAllBean.getInstance().bumenBeanlist.get(j).getDept_tag().equals(OnlyAllBean.getInstance().bumenBeanlist.get(i).getDept_tag())){
						OnlyAllBean.getInstance().bumenBeanlist.remove(j);
					}
				}
			}
			// The list is built on the UI thread through the handler because views can't be
			// touched from this worker thread.
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		  	pBar.dismiss();
	   }
    }
	/**
	 * Two-level list: each group is one unique dept_tag from bumenBeanlist, and its single child
	 * is a grid of every department carrying that tag.
	 */
	class ContentAdapter extends BaseExpandableListAdapter {
	    ViewHolderSon son_vh = null;
	    private Context context;
	    private List<BumenBean> father_List;
	    private List<BumenBean> father_Listhou;
	    private List<Map<String,List<BumenBean>>> renKeBanJiUtila;
	    /**
	     * father_List supplies the group headers, father_Listhou is only printed, and
	     * renKeBanJiUtila supplies the tag-to-departments maps by group index.
	     */
	    public ContentAdapter( Context context, List<BumenBean> father_List,List<BumenBean> father_Listhou,List<Map<String,List<BumenBean>>> renKeBanJiUtila) {
	    	this.context = context;
	    	this.father_List = father_List;
	    	this.father_Listhou = father_Listhou;
	    	this.renKeBanJiUtila = renKeBanJiUtila;
	    }
	    @Override
	    public int getGroupCount() {
	        return father_List != null ? father_List.size() : 0;
	    }
	    @Override
	    public int getChildrenCount(int groupPosition) {
	        // Each group has exactly one child row, the department grid, however many departments
	        // the tag holds.
	        return 1;
	    }
	    @Override
	    public Object getGroup(int groupPosition) {
	        return father_List.get(groupPosition);
	    }
	    @Override
	    public Object getChild(int groupPosition, int childPosition) {
	        // Returns an entry of the map keyed by childPosition, boxed as an Integer, while the
	        // map is keyed by tag strings.
	        return renKeBanJiUtila.get(groupPosition).get(childPosition);
	    }
	    @Override
	    public long getGroupId(int groupPosition) {
	        return groupPosition;
	    }
	    @Override
	    public long getChildId(int groupPosition, int childPosition) {
	        return childPosition;
	    }
	    @Override
	    public boolean hasStableIds() {
	        return false;
	    }
	    @Override
	    public boolean isChildSelectable(int groupPosition, int childPosition) {
	        return true;
	    }
	    @Override
	    public View getGroupView(final int groupPosition, boolean isExpanded, View v,ViewGroup parent) {
	        ViewHolderFather father_vh;
	        // Inflates the header once per recycled view and caches its widgets in a
	        // ViewHolderFather tag.
	        if (v == null) {
	            v = LayoutInflater.from(context).inflate(R.layout.groupbumen, null);
	            father_vh = new ViewHolderFather();
	            father_vh.tvFather = (TextView) v.findViewById(R.id.group_title);
	            father_vh.tvall = (TextView) v.findViewById(R.id.tvall);
	            father_vh.tvelse = (TextView) v.findViewById(R.id.tvelse);
	            father_vh.group_state = (ImageView) v.findViewById(R.id.group_state);
	            v.setTag(father_vh);
	        } else {
	            father_vh = (ViewHolderFather) v.getTag();
	        }
	        // The per-group tvall and tvelse buttons appear only when the name extra is non-empty.
	        if (!TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
	        	father_vh.tvall.setVisibility(View.VISIBLE);
	        	father_vh.tvelse.setVisibility(View.VISIBLE);
	        }else{
	        	father_vh.tvall.setVisibility(View.GONE);
	        	father_vh.tvelse.setVisibility(View.GONE);
	        }
	        father_vh.tvall.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					for (int i = 0; i < OnlyAllBean.getInstance().mapa.size(); i++) {
						if(father_List.get(groupPosition).getDept_tag().equals(OnlyAllBean.getInstance().mapa.get(father_List.get(groupPosition).getDept_tag()))
								&&!OnlyAllBean.getInstance().map.containsKey(OnlyAllBean.getInstance().mapa.get(father_List.get(groupPosition).getDept_tag()).get(i).getDept_id())){
							getbumenrenyuan(OnlyAllBean.getInstance().mapa.get(father_List.get(groupPosition).getDept_tag()).get(i).getDept_id(), 1);
						}
					}
				}
			});
	        father_vh.tvelse.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					for (int i = 0; i < OnlyAllBean.getInstance().mapa.size(); i++) {
						if(father_List.get(groupPosition).getDept_tag().equals(OnlyAllBean.getInstance().mapa.get(father_List.get(groupPosition).getDept_tag()))){
							getbumenrenyuan(OnlyAllBean.getInstance().mapa.get(father_List.get(groupPosition).getDept_tag()).get(i).getDept_id(), 0);
						}
					}
				}
			});
	        System.out.println(father_List);
	        System.out.println(father_Listhou);
	        // An empty tag is labelled "其他", unless some department already uses that tag, in
	        // which case "年段班级管理" is used so the two groups can be told apart.
	        if("".equals(father_List.get(groupPosition).getDept_tag())){
	        	if(recv_user_id.indexOf("其他")!=-1){
	        		father_vh.tvFather.setText("年段班级管理");
	        	}else{
	        		father_vh.tvFather.setText("其他");
	        	}
	        }else{
	        	father_vh.tvFather.setText(father_List.get(groupPosition).getDept_tag());
	        }
	        
	       	// The expand arrow is always hidden because groups cannot be collapsed.
	       	father_vh.group_state.setVisibility(View.GONE);
	        return v;
	    }
	    @SuppressLint("NewApi")
		@Override
	    public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
	    	// son_vh is a shared field, reassigned on every bind rather than kept per view.
	    	if (convertView == null) {
        		convertView = LayoutInflater.from(context).inflate(R.layout.bumengridview, null);
	            son_vh = new ViewHolderSon();
	            son_vh.toolbarGrid = (MyGridView) convertView.findViewById(R.id.yidugridview);
	            son_vh.lngetheight = (LinearLayout) convertView.findViewById(R.id.lngetheight);	            
	            convertView.setTag(son_vh);
	        } else {
	        	son_vh = (ViewHolderSon) convertView.getTag();
	        }	
	        // Looks up the departments of this group's tag in that group's map; getChildView
	        // builds a new grid adapter on every bind.
	        bumenlista = renKeBanJiUtila.get(groupPosition).get(father_List.get(groupPosition).getDept_tag());
	        rkbjdapter = new RenKeBanJiA(TongxunluBumen.this,bumenlista);
	        son_vh.toolbarGrid.setAdapter(rkbjdapter);
	        return convertView;
	    }
	    class ViewHolderSon {
	        MyGridView toolbarGrid;
	        LinearLayout lngetheight;
	    }
	    class ViewHolderFather {
	        TextView tvFather,tvall,tvelse;
	        ImageView group_state;
	    }
	}
	/**
	 * Grid adapter for the departments under one tag. Each cell opens a member popup and, in mode
	 * "3", also toggles selection of the whole department.
	 */
	public class RenKeBanJiA extends BaseAdapter {
	    private Context context;
		private List<BumenBean> renKeBanJiUtil;
		List<BumenPersonBean> bumenPersonBeanList;
		String name = "";
		String depid = "";
		public RenKeBanJiA( Context context,List<BumenBean> renKeBanJiUtil) {
	    	this.context = context;
	    	this.renKeBanJiUtil = renKeBanJiUtil;
	    }
	    /**
	     * Stores the list confirmed in the popup and redraws; getView does not read
	     * bumenPersonBeanList.
	     */
	    public void update(List<BumenPersonBean> bumenPersonBeanList){
	    	this.bumenPersonBeanList = bumenPersonBeanList;
	    	notifyDataSetChanged();
	    }
	    @Override
	    public int getCount() {	
		        return renKeBanJiUtil.size();
		    }
	    @Override
	    public Object getItem(int position) {
	        return renKeBanJiUtil.get(position);
	    }
	    @Override
	    public long getItemId(int position) {
	        return position;
	    }
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        ViewHolder holder;
	        if(convertView == null){
	        	holder = new ViewHolder();
		        convertView = LayoutInflater.from(context).inflate(
		                R.layout.item, null);
		        holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
		        holder.txtNamea = (TextView) convertView.findViewById(R.id.txtNamea);
		        holder.tvleft = (TextView) convertView.findViewById(R.id.tvleft);
		        holder.tvright = (TextView) convertView.findViewById(R.id.tvright);
		        holder.lntxtname = (LinearLayout) convertView.findViewById(R.id.lntxtname);
		        holder.lnitemall = (LinearLayout) convertView.findViewById(R.id.lnitemall);
		        // Half the screen height, for example 960 for a 1920-pixel display. It is written
		        // into the window attribute object only, then copied into heighta for the popup.
		        Display display=getWindowManager().getDefaultDisplay();
			    Window window=getWindow();
			    WindowManager.LayoutParams windowLayoutParams=window.getAttributes();
			    windowLayoutParams.height=(int)(display.getHeight()*0.5);
			    heighta = windowLayoutParams.height;
		        convertView.setTag(holder);
	       }else{
	    	   holder = (ViewHolder)convertView.getTag();
	       }
	       // Mode "3" shows the two-part selector, with the name on the left and the selection
	       // mark on the right; the other modes show the plain name only.
	       if("3".equals(getIntent().getStringExtra("name"))){
	    	   holder.lnitemall.setVisibility(View.VISIBLE);
	    	   holder.txtName.setVisibility(View.GONE);
	    	   holder.txtNamea.setVisibility(View.GONE);
	       }else{
	    	   holder.lnitemall.setVisibility(View.GONE);
	    	   holder.txtName.setVisibility(View.GONE);
	    	   holder.txtNamea.setVisibility(View.VISIBLE);
	       }
	       holder.txtNamea.setText(renKeBanJiUtil.get(position).getDept_name());
	       holder.tvleft.setText(renKeBanJiUtil.get(position).getDept_name());
	       // Clears the whole member cache first so that this department's fetch starts from an
	       // empty list, then opens the popup on the freshly fetched members, or shows "当前部门人员为空"
	       // if none came back.
	       holder.txtNamea.setOnClickListener(new OnClickListener() {		
				@Override
				public void onClick(View v) {
					OnlyAllBean.getInstance().map.clear();
					getbumenrenyuan(renKeBanJiUtil.get(position).getDept_id(),3);
					if(OnlyAllBean.getInstance().map.get(renKeBanJiUtil.get(position).getDept_id())!=null){
						getTongxunluBumen(rkbjdapter,getIntent().getStringExtra("name"),heighta,v,renKeBanJiUtil.get(position),OnlyAllBean.getInstance().map.get(renKeBanJiUtil.get(position).getDept_id()));
					}else{
						Toast.makeText(TongxunluBumen.this, "当前部门人员为空", Toast.LENGTH_SHORT).show();
					}
				}
			});
	       // Fetches only when this department is not cached yet, so isselect flags from earlier
	       // selections survive reopening the popup.
	       holder.tvleft.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!OnlyAllBean.getInstance().map.containsKey(renKeBanJiUtil.get(position).getDept_id())){
						getbumenrenyuan(renKeBanJiUtil.get(position).getDept_id(),3);
					}
					if(OnlyAllBean.getInstance().map.get(renKeBanJiUtil.get(position).getDept_id())!=null){
						getTongxunluBumen(rkbjdapter,getIntent().getStringExtra("name"),heighta,v,renKeBanJiUtil.get(position),OnlyAllBean.getInstance().map.get(renKeBanJiUtil.get(position).getDept_id()));
					}else{
						Toast.makeText(TongxunluBumen.this, "当前部门人员为空", Toast.LENGTH_SHORT).show();
					}
					System.out.println(OnlyAllBean.getInstance().map.get(renKeBanJiUtil.get(position).getDept_id()));
				}
			});
	       // Runs on every cell bind and drops later entries with a repeated teacher_id, keeping
	       // the first. For example, ids [7,9,7] become [7,9].
	       for (int i = 0; i < bumenPersonListaaaa.size()-1; i++) {
				for (int j = bumenPersonListaaaa.size()-1; j >i; j--) {
					if(bumenPersonListaaaa.get(j).getTeacher_id().equals(bumenPersonListaaaa.get(i).getTeacher_id())){
						bumenPersonListaaaa.remove(j);
					}
				}
			}
	      
		  // Toggles selection of the whole department: members are fetched if needed, then all of
		  // them are added to or removed from bumenPersonListaaaa and their isselect flags are set
		  // to match.
		  holder.tvright.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!OnlyAllBean.getInstance().map.containsKey(renKeBanJiUtil.get(position).getDept_id())){
						getbumenrenyuan(renKeBanJiUtil.get(position).getDept_id(),3);
					}
					List<BumenPersonBean> zibumenBeanlist = OnlyAllBean.getInstance().map.get(renKeBanJiUtil.get(position).getDept_id());
					if(zibumenBeanlist==null){
						Toast.makeText(TongxunluBumen.this, "当前部门人员为空", Toast.LENGTH_SHORT).show();
						return;
					}
					// A department that is already checked, fully or partially after a popup
					// confirm, is cleared completely by this tap.
					if(renKeBanJiUtil.get(position).getIscheck()==1){
						renKeBanJiUtil.get(position).setIscheck(0);
						renKeBanJiUtil.get(position).setTotalSelect("");
						for (int i = 0; i < zibumenBeanlist.size(); i++) {
							bumenPersonListaaaa.remove(zibumenBeanlist.get(i));
						}
						for (int i = 0; i < OnlyAllBean.getInstance().map.get(renKeBanJiUtil.get(position).getDept_id()).size(); i++) {
							OnlyAllBean.getInstance().map.get(renKeBanJiUtil.get(position).getDept_id()).get(i).isselect = false;
						}
					}else{
						renKeBanJiUtil.get(position).setIscheck(1);
						// "全" marks a fully selected department, and the cell shows it in tvright.
						renKeBanJiUtil.get(position).setTotalSelect("全");
						for (int i = 0; i < zibumenBeanlist.size(); i++) {
							bumenPersonListaaaa.add(zibumenBeanlist.get(i));
						}
						for (int i = 0; i < OnlyAllBean.getInstance().map.get(renKeBanJiUtil.get(position).getDept_id()).size(); i++) {
							OnlyAllBean.getInstance().map.get(renKeBanJiUtil.get(position).getDept_id()).get(i).isselect = true;
						}
					}
					System.out.println(zibumenBeanlist);
					// Redraws this grid so the on/off backgrounds follow the new ischeck value.
					notifyDataSetChanged();
				}
			});
		  System.out.println(OnlyAllBean.getInstance().map.get(renKeBanJiUtil.get(position).getDept_id()));
	       // tvright shows "全" for a full selection, a member count after a partial popup confirm,
	       // or nothing.
	       holder.tvright.setText(renKeBanJiUtil.get(position).getTotalSelect());
	       if(renKeBanJiUtil.get(position).getIscheck()==1){
	    	   holder.tvright.setBackgroundResource(R.drawable.xuan_kuan_you_on);
	    	   holder.tvleft.setBackgroundResource(R.drawable.xuan_kuan_zuo_on);
	    	   holder.tvright.setTextColor(getResources().getColor(R.color.white));
	    	   holder.tvleft.setTextColor(getResources().getColor(R.color.white));
	       }else{
	    	   holder.tvright.setBackgroundResource(R.drawable.xuan_kuan_you_off);
	    	   holder.tvleft.setBackgroundResource(R.drawable.xuan_kuan_zuo_off);
	    	   holder.tvright.setTextColor(getResources().getColor(R.color.huisea));
	    	   holder.tvleft.setTextColor(getResources().getColor(R.color.huisea));
	       }
	        return convertView;
	    }
	    class ViewHolder {
	    	LinearLayout lntxtname,lnitemall;
	    	TextView tvleft,tvright;
	        TextView txtName,txtNamea;
	    }
	}
	@Override
	public void onClick(View v) {
		// Footer clear: empties the cross-department selection, resets every department's ischeck
		// and totalSelect and every cached member's ischeck, then redraws through message 2. The
		// isselect flags are not reset here.
		if(v.getId()==R.id.tvclear){
			bumenPersonListaaaa.clear();
			for (BumenBean fuBumenBean : OnlyAllBean.getInstance().bumenBeanlist) {
				for (BumenBean bumenbean : OnlyAllBean.getInstance().mapa.get(fuBumenBean.getDept_tag())) {
					bumenbean.setIscheck(0);
					bumenbean.setTotalSelect("");
					if(OnlyAllBean.getInstance().map.get(bumenbean.getDept_id())!=null){
						for (BumenPersonBean bean : OnlyAllBean.getInstance().map.get(bumenbean.getDept_id())) {
							bean.setIscheck(0);
						}
					}
				}
			}
			Message message = new Message();
			message.what = 2;
			handler.sendMessage(message);
		}else if(v.getId()==R.id.tvyesall){
			// Footer confirm: builds the result lists in OnlyAllBean from this screen's flags and
			// from personalcontentList, then closes the activity.
			List<BumenPersonBean> bumenbean_list = new ArrayList<BumenPersonBean>();
			for (Personalcontent iPersonalcontent : OnlyAllBean.getInstance().personalcontentList) {
				// People checked in personalcontentList are copied into bumen_beanlist as selected
				// BumenPersonBean objects.
				if(iPersonalcontent.getIscheck()==1){
					BumenPersonBean bumenPersonBeanlist = new BumenPersonBean();
					bumenPersonBeanlist.isselect = true;
					bumenPersonBeanlist.setTeacher_id(iPersonalcontent.getTeacher_id());
					bumenPersonBeanlist.setTeacher_name(iPersonalcontent.getTeacher_name());
					bumenPersonBeanlist.setIndustry_no(iPersonalcontent.getIndustry_no());
					bumenPersonBeanlist.setMobile_number(iPersonalcontent.getMobile_number());
					bumenPersonBeanlist.setPic_name(iPersonalcontent.getPic_name());
					bumenPersonBeanlist.setSort_no(iPersonalcontent.getSort_no());
					bumenPersonBeanlist.setUser_id(iPersonalcontent.getUser_id());
					bumenPersonBeanlist.setSex(iPersonalcontent.getSex());
					OnlyAllBean.getInstance().bumen_beanlist.add(bumenPersonBeanlist);
				}
			}
			// Removes from bumen_beanlist anyone selected in a department here, matched by
			// teacher_id, so the department pass below does not add them twice.
			for (BumenBean fuBumenBean : OnlyAllBean.getInstance().bumenBeanlist) {
				for (BumenBean bumenbean : OnlyAllBean.getInstance().mapa.get(fuBumenBean.getDept_tag())) {
					if(OnlyAllBean.getInstance().map.get(bumenbean.getDept_id())!=null){
						for (int i = 0; i < OnlyAllBean.getInstance().map.get(bumenbean.getDept_id()).size(); i++) {
							if(OnlyAllBean.getInstance().map.get(bumenbean.getDept_id()).get(i).isselect){
								for (int j = 0; j < OnlyAllBean.getInstance().bumen_beanlist.size(); j++) {
									if(OnlyAllBean.getInstance().map.get(bumenbean.getDept_id()).get(i).getTeacher_id().equals(OnlyAllBean.getInstance().bumen_beanlist.get(j).getTeacher_id())){
										OnlyAllBean.getInstance().bumen_beanlist.remove(OnlyAllBean.getInstance().bumen_beanlist.get(j));
										// Steps back after each removal so the element that moved
										// into slot j is checked too.
										j--;
									}
								}
							}
						}
					}
				}
			}
			System.out.println(OnlyAllBean.getInstance().bumen_beanlist);
			// For each checked department, its selected members are collected into the cleared
			// bumenbean_list.
			for (BumenBean fuBumenBean : OnlyAllBean.getInstance().bumenBeanlist) {
				for (BumenBean bumenbean : OnlyAllBean.getInstance().mapa.get(fuBumenBean.getDept_tag())) {
					bumenbean_list.clear();
					if(bumenbean.getIscheck()==1){
						System.out.println(OnlyAllBean.getInstance().map.get(bumenbean.getDept_id()).size());
						for (int i = 0; i < OnlyAllBean.getInstance().map.get(bumenbean.getDept_id()).size(); i++) {
							if(OnlyAllBean.getInstance().map.get(bumenbean.getDept_id()).get(i).isselect){
								bumenbean_list.add(OnlyAllBean.getInstance().map.get(bumenbean.getDept_id()).get(i));
							}
						}
						System.out.println(bumenbean_list.size());
						// A full selection is reported as a whole department: 5 selected of 5 adds
						// a new BumenBean with only id and name to bumenlist and the 5 people to
						// bumenquanxuanlist. With 3 of 5 selected, the 3 people go to
						// bumen_beanlist individually.
						if((OnlyAllBean.getInstance().map.get(bumenbean.getDept_id()).size())==bumenbean_list.size()){
							BumenBean bumenbeana = new BumenBean();
							bumenbeana.setDept_name(bumenbean.getDept_name());
							bumenbeana.setDept_id(bumenbean.getDept_id());
							OnlyAllBean.getInstance().bumenlist.add(bumenbeana);
							OnlyAllBean.getInstance().bumenquanxuanlist.addAll(bumenbean_list);
						}else{
							OnlyAllBean.getInstance().bumen_beanlist.addAll(bumenbean_list);
						}
						System.out.println(bumenlist.size());
					
					}
				}
			}
			System.out.println(OnlyAllBean.getInstance().bumen_beanlist);
			System.out.println(OnlyAllBean.getInstance().bumenquanxuanlist);
			finish();
		}
	}
	int count = 0,counta=0;
	
	/**
	 * Sets the window opacity and dims what lies behind it; values outside 0–1 are ignored, and
	 * exactly 1 removes the dim flag.
	 */
	private void setWindowAlpha(float f) {
        if (f<0||f>1) {
             return;
        }
        WindowManager.LayoutParams lp=getWindow().getAttributes();
        lp.alpha=f;
        if (f == 1) {
             getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
             getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
   }
	/**
	 * Name of the member whose contact panel is open in the popup; empty while the panel is
	 * closed.
	 */
	String teachername = "";
	/**
	 * People chosen across all departments on this screen. It is changed by the tvright toggle, by
	 * popup confirm and by footer clear, and read when the popup re-marks members.
	 */
	List<BumenPersonBean> bumenPersonListaaaa = new ArrayList<BumenPersonBean>();

	/**
	 * Opens a full-screen popup showing renKeBanJiUtil, the cached members of one department, and
	 * wires select, clear, invert and confirm in mode "3", or contact actions in the other modes.
	 * The returned list starts empty and is filled only when the popup's confirm button is tapped,
	 * and that fills the department's flags and rkbjdapterb as well.
	 */
	public List<BumenPersonBean> getTongxunluBumen(final RenKeBanJiA rkbjdapterb, final String name,final int height, View view,final BumenBean renKeBanJiUtildangqianbumen,final List<BumenPersonBean> renKeBanJiUtil){
		bumenPersonList = new ArrayList<BumenPersonBean>();
		final List<BumenPersonBean> bumenPersonselectlist = new ArrayList<BumenPersonBean>();
		bumenPersonList.clear();
		// The fresh list above is discarded, and bumenPersonList aliases the cached member list.
		bumenPersonList = renKeBanJiUtil;
		View  contentView=LayoutInflater.from(this).inflate(R.layout.popbumengridview, null);
		GridView myGridView = (GridView)contentView.findViewById(R.id.yidugridview);
		LinearLayout lngetheight = (LinearLayout)contentView.findViewById(R.id.lngetheight);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)lngetheight.getLayoutParams();
		// The grid area takes the height passed in, which is heighta, half the screen.
		lp.height = height;
		// Consuming every touch keeps taps inside the grid area from reaching views underneath,
		// such as viewdianji, which dismisses the popup.
		lngetheight.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
 		final TextView tvbumena = (TextView)contentView.findViewById(R.id.bumenfathera);
		TextView tvbumen = (TextView)contentView.findViewById(R.id.bumenfather);
		tvbumena.setVisibility(View.VISIBLE);
		tvbumen.setVisibility(View.VISIBLE);
		final RelativeLayout rlall = (RelativeLayout)contentView.findViewById(R.id.rlall);
		rlall.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		final ImageView ivmessage = (ImageView)contentView.findViewById(R.id.ivmessage);
		final ImageView ivphone = (ImageView)contentView.findViewById(R.id.ivphone);
		final TextView studentphone = (TextView)contentView.findViewById(R.id.studentphone);
		final TextView studentname = (TextView)contentView.findViewById(R.id.studentname);
		LinearLayout lnbottom = (LinearLayout)contentView.findViewById(R.id.lnbottom);
		final TextView tvquanxuan = (TextView)contentView.findViewById(R.id.tvquanxuan);
		final TextView tvfanxuan = (TextView)contentView.findViewById(R.id.tvfanxuan);
		final TextView tvclear = (TextView)contentView.findViewById(R.id.tvclear);
		final TextView tvyesall = (TextView)contentView.findViewById(R.id.tvyesall);
		System.out.println(bumenPersonselectlist);	
		if("3".equals(name)){
			tvquanxuan.setVisibility(View.VISIBLE);
			tvfanxuan.setVisibility(View.VISIBLE);
			lnbottom.setVisibility(View.VISIBLE);
		}else{
			tvquanxuan.setVisibility(View.GONE);
			tvfanxuan.setVisibility(View.GONE);
			lnbottom.setVisibility(View.GONE);
		}
		count = 0;
		// Records which members were flagged on entry, since count below is taken from this
		// snapshot before the flags are rebuilt.
		List<BumenPersonBean> bumenPersonListbbb = new ArrayList<BumenPersonBean>();
		for (int i = 0; i < renKeBanJiUtil.size(); i++) {
			if(renKeBanJiUtil.get(i).isselect){
				bumenPersonListbbb.add(renKeBanJiUtil.get(i));
			}
		}
		// Every flag is reset and then re-marked only for members whose teacher_id is in
		// bumenPersonListaaaa, so the popup reflects the cross-department selection.
		for (int i = 0; i < renKeBanJiUtil.size(); i++) {
			renKeBanJiUtil.get(i).isselect = false;
		}
		for (int i = 0; i < bumenPersonListaaaa.size(); i++) {
			for (int j = 0; j < renKeBanJiUtil.size(); j++) {
				if(bumenPersonListaaaa.get(i).getTeacher_id().equals(renKeBanJiUtil.get(j).getTeacher_id())){
					renKeBanJiUtil.get(j).isselect = true;
				}
			}
		}
		final Myapater rkbjdaptera = new Myapater(this, renKeBanJiUtil);
		myGridView.setAdapter(rkbjdaptera);
		count = bumenPersonListbbb.size(); 
		// The header shows the department name and its total, for example "( 总8人 )". Mode "3" also
		// shows the selected count.
		tvbumena.setText(renKeBanJiUtildangqianbumen.getDept_name()+"( 总"+renKeBanJiUtil.size()+"人 )");
		if("3".equals(name)){
			tvbumena.setText(renKeBanJiUtildangqianbumen.getDept_name()+"( 总"+renKeBanJiUtil.size()+" 选 择"+count+"人 )");
		}
		rkbjdaptera.notifyDataSetChanged();
		// Clears the flags in the popup only; bumenPersonListaaaa is not touched until confirm.
		tvclear.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				for (BumenPersonBean ts: bumenPersonList) {
					ts.isselect = false;
					count=0;
				}
				tvbumena.setText(renKeBanJiUtildangqianbumen.getDept_name()+"( 总  "+renKeBanJiUtil.size()+" 选 择 "+count+"人 )");
				rkbjdaptera.notifyDataSetChanged();
			}
		});
		tvquanxuan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				for(Iterator<BumenPersonBean> iterator = bumenPersonList.iterator(); iterator.hasNext();){
					BumenPersonBean ts = iterator.next();
					ts.isselect = true;
					// Sets count to the full member total, for example 8 for 8 members.
					count = renKeBanJiUtil.size();
				}
				System.out.println(renKeBanJiUtil);	
				System.out.println(bumenPersonList);	
				tvbumena.setText(renKeBanJiUtildangqianbumen.getDept_name()+"( 总"+renKeBanJiUtil.size()+" 选 择"+count+"人 )");
				rkbjdaptera.notifyDataSetChanged();
			}
		});
		// Inverts every flag, and count becomes the number selected afterwards. For example, 2 of
		// 5 selected becomes 3 of 5, so count is 3.
		tvfanxuan.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				List<BumenPersonBean> fanxuancount = new ArrayList<BumenPersonBean>();
				for(Iterator<BumenPersonBean> iterator = bumenPersonList.iterator(); iterator.hasNext();){
					BumenPersonBean ts = iterator.next();
					if(ts.isselect){
						ts.isselect = false;
						fanxuancount.remove(ts);
					}else{
						ts.isselect = true;
						fanxuancount.add(ts);
					}
				}
				count = fanxuancount.size();
				tvbumena.setText(renKeBanJiUtildangqianbumen.getDept_name()+"( 总"+renKeBanJiUtil.size()+" 选 择"+count+"人 )");
				rkbjdaptera.notifyDataSetChanged();
			}
		});
		// Full-size, focusable popup with a background drawable so outside touches and back can
		// dismiss it; it is shown anchored to the bottom.
		popupWindow=new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true); 
		popupWindow.setFocusable(true); 
		popupWindow.setOutsideTouchable(true); 
		popupWindow.setBackgroundDrawable(new BitmapDrawable()); 
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		// Dims the activity to 70% opacity while the popup is open; the dismiss listener restores
		// it to 1.
		WindowManager.LayoutParams lpa=getWindow().getAttributes(); 
        lpa.alpha=0.7f; 
        getWindow().setAttributes(lpa);
        popupWindow.setOnDismissListener(new OnDismissListener(){  
            @Override  
            public void onDismiss() {  
                WindowManager.LayoutParams lp = getWindow().getAttributes();     
                lp.alpha = 1f;     
                getWindow().setAttributes(lp);
            }    
        } );
		// A tap on the area outside the content closes the popup.
		View viewdianji = contentView.findViewById(R.id.viewdianji);
		viewdianji.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// Confirm syncs this department's members into bumenPersonListaaaa and sets the
		// department's mark. 4 of 4 selected gives "全", 2 of 4 gives "2", and 0 clears the check.
		// Message 2 then redraws the department grids.
		tvyesall.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				bumenPersonselectlist.clear();
				for (int i = 0; i < bumenPersonList.size(); i++) {
					if(bumenPersonList.get(i).isselect){
						bumenPersonListaaaa.add(bumenPersonList.get(i));
						bumenPersonselectlist.add(bumenPersonList.get(i));
					}else{
						bumenPersonListaaaa.remove(bumenPersonList.get(i));
					}
				}
				System.out.println(bumenPersonselectlist);
				if(bumenPersonselectlist.size()>0){
					if(bumenPersonselectlist.size()==renKeBanJiUtil.size()){
						renKeBanJiUtildangqianbumen.setTotalSelect("全");
					}else{
						renKeBanJiUtildangqianbumen.setTotalSelect(bumenPersonselectlist.size()+"");
					}
					renKeBanJiUtildangqianbumen.setIscheck(1);
				}else{
					renKeBanJiUtildangqianbumen.setIscheck(0);
					renKeBanJiUtildangqianbumen.setTotalSelect("");
				}
				Message message = new Message();
				message.what = 2;
				handler.sendMessage(message);
				popupWindow.dismiss();
				rkbjdapterb.update(bumenPersonselectlist);
			}
			
		});		
		counta=0;
		counta=count;
		myGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
				// In mode "3" a tap toggles the member and moves count by one, never letting it go
				// below zero.
				if("3".equals(name)){
					if(!bumenPersonList.get(position).isselect){
						bumenPersonList.get(position).isselect=true;
						if(count>=0){
							count ++;
						}
					    tvbumena.setText(renKeBanJiUtildangqianbumen.getDept_name()+"( 总"+renKeBanJiUtil.size()+" 选 择"+count+"人 )");
					}else{
						bumenPersonList.get(position).isselect=false;
						if(count>0){
							count --;
						}
						tvbumena.setText(renKeBanJiUtildangqianbumen.getDept_name()+"( 总"+renKeBanJiUtil.size()+" 选 择"+count+"人 )");
					}
					rkbjdaptera.notifyDataSetChanged();
				}else{
					// Outside mode "3", tapping the member whose panel is open hides the panel;
					// tapping anyone else shows it for that person.
					if(teachername.equals(renKeBanJiUtil.get(position).getTeacher_name())){
						teachername = "";
						rlall.setVisibility(View.GONE);
					}else{
						rlall.setVisibility(View.VISIBLE);
						teachername = renKeBanJiUtil.get(position).getTeacher_name();
					}
					System.out.println(rlall.getVisibility());
					if((rlall.getVisibility())==View.VISIBLE){
						rlall.setFocusable(true);
					}
					studentphone.setText(renKeBanJiUtil.get(position).getMobile_number());
					studentname.setText(renKeBanJiUtil.get(position).getTeacher_name());
					if(!TextUtils.isEmpty(renKeBanJiUtil.get(position).getMobile_number())){
						// With comma-separated numbers the loop keeps the last one; for two
						// numbers the second is dialed.
						if(renKeBanJiUtil.get(position).getMobile_number().indexOf(",")!=-1){
							String[] strs = renKeBanJiUtil.get(position).getMobile_number().split(",");
							int len = strs.length;
							for (int i=0; i<len; i++)
							{
								moblie_number = strs[i];
							    
							}
						}else{
							moblie_number = renKeBanJiUtil.get(position).getMobile_number();
						}

						ivphone.setImageResource(R.drawable.phonea);
						ivmessage.setImageResource(R.drawable.messagea);
						ivmessage.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(TongxunluBumen.this, FaxinXiaonei.class);
								intent.putExtra("teacher_id", renKeBanJiUtil.get(position).getTeacher_id());
								intent.putExtra("teacher_name", renKeBanJiUtil.get(position).getTeacher_name());
								startActivity(intent);
							}
						});
						ivphone.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// ACTION_CALL dials immediately and needs the CALL_PHONE
								// permission at runtime.
								Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + moblie_number)); 
								startActivity(intent); 
							}
						});
					}else{
						// With no number, greyed icons are shown and listeners removed so stale
						// actions from an earlier member can't fire.
						ivphone.setImageResource(R.drawable.phone_hui);
						ivphone.setOnClickListener(null);
						ivmessage.setImageResource(R.drawable.message_hui);
						ivmessage.setOnClickListener(null);
					}
				}
			}
		});
		System.out.println(renKeBanJiUtil);
		return bumenPersonselectlist;
	};	
	/**
	 * Grid adapter for the popup's members: one avatar, name and "选中" badge per person.
	 */
	class Myapater extends BaseAdapter{
		private Context context;
private List<BumenPersonBean> renKeBanJiUtil;
		public Myapater( Context context,List<BumenPersonBean> renKeBanJiUtil) {
	    	this.context = context;
	    	this.renKeBanJiUtil = renKeBanJiUtil;
	    }
		@Override
		public int getCount() {
			return renKeBanJiUtil.size();
		}

		@Override
		public Object getItem(int position) {
			return renKeBanJiUtil.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		private long timestamp;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.xiaoneitongxunlupop, null);
				holder.ivtouxiang = (ImageView)convertView.findViewById(R.id.ivtouxiang);
				holder.tvtouxiangName = (TextView)convertView.findViewById(R.id.tvtouxiangName);
				holder.txtName = (TextView)convertView.findViewById(R.id.txtName);
				// Sizes each cell from the display: a 1080×1920 screen gives a 270-pixel width for
				// the texts and avatar and a 320-pixel avatar height.
				WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				Display display = manager.getDefaultDisplay();
				int itemwidth = display.getWidth();
				int itemheight = display.getHeight();
				holder.txtName.setWidth(itemwidth/4);
				holder.tvtouxiangName.setWidth(itemwidth/4);
				ViewGroup.LayoutParams layoutParams = holder.ivtouxiang.getLayoutParams();
				layoutParams.width = itemwidth / 4;
				layoutParams.height = itemheight / 6;
				holder.ivtouxiang.setLayoutParams(layoutParams);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			// A member shows the selected badge when checked through ischeck or flagged through
			// isselect.
			if(renKeBanJiUtil.get(position).getIscheck()==1||renKeBanJiUtil.get(position).isselect){
				holder.tvtouxiangName.setVisibility(View.VISIBLE);
				holder.tvtouxiangName.setBackgroundResource(R.color.orangea);
				holder.tvtouxiangName.setText("选中");
				holder.tvtouxiangName.setTextColor(context.getResources().getColor(R.color.white));
			}else{
				holder.tvtouxiangName.setVisibility(View.GONE);
			}
			holder.txtName.setText(renKeBanJiUtil.get(position).getTeacher_name());
			// The sign is MD5 of the timestamp followed by MD5 of school id, account id and yanba.
			// A new timestamp is taken on every bind, so each bind requests a different URL.
			timestamp = new Date().getTime();
			String imageUrl = CMDConstant.SERVER + "/api/userpic"
					+ "?school_id=" + appState.getSchool_id() 
					+ "&account_id=" + appState.getAccount_id() 
					+ "&teacher_id=" + renKeBanJiUtil.get(position).getTeacher_id() 
					+ "&timestamp=" + timestamp  
					+ "&sign=" + Md5Utils.encrypt(timestamp+Md5Utils.encrypt(String.valueOf(appState.getSchool_id())+String.valueOf(appState.getAccount_id())+yanba)); 
			loadera.displayImage(imageUrl, holder.ivtouxiang, OptionsWithCache);
			return convertView;
		}
		
		class ViewHolder {
			TextView txtName;
			ImageView ivtouxiang;
			TextView tvtouxiangName;
		}
		
	}
    /**
     * Dismisses a popup that is still showing before the activity goes away.
     */
    @Override protected void onDestroy() {  
        super.onDestroy();  
        handler.removeCallbacks(myThread); 
        if(popupWindow!=null&&popupWindow.isShowing()){
        	popupWindow.dismiss();

        }
    }
	
	
}
