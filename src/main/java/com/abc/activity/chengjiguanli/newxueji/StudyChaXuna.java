/*
 * Student-roster screen that loads students page by page from the JSON API and shows them in a
 * pull-to-refresh list or a grid, both built on the one list mDatas. The user can search, sort by
 * column, scan a code or filter through a right-hand sliding menu. The intent extra type sets the
 * scope: "1" reads class_id from the intent, any other type asks getClassid, and "22" starts empty
 * and queries only after a search or a confirmed filter across the user's classes. onCreate loads
 * the first page, then a Runnable posted to the handler fetches health states, the user's classes
 * (sorted into seven grade buckets) and grades, and message 6 builds the filter menu.
 * GetBanjiStudent, chazhao and yestijiao share mDatas, pageNum and the hasStudent duplicate check;
 * outside type 22, GetBanjiStudent and yestijiao follow each load with getSeat to show or hide the
 * seat-anomaly link.
 */
package com.abc.activity.chengjiguanli.newxueji;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.abc.activity.notice.diandao.BanjiInfo;
import com.abc.activity.notice.diandao.BanjidiandaoBean;
import com.abc.activity.notice.diandao.MyGridView;
import com.abc.code.CaptureActivity;
import com.abc.fjoa.utils.JSONUtils;
import com.abc.image.utils.ImageDownLoader;
import com.abc.model.RenKeBanJiUtil;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.slidingmenu.lib.SlidingMenu;
import com.abc.view.LoadingDialog;
import com.abc.wechat.R;
import com.abc.xxzh.model.json.bean.DeYuBean;
import com.abc.xxzh.utils.JsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the column headers, menu buttons and toolbar views; onClick picks
 * the branch by view id.
 */
public class StudyChaXuna extends BaseActivity implements OnClickListener {
	private ImageView ivcehua;
	private TextView tvclear;
	private TextView tvyesall;
	private ListView listView;
	private ImageView erweima;
	private MyAdapter mAdapter;
	private DisplayImageOptions OptionsWithCache;
	private MobileOAApp appState;
	private LinearLayout lnbjxmzhxh;
	private TextView tvempty;
	/**
	 * Class the non-22 scopes query. Type "1" sets it from the intent, other types from
	 * getClassid, and it stays null if neither yields one, which onCreate reports with a toast.
	 */
	private String classid;
	private EditText edittext;
	private TextView tvclassname;
	private TextView tvname;
	private TextView tvschoolno;
	private TextView tvseatno;
	private ImageView qiehuanlistviewgridview;
	private GridView gridView;
	private PullToRefreshListView pullList;
	private MyAdapter adapter;
	private RelativeLayout rlempty;
	private TextView delPhone;
	private TextView zhaopian;
	private TextView xingming;
    /**
     * Display mode: 1 shows pullList and 2 shows gridView; the switch icon flips between them.
     */
    private int biaoshi=1;
    private TextView fanhui;
    /**
     * Active segment of the zhaopian/xingming toggle (1 or 2), read by resetStateaa to style the
     * two buttons.
     */
    private int flagaa=1;
    private ImageLoader loader;
	private LoadingDialog pBar;
	/**
	 * Grades for the filter menu, built by getDataRequest and turned into menu rows when message 6
	 * is handled.
	 */
	private List<BanjiInfo> printList;
    private TextView exception_txt ;
	private ImageDownLoader loadera;
	private String max_seat;
	private SlidingMenu menu;
	/**
	 * Students on screen. Both adapters are built on this same list, so clearing, appending or
	 * sorting it changes the list and the grid together once they are notified.
	 */
	private List<BanjidiandaoBean> mDatas;
	/**
	 * Each grade bucket (chuyi, chuer, chusan, gaoyi, gaoer, gaosan, other) holds the user's
	 * classes for one grade_no from initData. Its a-suffixed twin holds the classes checked in the
	 * filter menu, and a class's isCheck is kept at 1 while it is in the twin.
	 */
	private List<RenKeBanJiUtil> chuer;
	private List<RenKeBanJiUtil> chuera;
	private List<RenKeBanJiUtil> chusan;
	private List<RenKeBanJiUtil> chusana;
	private List<RenKeBanJiUtil> gaoer;
	private List<RenKeBanJiUtil> gaoera;
	private List<RenKeBanJiUtil> gaosan;
	private List<RenKeBanJiUtil> gaosana;
	private List<RenKeBanJiUtil> chuyi;
	private List<RenKeBanJiUtil> chuyia;
	private List<RenKeBanJiUtil> gaoyi;
	private List<RenKeBanJiUtil> gaoyia;
	private List<RenKeBanJiUtil> other;
	private List<RenKeBanJiUtil> othera;
	/**
	 * Every class initData kept, with grade_no stored as its grade id; getDataRequest matches
	 * grades against these entries.
	 */
	private List<RenKeBanJiUtil> duibilist;
	/**
	 * Checked classes gathered by gettijiao in type 22; the confirm button empties it before each
	 * query.
	 */
	private List<RenKeBanJiUtil> listallclassid;
	private int timestamp;
	private ArrayList<String> listurl=new ArrayList<String>();
	private String yanba="YOUR_SALT_HERE";
	/**
	 * Students with exceptional seats, filled by getSeat and passed to SeatNumAbnormalityAct.
	 * yestijiao and GetBanjiStudent declare locals of the same name that do not touch this field.
	 */
	private List<BanjidiandaoBean> mDatasList=new ArrayList<BanjidiandaoBean>();
	/**
	 * Option group last tapped in the menu (1 to 5), passed to GetHealthAdapter.updatefalg
	 * together with the four option flags.
	 */
	private int allflag=0;
	/**
	 * Sort state per column header. Taps on a header alternate its flag between 1 and 0. A tap on
	 * another header sets it to 3, which message 12 shows as a grey arrow.
	 */
	private int tvclassnameflag=1;
	private int tvnameflag=1;
	private int tvschoolnoflag=1;
	private int tvseatnoflag=1;
	/**
	 * Next page to request, at 60 rows per page. Fresh loads reset it to 1, and a loader advances
	 * it only after receiving a full page.
	 */
	private int pageNum=1;
	private int pageNuma=1;
	/**
	 * Filter values saved by the confirm button, so onResume and pull refresh can repeat the same
	 * filtered query.
	 */
	private String healthStateIds="";
	private String classIds="";
	/**
	 * Running ordinals, one per bucket. Each class gets its 1-based position within its grade, and
	 * the menu shows these ordinals as the summary of checked classes.
	 */
	private int count=0;
	private int counta=0;
	private int countb=0;
	private int countc=0;
	private int countd=0;
	private int counte=0;
	private int countf=0;
	/**
	 * 0/1 flags for the residence and sex options. Menu taps toggle them, tvclear resets them, and
	 * the confirm button turns them into slasflag and sexflag.
	 */
	private int zouduflag=0;
	private int jixiaoflag=0;
	private int manflag=0;
	private int womanflag=0;
	private String sexflag="";
	/**
	 * Which query is active: chaozhaoflag is "1" after a search and tijiaoflag is "1" after a
	 * confirmed filter, and setting one clears the other. Pull refresh and onResume choose the
	 * loader from them.
	 */
	private String chaozhaoflag="";
	private String tijiaoflag="";
	/**
	 * Residence condition for yestijiao: 0 or 1 is sent as is_live_at_school, and 3 sends no
	 * residence condition.
	 */
	private int slasflag;
	/**
	 * Free seat numbers split from getSeat's free_seat, forwarded to PersonalInfo and
	 * SeatNumAbnormalityAct.
	 */
	private List<String> mListString=new ArrayList<String>();
	/**
	 * Builds the screen in a fixed order: resolve classid, show the loading dialog, create the
	 * buckets, configure the sliding menu, bind views in init, post the menu loader, load the
	 * first page, then wire adapters in initListView. The buckets must exist before the posted
	 * Runnable fills them. Message 3 from the first load is handled only after onCreate returns,
	 * by which time initListView has created mAdapter.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xuejichaxun);
		// Only type "1" reads class_id from the intent. Every other type starts with classid null
		// and fetches it from the server in getClassid.
		if(getIntent().getStringExtra("type").equals("1")){
			classid = getIntent().getStringExtra("class_id");
		}
		pBar = new LoadingDialog(this, "数据加载中..");
		pBar.show();
		appState = (MobileOAApp) getApplicationContext();
		// getClassid runs synchronously here, so classid is settled before the first load and
		// before the menu loader filters classes by it.
		if(TextUtils.isEmpty(classid)){
			getClassid();
		}
		appState.addActivity(this);
		mDatas=new ArrayList<BanjidiandaoBean>();
		loadera=new ImageDownLoader(this);
		tvempty=(TextView) findViewById(R.id.tvempty);
		tvmiddleimage();
		rlempty=(RelativeLayout) findViewById(R.id.rlempty);
		duibilist=new ArrayList<RenKeBanJiUtil>();
		gaoyi=new ArrayList<RenKeBanJiUtil>();
		gaoer=new ArrayList<RenKeBanJiUtil>();
		gaosan=new ArrayList<RenKeBanJiUtil>();
		chuyi=new ArrayList<RenKeBanJiUtil>();
		chuer=new ArrayList<RenKeBanJiUtil>();
		chusan=new ArrayList<RenKeBanJiUtil>();
		other=new ArrayList<RenKeBanJiUtil>();
		gaoyia=new ArrayList<RenKeBanJiUtil>();
		gaoera=new ArrayList<RenKeBanJiUtil>();
		gaosana=new ArrayList<RenKeBanJiUtil>();
		chuyia=new ArrayList<RenKeBanJiUtil>();
		chuera=new ArrayList<RenKeBanJiUtil>();
		chusana=new ArrayList<RenKeBanJiUtil>();
		othera=new ArrayList<RenKeBanJiUtil>();
		listallclassid=new ArrayList<>();
		menu = (SlidingMenu) findViewById(R.id.slidingmenulayout);
		menu.setMode(SlidingMenu.RIGHT);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		// The menu panel is 80% of the screen width; for example, a 1080 px wide display gives 864
		// px.
		int width = display.getWidth();
		int widths = (int) (width * 0.8);
		menu.setBehindWidth(widths);
		
		menu.setFadeDegree(0.35f);
		menu.setOffsetFadeDegree(0.4f);
		menu.setMenu(R.layout.rightmenua);
		listView=(ListView) menu.findViewById(R.id.listView);
		mDatas=new ArrayList<>();
		tvclear=(TextView) menu.findViewById(R.id.tvclear);
		tvclear.setOnClickListener(this);
		tvyesall=(TextView) menu.findViewById(R.id.tvyesall);
		tvyesall.setOnClickListener(this);
		// Tapping the content area closes the menu when it is open.
		menu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (menu.isMenuShowing()) {  
					menu.toggle();
		        }  
			}
		});
		init();
		// healthBeanlist must exist before the Runnable is posted, because get_health_state
		// appends to it. handler.post runs GetHealthThread later on the handler's thread, after
		// onCreate has returned, so the first student page below loads before the menu data.
		healthBeanlist=new ArrayList<HealthBean>();
		getHealthThread = new GetHealthThread();
		handler.post(getHealthThread);
		pullList = (PullToRefreshListView) findViewById(R.id.pullList);
		pullList.setMode(Mode.BOTH);
		// the first load below sets the seat-anomaly link, which initListView only finds afterwards
		exception_txt =(TextView) findViewById(R.id.exception_txt);
		// Type "22" shows the empty-state panel and loads nothing until a search or a filter.
		// Other types load page 1 of classid now, or toast if no class was found.
		if(!"22".equals(getIntent().getStringExtra("type"))){
			rlempty.setVisibility(View.GONE);
			pullList.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(classid)){
				mDatas.clear();
				pageNum=1;
				GetBanjiStudent();
			}else{
				Toast.makeText(StudyChaXuna.this, "班级id获取异常!!!", Toast.LENGTH_SHORT).show();
			}
		}else{
			rlempty.setVisibility(View.VISIBLE);
			pullList.setVisibility(View.GONE);
		}
		initListView();
		// The class column starts with the pai_xu arrow and the other three columns with the grey
		// one; later taps swap these icons.
		Drawable drawable1 = getResources().getDrawable(R.drawable.pai_xu);  
		drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),drawable1.getMinimumHeight());  
		tvclassname.setCompoundDrawables(null, null, drawable1, null);	
		Drawable drawableb = getResources().getDrawable(R.drawable.pai_xu_hui);  
		drawableb.setBounds(0, 0, drawableb.getMinimumWidth(),drawableb.getMinimumHeight());  
		tvname.setCompoundDrawables(null, null, drawableb, null);	
		Drawable drawablec = getResources().getDrawable(R.drawable.pai_xu_hui);  
		drawablec.setBounds(0, 0, drawablec.getMinimumWidth(),drawablec.getMinimumHeight());  
		tvschoolno.setCompoundDrawables(null, null, drawablec, null);
		Drawable drawabled = getResources().getDrawable(R.drawable.pai_xu_hui);  
		drawabled.setBounds(0, 0, drawabled.getMinimumWidth(),drawabled.getMinimumHeight());  
		tvseatno.setCompoundDrawables(null, null, drawabled, null);
	}
	
	/**
	 * Puts the filter icon into the three empty-state texts by covering one character of each, at
	 * offsets 24, 8 and 20, with an ImageSpan. The layout strings must be long enough for these
	 * offsets, or setSpan throws.
	 */
	private void tvmiddleimage() {
		TextView tvemptya=(TextView) findViewById(R.id.tvemptya);
		TextView tvemptyb=(TextView) findViewById(R.id.tvemptyb);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.filtrate);  
		ImageSpan imageSpan = new ImageSpan(this, bitmap);  
		String str = tvempty.getText().toString();
		SpannableString spannableString = new SpannableString(str);  
		spannableString.setSpan(imageSpan, 24, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 用ImageSpan对象替换  
		tvempty.setText(spannableString);  
		Bitmap bitmapa = BitmapFactory.decodeResource(getResources(), R.drawable.filtrate);  
		ImageSpan imageSpana = new ImageSpan(this, bitmapa);  
		String stra = tvemptya.getText().toString();
		SpannableString spannableStringa = new SpannableString(stra);  
		spannableStringa.setSpan(imageSpana, 8, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 用ImageSpan对象替换  
		tvemptya.setText(spannableStringa);  
		Bitmap bitmapb = BitmapFactory.decodeResource(getResources(), R.drawable.filtrate);  
		ImageSpan imageSpanb = new ImageSpan(this, bitmapb);  
		String strb = tvemptyb.getText().toString();
		SpannableString spannableStringb = new SpannableString(strb);  
		spannableStringb.setSpan(imageSpanb, 20, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 用ImageSpan对象替换  
		tvemptyb.setText(spannableStringb);  
	}
	/**
	 * Loads all grades and fills printList for the menu. In type 22 every grade is kept. Otherwise
	 * a grade is added once for each duibilist entry whose stored grade_no text equals the grade's
	 * grade_id, so this must run after initData. An exception keeps whatever was added before it.
	 */
	public void getDataRequest(){
		printList=new ArrayList<BanjiInfo>();
		JsonUtil jsonUtil = appState.getJsonUtil();
		try{
			JSONObject cond = new JSONObject();
			String json = jsonUtil.head("getData", "grade").cond(cond).requestApi();
			jsonUtil.resolveJson(json);
			if(jsonUtil.getCount()>0) {
					while (jsonUtil.moveToNext()) {
						int grade_id = jsonUtil.getIntColumn("grade_id");
						String grade_name = jsonUtil.getStringColumn("grade_name");
						if("22".equals(getIntent().getStringExtra("type"))){
							BanjiInfo banjiInfo=new BanjiInfo(grade_id, grade_name);
							printList.add(banjiInfo);
						}else{
							for(int i=0;i<duibilist.size();i++){
								if(duibilist.get(i).getGrade_id().equals(String.valueOf(grade_id))){
									BanjiInfo banjiInfo=new BanjiInfo(grade_id, grade_name);
									printList.add(banjiInfo);
								}
							}
						}
					}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Fetches the user's classes for the current year and term and sorts each into a bucket by
	 * grade_no: 1 to 6 go to gaoyi, gaoer, gaosan, chuyi, chuer and chusan, and any other value
	 * goes to other. The bucket's counter gives the class its ordinal; for example, the second
	 * class with grade_no 2 gets count 2. Kept classes are also copied into duibilist.
	 */
	private void initData() {
			try {
				JsonUtil jsonUtil = appState.getJsonUtil();
				JSONObject hashmap = new JSONObject();
				hashmap.put("school_year", appState.getSchoolYear() + "");
				hashmap.put("school_term", appState.getSchoolTerm() + "");
				hashmap.put("user_id", appState.getUserId_2());
				String json = jsonUtil.head("get_user_class").cond(hashmap).page().requestApi();
				jsonUtil.resolveJson(json);
				Map<String, Double> map = new HashMap<String, Double>();
				while (jsonUtil.moveToNext()) {
					String class_id = jsonUtil.getStringColumn("class_id");
					String class_name = jsonUtil.getStringColumn("class_name");
					String grid = jsonUtil.getStringColumn("grade_id");
					int grade_no = jsonUtil.getIntColumn("grade_no");
					RenKeBanJiUtil bkju = new RenKeBanJiUtil();
					// Type 22 keeps every returned class, so the menu offers all of the user's
					// classes.
					if("22".equals(getIntent().getStringExtra("type"))){
						if(grade_no==1){
							count=count+1;
							bkju.setCount(count);
							bkju.setClass_name(class_name);
							bkju.setClass_id(class_id);
							bkju.setGrade_id(String.valueOf(grade_no));
							gaoyi.add(bkju);
						}else if(grade_no==2){
							counta=counta+1;
							bkju.setCount(counta);
							bkju.setClass_name(class_name);
							bkju.setClass_id(class_id);
							bkju.setGrade_id(String.valueOf(grade_no));
							gaoer.add(bkju);
						}else if(grade_no==3){
							countb=countb+1;
							bkju.setCount(countb);
							bkju.setClass_name(class_name);
							bkju.setClass_id(class_id);
							bkju.setGrade_id(String.valueOf(grade_no));
							gaosan.add(bkju);
						}else if(grade_no==4){
							countc=countc+1;
							bkju.setCount(countc);
							bkju.setClass_name(class_name);
							bkju.setClass_id(class_id);
							bkju.setGrade_id(String.valueOf(grade_no));
							chuyi.add(bkju);
						}else if(grade_no==5){
							countd=countd+1;
							bkju.setCount(countd);
							bkju.setClass_name(class_name);
							bkju.setClass_id(class_id);
							bkju.setGrade_id(String.valueOf(grade_no));
							chuer.add(bkju);
						}else if(grade_no==6){
							counte=counte+1;
							bkju.setCount(counte);
							bkju.setClass_name(class_name);
							bkju.setClass_id(class_id);
							bkju.setGrade_id(String.valueOf(grade_no));
							chusan.add(bkju);
						}else{
							countf=countf+1;
							bkju.setCount(countf);
							bkju.setClass_name(class_name);
							bkju.setClass_id(class_id);
							bkju.setGrade_id(String.valueOf(grade_no));
							other.add(bkju);
						}
						RenKeBanJiUtil bkjua = new RenKeBanJiUtil();
						bkjua.setClass_name(class_name);
						bkjua.setClass_id(class_id);
						bkjua.setGrade_id(String.valueOf(grade_no));
						duibilist.add(bkjua);
						}else{
							// Outside type 22 only the row for classid is kept, so the menu offers
							// just the class being viewed.
							if (class_id.equals(classid)) {
								if(grade_no==1){
									count=count+1;
									bkju.setCount(count);
									bkju.setClass_name(class_name);
									bkju.setClass_id(class_id);
									bkju.setGrade_id(String.valueOf(grade_no));
									gaoyi.add(bkju);
								}else if(grade_no==2){
									counta=counta+1;
									bkju.setCount(counta);
									bkju.setClass_name(class_name);
									bkju.setClass_id(class_id);
									bkju.setGrade_id(String.valueOf(grade_no));
									gaoer.add(bkju);
								}else if(grade_no==3){
									countb=countb+1;
									bkju.setCount(countb);
									bkju.setClass_name(class_name);
									bkju.setClass_id(class_id);
									bkju.setGrade_id(String.valueOf(grade_no));
									gaosan.add(bkju);
								}else if(grade_no==4){
									countc=countc+1;
									bkju.setCount(countc);
									bkju.setClass_name(class_name);
									bkju.setClass_id(class_id);
									bkju.setGrade_id(String.valueOf(grade_no));
									chuyi.add(bkju);
								}else if(grade_no==5){
									countd=countd+1;
									bkju.setCount(countd);
									bkju.setClass_name(class_name);
									bkju.setClass_id(class_id);
									bkju.setGrade_id(String.valueOf(grade_no));
									chuer.add(bkju);
								}else if(grade_no==6){
									counte=counte+1;
									bkju.setCount(counte);
									bkju.setClass_name(class_name);
									bkju.setClass_id(class_id);
									bkju.setGrade_id(String.valueOf(grade_no));
									chusan.add(bkju);
								}else{
									countf=countf+1;
									bkju.setCount(countf);
									bkju.setClass_name(class_name);
									bkju.setClass_id(class_id);
									bkju.setGrade_id(String.valueOf(grade_no));
									other.add(bkju);
								}
								RenKeBanJiUtil bkjua = new RenKeBanJiUtil();
								bkjua.setClass_name(class_name);
								bkjua.setClass_id(class_id);
								bkjua.setGrade_id(String.valueOf(grade_no));
								duibilist.add(bkjua);
							}
						}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	/**
	 * Adds one HealthBean per health state to healthBeanlist, but only when the call returns code
	 * 0 and a non-zero record_count. These become the options of menu row "15". A failure keeps
	 * the list as far as it was filled.
	 */
	private void get_health_state(){
		try {
			JsonUtil mjson = appState.getJsonUtil();
			JSONObject hashmap=new JSONObject();
			String json  =  mjson.head("get_health_state").requestApi();
			mjson.resolveJson(json);
			if(mjson.getCode()==0){
				JSONObject jsonob=mjson.getJsonObj().getJSONObject("results");
				if(jsonob.getInt("record_count")!=0){
					Map<String, Double> map = new HashMap<String, Double>();
					while(mjson.moveToNext()){
						String health_state_id = mjson.getStringColumn("health_state_id");
						String name = mjson.getStringColumn("name");
						HealthBean healthBean=new HealthBean(name,health_state_id);
						healthBeanlist.add(healthBean);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
}
	
	private List<HealthBean> healthBeanlist;
	GetHealthAdapter getHealthAdapter;
	private GetHealthallAdapter getHealthAdapterb;
	private GetHealthThread getHealthThread;
	/**
	 * Option lists for menu rows "13" and "14", created when message 6 is handled, each holding
	 * two options with ids "1" and "2". They are null until then, which tvclear checks for.
	 */
	private List<HealthBean> healthBeanlistzouzhu;
	private List<HealthBean> healthBeanlistwoman;
	/**
	 * Binds the search bar, column headers, photo/name toggle and toolbar views and sets their
	 * listeners; the editor-action listener here is the only place a search starts.
	 */
	private void init() {
		lnbjxmzhxh=(LinearLayout) findViewById(R.id.lnbjxmzhxh);
		ivcehua=(ImageView) findViewById(R.id.ivcehua);
		ivcehua.setOnClickListener(this);
		delPhone=(TextView) findViewById(R.id.delPhone);
		delPhone.setOnClickListener(this);
		qiehuanlistviewgridview=(ImageView) findViewById(R.id.qiehuanlistviewgridview);
		tvclassname=(TextView) findViewById(R.id.tvclassname);
		tvclassname.setOnClickListener(this);
		tvname=(TextView) findViewById(R.id.tvname);
		tvname.setOnClickListener(this);
		tvseatno=(TextView) findViewById(R.id.tvseatno);
		tvseatno.setOnClickListener(this);
		tvschoolno=(TextView) findViewById(R.id.tvschoolno);
		tvschoolno.setOnClickListener(this);
		edittext=(EditText) findViewById(R.id.edittext);
		edittext.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				  // The clear button shows only while the search field has text.
				  if (s.length() >= 1) {
					  delPhone.setVisibility(View.VISIBLE);
				  }else if(s.length() == 0){  
					  delPhone.setVisibility(View.GONE);
				  }
			}
		});
		edittext.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Acts only on the keyboard's search action with non-empty text. Returning false
				// lets the default editor handling continue, such as closing the keyboard.
				if(edittext.getText().toString().length()>0&&actionId == EditorInfo.IME_ACTION_SEARCH){
					chaozhaoflag="1";
					tijiaoflag="";
					// Outside type 22 the search uses classid and the current pageNum. In type 22,
					// flagall 2 makes pandunshuziAndZimu search every class in the six numbered
					// buckets, starting again from page 1.
					if(!"22".equals(getIntent().getStringExtra("type"))){
						pandunshuziAndZimu();
					}else{
						mDatas.clear();
						flagall=2;
						pageNum=1;
						pandunshuziAndZimu();
						if(mDatas!=null&&mDatas.size()>0){
							rlempty.setVisibility(View.GONE);
							pullList.setVisibility(View.VISIBLE);
							lnbjxmzhxh.setVisibility(View.VISIBLE);
						}
					}
		    		  InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		    		  imm.hideSoftInputFromWindow(edittext.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				 }
				return false;
			}
		});
		fanhui=(TextView) findViewById(R.id.fanhui);
		zhaopian=(TextView) findViewById(R.id.zhaopian);
		xingming=(TextView) findViewById(R.id.xingming);
		erweima=(ImageView) findViewById(R.id.erweima);
		fanhui.setOnClickListener(this);
		erweima.setOnClickListener(this);
		zhaopian.setOnClickListener(this);
		xingming.setOnClickListener(this);
	}
	/**
	 * Wires the list and grid adapters, their item clicks and the pull-refresh callbacks, then
	 * decides whether to show the seat-anomaly link. Both adapters wrap mDatas, so any loader's
	 * changes reach both views once they are notified.
	 */
	private  void initListView() {
		exception_txt =(TextView) findViewById(R.id.exception_txt);
		exception_txt.setOnClickListener(this);
		gridView=(GridView) findViewById(R.id.gridView);
		qiehuanlistviewgridview.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mode 1 switches to the grid and mode 2 back to the list; updatebiaoshi is called
				// only while students are shown.
				if(biaoshi==1){
					
					biaoshi=2;
					gridView.setVisibility(View.VISIBLE);
					pullList.setVisibility(View.GONE);
					if(mDatas.size()>0){
						adapter.updatebiaoshi(biaoshi);
					}
				}else{
					biaoshi=1;
					gridView.setVisibility(View.GONE);
					pullList.setVisibility(View.VISIBLE);
					if(mDatas.size()>0){
						mAdapter.updatebiaoshi(biaoshi);
					}
				}
			}
		});
		mAdapter = new MyAdapter(StudyChaXuna.this,mDatas,appState);
		pullList.setAdapter(mAdapter);
		pullList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(StudyChaXuna.this, PersonalInfo.class);
				// The pull-to-refresh list counts its header as position 0, so row n of mDatas
				// sits at position n+1. The grid below has no header and uses position directly.
				intent.putExtra("bb", mDatas.get(position-1));
				intent.putExtra("mListString", (Serializable)mListString);
				intent.putExtra("max_seat", max_seat);
				intent.putExtra("student_id", mDatas.get(position-1).getStudent_id());
				intent.putExtra("seat_no", mDatas.get(position-1).getSeat_no());
				intent.putExtra("school_no", mDatas.get(position-1).getSchool_no());
				intent.putExtra("sex", mDatas.get(position-1).getSex());
				intent.putExtra("student_name", mDatas.get(position-1).getStudent_name());
				intent.putExtra("class_id", mDatas.get(position-1).getClass_id());
				intent.putExtra("class_name", mDatas.get(position-1).getClass_name());
				intent.putExtra("grade_id", mDatas.get(position-1).getGrade_id());
				intent.putExtra("type", getIntent().getStringExtra("type"));
				// Here flaga defaults to "0" when the intent has none, while the grid click
				// forwards it only when present.
				if(!TextUtils.isEmpty(getIntent().getStringExtra("flaga"))){
					intent.putExtra("flaga", getIntent().getStringExtra("flaga"));
				}else{
					intent.putExtra("flaga", "0");
				}
				startActivity(intent);
			}
		});
		adapter = new MyAdapter(StudyChaXuna.this,mDatas,appState);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(StudyChaXuna.this, PersonalInfo.class);
				intent.putExtra("bb", mDatas.get(position));
				intent.putExtra("mListString", (Serializable)mListString);
				intent.putExtra("max_seat", max_seat);
				intent.putExtra("student_id", mDatas.get(position).getStudent_id());
				intent.putExtra("seat_no", mDatas.get(position).getSeat_no());
				intent.putExtra("school_no", mDatas.get(position).getSchool_no());
				intent.putExtra("sex", mDatas.get(position).getSex());
				intent.putExtra("student_name", mDatas.get(position).getStudent_name());
				intent.putExtra("class_id", mDatas.get(position).getClass_id());
				intent.putExtra("class_name", mDatas.get(position).getClass_name());
				intent.putExtra("grade_id", mDatas.get(position).getGrade_id());
				intent.putExtra("type", getIntent().getStringExtra("type"));
				if(!TextUtils.isEmpty(getIntent().getStringExtra("flaga"))){
					intent.putExtra("flaga", getIntent().getStringExtra("flaga"));
				}
				startActivity(intent);
			}
		});
		// Both directions rerun the active query: the search when chaozhaoflag is set, else the
		// confirmed filter when tijiaoflag is set, else the plain class load. Pull-down resets
		// pageNum to 1, so the loader clears mDatas before refilling it. Pull-up keeps pageNum, so
		// the loader appends the next page.
		pullList.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNum=1;
				if(!TextUtils.isEmpty(chaozhaoflag)){
					pandunshuziAndZimu();
				}else if(!TextUtils.isEmpty(tijiaoflag)){
					gettijiao();
				}else{
					GetBanjiStudent();
				}
				// The loaders return before this is posted; the refresh header closes one second
				// later.
				pullList.postDelayed(new Runnable() {

					@Override
					public void run() {
						pullList.onRefreshComplete();
					}
				}, 1000);
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
					if(!TextUtils.isEmpty(chaozhaoflag)){
						pandunshuziAndZimu();
					}else if(!TextUtils.isEmpty(tijiaoflag)){
						gettijiao();
					}else{
						GetBanjiStudent();
					}
				pullList.postDelayed(new Runnable() {

					@Override
					public void run() {
						pullList.onRefreshComplete();
					}
				}, 1000);
				((ListView)pullList.getRefreshableView()).setSelection(((ListView)pullList.getRefreshableView()).getFirstVisiblePosition());
				mAdapter.notifyDataSetChanged();
				adapter.notifyDataSetChanged();
			}
		});
		// Type 22 starts without the column header bar and without the seat link. Other types
		// fetch exceptional seats for classid when one is known.
		if("22".equals(getIntent().getStringExtra("type"))){
			mDatas.clear();
			lnbjxmzhxh.setVisibility(View.GONE);
			exception_txt.setVisibility(View.GONE);
		}else{
			lnbjxmzhxh.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(classid)){
				getSeat();
			}else{
				exception_txt.setVisibility(View.GONE);
			}
			
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the screen reloads page 1. Type "22" reruns the last search or the last
		// confirmed filter values; other types reload the class.
		if("22".equals(getIntent().getStringExtra("type"))){
			pageNum=1;
			if(!TextUtils.isEmpty(chaozhaoflag)){
				pandunshuziAndZimu();
			}else{
				yestijiao(healthStateIds, slasflag, sexflag, classIds);
			}
			exception_txt.setVisibility(View.GONE);
		}else{
			// With pageNum at 1, the loader clears mDatas before refilling it, so reloading after
			// onCreate's first load does not double the rows.
			pageNum=1;
			GetBanjiStudent();
		}
		// The list panels are shown once any student is loaded; an empty result keeps whatever
		// panels the loader left.
		if(mDatas!=null&&mDatas.size()>0){
			rlempty.setVisibility(View.GONE);
			pullList.setVisibility(View.VISIBLE);
			lnbjxmzhxh.setVisibility(View.VISIBLE);
		}
		if(adapter!=null&&mAdapter!=null){						
			adapter.notifyDataSetChanged();
			mAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Fetches students with exceptional seats in classid, plus max_seat and free_seat, and shows
	 * exception_txt only when at least one such student exists. Both lists are cleared first, so a
	 * failed call leaves them empty and the link keeps its previous visibility.
	 */
	private void getSeat() {
		if (mDatasList != null) {
			mDatasList.clear();
		}
		if(mListString!=null){
			mListString.clear();
		}
		try {
			JsonUtil mjson = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_year",  appState.getSchoolYear() + "");
			hashmap.put("school_term",  appState.getSchoolTerm() + "");
			hashmap.put("class_id", classid);
			String result = mjson.head("get_class_exceptional_seat").cond(hashmap).requestApi();
			JSONObject json = new JSONObject(result);
			if(json.getString("code").equals("0")){
				JSONArray data = JSONUtils.getJsonArray(json, "data");
				for(int i=0;i<data.length();i++){
					JSONObject json_data =  data.getJSONObject(i);
					BanjidiandaoBean bb = new BanjidiandaoBean();
					bb.setStudent_id(JSONUtils.getString(json_data, "student_id"));
					bb.setSeat_no(JSONUtils.getString(json_data, "seat_no"));
					bb.setStudent_name(JSONUtils.getString(json_data, "student_name"));
					bb.setSex(JSONUtils.getString(json_data, "sex"));
					bb.setSchool_no(JSONUtils.getString(json_data, "school_no"));
					bb.setClass_name(JSONUtils.getString(json_data, "class_name"));
					bb.setIszero(JSONUtils.getString(json_data, "exception"));
					bb.setClass_id(classid);
					mDatasList.add(bb);
				}
				max_seat = JSONUtils.getString(json, "max_seat");
				String free_seat = JSONUtils.getString(json, "free_seat");
				if(!TextUtils.isEmpty(free_seat)){
					// free_seat is joined by "、"; for example, "3、7、12" gives the three entries
					// "3", "7" and "12".
					String[] aa = free_seat.split("、");
					for(int i=0;i<aa.length;i++){
						mListString.add(aa[i]);
					}
				}
				if(mDatasList.size()>0){
					exception_txt.setVisibility(View.VISIBLE);
				}else{
					exception_txt.setVisibility(View.GONE);
				}
			}else{
				// A non-zero code shows the server's msg and leaves the lists empty.
				Toast.makeText(StudyChaXuna.this, json.getString("msg"), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onDestroy() {
		// Removes the menu loader if it is still queued, so it cannot run after the activity is
		// destroyed.
		super.onDestroy();
		handler.removeCallbacks(getHealthThread);
	}
	/**
	 * Swaps the left and right segment backgrounds and text colours for flagaa 1 or 2; other
	 * values change nothing.
	 */
	private void resetStateaa() {
		switch (flagaa) {
			case 1:
				zhaopian.setBackgroundResource(R.drawable.g_whiteleft);
				xingming.setBackgroundResource(R.drawable.g_orangeright);
				zhaopian.setTextColor(getResources().getColor(R.color.orangea));
				xingming.setTextColor(getResources().getColor(R.color.white));
				break;
			case 2:
				zhaopian.setBackgroundResource(R.drawable.g_orangeleft);
				xingming.setBackgroundResource(R.drawable.g_whiteright);
				zhaopian.setTextColor(getResources().getColor(R.color.white));
				xingming.setTextColor(getResources().getColor(R.color.orangea));
				break;
			default:
				break;
		}
	}
	/**
	 * Created while the activity is constructed, so it runs on that thread's looper, and messages
	 * sent during a load are handled after the current call returns. Message 1 or 2 sets both
	 * adapters' mode, 3 closes the loading dialog, 4 sets biaoshi to 3, 6 builds the filter menu,
	 * and 12 greys the arrows of reset sort columns.
	 */
	private Handler handler = new Handler() { 
		public void handleMessage(android.os.Message msg) { 
			switch (msg.what) { 
					case 1:
						mAdapter.updatebiaoshi(1);
						adapter.updatebiaoshi(1);
						mAdapter.notifyDataSetChanged();
						break; 
					case 2: 
						mAdapter.updatebiaoshi(2);
						adapter.updatebiaoshi(2);
						mAdapter.notifyDataSetChanged();
						break; 
					case 3: 
						// GetBanjiStudent sends this once per row while mDatas is non-empty, so
						// several may queue; only the first finds the dialog showing.
						if(pBar.isShowing()){
							pBar.dismiss();
						}
						mAdapter.notifyDataSetChanged();
						break; 
					case 4: 
						biaoshi=3;
						mAdapter.notifyDataSetChanged();
						break; 
					case 6: 
						// Builds menu rows in order: heading "11", one row per grade with its
						// grade_id as id, then rows "12" to "15". GetHealthallAdapter picks each
						// row's content by that id: "1" to "7" show the matching bucket, "13" and
						// "14" the residence and sex options, and "15" the health states.
						List<HealthBean> alllist=new ArrayList<HealthBean>();
						HealthBean healthBean=new HealthBean("选择对象", "11");
						alllist.add(healthBean);
						if(printList.size()>0){
							for(int i=0;i<printList.size();i++){
								// The grade named 其它 is dropped when the other bucket is empty.
								// After a removal, i-- keeps the loop on the element that moved
								// into slot i.
								if("其它".equals(printList.get(i).getGrade_name())&&other.size()==0){
									printList.remove(i);
									i--;
									continue;
								}
								String grid = String.valueOf(printList.get(i).getGrade_id());
								HealthBean healthBeane=new HealthBean(printList.get(i).getGrade_name(), grid);
								alllist.add(healthBeane);
							}
						}
						HealthBean healthBeana=new HealthBean("选择类型", "12");
						alllist.add(healthBeana);
						HealthBean healthBeanb=new HealthBean("就读方式", "13");
						alllist.add(healthBeanb);
						HealthBean healthBeanc=new HealthBean("性别", "14");
						alllist.add(healthBeanc);
						HealthBean healthBeand=new HealthBean("健康状况", "15");
						alllist.add(healthBeand);
						healthBeanlistzouzhu=new ArrayList<HealthBean>();
						HealthBean healthBeanaa=new HealthBean("走读", "1");
						healthBeanlistzouzhu.add(healthBeanaa);
						HealthBean healthBeanca=new HealthBean("住校", "2");
						healthBeanlistzouzhu.add(healthBeanca);
						healthBeanlistwoman=new ArrayList<HealthBean>();
						HealthBean healthBeanman=new HealthBean("男", "1");
						healthBeanlistwoman.add(healthBeanman);
						HealthBean healthBeanwoman=new HealthBean("女", "2");
						healthBeanlistwoman.add(healthBeanwoman);
						getHealthAdapterb = new GetHealthallAdapter(StudyChaXuna.this, alllist, gaoyi, gaoer, gaosan, chuyi, chuer, chusan, other, healthBeanlistzouzhu, healthBeanlistwoman);
						listView.setAdapter(getHealthAdapterb);
						// The loading dialog closes here if grades or health states arrived, or in
						// type "22", which loads no student page at start. Otherwise it stays until
						// message 3 follows a loaded student page.
						if(printList.size()>0||healthBeanlist.size()>0||"22".equals(getIntent().getStringExtra("type"))){
							if(pBar.isShowing()){
								pBar.dismiss();
							}
						}
						break;
					case 12:
						// Any column marked 3 by another header's tap gets the grey arrow again.
						if(tvclassnameflag==3){
							Drawable drawable1 = getResources().getDrawable(R.drawable.pai_xu_hui);  
							drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),drawable1.getMinimumHeight());  
							tvclassname.setCompoundDrawables(null, null, drawable1, null);	
						}
						if(tvnameflag==3){
							Drawable drawable1 = getResources().getDrawable(R.drawable.pai_xu_hui);  
							drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),drawable1.getMinimumHeight());  
							tvname.setCompoundDrawables(null, null, drawable1, null);	
						}
						if(tvschoolnoflag==3){
							Drawable drawable1 = getResources().getDrawable(R.drawable.pai_xu_hui);  
							drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),drawable1.getMinimumHeight());  
							tvschoolno.setCompoundDrawables(null, null, drawable1, null);	
						}
						if(tvseatnoflag==3){
							Drawable drawable1 = getResources().getDrawable(R.drawable.pai_xu_hui);  
							drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),drawable1.getMinimumHeight());  
							tvseatno.setCompoundDrawables(null, null, drawable1, null);	
						}
						break;
			}
		}
	};
	/**
	 * Classes a type-22 search covers: 2 means all of the user's classes, and 3 means the
	 * confirmed filter's classIds. At any other value pandunshuziAndZimu sends no request.
	 */
	private int flagall;
	/**
	 * recv_class_id gathers checked health ids, alllistclass_id the class ids of all buckets for a
	 * search, and listclass_id the checked class ids. Each is emptied before reuse.
	 */
	StringBuilder recv_class_id=new StringBuilder();
	StringBuilder alllistclass_id=new StringBuilder();
	StringBuilder listclass_id=new StringBuilder();
	/**
	 * Dispatches on the clicked view's id. After any branch, message 12 is sent so that columns
	 * reset by a sort show grey arrows.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.exception_txt){
			Intent intent = new Intent(StudyChaXuna.this, SeatNumAbnormalityAct.class);
			intent.putExtra("data", (Serializable) mDatasList);
			intent.putExtra("mListString", (Serializable) mListString);
			intent.putExtra("max_seat", max_seat);
			startActivity(intent);
		}else if(v.getId()==R.id.zhaopian){
			// The photo and name buttons switch both adapters to mode 1 or 2 through the handler,
			// but only while students exist; the toggle is restyled either way.
			if(mDatas.size()>0){
				Message message = Message.obtain();
	        	message.what =1;
	        	handler.sendMessage(message);
			}
        	flagaa=1;
        	resetStateaa();
		}else if(v.getId()==R.id.tvclear){
			gaoyia.clear();
			gaoera.clear();
			gaosana.clear();
			chuyia.clear();
			chuera.clear();
			chusana.clear();
			othera.clear();
			zouduflag=0;
			jixiaoflag=0;
			manflag=0;
			womanflag=0;
			if(healthBeanlistzouzhu!=null){
				for(int i=0;i<healthBeanlistzouzhu.size();i++){
					healthBeanlistzouzhu.get(i).setIscheck(0);
				}
			}
			if(healthBeanlistwoman!=null){
				for(int i=0;i<healthBeanlistwoman.size();i++){
					healthBeanlistwoman.get(i).setIscheck(0);
				}
			}
			for(int i=0;i<gaoyi.size();i++){
				gaoyi.get(i).setIsCheck(0);
			}
			for(int i=0;i<gaoer.size();i++){
				gaoer.get(i).setIsCheck(0);
			}
			for(int i=0;i<gaosan.size();i++){
				gaosan.get(i).setIsCheck(0);
			}
			for(int i=0;i<chuyi.size();i++){
				chuyi.get(i).setIsCheck(0);
			}
			for(int i=0;i<chuer.size();i++){
				chuer.get(i).setIsCheck(0);
			}
			for(int i=0;i<chusan.size();i++){
				chusan.get(i).setIsCheck(0);
			}
			for(int i=0;i<other.size();i++){
				other.get(i).setIsCheck(0);
			}
			for(int i=0;i<healthBeanlist.size();i++){
				healthBeanlist.get(i).setIscheck(0);
			}
			if(getHealthAdapterb!=null){
				getHealthAdapterb.notifyDataSetChanged();
			}
		}else if(v.getId()==R.id.tvyesall){
			// mDatas and the search text are cleared before the class check, so the toast branch
			// also leaves the list empty. Setting flagall to 3 points later searches at classIds.
			mDatas.clear();
			flagall=3;
			edittext.setText("");
			listallclassid.clear();
			// Confirming needs at least one class in the seven grade selection lists. Otherwise a
			// toast asks for a class and nothing is queried.
			if(gaoyia.size()!=0||gaoera.size()!=0||gaosana.size()!=0||
					chuyia.size()!=0||chuera.size()!=0||chusana.size()!=0||othera.size()!=0){
				tijiaoflag="1";
				chaozhaoflag="";
				if(recv_class_id!=null){
					recv_class_id.delete(0, recv_class_id.length());
				}
				for(int i=0;i<healthBeanlist.size();i++){
					if(healthBeanlist.get(i).getIscheck()==1){
						recv_class_id.append(healthBeanlist.get(i).getHealth_state_id()).append(",");
					}
				}
				
				// Residence flags map to slasflag: zouduflag alone gives 0, jixiaoflag alone gives
				// 1, and both or neither give 3, which sends no residence condition.
				if(zouduflag==1&&jixiaoflag==1){
					slasflag=3;
				}else if(zouduflag==1){
					slasflag=0;
				}else if(jixiaoflag==1){
					slasflag=1;
				}else if(zouduflag==0&&jixiaoflag==0){
					slasflag=3;
				}
				// sexflag is set only when exactly one sex is chosen; both or neither send no sex
				// condition.
				if(manflag==1&&womanflag==1){
					sexflag="";
				}else if(manflag==0&&womanflag==0){
					sexflag="";
				}else if(manflag==1){
					sexflag="男";
				}else if(womanflag==1){
					sexflag="女";
				}
				// Drops the trailing comma; for example, health ids 2 and 5 build "2,5," and keep
				// "2,5".
				if(recv_class_id.length()>0){
					healthStateIds=recv_class_id.substring(0, recv_class_id.length()-1).toString();
				}else{
					healthStateIds="";
				}
				gettijiao();
				if(mDatas!=null&&mDatas.size()>0){
					rlempty.setVisibility(View.GONE);
					pullList.setVisibility(View.VISIBLE);
					lnbjxmzhxh.setVisibility(View.VISIBLE);
				}
				if(adapter!=null&&mAdapter!=null){						
					adapter.notifyDataSetChanged();
					mAdapter.notifyDataSetChanged();
				}
				if (menu.isMenuShowing()) {  
					menu.toggle();  
		        }
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(tvyesall.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}else{
				Toast.makeText(this, "请选择班级", Toast.LENGTH_SHORT).show();
			}
		}else if(v.getId()==R.id.xingming){
        	if(mDatas.size()>0){
        		Message message = Message.obtain();
	        	message.what =2;
	        	handler.sendMessage(message);
        	}
        	flagaa=2;
        	resetStateaa();
		}else if(v.getId()==R.id.erweima){
			// Opens CaptureActivity with request code 306, which onActivityResult handles.
			startActivityForResult(new Intent(this,CaptureActivity.class).putExtra("name", "扫码"), 306);
		}else if(v.getId()==R.id.fanhui){
			finish();
		}else if(v.getId()==R.id.delPhone){
			edittext.setText("");
		}else if(v.getId()==R.id.tvclassname){
			// From state 1, this sorts by class name ascending and shows the down arrow; from 0 or
			// 3 it only reverses the current order. A tap right after another column was sorted
			// therefore reverses that column's order rather than sorting by class.
			if(tvclassnameflag==1){
				tvclassnameflag=0;
				Drawable drawable1 = getResources().getDrawable(R.drawable.pai_xu_xia);  
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),drawable1.getMinimumHeight());  
				tvclassname.setCompoundDrawables(null, null, drawable1, null);	
				Comparator<BanjidiandaoBean> itemComparator = new Comparator<BanjidiandaoBean>() { 
		  	            @Override
							public int compare(BanjidiandaoBean info1, BanjidiandaoBean info2) {  
		  	            	// String.compareTo orders by UTF-16 code units, so class names sort by
		  	            	// character code values, not by any locale order.
		  	            	return info1.getClass_name().compareTo(info2.getClass_name());
		  	            }  
		  	      };  
		  	      Collections.sort(mDatas, itemComparator);
			}else{
				tvclassnameflag=1;
				Drawable drawable1 = getResources().getDrawable(R.drawable.pai_xu);  
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),drawable1.getMinimumHeight());  
				tvclassname.setCompoundDrawables(null, null, drawable1, null);	
				Collections.reverse(mDatas);
			}
			// Marks the other three columns 3 so message 12 greys their arrows.
			tvnameflag=3;
			tvschoolnoflag=3;
			tvseatnoflag=3;
			if(mDatas!=null){
				mAdapter.notifyDataSetChanged();
				adapter.notifyDataSetChanged();
			}
		}else if(v.getId()==R.id.tvname){
			// The name column has its branches the other way round: from state 1 a tap reverses
			// the current order, and from 0 or 3 it sorts by student_name ascending.
			if(tvnameflag==1){
				tvnameflag=0;
				Drawable drawable1 = getResources().getDrawable(R.drawable.pai_xu_xia);  
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),drawable1.getMinimumHeight());  
				tvname.setCompoundDrawables(null, null, drawable1, null);	
				Collections.reverse(mDatas);
			}else{
				tvnameflag=1;
				Drawable drawable1 = getResources().getDrawable(R.drawable.pai_xu);  
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),drawable1.getMinimumHeight());  
				tvname.setCompoundDrawables(null, null, drawable1, null);	
				Comparator<BanjidiandaoBean> itemComparator = new Comparator<BanjidiandaoBean>() { 
		  	            @Override
							public int compare(BanjidiandaoBean info1, BanjidiandaoBean info2) {  
		  	            	return info1.getStudent_name().compareTo(info2.getStudent_name());
		  	            }  
		  	      };  
		  	      Collections.sort(mDatas, itemComparator);
			}
			tvclassnameflag=3;
			tvschoolnoflag=3;
			tvseatnoflag=3;
			if(mDatas!=null){
				mAdapter.notifyDataSetChanged();
				adapter.notifyDataSetChanged();
			}
		}else if(v.getId()==R.id.tvschoolno){
			// Same branch order as the name column. School numbers are compared as strings, so
			// "10" sorts before "9".
			if(tvschoolnoflag==1){
				tvschoolnoflag=0;
				Drawable drawable1 = getResources().getDrawable(R.drawable.pai_xu_xia);  
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),drawable1.getMinimumHeight());  
				tvschoolno.setCompoundDrawables(null, null, drawable1, null);	
				Collections.reverse(mDatas);
			}else{
				tvschoolnoflag=1;
				Drawable drawable1 = getResources().getDrawable(R.drawable.pai_xu);  
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),drawable1.getMinimumHeight());  
				tvschoolno.setCompoundDrawables(null, null, drawable1, null);	
				Comparator<BanjidiandaoBean> itemComparator = new Comparator<BanjidiandaoBean>() { 
		  	            @Override
							public int compare(BanjidiandaoBean info1, BanjidiandaoBean info2) {  
		  	            	return info1.getSchool_no().compareTo(info2.getSchool_no());
		  	            }  
		  	      };  
		  	      Collections.sort(mDatas, itemComparator);
			}
			tvclassnameflag=3;
			tvnameflag=3;
			tvseatnoflag=3;
			if(mDatas!=null){
				mAdapter.notifyDataSetChanged();
				adapter.notifyDataSetChanged();
			}
		}else if(v.getId()==R.id.tvseatno){
			// From 0 or 3, this sorts seats numerically with empty seat numbers last; for example,
			// "10", "", "9" become "9", "10", "". From 1 it reverses the current order. Non-empty
			// seat numbers are parsed with Integer.valueOf, so they must be numeric text.
			if(tvseatnoflag==1){
				tvseatnoflag=0;
				Drawable drawable1 = getResources().getDrawable(R.drawable.pai_xu_xia);  
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),drawable1.getMinimumHeight());  
				tvseatno.setCompoundDrawables(null, null, drawable1, null);	
				Collections.reverse(mDatas);
			}else{
				tvseatnoflag=1;
				Drawable drawable1 = getResources().getDrawable(R.drawable.pai_xu);  
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),drawable1.getMinimumHeight());  
				tvseatno.setCompoundDrawables(null, null, drawable1, null);	
				Collections.sort(mDatas, new Comparator<BanjidiandaoBean>() {
			          @Override  
			          public int compare(BanjidiandaoBean bean1, BanjidiandaoBean bean2) {  
		              	 if(!TextUtils.isEmpty(bean1.getSeat_no()) && !TextUtils.isEmpty(bean2.getSeat_no())){
		              		if(Integer.valueOf(bean1.getSeat_no()).compareTo(Integer.valueOf(bean2.getSeat_no()))==0){  
		              			return Integer.valueOf(bean1.getSeat_no()).compareTo(Integer.valueOf(bean2.getSeat_no()));	
		              		}else{  
		              			return Integer.valueOf(bean1.getSeat_no()).compareTo(Integer.valueOf(bean2.getSeat_no()));	
		            		}
	              		}else if(TextUtils.isEmpty(bean1.getSeat_no())){  
		              		return 1; 
		              	}else if(TextUtils.isEmpty(bean2.getSeat_no())){  
		              		return -1; 
		              	}else{  
		                 	 return 0; 
	                 	 } 
			          }
		        });  
			}
			tvclassnameflag=3;
			tvnameflag=3;
			tvschoolnoflag=3;
			if(mDatas!=null){
				mAdapter.notifyDataSetChanged();
				adapter.notifyDataSetChanged();
			}
		}else if(v.getId()==R.id.ivcehua){
			menu.toggle();
		}
		Message message = new Message();
		message.what =12;
		handler.sendMessage(message);
	}
	/**
	 * Runs the filter query with the values last set by the confirm button. In type 22 it joins
	 * the checked classes of all seven selection lists into classIds and adds them to
	 * listallclassid; for example, checked ids 101 and 205 give "101,205". Other types filter
	 * within classid only.
	 */
	private void gettijiao() {
		if("22".equals(getIntent().getStringExtra("type"))){
			if(listclass_id!=null){
				listclass_id.delete(0, listclass_id.length());
			}
			for(int i=0;i<gaoyia.size();i++){
				if(gaoyia.get(i).getIsCheck()==1){
					listclass_id.append(gaoyia.get(i).getClass_id()).append(",");
					listallclassid.add(gaoyia.get(i));
				}
			}
			for(int i=0;i<gaoera.size();i++){
				if(gaoera.get(i).getIsCheck()==1){
					listclass_id.append(gaoera.get(i).getClass_id()).append(",");
					listallclassid.add(gaoera.get(i));
				}
			}
			for(int i=0;i<gaosana.size();i++){
				if(gaosana.get(i).getIsCheck()==1){
					listclass_id.append(gaosana.get(i).getClass_id()).append(",");
					listallclassid.add(gaosana.get(i));
				}
			}
			for(int i=0;i<chuyia.size();i++){
				if(chuyia.get(i).getIsCheck()==1){
					listclass_id.append(chuyia.get(i).getClass_id()).append(",");
					listallclassid.add(chuyia.get(i));
				}
			}
			for(int i=0;i<chuera.size();i++){
				if(chuera.get(i).getIsCheck()==1){
					listclass_id.append(chuera.get(i).getClass_id()).append(",");
					listallclassid.add(chuera.get(i));
				}
			}
			for(int i=0;i<chusana.size();i++){
				if(chusana.get(i).getIsCheck()==1){
					listclass_id.append(chusana.get(i).getClass_id()).append(",");
					listallclassid.add(chusana.get(i));
				}
			}
			for(int i=0;i<othera.size();i++){
				if(othera.get(i).getIsCheck()==1){
					listclass_id.append(othera.get(i).getClass_id()).append(",");
					listallclassid.add(othera.get(i));
				}
			}
			if(listclass_id!=null){
				if(listclass_id.length()>0){
					classIds=listclass_id.substring(0,listclass_id.length()-1).toString();
				}else{
					classIds="";
				}
			}
			yestijiao(healthStateIds, slasflag, sexflag, classIds);
		}else{
			yestijiao(healthStateIds, slasflag, sexflag, classid);
		}
    }
	/**
	 * Classifies the search text, with later checks overriding earlier ones: "shuzi" first, "zimu"
	 * if any Latin letter appears, "hanzi" if any CJK character appears. "[0-9]*" can match the
	 * empty string, so find() succeeds on any text and "shuzi" is the fallback. For example, "a1"
	 * ends as "zimu" and "一1" as "hanzi". It then picks the classes to search and calls chazhao.
	 */
	private void pandunshuziAndZimu() {
		String shuziandzimu="";
    	String txt=edittext.getText().toString();
    	Pattern p = Pattern.compile("[0-9]*");
        Matcher m = p.matcher(txt); 
        if(m.find()){
            shuziandzimu="shuzi";
        } 
        Pattern p_str = Pattern.compile("[a-zA-Z]");
        Matcher m_str = p_str.matcher(txt);
       if (m_str.find()) {
    	   shuziandzimu="zimu";
       }
       Pattern chinese = Pattern.compile("[\u4e00-\u9fa5]");
       Matcher mchinese = chinese.matcher(txt);
       if(mchinese.find()){
    	   shuziandzimu="hanzi";
       }
		if("22".equals(getIntent().getStringExtra("type"))){
			// flagall 2 collects class ids from gaoyi through chusan only; classes in the other
			// bucket are left out of this search.
			if(flagall==2){
				if(alllistclass_id!=null){
					alllistclass_id.delete(0, alllistclass_id.length());
				}
				for(int i=0;i<gaoyi.size();i++){
					alllistclass_id.append(gaoyi.get(i).getClass_id()).append(",");
				}
				for(int i=0;i<gaoer.size();i++){
					alllistclass_id.append(gaoer.get(i).getClass_id()).append(",");
				}
				for(int i=0;i<gaosan.size();i++){
					alllistclass_id.append(gaosan.get(i).getClass_id()).append(",");
				}
				for(int i=0;i<chuyi.size();i++){
					alllistclass_id.append(chuyi.get(i).getClass_id()).append(",");
				}
				for(int i=0;i<chuer.size();i++){
					alllistclass_id.append(chuer.get(i).getClass_id()).append(",");
				}
				for(int i=0;i<chusan.size();i++){
					alllistclass_id.append(chusan.get(i).getClass_id()).append(",");
				}
				String allClassIds="";
				if(alllistclass_id!=null){
					if(alllistclass_id.length()>0){
						allClassIds=alllistclass_id.substring(0,alllistclass_id.length()-1).toString();
					}else{
						allClassIds="";
					}
				}
				chazhao(allClassIds, shuziandzimu);
			}else if(flagall==3){
				chazhao(classIds, shuziandzimu);
			}
		}else{
			chazhao(classid, shuziandzimu);
		}
    }
	/**
	 * Searches one 60-row page of students in the given classes. Text classed "hanzi" is sent as
	 * student_name and "shuzi" as school_no. "zimu" sends neither, so the query covers the classes
	 * only. The parameter classid hides the field of the same name.
	 */
	private void chazhao(String classid,String shuziandzimu) {
		try {
			JsonUtil mjson = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_year",  appState.getSchoolYear());
			hashmap.put("school_term",  String.valueOf(appState.getSchoolTerm()));
			hashmap.put("class_id", classid);
			if(edittext.getText().toString().length()>0){
				if("hanzi".equals(shuziandzimu)){
					hashmap.put("student_name", edittext.getText().toString());
				}else if("shuzi".equals(shuziandzimu)){
					hashmap.put("school_no", edittext.getText().toString());
				}
			}
			String json = mjson.head("getStudentsList").cond(hashmap).page(pageNum, 60).requestApi();
			mjson.resolveJson(json);
			if(mjson.getCode()==0){
				JSONObject jsonob=mjson.getJsonObj().getJSONObject("results");
				// An empty result shows the empty panel and hides the list; rows already in mDatas
				// stay.
				if(jsonob.getInt("record_count")!=0){
					if(pageNum==1){						
						mDatas.clear();
					}
					rlempty.setVisibility(View.GONE);
					pullList.setVisibility(View.VISIBLE);
					lnbjxmzhxh.setVisibility(View.VISIBLE);
					List<BanjidiandaoBean> mDatastest=new ArrayList<BanjidiandaoBean>();
					Map<String, Double> map = new HashMap<String, Double>();
					while (mjson.moveToNext()) {
						String grade_id = mjson.getStringColumn("grade_id");
						String class_id = mjson.getStringColumn("class_id");
						String class_name = mjson.getStringColumn("class_name");
						String seat_no = mjson.getStringColumn("seat_no");
						String student_id = mjson.getStringColumn("student_id");
						String school_no = mjson.getStringColumn("school_no");
						String student_name = mjson.getStringColumn("student_name");
						String sex = mjson.getStringColumn("sex");
						BanjidiandaoBean bjddbeanb=new BanjidiandaoBean(class_id,seat_no,student_id,school_no,student_name,class_name,sex,grade_id);
						mDatastest.add(bjddbeanb);
						if("22".equals(getIntent().getStringExtra("type"))){
							// In type 22, a row is kept only if its class is in the comma list.
							// Wrapping both sides in commas stops one id matching inside another:
							// with "12,34", class "34" matches ",12,34," but "3" does not. An
							// empty class list keeps every row, and hasStudent drops students
							// already shown.
							if((TextUtils.isEmpty(classid)||(","+classid+",").contains(","+class_id+","))&&!hasStudent(student_id)){
								BanjidiandaoBean bjddbean=new BanjidiandaoBean(class_id,seat_no,student_id,school_no,student_name,class_name,sex,grade_id);
								mDatas.add(bjddbean);
							}
						}else if(!hasStudent(student_id)){
						 BanjidiandaoBean bjddbean=new BanjidiandaoBean(class_id,seat_no,student_id,school_no,student_name,class_name,sex,grade_id);
		                 mDatas.add(bjddbean);
						}
					}
					// Advances only after a full page. With 130 matches, pages 1 and 2 bring 60
					// each and move pageNum to 3. Page 3 brings 10 and pageNum stays 3, so a later
					// pull-up asks for page 3 again and hasStudent skips those 10.
					if(mDatastest.size()>=60){
						pageNum++;
					}
				}else{
					Toast.makeText(this, "该搜索条件无匹配的学籍信息", Toast.LENGTH_SHORT).show();
					rlempty.setVisibility(View.VISIBLE);
					pullList.setVisibility(View.GONE);
					lnbjxmzhxh.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TAG", String.valueOf(e.getMessage()));
		}
	}
	/**
	 * Loads one 60-row page with the confirmed filters: health ids when non-empty,
	 * is_live_at_school only for slasflag 0 or 1, sex only for one of the two sex values, plus
	 * class_id. An empty result clears mDatas, shows a toast and closes the menu.
	 */
	private void yestijiao(String health_state_ids,int slasflag,String sex,String classid) {
		try {
			JsonUtil mjson = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_year",  appState.getSchoolYear());
			hashmap.put("school_term",  String.valueOf(appState.getSchoolTerm()));
			if(!"".equals(health_state_ids)){
				hashmap.put("health_state_ids", health_state_ids);
			}
			if(slasflag==0){
				hashmap.put("is_live_at_school", String.valueOf(slasflag));
			}else if(slasflag==1){
				hashmap.put("is_live_at_school", String.valueOf(slasflag));
			}
			hashmap.put("class_id", classid);
			if("男".equals(sex)){
				hashmap.put("sex", sex);
			}else if("女".equals(sex)){
				hashmap.put("sex", sex);
			}
			String json = mjson.head("getStudentsList").cond(hashmap).page(pageNum, 60).requestApi();
			mjson.resolveJson(json);
			if(mjson.getCode()==0){
				JSONObject jsonob=mjson.getJsonObj().getJSONObject("results");
				if(jsonob.getInt("record_count")!=0){
					if(pageNum==1){						
						mDatas.clear();
					}
					List<BanjidiandaoBean> mDatasList=new ArrayList<BanjidiandaoBean>();
					Map<String, Double> map = new HashMap<String, Double>();
					while (mjson.moveToNext()) {
						String grade_id = mjson.getStringColumn("grade_id");
						String class_id = mjson.getStringColumn("class_id");
						String class_name = mjson.getStringColumn("class_name");
						String seat_no = mjson.getStringColumn("seat_no");
						String student_id = mjson.getStringColumn("student_id");
						String school_no = mjson.getStringColumn("school_no");
						String student_name = mjson.getStringColumn("student_name");
						String sexa = mjson.getStringColumn("sex");
		                BanjidiandaoBean bjddbean=new BanjidiandaoBean(class_id,seat_no,student_id,school_no,student_name,class_name,sexa,grade_id);
		                // The local mDatasList counts every row of this page, including ones
		                // skipped as already shown, so paging follows the server's page size.
		                if(!hasStudent(student_id)){
		                	mDatas.add(bjddbean);
		                }
		                mDatasList.add(bjddbean);
					}
					if(mDatasList.size()>=60){
						pageNum++;
					}
				}else{
					mDatas.clear();
					Toast.makeText(this, "暂无学生数据", Toast.LENGTH_SHORT).show();
						if (menu.isMenuShowing()) {  
							menu.toggle();  
				        }
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TAG", String.valueOf(e.getMessage()));
		}
		// Runs even after a failed request. Outside type 22 it refreshes the seat link for the
		// class passed in, which getSeat reads from the field classid.
		if("22".equals(getIntent().getStringExtra("type"))){
			exception_txt.setVisibility(View.GONE);
		}else{
			if(!TextUtils.isEmpty(classid)){
				getSeat();
			}else{
				exception_txt.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Handles CaptureActivity's return. Only result code 307 is used; it carries the scanned
	 * school number in RESULT. getPersonalKaopin fills the list, and the first match opens
	 * PersonalInfo. Type "1" opens it only for a student of classid, and otherwise shows the
	 * invalid-code toast with the scanned contents.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 306:
			if(resultCode==307){
				String schoolNo = data.getStringExtra("RESULT");
				String contents = data.getStringExtra("contents");
				List<DeYuBean> listDeYuBeana=new ArrayList<>();
				BanjidiandaoBean.getPersonalKaopin(appState, schoolNo,listDeYuBeana);
				if(listDeYuBeana.size()>0){
					Intent intent=new Intent(StudyChaXuna.this, PersonalInfo.class);
					intent.putExtra("school_no", listDeYuBeana.get(0).getSchool_no());
					intent.putExtra("student_name", listDeYuBeana.get(0).getStudent_name());
					intent.putExtra("class_name", listDeYuBeana.get(0).getClass_name());
					intent.putExtra("seat_no", listDeYuBeana.get(0).getSeat_no());
					intent.putExtra("sex", listDeYuBeana.get(0).getSex());
					intent.putExtra("type", getIntent().getStringExtra("type"));
					intent.putExtra("class_id", listDeYuBeana.get(0).getClass_id());
					intent.putExtra("student_id", listDeYuBeana.get(0).getStudent_id());
					intent.putExtra("grade_id", listDeYuBeana.get(0).getGrade_id());
					if("1".equals(getIntent().getStringExtra("type"))){
						if(classid.equals(listDeYuBeana.get(0).getClass_id())){
							startActivity(intent);
						}else{
							Toast.makeText(StudyChaXuna.this, "二维码无效\n"+contents, Toast.LENGTH_SHORT).show();
						}
					}else{
						startActivity(intent);
					}
				}else{
					Toast.makeText(StudyChaXuna.this, "二维码无效", Toast.LENGTH_SHORT).show();
				}
				Log.i("info", schoolNo);
				}
			break;

		default:
			break;
		}
		
	}
	/**
     * 班级中获取所有学生信息
     */
	private void GetBanjiStudent() {
		// Loads one 60-row page of students, using classid outside type 22 and the confirmed
		// classIds in type 22. Page 1 clears mDatas first; later pages append students not yet
		// shown. An empty result clears mDatas and shows a toast.
		try {
			JsonUtil mjson = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_year",  appState.getSchoolYear());
			hashmap.put("school_term",  String.valueOf(appState.getSchoolTerm()));
			if(!"22".equals(getIntent().getStringExtra("type"))){
				hashmap.put("class_id", classid);
			}else{
				hashmap.put("class_id", classIds);
			}
			String json = mjson.head("getStudentsList").cond(hashmap).page(pageNum, 60).requestApi();
			mjson.resolveJson(json);
			if(mjson.getCode()==0){
				JSONObject jsonob=mjson.getJsonObj().getJSONObject("results");
				if(jsonob.getInt("record_count")!=0){
					if(pageNum==1){						
						mDatas.clear();
					}
					List<BanjidiandaoBean> mDatasList=new ArrayList<BanjidiandaoBean>();
					Map<String, Double> map = new HashMap<String, Double>();
					while (mjson.moveToNext()) {
						// This local classid hides the field only inside the loop; the seat check
						// after the try reads the field.
						String classid = mjson.getStringColumn("class_id");
						String classname = mjson.getStringColumn("class_name");
						String seatno = mjson.getStringColumn("seat_no");
						String studentid = mjson.getStringColumn("student_id");
						String schoolno = mjson.getStringColumn("school_no");
						String studentname = mjson.getStringColumn("student_name");
						String time = mjson.getStringColumn("enter_school_time");
						String sex = mjson.getStringColumn("sex");
						String grade_id = mjson.getStringColumn("grade_id");
		                BanjidiandaoBean bjddbean=new BanjidiandaoBean(classid,seatno,studentid,schoolno,studentname,classname,sex,grade_id);
		                if(!hasStudent(studentid)){
		                	mDatas.add(bjddbean);
		                }
		                mDatasList.add(bjddbean);
						// Queues message 3 for each row once mDatas has any student; the loading
						// dialog closes after this method returns.
						if(mDatas.size()>0){
				        	Message message=new Message();
				        	message.what=3;
				        	handler.sendMessage(message);
						}
					}
					if(mDatasList.size()>=60){
						pageNum++;
					}
				}else{
					mDatas.clear();
					Toast.makeText(StudyChaXuna.this, "该搜索条件无匹配的学籍信息", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TAG", String.valueOf(e.getMessage()));
		}
		if("22".equals(getIntent().getStringExtra("type"))){
			exception_txt.setVisibility(android.view.View.GONE);
		}else{
			if(!TextUtils.isEmpty(classid)){
				getSeat();
			}else{
				exception_txt.setVisibility(android.view.View.GONE);
			}
		}
	}
	/**
	 * Linear scan of mDatas by student_id. TextUtils.equals treats two nulls as equal, so rows
	 * without an id match each other.
	 */
	private boolean hasStudent(String student_id) {
		for (BanjidiandaoBean bean : mDatas) {
			if (TextUtils.equals(bean.getStudent_id(), student_id)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Asks check_class_teacher for the user's class and takes class_id from the first result only.
	 * No results or a failure leave classid as it was.
	 */
	private void getClassid() {
		try {
			JsonUtil mjson = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("user_id", appState.getUserId_2());
			String json = mjson.head("check_class_teacher").cond(hashmap).requestApi();
			JSONObject jsonob = new JSONObject(json);
			JSONArray jsonarray=jsonob.getJSONArray("results");
			if(jsonarray.length()>0){
				JSONObject jsonobject = (JSONObject) jsonarray.get(0);
				classid = jsonobject.getString("class_id");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Loads menu data in the order the menu needs: health states, then the user's classes (which
	 * fill duibilist), then grades filtered against duibilist. Finally it sends message 6 to build
	 * the menu. It is posted to the handler, not started on a thread of its own.
	 */
	private class GetHealthThread implements Runnable {
		@Override
		public void run() {
	    	get_health_state();
	    	initData();
	    	getDataRequest();
        	Message message=new Message();
        	message.what=6;
        	handler.sendMessage(message);
		}
	}
	/**
	 * Menu adapter with one row per entry of its mDatas. A row's health_state_id chooses what its
	 * grid shows and which bucket and selection list its buttons and taps change. It holds the
	 * same list objects the activity passed in, so its changes are what tvclear, the confirm
	 * button and gettijiao read.
	 */
	class GetHealthallAdapter extends BaseAdapter{
		private Context mContext;
		private LayoutInflater mInflater;
		private List<HealthBean> mDatas;
		private List<RenKeBanJiUtil> gaoyi;
		private List<RenKeBanJiUtil> gaoer;
		private List<RenKeBanJiUtil> gaosan;
		private List<RenKeBanJiUtil> chuyi;
		private List<RenKeBanJiUtil> chuer;
		private List<RenKeBanJiUtil> chusan;
		private List<RenKeBanJiUtil> other;
		private List<HealthBean> healthBeanlistzouzhu;
		private List<HealthBean> healthBeanlistwoman;
		public GetHealthallAdapter(Context context,List<HealthBean> datas
												 ,List<RenKeBanJiUtil> gaoyi
												 ,List<RenKeBanJiUtil> gaoer
												 ,List<RenKeBanJiUtil> gaosan
												 ,List<RenKeBanJiUtil> chuyi
												 ,List<RenKeBanJiUtil> chuer
												 ,List<RenKeBanJiUtil> chusan
												 ,List<RenKeBanJiUtil> other
												 ,List<HealthBean> healthBeanlistzouzhu
												 ,List<HealthBean> healthBeanlistwoman
						) {
			mContext = context;
			mDatas=datas;
			this.gaoyi=gaoyi;
			this.gaoer=gaoer;
			this.gaosan=gaosan;
			this.chuyi=chuyi;
			this.chuer=chuer;
			this.chusan=chusan;
			this.other=other;
			this.healthBeanlistwoman=healthBeanlistwoman;
			this.healthBeanlistzouzhu=healthBeanlistzouzhu;
			mInflater = LayoutInflater.from(mContext);
		}
		@Override
		public int getCount() {
			return mDatas.size();
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			ViewHolder holder;
			// Recycled rows keep their holder. Every branch below sets a new grid adapter, so a
			// reused row shows the new row's list.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.allitem, null);
				holder = new ViewHolder();
				holder.item_tv=(TextView) convertView.findViewById(R.id.tvln);
				holder.tvaddclass=(TextView) convertView.findViewById(R.id.tvaddclass);
				holder.tvquanxuan=(TextView) convertView.findViewById(R.id.tvquanxuan);
				holder.tvfanxuan=(TextView) convertView.findViewById(R.id.tvfanxuan);
				holder.healthGridView=(MyGridView) convertView.findViewById(R.id.healthGridView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.item_tv.setText(mDatas.get(position).getName());
			// Ids "1" to "6" bind gaoyi, gaoer, gaosan, chuyi, chuer and chusan with their
			// selection lists, and "7" binds other. The seven blocks differ only in those lists.
			if("1".equals(mDatas.get(position).getHealth_state_id())){
				holder.tvaddclass.setVisibility(View.VISIBLE);
				holder.tvquanxuan.setVisibility(View.VISIBLE);
				holder.tvfanxuan.setVisibility(View.VISIBLE);
				holder.tvquanxuan.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Select all: an already checked class is removed first so re-adding it
						// does not list it twice in gaoyia; afterwards every class in the bucket
						// is checked.
						for (RenKeBanJiUtil ts : gaoyi) {
							if (ts.getIsCheck() == 1) {
								gaoyia.remove(ts);
							}
							ts.setIsCheck(1);
							gaoyia.add(ts);
						}
						notifyDataSetChanged();
					}
				});
				holder.tvfanxuan.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Invert: each class flips its flag and is added to or removed from gaoyia
						// to match.
						for (RenKeBanJiUtil ts : gaoyi) {
							if (ts.getIsCheck() == 0) {
								ts.setIsCheck(1);
								gaoyia.add(ts);
							} else {
								ts.setIsCheck(0);
								gaoyia.remove(ts);
							}
						}
						notifyDataSetChanged();
					}
				});
				// Summarises the checked classes by their ordinals joined with "、"; for example,
				// ordinals 1 and 3 give "1、3". The text is rewritten after each element, so the
				// last write holds the full list, and an empty gaoyia clears the text.
				StringBuilder stringBuildera = new StringBuilder();
				if (gaoyia != null) {
					if (gaoyia.size() > 0) {
						for (int i = 0; i < gaoyia.size(); i++) {
							if (gaoyia.get(i).getIsCheck() == 1) {
								stringBuildera.append(gaoyia.get(i).getCount()).append("、");
							}
							if (stringBuildera.length() > 0) {
								holder.tvaddclass.setText(stringBuildera.toString().substring(0,stringBuildera.length() - 1));
							}
						}
					} else {
						if (stringBuildera != null) {
							stringBuildera.delete(0,stringBuildera.length());
						}
						holder.tvaddclass.setText("");
					}
				}
				notifyDataSetChanged();
				System.out.println(gaoyi);
				final GetHealthAdaptera getHealthAdapter = new GetHealthAdaptera(StudyChaXuna.this, gaoyi);
				holder.healthGridView.setAdapter(getHealthAdapter);
				holder.healthGridView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// A grid tap toggles one class and its membership in gaoyia, then redraws
						// only the grid; the summary text updates the next time the row is bound.
						RenKeBanJiUtil tsu = gaoyi.get(position);
						if(tsu.getIsCheck() == 0){
							tsu.setIsCheck(1);
							gaoyia.add(tsu);
						}else{
							tsu.setIsCheck(0);
							gaoyia.remove(tsu);
						}
						getHealthAdapter.notifyDataSetChanged();
					}
				});
				holder.healthGridView.setNumColumns(4);
			}else if("2".equals(mDatas.get(position).getHealth_state_id())){
				holder.tvaddclass.setVisibility(View.VISIBLE);
				holder.tvquanxuan.setVisibility(View.VISIBLE);
				holder.tvfanxuan.setVisibility(View.VISIBLE);
				holder.tvquanxuan.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						for (RenKeBanJiUtil ts : gaoer) {
							if (ts.getIsCheck() == 1) {
								gaoera.remove(ts);
							}
							ts.setIsCheck(1);
							gaoera.add(ts);
						}
						notifyDataSetChanged();
					}
				});
				holder.tvfanxuan.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						for (RenKeBanJiUtil ts : gaoer) {
							if (ts.getIsCheck() == 0) {
								ts.setIsCheck(1);
								gaoera.add(ts);
							} else {
								ts.setIsCheck(0);
								gaoera.remove(ts);
							}
						}
						notifyDataSetChanged();
					}
				});
				StringBuilder stringBuildera = new StringBuilder();
				if (gaoera != null) {
					if (gaoera.size() > 0) {
						for (int i = 0; i < gaoera.size(); i++) {
							if (gaoera.get(i).getIsCheck() == 1) {
								stringBuildera.append(gaoera.get(i).getCount()).append("、");
							}
							if (stringBuildera.length() > 0) {
								holder.tvaddclass.setText(stringBuildera.toString().substring(0,stringBuildera.length() - 1));
							}
						}
					} else {
						if (stringBuildera != null) {
							stringBuildera.delete(0,stringBuildera.length());
						}
						holder.tvaddclass.setText("");
					}
				}
				notifyDataSetChanged();
				final GetHealthAdaptera getHealthAdapter = new GetHealthAdaptera(StudyChaXuna.this, gaoer);
				holder.healthGridView.setAdapter(getHealthAdapter);
				holder.healthGridView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						RenKeBanJiUtil tsu = gaoer.get(position);
						if(tsu.getIsCheck() == 0){
							tsu.setIsCheck(1);
							gaoera.add(tsu);
						}else{
							tsu.setIsCheck(0);
							gaoera.remove(tsu);
						}
						getHealthAdapter.notifyDataSetChanged();
					}
				});
				holder.healthGridView.setNumColumns(4);
			}else if("3".equals(mDatas.get(position).getHealth_state_id())){
				holder.tvaddclass.setVisibility(View.VISIBLE);
				holder.tvquanxuan.setVisibility(View.VISIBLE);
				holder.tvfanxuan.setVisibility(View.VISIBLE);
				holder.tvquanxuan.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						for (RenKeBanJiUtil ts : gaosan) {
							if (ts.getIsCheck() == 1) {
								gaosana.remove(ts);
							}
							ts.setIsCheck(1);
							gaosana.add(ts);
						}
						notifyDataSetChanged();
					}
				});
				holder.tvfanxuan.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						for (RenKeBanJiUtil ts : gaosan) {
							if (ts.getIsCheck() == 0) {
								ts.setIsCheck(1);
								gaosana.add(ts);
							} else {
								ts.setIsCheck(0);
								gaosana.remove(ts);
							}
						}
						notifyDataSetChanged();
					}
				});
				StringBuilder stringBuildera = new StringBuilder();
				if (gaosana != null) {
					if (gaosana.size() > 0) {
						for (int i = 0; i < gaosana.size(); i++) {
							if (gaosana.get(i).getIsCheck() == 1) {
								stringBuildera.append(gaosana.get(i).getCount()).append("、");
							}
							if (stringBuildera.length() > 0) {
								holder.tvaddclass.setText(stringBuildera.toString().substring(0,stringBuildera.length() - 1));
							}
						}
					} else {
						if (stringBuildera != null) {
							stringBuildera.delete(0,stringBuildera.length());
						}
						holder.tvaddclass.setText("");
					}
				}
				notifyDataSetChanged();
				final GetHealthAdaptera getHealthAdapter = new GetHealthAdaptera(StudyChaXuna.this, gaosan);
				holder.healthGridView.setAdapter(getHealthAdapter);
				holder.healthGridView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						RenKeBanJiUtil tsu = gaosan.get(position);
						if(tsu.getIsCheck() == 0){
							tsu.setIsCheck(1);
							gaosana.add(tsu);
						}else{
							tsu.setIsCheck(0);
							gaosana.remove(tsu);
						}
						getHealthAdapter.notifyDataSetChanged();
					}
				});
				holder.healthGridView.setNumColumns(4);
			}else if("4".equals(mDatas.get(position).getHealth_state_id())){
				holder.tvaddclass.setVisibility(View.VISIBLE);
				holder.tvquanxuan.setVisibility(View.VISIBLE);
				holder.tvfanxuan.setVisibility(View.VISIBLE);
				holder.tvquanxuan.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						for (RenKeBanJiUtil ts : chuyi) {
							if (ts.getIsCheck() == 1) {
								chuyia.remove(ts);
							}
							ts.setIsCheck(1);
							chuyia.add(ts);
						}
						notifyDataSetChanged();
					}
				});
				holder.tvfanxuan.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						for (RenKeBanJiUtil ts : chuyi) {
							if (ts.getIsCheck() == 0) {
								ts.setIsCheck(1);
								chuyia.add(ts);
							} else {
								ts.setIsCheck(0);
								chuyia.remove(ts);
							}
						}
						notifyDataSetChanged();
					}
				});
				StringBuilder stringBuildera = new StringBuilder();
				if (chuyia != null) {
					if (chuyia.size() > 0) {
						for (int i = 0; i < chuyia.size(); i++) {
							if (chuyia.get(i).getIsCheck() == 1) {
								stringBuildera.append(chuyia.get(i).getCount()).append("、");
							}
							if (stringBuildera.length() > 0) {
								holder.tvaddclass.setText(stringBuildera.toString().substring(0,stringBuildera.length() - 1));
							}
						}
					} else {
						if (stringBuildera != null) {
							stringBuildera.delete(0,stringBuildera.length());
						}
						holder.tvaddclass.setText("");
					}
				}
				notifyDataSetChanged();
				final GetHealthAdaptera getHealthAdapter = new GetHealthAdaptera(StudyChaXuna.this, chuyi);
				holder.healthGridView.setAdapter(getHealthAdapter);
				holder.healthGridView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						RenKeBanJiUtil tsu = chuyi.get(position);
						if(tsu.getIsCheck() == 0){
							tsu.setIsCheck(1);
							chuyia.add(tsu);
						}else{
							tsu.setIsCheck(0);
							chuyia.remove(tsu);
						}
						getHealthAdapter.notifyDataSetChanged();
					}
				});
				holder.healthGridView.setNumColumns(4);
			}else if("5".equals(mDatas.get(position).getHealth_state_id())){
				holder.tvaddclass.setVisibility(View.VISIBLE);
				holder.tvquanxuan.setVisibility(View.VISIBLE);
				holder.tvfanxuan.setVisibility(View.VISIBLE);
				holder.tvquanxuan.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						for (RenKeBanJiUtil ts : chuer) {
							if (ts.getIsCheck() == 1) {
								chuera.remove(ts);
							}
							ts.setIsCheck(1);
							chuera.add(ts);
						}
						notifyDataSetChanged();
					}
				});
				holder.tvfanxuan.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						for (RenKeBanJiUtil ts : chuer) {
							if (ts.getIsCheck() == 0) {
								ts.setIsCheck(1);
								chuera.add(ts);
							} else {
								ts.setIsCheck(0);
								chuera.remove(ts);
							}
						}
						notifyDataSetChanged();
					}
				});
				StringBuilder stringBuildera = new StringBuilder();
				if (chuera != null) {
					if (chuera.size() > 0) {
						for (int i = 0; i < chuera.size(); i++) {
							if (chuera.get(i).getIsCheck() == 1) {
								stringBuildera.append(chuera.get(i).getCount()).append("、");
							}
							if (stringBuildera.length() > 0) {
								holder.tvaddclass.setText(stringBuildera.toString().substring(0,stringBuildera.length() - 1));
							}
						}
					} else {
						if (stringBuildera != null) {
							stringBuildera.delete(0,stringBuildera.length());
						}
						holder.tvaddclass.setText("");
					}
				}
				notifyDataSetChanged();
				final GetHealthAdaptera getHealthAdapter = new GetHealthAdaptera(StudyChaXuna.this, chuer);
				holder.healthGridView.setAdapter(getHealthAdapter);
				holder.healthGridView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						RenKeBanJiUtil tsu = chuer.get(position);
						if(tsu.getIsCheck() == 0){
							tsu.setIsCheck(1);
							chuera.add(tsu);
						}else{
							tsu.setIsCheck(0);
							chuera.remove(tsu);
						}
						getHealthAdapter.notifyDataSetChanged();
					}
				});
				holder.healthGridView.setNumColumns(4);
			}else if("6".equals(mDatas.get(position).getHealth_state_id())){
				holder.tvaddclass.setVisibility(View.VISIBLE);
				holder.tvquanxuan.setVisibility(View.VISIBLE);
				holder.tvfanxuan.setVisibility(View.VISIBLE);
				holder.tvquanxuan.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						for (RenKeBanJiUtil ts : chusan) {
							if (ts.getIsCheck() == 1) {
								chusana.remove(ts);
							}
							ts.setIsCheck(1);
							chusana.add(ts);
						}
						notifyDataSetChanged();
					}
				});
				holder.tvfanxuan.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						for (RenKeBanJiUtil ts : chusan) {
							if (ts.getIsCheck() == 0) {
								ts.setIsCheck(1);
								chusana.add(ts);
							} else {
								ts.setIsCheck(0);
								chusana.remove(ts);
							}
						}
						notifyDataSetChanged();
					}
				});
				StringBuilder stringBuildera = new StringBuilder();
				if (chusana != null) {
					if (chusana.size() > 0) {
						for (int i = 0; i < chusana.size(); i++) {
							if (chusana.get(i).getIsCheck() == 1) {
								stringBuildera.append(chusana.get(i).getCount()).append("、");
							}
							if (stringBuildera.length() > 0) {
								holder.tvaddclass.setText(stringBuildera.toString().substring(0,stringBuildera.length() - 1));
							}
						}
					} else {
						if (stringBuildera != null) {
							stringBuildera.delete(0,stringBuildera.length());
						}
						holder.tvaddclass.setText("");
					}
				}
				notifyDataSetChanged();
				final GetHealthAdaptera getHealthAdapter = new GetHealthAdaptera(StudyChaXuna.this, chusan);
				holder.healthGridView.setAdapter(getHealthAdapter);
				holder.healthGridView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						RenKeBanJiUtil tsu = chusan.get(position);
						if(tsu.getIsCheck() == 0){
							tsu.setIsCheck(1);
							chusana.add(tsu);
						}else{
							tsu.setIsCheck(0);
							chusana.remove(tsu);
						}
						getHealthAdapter.notifyDataSetChanged();
					}
				});
				holder.healthGridView.setNumColumns(4);
			}else if("7".equals(mDatas.get(position).getHealth_state_id())){
				// The other row shows its buttons only when the bucket has classes.
				if(other.size()>0){
					holder.tvquanxuan.setVisibility(View.VISIBLE);
					holder.tvaddclass.setVisibility(View.VISIBLE);
					holder.tvfanxuan.setVisibility(View.VISIBLE);
				}else{
					holder.tvaddclass.setVisibility(View.GONE);
					holder.tvquanxuan.setVisibility(View.GONE);
					holder.tvfanxuan.setVisibility(View.GONE);
				}
				holder.tvquanxuan.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						for (RenKeBanJiUtil ts : other) {
							if (ts.getIsCheck() == 1) {
								othera.remove(ts);
							}
							ts.setIsCheck(1);
							othera.add(ts);
						}
						notifyDataSetChanged();
					}
				});
				holder.tvfanxuan.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						for (RenKeBanJiUtil ts : other) {
							if (ts.getIsCheck() == 0) {
								ts.setIsCheck(1);
								othera.add(ts);
							} else {
								ts.setIsCheck(0);
								othera.remove(ts);
							}
						}
						notifyDataSetChanged();
					}
				});
				StringBuilder stringBuildera = new StringBuilder();
				if (othera != null) {
					if (othera.size() > 0) {
						for (int i = 0; i < othera.size(); i++) {
							if (othera.get(i).getIsCheck() == 1) {
								stringBuildera.append(othera.get(i).getCount()).append("、");
							}
							if (stringBuildera.length() > 0) {
								holder.tvaddclass.setText(stringBuildera.toString().substring(0,stringBuildera.length() - 1));
							}
						}
					} else {
						if (stringBuildera != null) {
							stringBuildera.delete(0,stringBuildera.length());
						}
						holder.tvaddclass.setText("");
					}
				}
				notifyDataSetChanged();
				System.out.println(chuyi);
				final GetHealthAdaptera getHealthAdapter = new GetHealthAdaptera(StudyChaXuna.this, other);
				holder.healthGridView.setAdapter(getHealthAdapter);
				holder.healthGridView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						RenKeBanJiUtil tsu = other.get(position);
						if(tsu.getIsCheck() == 0){
							tsu.setIsCheck(1);
							othera.add(tsu);
						}else{
							tsu.setIsCheck(0);
							othera.remove(tsu);
						}
						getHealthAdapter.notifyDataSetChanged();
					}
				});
				holder.healthGridView.setNumColumns(4);
			}else if("11".equals(mDatas.get(position).getHealth_state_id())){
				holder.tvaddclass.setVisibility(View.GONE);
				holder.tvquanxuan.setVisibility(View.GONE);
				holder.tvfanxuan.setVisibility(View.GONE);
				List<HealthBean> healthBeanlist=new ArrayList<>();
				GetHealthAdapter getHealthAdapter = new GetHealthAdapter(StudyChaXuna.this, healthBeanlist);
				holder.healthGridView.setAdapter(getHealthAdapter);
			}else if("12".equals(mDatas.get(position).getHealth_state_id())){
				holder.tvaddclass.setVisibility(View.GONE);
				holder.tvquanxuan.setVisibility(View.GONE);
				holder.tvfanxuan.setVisibility(View.GONE);
				List<HealthBean> healthBeanlist=new ArrayList<>();
				GetHealthAdapter getHealthAdapter = new GetHealthAdapter(StudyChaXuna.this, healthBeanlist);
				holder.healthGridView.setAdapter(getHealthAdapter);
			}else if("13".equals(mDatas.get(position).getHealth_state_id())){
				holder.tvaddclass.setVisibility(View.GONE);
				holder.tvquanxuan.setVisibility(View.GONE);
				holder.tvfanxuan.setVisibility(View.GONE);
				// Row "13" toggles a residence option. Matching on the option name, it flips
				// zouduflag or jixiaoflag, then passes the grid adapter the changed group (1 or 2)
				// and all four flags.
				final GetHealthAdapter getHealthAdapter = new GetHealthAdapter(StudyChaXuna.this, healthBeanlistzouzhu);
				holder.healthGridView.setAdapter(getHealthAdapter);
				holder.healthGridView.setNumColumns(4);
				holder.healthGridView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if(healthBeanlistzouzhu.get(position).getIscheck()==0){
							healthBeanlistzouzhu.get(position).setIscheck(1);
						}else{
							healthBeanlistzouzhu.get(position).setIscheck(0);
						}
						if("走读".equals(healthBeanlistzouzhu.get(position).getName())){
							if(zouduflag==0){
								zouduflag=1;
							}else{
								zouduflag=0;
							}
							allflag=1;
							getHealthAdapter.updatefalg(allflag,zouduflag,jixiaoflag,manflag,womanflag);
						}else if("住校".equals(healthBeanlistzouzhu.get(position).getName())){
							if(jixiaoflag==0){
								jixiaoflag=1;
							}else{
								jixiaoflag=0;
							}
							allflag=2;
							getHealthAdapter.updatefalg(allflag,zouduflag,jixiaoflag,manflag,womanflag);
						}
					}
				});
			}else if("14".equals(mDatas.get(position).getHealth_state_id())){
				holder.tvaddclass.setVisibility(View.GONE);
				holder.tvquanxuan.setVisibility(View.GONE);
				holder.tvfanxuan.setVisibility(View.GONE);
				// Row "14" works the same way for sex, with groups 3 and 4 and manflag and
				// womanflag.
				final GetHealthAdapter getHealthAdapter = new GetHealthAdapter(StudyChaXuna.this, healthBeanlistwoman);
				holder.healthGridView.setAdapter(getHealthAdapter);
				holder.healthGridView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if(healthBeanlistwoman.get(position).getIscheck()==0){
							healthBeanlistwoman.get(position).setIscheck(1);
						}else{
							healthBeanlistwoman.get(position).setIscheck(0);
						}
						if("男".equals(healthBeanlistwoman.get(position).getName())){
							if(manflag==0){
								manflag=1;
							}else{
								manflag=0;
							}
							allflag=3;
						}else if("女".equals(healthBeanlistwoman.get(position).getName())){
							if(womanflag==0){
								womanflag=1;
							}else{
								womanflag=0;
							}
							allflag=4;
						}
						getHealthAdapter.updatefalg(allflag,zouduflag,jixiaoflag,manflag,womanflag);
					}
				});
				holder.healthGridView.setNumColumns(4);
			}else if("15".equals(mDatas.get(position).getHealth_state_id())){
				holder.tvaddclass.setVisibility(View.GONE);
				holder.tvquanxuan.setVisibility(View.GONE);
				holder.tvfanxuan.setVisibility(View.GONE);
				// Row "15" shows the health states from healthBeanlist in three columns. A tap
				// toggles an option's check, which the confirm button collects into
				// healthStateIds.
				final GetHealthAdapter getHealthAdapter = new GetHealthAdapter(StudyChaXuna.this, healthBeanlist);
				holder.healthGridView.setAdapter(getHealthAdapter);
				holder.healthGridView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if(healthBeanlist.get(position).getIscheck()==0){
							healthBeanlist.get(position).setIscheck(1);
						}else{
							healthBeanlist.get(position).setIscheck(0);
						}
						allflag=5;
						getHealthAdapter.updatefalg(allflag,zouduflag,jixiaoflag,manflag,womanflag);
					}
				});
				holder.healthGridView.setNumColumns(3);
			}
			return convertView;
		}

		class ViewHolder {
			TextView item_tv;
			TextView tvaddclass;
			TextView tvquanxuan;
			TextView tvfanxuan;
			MyGridView healthGridView;
		}
	}
	
}
