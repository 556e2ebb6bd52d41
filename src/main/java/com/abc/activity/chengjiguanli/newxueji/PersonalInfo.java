/*
 * Shows one student's enrollment record as an expandable list of sections, and sends each
 * section's edit link to its own editing screen. getNewxueji fetches the record in onCreate and
 * again in onRestart through the app's JsonUtil. It copies scalar values into members and fills
 * the guardian, measurement and attachment lists. init then builds the section titles and the
 * per-section label lists, and loadimage signs the standard-photo URL. ContentAdapter gives each
 * section one child, a nested list whose MyAdapter maps each label to its member through panduan
 * and lays out guardians, photos and up to ten measurement entries. When the intent extra type is
 * "22", a shorter section and label set is used and every edit control is hidden.
 */
package com.abc.activity.chengjiguanli.newxueji;

import com.abc.xxzh.global.CMDConstant;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.activity.notice.diandao.BanjidiandaoBean;
import com.abc.activity.notice.diandao.Md5Utils;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.xxzh.utils.JsonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Data members below are written by getNewxueji and read later by the adapters' bind code and by
 * the edit-link listeners. A reload through onRestart therefore changes what the next bind and the
 * next click see, without touching views already on screen.
 */
public class PersonalInfo extends BaseActivity implements OnClickListener {

	/**
	 * refresh is reused as the button that opens ZhanghaoMimaXiugai. init replaces its background
	 * with the modification drawable and hides it in type "22".
	 */
	private Button refresh, back;
	private TextView title, tvchengji, tvdeyu, tvtongchuang, tvkebiao;
	private LinearLayout lnchengji, lndeyu, lntongchuang, lnkebiao;
	private MobileOAApp appState;
	private ExpandableListView expandablelv_info;
	/**
	 * Section titles in display order. ContentAdapter holds this same list as father_List.
	 * getGroupView and getChildView compare these exact strings to pick an edit target and a label
	 * list, so a renamed title must be renamed in those branches too.
	 */
	private List<String> printList;
	private ContentAdapter adapter;

	/**
	 * Scalar record values copied from each results entry by getNewxueji. When there are several
	 * entries, the last entry's values remain. A field stays null if parsing stopped before
	 * reaching its key.
	 */
	private String student_name, class_name, school_no, sex, used_name,
			name_pinyin, seat_no, reg_finish, nation_name, country, sign_up_no,
			police_station, birth_place, tel_num, email, qq, enter_school_way,
			stu_source_name, political_status, is_live_at_school, is_martyr_or_give_special_children;
	private String wechat;
	private String gatqw;
	private String health_state;
	private String blood_type;
	private String speciality;
	private String disease_history;
	private String disability_type;
	private String two_dimensional_code;
	private String is_enjoy_a_help;
	private String is_need_apply_funding;
	private String is_only_child;
	private String is_stay_at_home_children;
	private String postcode;
	private String home_addr, mailing_addr, present_addr;
	private String is_migrant_workers_children;
	private String is_orphan;
	/**
	 * picurl of the last attachment whose type is "本人户口页", "证件复印件" and "户主户口簿" respectively.
	 * MyAdapter prefixes each with picdir to load the image, and an empty value shows the
	 * add-photo drawable instead.
	 */
	private String brhkyString;
	private String zjfyjString;
	private String hzhkbString;
	private String go_school_distance;

	private String wisdomID;
	private String low_income_card_type;
	private String low_income_idcard;
	private String go_school_way;
	private String difficulty_level;
	private String idcard_valid_period;
	private String home_page_addr;
	private String domicile_place;
	private String idcard_type_name;
	private String IDCard;
	private String birth_day;
	private String enter_school_time;
	private String school_name;
	private String mid_term_score;
	private String library_card_no;
	/**
	 * URL prefix from the top level of the response. Every attachment picurl is appended to it as
	 * is, with no separator inserted between the two.
	 */
	private String picdir;
	/**
	 * Constant mixed into the inner hash of the photo request signature in loadimage. Changing it
	 * changes every sign this screen sends.
	 */
	private String yanba = "YOUR_SIGN_SALT";
	private int countall = 1;

	/**
	 * Guardians in the order the server lists them. Only the first three are shown or forwarded,
	 * each by fixed index.
	 */
	private List<PersonalziInfoBean> personalziInfoList = new ArrayList<PersonalziInfoBean>();
	/**
	 * Measurement entries in response order. MyAdapter puts the last entry in slot a and earlier
	 * ones in later letters, and the "个人体征" edit link forwards only the last entry.
	 */
	private List<PersonalTizhongShengaoBean> personalTizhongShengaoList = new ArrayList<PersonalTizhongShengaoBean>();
	/**
	 * Every attachment of any type, in response order. It is forwarded whole to HujiInfo when
	 * non-empty.
	 */
	private ArrayList<ImageBean> mImageBeanList = new ArrayList<ImageBean>();
	/**
	 * Subset of mImageBeanList whose type is "生活照". Its first three entries fill ivone, ivtwo and
	 * ivthree, and the list is forwarded to PersonalTizhengInfo.
	 */
	private ArrayList<ImageBean> shzimagelist = new ArrayList<ImageBean>();

	private String police_country;
	private String community;
	private String police_city;
	private String account_id;
	
	/**
	 * Label lists, one per section, built by addzidataa or addzidatab. Each label is both the row
	 * caption and the key that panduan and getView switch on. A label must match those strings
	 * exactly, or its row shows a caption with no value.
	 */
	private List<String> gaoyi;
	private List<String> gaoer;
	private List<String> gaosan;
	private List<String> chuyi;
	private List<String> chuer;
	private List<String> chusanzi;
	private List<String> other = null;
	private List<String> gaoyia;
	private List<String> gaoera;
	private List<String> gaosana;
	private List<String> chuyia;
	private List<String> chuera;
	private List<String> chusanzia;
	private List<String> othera;
	/**
	 * Signed standard-photo URL built in loadimage. panduan reads it for the "标准照" row, and a tap
	 * on that photo passes it to PhotoDisplayActivity.
	 */
	private String url;
	/**
	 * Forwarded unchanged to StudyInfo, together with mListString and bbs, by the basic-info edit
	 * link.
	 */
	String max_seat;

	List<String> mListString;
	
	private List<HashMap> listTel = new ArrayList<HashMap>();
	BanjidiandaoBean bbs;
	/**
	 * Reads the forwarded extras, loads the record, then builds the UI. getNewxueji must run
	 * before the flag loop and before init, because both read the lists it fills. loadimage only
	 * sets url, which is first read when the basic-info section is expanded and its rows bind,
	 * after onCreate has returned.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_info);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		bbs = (BanjidiandaoBean) getIntent().getSerializableExtra("bb");
		max_seat = getIntent().getStringExtra("max_seat");
		mListString = getIntent().getStringArrayListExtra("mListString");
		getNewxueji();
		// Seeds the life-photo flags from how many "生活照" attachments came back. With two photos,
		// onecount becomes "1", twocount becomes "2", and threecount keeps its initial empty
		// string. The flags are later forwarded to PersonalTizhengInfo and can be replaced by its
		// result.
		for (int i = 0; i < shzimagelist.size(); i++) {
			if (i == 0) {
				onecount = "1";

			}
			if (i == 1) {
				twocount = "2";

			}
			if (i == 2) {
				threecount = "3";
			}
		}
		init();
		loadimage();
		// Any broadcast with action "com.andly.bro" closes this screen. RECEIVER_NOT_EXPORTED
		// keeps other apps from delivering that broadcast to it. The registration is undone in
		// onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.andly.bro");
		registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);

	}
	/**
	 * Builds the photo URL from the school, account and student ids plus a millisecond timestamp.
	 * sign is Md5Utils.encrypt of the timestamp followed by Md5Utils.encrypt of school id, account
	 * id and yanba concatenated. For timestamp 1000, school 7 and account 9, the inner input is
	 * "79" plus yanba, and the outer input is "1000" plus the inner result. The timestamp is fixed
	 * when this runs and is not renewed by onRestart.
	 */
	private void loadimage() {
		long timestamp = new Date().getTime();
		url = CMDConstant.SERVER + "/api/userpic?" + "school_id=" + appState.getSchool_id()
				+ "&account_id=" + appState.getAccount_id() + "&student_id="+getIntent().getStringExtra("student_id")+"&timestamp="
				+ timestamp + "&sign="
				+ Md5Utils.encrypt(timestamp
						+ Md5Utils.encrypt(String.valueOf(appState.getSchool_id()) + String.valueOf(appState.getAccount_id()) + yanba));
	}
	/**
	 * Fetches and parses the record on the calling thread. The four lists are cleared first, so a
	 * reload from onRestart replaces entries instead of appending. A missing key makes getString
	 * throw JSONException. At the outer level that abandons the rest of parsing and keeps any
	 * fields already copied. The three inner try blocks let a bad guardian, measurement or
	 * attachment array fail on its own.
	 */
	private void getNewxueji() {
		personalziInfoList.clear();
		personalTizhongShengaoList.clear();
		mImageBeanList.clear();
		shzimagelist.clear();

		try {
			JsonUtil ju = appState.getJsonUtil();
			// Request filter: year and term come from app state, so the record returned is for the
			// currently selected term.
			JSONObject cond = new JSONObject();
			cond.put("school_year", appState.getSchoolYear());
			cond.put("school_term", appState.getSchoolTerm());
			cond.put("student_id", getIntent().getStringExtra("student_id"));
			cond.put("school_id", appState.getSchool_id());
			// head names the API action and cond carries the filter; the returned text is parsed
			// as one JSON object.
			String jsonArray = ju.head("get_new_student_info").cond(cond)
					.requestApi();
			JSONObject josnobjcet = new JSONObject(jsonArray);
			// picdir and results are required. If either is absent, nothing after this point is
			// parsed.
			picdir = josnobjcet.getString("picdir");
			JSONArray josnarray = josnobjcet.getJSONArray("results");
			// Scalar fields are overwritten on each pass, so only the last results entry's values
			// survive. The list-building blocks below append on every pass.
			for (int i = 0; i < josnarray.length(); i++) {
				JSONObject object4 = josnarray.getJSONObject(i);

				school_no = object4.getString("school_no");
				account_id = object4.getString("account_id");
				student_name = object4.getString("student_name");
				used_name = object4.getString("used_name");
				sex = object4.getString("sex");
				name_pinyin = object4.getString("name_pinyin");
				class_name = object4.getString("class_name");
				seat_no = object4.getString("seat_no");
				enter_school_way = object4.getString("enter_school_way");
				stu_source_name = object4.getString("stu_source_name");
				political_status = object4.getString("political_status");

				country = object4.getString("country");
				nation_name = object4.getString("nation_name");
				birth_place = object4.getString("birth_place");
				idcard_type_name = object4.getString("idcard_type_name");
				IDCard = object4.getString("IDCard");
				birth_day = object4.getString("birth_day");
				police_country = object4.getString("police_country");
				police_city = object4.getString("police_city");
				domicile_place = object4.getString("domicile_place");
				police_station = object4.getString("police_station");
				community = object4.getString("community");

				is_only_child = object4.getString("is_only_child");
				is_stay_at_home_children = object4
						.getString("is_stay_at_home_children");
				gatqw = object4.getString("gatqw");
				is_need_apply_funding = object4.getString("is_need_apply_funding");
				is_enjoy_a_help = object4.getString("is_enjoy_a_help");
				is_orphan = object4.getString("is_orphan");
				is_martyr_or_give_special_children = object4.getString("is_martyr_or_give_special_children");
				is_migrant_workers_children = object4.getString("is_migrant_workers_children");
				idcard_valid_period = object4.getString("idcard_valid_period");

				low_income_idcard = object4.getString("low_income_idcard");
				low_income_card_type = object4.getString("low_income_card_type");
				difficulty_level = object4.getString("difficulty_level");

				present_addr = object4.getString("present_addr");
				mailing_addr = object4.getString("mailing_addr");
				home_addr = object4.getString("home_addr");
				postcode = object4.getString("postcode");
				home_page_addr = object4.getString("home_page_addr");

				enter_school_time = object4
						.getString("enter_school_time");
				school_name = object4.getString("school_name");
				sign_up_no = object4.getString("sign_up_no");
				mid_term_score = object4.getString("mid_term_score");

				tel_num = object4.getString("tel_num");
				email = object4.getString("email");
				wechat = object4.getString("wechat");
				qq = object4.getString("qq");
				is_live_at_school = object4.getString("is_live_at_school");
				go_school_distance = object4.getString("go_school_distance");
				go_school_way = object4.getString("go_school_way");
				health_state = object4.getString("health_state");
				disease_history = object4.getString("disease_history");
				disability_type = object4.getString("disability_type");
				blood_type = object4.getString("blood_type");
				speciality = object4.getString("speciality");

				reg_finish = object4.getString("reg_finish");
				library_card_no = object4.getString("library_card_no");
				wisdomID = object4.getString("wisdomID");
				two_dimensional_code = object4
						.getString("two_dimensional_code");
			
				// Each guardian becomes a PersonalziInfoBean. A missing key stops this array but
				// keeps the guardians already added.
				try {
					JSONArray josnarraya = object4.getJSONArray("guardians");
					for (int j = 0; j < josnarraya.length(); j++) {
						JSONObject objecta = josnarraya.getJSONObject(j);
						String id = objecta.getString("id");
						String name = objecta.getString("name");
						String title = objecta.getString("title");
						String age = objecta.getString("age");
						String contact_tel = objecta.getString("contact_tel");
						String card_type = objecta.getString("card_type");
						String card_no = objecta.getString("card_no");
						String work_nature = objecta.getString("work_nature");
						String work_addr = objecta.getString("work_addr");
						PersonalziInfoBean personalziInfo = new PersonalziInfoBean(id, name, title, age, contact_tel, card_type, card_no, work_nature, work_addr);
						personalziInfoList.add(personalziInfo);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Each measurement keeps its school_year and school_term, so MyAdapter can caption
				// every slot with the year followed by the term.
				try {
					JSONArray josnarrayb = object4
							.getJSONArray("eyes_height_weight");
					for (int k = 0; k < josnarrayb.length(); k++) {
						JSONObject objectb = josnarrayb.getJSONObject(k);
						String school_year = objectb.getString("school_year");
						String school_term = objectb.getString("school_term");
						String left_vision = objectb.getString("left_vision");
						String right_vision = objectb.getString("right_vision");
						String height = objectb.getString("height");
						String weight = objectb.getString("weight");
						PersonalTizhongShengaoBean personalTizhongShengao = new PersonalTizhongShengaoBean(school_year, school_term, left_vision, right_vision, height, weight);
						personalTizhongShengaoList.add(personalTizhongShengao);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Reads attachment from the top-level response instead of from object4, so this
				// block runs once per results entry. Every key is optional and defaults to an
				// empty string, so a partial attachment still produces an ImageBean.
				try {
					if(josnobjcet.has("attachment")){
						JSONArray josnarrayc = josnobjcet
								.getJSONArray("attachment");
						
						for (int l = 0; l < josnarrayc.length(); l++) {
							JSONObject objectc = josnarrayc.getJSONObject(l);
							String id = "";
							if (objectc.has("id")) {
								id = objectc.getString("id");
							}
							
							String picurl = "";
							if (objectc.has("picurl")) {
								picurl = objectc.getString("picurl");
							}
							
							String ATTACHMENT_ID = "";
							if (objectc.has("ATTACHMENT_ID")) {
								ATTACHMENT_ID = objectc.getString("ATTACHMENT_ID");
							}
							
							String type = "";
							if (objectc.has("type")) {
								type = objectc.getString("type");
							}
							
							ImageBean mImageBean = new ImageBean(id, picurl, ATTACHMENT_ID, type);
							// The three document types map to the single-string fields that
							// MyAdapter loads. If a type repeats, the later picurl wins.
							if ("证件复印件".equals(type)) {
								zjfyjString = picurl;
							} else if("户主户口簿".equals(type)){
								hzhkbString = picurl;
							}else if("本人户口页".equals(type)){
								brhkyString = picurl;
							}
							mImageBeanList.add(mImageBean);
							// Life photos go into both lists: mImageBeanList for HujiInfo, and
							// shzimagelist for the photo row and PersonalTizhengInfo.
							if ("生活照".equals(type)) {
								shzimagelist.add(mImageBean);
							}
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Kept as a field so onDestroy can unregister it and then null it. A later onDestroy pass then
	 * skips the unregister.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	/**
	 * Type "22" selects the reduced sections and labels. Titles and label lists must come from the
	 * same pair, addfudataa with addzidatab or addfudata with addzidataa, because getChildView
	 * needs a label list for every title it meets. Views are bound after the lists exist, since
	 * ContentAdapter captures printList in its constructor.
	 */
	private void init() {
		if("22".equals(getIntent().getStringExtra("type"))){
			addfudataa();
			addzidatab();
		}else{
			addfudata();
			addzidataa();
		}
		

		tvchengji = (TextView) findViewById(R.id.tvchengji);
		tvchengji.setOnClickListener(this);

		lnchengji = (LinearLayout) findViewById(R.id.lnchengji);
		lnchengji.setOnClickListener(this);

		tvdeyu = (TextView) findViewById(R.id.tvdeyu);
		tvdeyu.setOnClickListener(this);

		lndeyu = (LinearLayout) findViewById(R.id.lndeyu);
		lndeyu.setOnClickListener(this);

		tvtongchuang = (TextView) findViewById(R.id.tvtongchuang);
		tvtongchuang.setOnClickListener(this);

		lntongchuang = (LinearLayout) findViewById(R.id.lntongchuang);
		lntongchuang.setOnClickListener(this);

		tvkebiao = (TextView) findViewById(R.id.tvkebiao);
		tvkebiao.setOnClickListener(this);

		lnkebiao = (LinearLayout) findViewById(R.id.lnkebiao);
		lnkebiao.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		// The title comes from the student_name extra, not from the parsed record.
		title.setText(getIntent().getStringExtra("student_name") + "学籍信息");
		refresh = (Button) findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
		// The button shows the modification drawable and opens ZhanghaoMimaXiugai in onClick. In
		// type "22" it is removed from the layout.
		refresh.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.modification));
		if("22".equals(getIntent().getStringExtra("type"))){
			refresh.setVisibility(View.GONE);
		}

		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);

		expandablelv_info = (ExpandableListView) findViewById(R.id.expandablelv_info);
		// The adapter keeps this reference, not a copy. Assigning a new list to printList
		// afterwards would leave the adapter on the old one.
		adapter = new ContentAdapter(this, printList);
		expandablelv_info.setAdapter(adapter);
		// Removes the default expand arrow; getGroupView draws its own state image instead.
		expandablelv_info.setGroupIndicator(null);
	}

	/**
	 * Full label set, used whenever type is not "22". The order here is the row order inside each
	 * section. gaosan holds one label, which makes MyAdapter show the guardian and address panel
	 * instead of a plain row.
	 */
	private void addzidataa() {
		gaoyi = new ArrayList<String>();
		gaoyi.add("标准照");
		gaoyi.add("姓名");
		gaoyi.add("拼音");
		gaoyi.add("曾用名");
		gaoyi.add("性别");
		gaoyi.add("班级");
		gaoyi.add("座位号");
		gaoyi.add("学号");
		gaoyi.add("入学方式");
		gaoyi.add("政治面貌");
		
		gaoer = new ArrayList<String>();
		gaoer.add("国别");
		gaoer.add("民族");
		gaoer.add("籍贯");
		gaoer.add("出生日期");
		gaoer.add("证件类型");
		gaoer.add("证件号码");
		gaoer.add("证件复印件");
		gaoer.add("户口所在地");
		gaoer.add("派出所");
		gaoer.add("详细地址");
		gaoer.add("户主户口簿");
		gaoer.add("本人户口页");
		gaoer.add("是否留守小孩");
		gaoer.add("是否独生子女");
		gaoer.add("港澳台侨外");
		gaoer.add("是否需要申请补助");
		gaoer.add("是否享受一补");
		gaoer.add("是否孤儿");
		gaoer.add("是否进程务工人员随迁子女");
		gaoer.add("是否烈士或优抚子女");
		gaoer.add("身份证件有效期");

		gaosan = new ArrayList<String>();
		gaosan.add("第一联系人姓名");

		// 入学前信息
		chuyi = new ArrayList<String>();
		chuyi.add("入学日期");
		chuyi.add("入学前学校");
		chuyi.add("开学报名号");
		chuyi.add("成绩");

		// 学生个人联系及就读方式
		chuer = new ArrayList<String>();
		chuer.add("手机");
		chuer.add("邮箱");
		chuer.add("微信");
		chuer.add("QQ");
		chuer.add("就读方式");
		chuer.add("上下学距离");
		chuer.add("上下学交通工具");

		// 个人体征
		chusanzi = new ArrayList<String>();
		chusanzi.add("视力（左/右）");
		chusanzi.add("身高");
		chusanzi.add("体重");
		chusanzi.add("健康状况");
		chusanzi.add("既往重要病史");
		chusanzi.add("残疾类型");
		chusanzi.add("血型");
		chusanzi.add("生活照（时间去哪了）");
		chusanzi.add("特长");

		other = new ArrayList<String>();
		other.add("借书证号");
		other.add("智慧卡ID");
		other.add("二维码");

		gaoyia = new ArrayList<String>();
		gaoera = new ArrayList<String>();
		gaosana = new ArrayList<String>();
		chuyia = new ArrayList<String>();
		chuera = new ArrayList<String>();
		chusanzia = new ArrayList<String>();
		othera = new ArrayList<String>();
	}
	
	/**
	 * Reduced label set for type "22". It does not assign gaosan or other, and the titles from
	 * addfudataa include no section that reads them. "个人体征" still has its three measurement
	 * labels, so the measurement slots still appear.
	 */
	private void addzidatab() {
		gaoyi = new ArrayList<String>();
		gaoyi.add("标准照");
		gaoyi.add("姓名");
		gaoyi.add("拼音");
		gaoyi.add("曾用名");
		gaoyi.add("性别");
		gaoyi.add("班级");
		gaoyi.add("座位号");
		gaoyi.add("学号");

		gaoer = new ArrayList<String>();
		gaoer.add("民族");

		// 入学前信息
		chuyi = new ArrayList<String>();
		chuyi.add("入学前学校");
	

		// 学生个人联系及就读方式
		chuer = new ArrayList<String>();
		chuer.add("手机");
		chuer.add("邮箱");
		chuer.add("微信");
		chuer.add("QQ");
		chuer.add("就读方式");
		chuer.add("上下学距离");
		chuer.add("上下学交通工具");

		// 个人体征
		chusanzi = new ArrayList<String>();
		chusanzi.add("视力（左/右）");
		chusanzi.add("身高");
		chusanzi.add("体重");
		chusanzi.add("生活照（时间去哪了）");
		chusanzi.add("特长");

		gaoyia = new ArrayList<String>();
		gaoera = new ArrayList<String>();
		gaosana = new ArrayList<String>();
		chuyia = new ArrayList<String>();
		chuera = new ArrayList<String>();
		chusanzia = new ArrayList<String>();
		othera = new ArrayList<String>();
	}

	/**
	 * Seven section titles for the full mode. Each title needs a matching branch in getChildView,
	 * or its section expands to nothing new.
	 */
	private void addfudata() {
		printList = new ArrayList<String>();
		printList.add("学籍基本信息");
		printList.add("户籍信息");
		printList.add("家校及互动信息");
		printList.add("入学前信息");
		printList.add("学生个人联系及就读方式");
		printList.add("个人体征");
		printList.add("一卡通");
	}
	
	/**
	 * Five section titles for type "22", without "家校及互动信息" and "一卡通".
	 */
	private void addfudataa() {
		printList = new ArrayList<String>();
		printList.add("学籍基本信息");
		printList.add("户籍信息");
		printList.add("入学前信息");
		printList.add("学生个人联系及就读方式");
		printList.add("个人体征");
	}

	/**
	 * Handles the header buttons and the four shortcut rows. Both the TextView and the
	 * LinearLayout of each shortcut get this listener, but only the refresh, back and four
	 * LinearLayout ids have branches here.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.refresh) {
			// 修改密码
			Intent intent = new Intent(this, ZhanghaoMimaXiugai.class);
			intent.putExtra("student_id",
					getIntent().getStringExtra("student_id"));
			// Name, class and number come from the parsed record, while student_id comes from the
			// incoming extra.
			intent.putExtra("student_name", student_name);
			intent.putExtra("class_name", class_name);
			intent.putExtra("school_no", school_no);
			startActivity(intent);
		} else if (v.getId() == R.id.back) {
			// 后退
			finish();
		} else if (v.getId() == R.id.lnchengji) {
			// Opened by an explicit ComponentName in package "com.android.oa", so the target must
			// resolve under that package at runtime. Ids are forwarded from this screen's own
			// extras, and type "个人成绩" is the mode value passed to the target.
			Intent intent = new Intent("android.intent.action.MAIN");
			ComponentName componetName = new ComponentName("com.android.oa",
					"com.abc.activity.score.Score_Item");
			intent.putExtra("class_id", getIntent().getStringExtra("class_id"));
			intent.putExtra("grade_id", getIntent().getStringExtra("grade_id"));
			intent.putExtra("student_name",
					getIntent().getStringExtra("student_name"));
			intent.putExtra("student_id",
					getIntent().getStringExtra("student_id"));
			intent.putExtra("seat_no", getIntent().getStringExtra("seat_no"));
			intent.putExtra("school_no", getIntent().getStringExtra("school_no"));
			intent.putExtra("type", "个人成绩");
			intent.putExtra("flaga", getIntent().getStringExtra("flaga"));
			intent.setComponent(componetName);
			startActivity(intent);
		} else if (v.getId() == R.id.lndeyu) {
			Intent intent = new Intent("android.intent.action.MAIN");
			ComponentName componetName = new ComponentName("com.android.oa",
					"com.abc.activity.deyu.DeYu");
			intent.putExtra("school_no", getIntent().getStringExtra("school_no"));
			intent.putExtra("student_name",
					getIntent().getStringExtra("student_name"));
			intent.putExtra("class_name", getIntent().getStringExtra("class_name"));
			intent.putExtra("seat_no", getIntent().getStringExtra("seat_no"));
			intent.putExtra("sex", getIntent().getStringExtra("sex"));

			// Type "33" is a mode value for the DeYu target. Its key is spelled with a capital T,
			// unlike the score intent's type key.
			intent.putExtra("Type", "33");
			intent.putExtra("class_id", getIntent().getStringExtra("class_id"));
			intent.putExtra("student_id",
					getIntent().getStringExtra("student_id"));
			intent.setComponent(componetName);
			startActivity(intent);
		} else if (v.getId() == R.id.lnkebiao) {
			Intent intent = new Intent("android.intent.action.MAIN");
			ComponentName componetName = new ComponentName("com.android.oa",
					"com.abc.activity.kechengbiao.WoDePaiKe");
			// Uses the logged-in user's id from app state, not the student's.
			intent.putExtra("user_id", appState.getUserId_2());
			intent.putExtra("Type", "我的课程表");
			intent.putExtra("grade_id",
					getIntent().getStringExtra("grade_id"));
			intent.setComponent(componetName);
			startActivity(intent);
		} else if (v.getId() == R.id.lntongchuang) {
			// Opens BanJiMingDan with Type "选择学生" and typea "11" for the same grade and class.
			Intent intent = new Intent(this, BanJiMingDan.class);
			intent.putExtra("Type",
					"选择学生");
			intent.putExtra("typea", "11");
			intent.putExtra("grade_id",
					getIntent().getStringExtra("grade_id"));
			intent.putExtra("class_id",
					getIntent().getStringExtra("class_id"));
			intent.putExtra("class_name",
					getIntent().getStringExtra("class_name"));
			startActivity(intent);
		}

	}

	/**
	 * Reloads the record whenever the activity restarts, for example after returning from an edit
	 * screen. Expanding and then collapsing every group leaves all of them collapsed. The next
	 * expansion binds the reloaded fields. The life-photo flags are not reseeded here.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		getNewxueji();
		for (int i = 0; i < printList.size(); i++) {
			expandablelv_info.expandGroup(i);
			expandablelv_info.collapseGroup(i);
		}

	}

	/**
	 * Empties nine lists on the OnlyAllBean singleton so their contents do not carry over to a
	 * later use of it. It then unregisters the broadcast receiver once; setting it to null makes a
	 * repeated call skip the unregister.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		OnlyAllBean.getInstance().listqw.clear();
		OnlyAllBean.getInstance().listls.clear();
		OnlyAllBean.getInstance().listgzxz.clear();
		OnlyAllBean.getInstance().listgx.clear();
		OnlyAllBean.getInstance().listsxxgj.clear();
		OnlyAllBean.getInstance().listjkzk.clear();
		OnlyAllBean.getInstance().listcjlx.clear();
		OnlyAllBean.getInstance().listxx.clear();
		OnlyAllBean.getInstance().listzjlx.clear();

		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

	/**
	 * Life-photo flags. They are initialised at construction, seeded in onCreate, replaced by
	 * PersonalTizhengInfo's result, and read and partly rewritten by MyAdapter when it binds the
	 * photo row.
	 */
	String onecount = "";
	String twocount = "";
	String threecount = "";

	/**
	 * Request code 1 is the one used by the "个人体征" edit link. A result with no data keeps the
	 * flags. A data intent that lacks one of the extras sets that flag to null, which never equals
	 * its digit, so that slot then loads only when the loop reaches its index.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && data != null) {
			onecount = data.getStringExtra("onecount");
			twocount = data.getStringExtra("twocount");
			threecount = data.getStringExtra("threecount");
		}
	}

	/**
	 * Each section title is a group with exactly one child, a nested SubListView that lists the
	 * section's labels. Header and child views are recycled through ViewHolderFather and
	 * ViewHolderSon tags.
	 */
	class ContentAdapter extends BaseExpandableListAdapter {
		private Context context;
		MyAdapter rkbjdapter;
		private List<String> father_List;

		public ContentAdapter(Context context, List<String> father_List) {
			this.context = context;
			this.father_List = father_List;
		}

		@Override
		public int getGroupCount() {
			// A null title list yields zero groups instead of throwing.
			return father_List != null ? father_List.size() : 0;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Always one child: the whole label list of a section is drawn inside that single
			// child view.
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return father_List.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childPosition;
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
			// Ids are plain positions, so they are reported as unstable.
			return false;
		}

		class ViewHolderFather {
			ImageView group_state;
			TextView group_text;
			TextView tvFather;
			RelativeLayout group_layout;
		}

		class ViewHolderSon {
			SubListView toolbarGrid;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Binds the title and the "编辑" link, then chooses the link's visibility and click target
		 * by comparing the bound title text. Each bind installs a fresh listener, so a recycled
		 * header never keeps another section's target. Expanded headers get xia_la and orange
		 * text, collapsed ones shang_la and black. That choice runs last and overrides the orange
		 * set at the top.
		 */
		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			ViewHolderFather father_vh;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.group, null);
				father_vh = new ViewHolderFather();
				father_vh.group_layout = (RelativeLayout) convertView
						.findViewById(R.id.group_layout);
				father_vh.tvFather = (TextView) convertView
						.findViewById(R.id.group_title);
				father_vh.group_text = (TextView) convertView
						.findViewById(R.id.group_text);
				father_vh.group_state = (ImageView) convertView
						.findViewById(R.id.group_state);
				convertView.setTag(father_vh);
			} else {
				father_vh = (ViewHolderFather) convertView.getTag();
			}
			father_vh.tvFather.setText(father_List
					.get(groupPosition));
			father_vh.tvFather.setTextColor(getResources().getColor(
					R.color.orangea));
			father_vh.group_text.setTextColor(getResources().getColor(
					R.color.orangea));
			father_vh.group_text.setText("编辑");
			if ("".equals(father_List.get(groupPosition))) {
				father_vh.group_layout.setVisibility(View.GONE);
			}
			
			// 0学籍基本信息1户籍信息2家校及互动信息3入学前信息4学生个人联系及就读方式5个人体征6一卡通
			if ("学籍基本信息".equals(father_vh.tvFather.getText().toString())) {

				if("22".equals(getIntent().getStringExtra("type"))){
					father_vh.group_text.setVisibility(View.GONE);
				}else{
					father_vh.group_text.setVisibility(View.VISIBLE);
				}
				father_vh.group_text.setOnClickListener(new OnClickListener() {

					// Forwards the parsed basic fields plus the values this screen received
					// itself: bbs, mListString and max_seat. mListString is cast to Serializable
					// to select that putExtra overload.
					@Override
					public void onClick(View v) {
						// 学籍基本信息
						Intent intent = new Intent(PersonalInfo.this,StudyInfo.class)
								.putExtra("bb", bbs)
								.putExtra("mListString", (Serializable)mListString)
								.putExtra("max_seat", max_seat)
								.putExtra("student_name",
										getIntent().getStringExtra(
												"student_name"))
								.putExtra("used_name", used_name)
								.putExtra("sex", sex)
								.putExtra("class_name", class_name)
								.putExtra("seat_no", seat_no)
								.putExtra("school_no", school_no)
								.putExtra("enter_school_way", enter_school_way)
								.putExtra("grade_id",
										getIntent().getStringExtra("grade_id"))
								.putExtra("student_id",
										getIntent().getStringExtra("student_id"));
						startActivity(intent);
					}
				});
			} else if ("户籍信息".equals(father_vh.tvFather.getText().toString())) {

				if("22".equals(getIntent().getStringExtra("type"))){
					father_vh.group_text.setVisibility(View.GONE);
				}else{
					father_vh.group_text.setVisibility(View.VISIBLE);
				}
				
				// 户籍信息
				father_vh.group_text.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// HujiInfo gets picdir, account_id and every attachment, so it can show
						// the document images. image is sent only when the list is non-empty, so
						// the receiver sees no extra at all instead of an empty list.
						Intent intent = new Intent(PersonalInfo.this,HujiInfo.class);
						intent.putExtra("school_no", school_no);
						intent.putExtra("class_name", class_name);
						intent.putExtra("picdir", picdir);
						intent.putExtra("account_id", account_id);
						
						if (mImageBeanList.size() > 0) {
							intent.putExtra("image", mImageBeanList);

						}
						intent.putExtra(
								"student_name",
								getIntent().getStringExtra(
										"student_name"));

						intent.putExtra("grade_id",
								getIntent().getStringExtra("grade_id"));
						intent.putExtra("student_id",
								getIntent().getStringExtra(
										"student_id"));

						intent.putExtra("country", country)
								.putExtra("nation_name", nation_name);
						intent.putExtra("birth_place", birth_place).putExtra(
								"birth_day", birth_day);
						intent.putExtra("idcard_type_name", idcard_type_name)
								.putExtra("IDCard", IDCard);
						intent.putExtra("domicile_place", domicile_place)
								.putExtra("police_station", police_station);

						intent.putExtra("community", community)
								.putExtra("is_stay_at_home_children", is_stay_at_home_children);
						intent.putExtra("is_only_child", is_only_child)
								.putExtra("gatqw", gatqw);
						intent.putExtra("is_enjoy_a_help", is_enjoy_a_help);
						intent.putExtra("is_need_apply_funding", is_need_apply_funding);
						intent.putExtra("is_orphan", is_orphan);
						intent.putExtra("is_martyr_or_give_special_children", is_martyr_or_give_special_children);
						intent.putExtra("is_migrant_workers_children", is_migrant_workers_children);
						intent.putExtra("idcard_valid_period", idcard_valid_period);
						startActivity(intent);
					}
				});
			} else if ("家校及互动信息".equals(father_vh.tvFather.getText().toString())) {

				if("22".equals(getIntent().getStringExtra("type"))){
					father_vh.group_text.setVisibility(View.GONE);
				}else{
					father_vh.group_text.setVisibility(View.VISIBLE);
				}
				// 家校及互动信息
				father_vh.group_text.setOnClickListener(new OnClickListener() {

					// Sends up to three guardians under the first, two and three key prefixes,
					// chosen by list size. Only the first guardian's card type and number go out,
					// and guardians after the third are dropped. Address and low-income fields
					// follow in every case.
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(PersonalInfo.this,
								JiaxiaoInfo.class);
						intent.putExtra("student_id",
								getIntent().getStringExtra("student_id"));
						intent.putExtra("school_no", school_no);
						intent.putExtra("student_name", student_name);
						intent.putExtra("class_name", class_name);
						intent.putExtra("grade_id",
								getIntent().getStringExtra("grade_id"));

						// With no guardians, no guardian extras are set at all.
						if (personalziInfoList.size() > 0) {
							if (personalziInfoList.size() == 1) {
								intent.putExtra("firstid", personalziInfoList
										.get(0).getId());
								intent.putExtra("firstname", personalziInfoList
										.get(0).getName());
								intent.putExtra("firstguanxi",
										personalziInfoList.get(0).getTitle());
								intent.putExtra("firstphone", personalziInfoList
										.get(0).getContact_tel());
								intent.putExtra("firstzjlx", personalziInfoList
										.get(0).getCard_type());
								intent.putExtra("firstzjhm", personalziInfoList
										.get(0).getCard_no());
								intent.putExtra("firstwork", personalziInfoList
										.get(0).getWork_nature());
								intent.putExtra("firstdw", personalziInfoList
										.get(0).getWork_addr());
							} else if (personalziInfoList.size() == 2) {
								intent.putExtra("firstid", personalziInfoList
										.get(0).getId());
								intent.putExtra("firstname", personalziInfoList
										.get(0).getName());
								intent.putExtra("firstguanxi",
										personalziInfoList.get(0).getTitle());
								intent.putExtra("firstphone", personalziInfoList
										.get(0).getContact_tel());
								intent.putExtra("firstzjlx", personalziInfoList
										.get(0).getCard_type());
								intent.putExtra("firstzjhm", personalziInfoList
										.get(0).getCard_no());
								intent.putExtra("firstwork", personalziInfoList
										.get(0).getWork_nature());
								intent.putExtra("firstdw", personalziInfoList
										.get(0).getWork_addr());

								intent.putExtra("twoid", personalziInfoList
										.get(1).getId());
								intent.putExtra("twoname", personalziInfoList
										.get(1).getName());
								intent.putExtra("twoguanxi",
										personalziInfoList.get(1).getTitle());
								intent.putExtra("twophone", personalziInfoList
										.get(1).getContact_tel());
								intent.putExtra("twowork", personalziInfoList
										.get(1).getWork_nature());
								intent.putExtra("twodw", personalziInfoList
										.get(1).getWork_addr());
							} else if (personalziInfoList.size() >= 3) {
								intent.putExtra("firstid", personalziInfoList
										.get(0).getId());
								intent.putExtra("firstname", personalziInfoList
										.get(0).getName());
								intent.putExtra("firstguanxi",
										personalziInfoList.get(0).getTitle());
								intent.putExtra("firstphone", personalziInfoList
										.get(0).getContact_tel());
								intent.putExtra("firstzjlx", personalziInfoList
										.get(0).getCard_type());
								intent.putExtra("firstzjhm", personalziInfoList
										.get(0).getCard_no());
								intent.putExtra("firstwork", personalziInfoList
										.get(0).getWork_nature());
								intent.putExtra("firstdw", personalziInfoList
										.get(0).getWork_addr());

								intent.putExtra("twoid", personalziInfoList
										.get(1).getId());
								intent.putExtra("twoname", personalziInfoList
										.get(1).getName());
								intent.putExtra("twoguanxi",
										personalziInfoList.get(1).getTitle());
								intent.putExtra("twophone", personalziInfoList
										.get(1).getContact_tel());
								intent.putExtra("twowork", personalziInfoList
										.get(1).getWork_nature());
								intent.putExtra("twodw", personalziInfoList
										.get(1).getWork_addr());

								intent.putExtra("threeid", personalziInfoList
										.get(2).getId());
								intent.putExtra("threename", personalziInfoList
										.get(2).getName());
								intent.putExtra("threeguanxi",
										personalziInfoList.get(2).getTitle());
								intent.putExtra("threephone",
										personalziInfoList.get(2)
												.getContact_tel());
								intent.putExtra("threework",
										personalziInfoList.get(2)
												.getWork_nature());
								intent.putExtra("threedw",
										personalziInfoList.get(2).getWork_addr());
							}
						}
						

						intent.putExtra("low_income_idcard", low_income_idcard);
						intent.putExtra("low_income_card_type", low_income_card_type);
						intent.putExtra("present_addr", present_addr);
						
						intent.putExtra("mailing_addr", mailing_addr);
						intent.putExtra("home_addr", home_addr);
						intent.putExtra("postcode", postcode);
						intent.putExtra("home_page_addr", home_page_addr);
						
						startActivity(intent);
					}
				});
			} else if ("入学前信息".equals(father_List.get(groupPosition))) {// 入学前信息
				// "入学前信息" never shows the edit link, in either mode.
				father_vh.group_text.setVisibility(View.GONE);
			} else if ("学生个人联系及就读方式".equals(father_vh.tvFather.getText()
					.toString())) {

				if("22".equals(getIntent().getStringExtra("type"))){
					father_vh.group_text.setVisibility(View.GONE);
				}else{
					father_vh.group_text.setVisibility(View.VISIBLE);
				}
				
				// 学生个人联系及就读方式
				father_vh.group_text.setOnClickListener(new OnClickListener() {

					// Opens PersonalEdit with the contact and commuting fields as a plain
					// startActivity. Changes made there reach this screen only through the reload
					// in onRestart.
					@Override
					public void onClick(View v) {
						startActivity(new Intent(PersonalInfo.this,
								PersonalEdit.class)
								.putExtra("grade_id", getIntent().getStringExtra("grade_id"))
								.putExtra("student_name", student_name)
								.putExtra("school_no", school_no)
								.putExtra("class_name", class_name)
								.putExtra("student_id",
										getIntent().getStringExtra("student_id"))
								.putExtra("tel_num", tel_num)
								.putExtra("email", email)
								.putExtra("qq", qq)
								.putExtra("wechat", wechat)
								.putExtra("is_live_at_school",
										is_live_at_school)
										.putExtra("go_school_distance",
												go_school_distance)
										.putExtra("go_school_way",
												go_school_way));
					}

				});
			} else if ("个人体征".equals(father_vh.tvFather.getText().toString())) {

				if("22".equals(getIntent().getStringExtra("type"))){
					father_vh.group_text.setVisibility(View.GONE);
				}else{
					father_vh.group_text.setVisibility(View.VISIBLE);
				}
				
				// 个人体征
				father_vh.group_text.setOnClickListener(new OnClickListener() {

					// Uses request code 1 so onActivityResult can pick up the three photo flags.
					// Only the last measurement entry is sent, and with an empty list no vision,
					// height or weight extras are set.
					@Override
					public void onClick(View v) {

						Intent intent = new Intent(PersonalInfo.this,
								PersonalTizhengInfo.class);
						intent.putExtra("grade_id", getIntent().getStringExtra("grade_id"));
						intent.putExtra("picdir", picdir);
						intent.putExtra("school_no", school_no);
						intent.putExtra("student_name", student_name);
						intent.putExtra("class_name", class_name);
						intent.putExtra("account_id", account_id);
						intent.putExtra("onecount", onecount);
						intent.putExtra("twocount", twocount);
						intent.putExtra("threecount", threecount);
						intent.putExtra("student_id",
								getIntent().getStringExtra("student_id"));
						
						
						if (personalTizhongShengaoList.size() > 0) {
							intent.putExtra("left_vision",
									personalTizhongShengaoList.get(personalTizhongShengaoList.size() - 1).getLeft_vision());
							intent.putExtra("right_vision",
									personalTizhongShengaoList.get(personalTizhongShengaoList.size() - 1).getRight_vision());
							intent.putExtra("height",
									personalTizhongShengaoList.get(personalTizhongShengaoList.size() - 1).getHeight());
							intent.putExtra("weight",
									personalTizhongShengaoList.get(personalTizhongShengaoList.size() - 1).getWeight());
						}
						intent.putExtra("disease_history", disease_history)
						.putExtra("speciality", speciality);
						intent.putExtra("health_state", health_state)
						.putExtra("disability_type", disability_type);
						intent.putExtra("blood_type", blood_type);
						
						// Life photos are forwarded only when there is at least one.
						if (shzimagelist.size() > 0) {
							intent.putExtra("image", shzimagelist);

						}
						startActivityForResult(intent, 1);

					}

				});
			} else if ("一卡通".equals(father_vh.tvFather.getText().toString())) {
				// "一卡通" never shows the edit link.
				father_vh.group_text.setVisibility(View.GONE);
			}

			if (isExpanded) {
				// 展开
				father_vh.group_state.setBackgroundResource(R.drawable.xia_la);
				father_vh.tvFather.setTextColor(getResources().getColor(
						R.color.orangea));
			} else {
				// 未展开
				father_vh.group_state.setBackgroundResource(R.drawable.shang_la);
				father_vh.tvFather.setTextColor(getResources().getColor(
						R.color.black));

			}
			return convertView;
		}

		/**
		 * Creates a new MyAdapter on every bind, choosing the label list by this group's title in
		 * printList, which is the list the adapter was built with. The title string is passed too,
		 * so MyAdapter knows which section it renders.
		 */
		@SuppressLint("NewApi")
		@Override
		public View getChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolderSon son_vh;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.listview_ziitem, null);
				son_vh = new ViewHolderSon();
				son_vh.toolbarGrid = (SubListView) convertView
						.findViewById(R.id.listveiw);
				convertView.setTag(son_vh);
			} else {
				son_vh = (ViewHolderSon) convertView.getTag();
			}

			if ("学籍基本信息".equals(printList.get(groupPosition))) {
				rkbjdapter = new MyAdapter(PersonalInfo.this, gaoyi,
						printList.get(groupPosition));
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
			} else if ("户籍信息".equals(printList.get(groupPosition))) {
				rkbjdapter = new MyAdapter(PersonalInfo.this, gaoer,
						printList.get(groupPosition));
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
			} else if ("家校及互动信息".equals(printList.get(groupPosition))) {
				rkbjdapter = new MyAdapter(PersonalInfo.this, gaosan,
						printList.get(groupPosition));
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
			} else if ("入学前信息".equals(printList.get(groupPosition))) {
				rkbjdapter = new MyAdapter(PersonalInfo.this, chuyi,
						printList.get(groupPosition));
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
			} else if ("学生个人联系及就读方式".equals(printList.get(groupPosition))) {
				rkbjdapter = new MyAdapter(PersonalInfo.this, chuer,
						printList.get(groupPosition));
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
			} else if ("个人体征".equals(printList.get(groupPosition))) {
				rkbjdapter = new MyAdapter(PersonalInfo.this, chusanzi,
						printList.get(groupPosition));
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
			} else if ("一卡通".equals(printList.get(groupPosition))) {
				rkbjdapter = new MyAdapter(PersonalInfo.this, other,
						printList.get(groupPosition));
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
			}
			return convertView;
		}
	}

	/**
	 * Lists one section's labels. Its printList field is that section's title string and shadows
	 * the activity's list of the same name. The "个人体征".equals(printList) tests in getView are
	 * therefore true only for the measurement section, where mDatas is chusanzi, so
	 * chusanzi.get(position) reads the same label as mDatas.get(position).
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<String> mDatas;
		private Context mContext;
		String printList;
		private ImageLoader loader;
		private DisplayImageOptions OptionsWithCache;

		public MyAdapter(Context context, List<String> list, String printList2) {
			mContext = context;
			mDatas = list;
			printList = printList2;
			mInflater = LayoutInflater.from(mContext);
			// Uses the shared ImageLoader instance, which must already be initialised before
			// displayImage is first called.
			loader = ImageLoader.getInstance();
			// Options shared by every image this adapter loads. The portrait drawable is shown
			// while loading, for an empty URI and on failure. Images are cached in memory and on
			// disk. RGB_565 uses two bytes per pixel instead of four.
			OptionsWithCache = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.portrait)
					// default背景图片
					.showImageForEmptyUri(R.drawable.portrait)
					// Empty URI时显示的图片
					.showImageOnFail(R.drawable.portrait) // 不是图片文件显示图片
					.cacheInMemory(true) // default 设置下载的图片是否缓存在内存中
					.cacheOnDisc(true) // default 设置下载的图片是否缓存在SD卡中
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build(); // 构建完成

		}

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Binds one label row in a fixed order. panduan fills the value first; then the guardian
		 * panel, the image rows, the life-photo row and the measurement slots adjust their views;
		 * the caption is set last. Because rows are recycled, the guardian, image and life-photo
		 * blocks each set their panel either visible or gone on every bind.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			ViewHolder holder = null;
			// Child views are looked up once per inflated row and kept in a ViewHolder tag; a
			// recycled row reuses them.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_dataitem, null);
				holder = new ViewHolder();

				holder.lnshenghuozhao = (RelativeLayout) convertView
						.findViewById(R.id.lnshenghuozhao);
				holder.ivone = (ImageView) convertView.findViewById(R.id.ivone);
				holder.ivtwo = (ImageView) convertView.findViewById(R.id.ivtwo);
				holder.ivthree = (ImageView) convertView.findViewById(R.id.ivthree);

				holder.tvleixingzhengjian = (TextView) convertView
						.findViewById(R.id.tvleixingzhengjian);
				holder.tvonename = (TextView) convertView.findViewById(R.id.tvonename);
				holder.tvbiaozhunaa = (TextView) convertView
						.findViewById(R.id.tvbiaozhunaa);
				holder.oneguanxi = (TextView) convertView.findViewById(R.id.oneguanxi);
				holder.onedianhua = (TextView) convertView
						.findViewById(R.id.onedianhua);
				holder.onezheng = (TextView) convertView.findViewById(R.id.onezheng);
				holder.onehaoma = (TextView) convertView.findViewById(R.id.onehaoma);
				holder.onework = (TextView) convertView.findViewById(R.id.onework);
				holder.oneaddr = (TextView) convertView.findViewById(R.id.oneaddr);

				holder.twoname = (TextView) convertView.findViewById(R.id.twoname);
				holder.twoguanxi = (TextView) convertView.findViewById(R.id.twoguanxi);
				holder.twodianhua = (TextView) convertView
						.findViewById(R.id.twodianhua);
				holder.twozheng = (TextView) convertView.findViewById(R.id.twozheng);
				holder.twohaoma = (TextView) convertView.findViewById(R.id.twohaoma);
				holder.twoxingzhi = (TextView) convertView.findViewById(R.id.twoxingzhi);
				holder.twoaddr = (TextView) convertView.findViewById(R.id.twoaddr);

				holder.threename = (TextView) convertView.findViewById(R.id.threename);
				holder.threeguanxi = (TextView) convertView
						.findViewById(R.id.threeguanxi);
				holder.threedianhua = (TextView) convertView
						.findViewById(R.id.threedianhua);
				holder.threezheng = (TextView) convertView
						.findViewById(R.id.threezheng);
				holder.threehaoma = (TextView) convertView
						.findViewById(R.id.threehaoma);
				holder.threework = (TextView) convertView.findViewById(R.id.threework);
				holder.threeaddr = (TextView) convertView.findViewById(R.id.threeaddr);

				holder.dibao = (TextView) convertView.findViewById(R.id.dibao);
				holder.dibaoleixing = (TextView) convertView
						.findViewById(R.id.dibaoleixing);

				holder.nowaddr = (TextView) convertView.findViewById(R.id.nowaddr);
				holder.tongxunaddr = (TextView) convertView
						.findViewById(R.id.tongxunaddr);
				holder.homeaddr = (TextView) convertView.findViewById(R.id.homeaddr);
				holder.youzheng = (TextView) convertView.findViewById(R.id.youzheng);
				holder.zhuye = (TextView) convertView.findViewById(R.id.zhuye);

				holder.biaozhuntvj = (TextView) convertView
						.findViewById(R.id.biaozhuntvj);
				holder.tvbiaozhunj = (TextView) convertView
						.findViewById(R.id.tvbiaozhunj);

				holder.biaozhuntvi = (TextView) convertView
						.findViewById(R.id.biaozhuntvi);
				holder.tvbiaozhuni = (TextView) convertView
						.findViewById(R.id.tvbiaozhuni);

				holder.biaozhuntvh = (TextView) convertView
						.findViewById(R.id.biaozhuntvh);
				holder.tvbiaozhunh = (TextView) convertView
						.findViewById(R.id.tvbiaozhunh);

				holder.biaozhuntvg = (TextView) convertView
						.findViewById(R.id.biaozhuntvg);
				holder.tvbiaozhung = (TextView) convertView
						.findViewById(R.id.tvbiaozhung);

				holder.biaozhuntvf = (TextView) convertView
						.findViewById(R.id.biaozhuntvf);
				holder.tvbiaozhunf = (TextView) convertView
						.findViewById(R.id.tvbiaozhunf);

				holder.biaozhuntve = (TextView) convertView
						.findViewById(R.id.biaozhuntve);
				holder.tvbiaozhune = (TextView) convertView
						.findViewById(R.id.tvbiaozhune);

				holder.biaozhuntvd = (TextView) convertView
						.findViewById(R.id.biaozhuntvd);
				holder.tvbiaozhund = (TextView) convertView
						.findViewById(R.id.tvbiaozhund);

				holder.biaozhuntvc = (TextView) convertView
						.findViewById(R.id.biaozhuntvc);
				holder.tvbiaozhunc = (TextView) convertView
						.findViewById(R.id.tvbiaozhunc);

				holder.tvbiaozhunb = (TextView) convertView
						.findViewById(R.id.tvbiaozhunb);
				holder.biaozhuntva = (TextView) convertView
						.findViewById(R.id.biaozhuntva);
				holder.tvbiaozhuna = (TextView) convertView
						.findViewById(R.id.tvbiaozhuna);
				holder.biaozhuntvb = (TextView) convertView
						.findViewById(R.id.biaozhuntvb);

				holder.biaozhuntv = (TextView) convertView
						.findViewById(R.id.biaozhuntv);
				holder.rlbiaozhun = (LinearLayout) convertView
						.findViewById(R.id.rlbiaozhun);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
				holder.image = (ImageView) convertView.findViewById(R.id.image);

				holder.rl_nian = (RelativeLayout) convertView
						.findViewById(R.id.rl_nian);

				holder.rl_nianb = (RelativeLayout) convertView
						.findViewById(R.id.rl_nianb);
				holder.rl_nianc = (RelativeLayout) convertView
						.findViewById(R.id.rl_nianc);
				holder.rl_niand = (RelativeLayout) convertView
						.findViewById(R.id.rl_niand);
				holder.rl_niane = (RelativeLayout) convertView
						.findViewById(R.id.rl_niane);
				holder.rl_nianf = (RelativeLayout) convertView
						.findViewById(R.id.rl_nianf);
				holder.rl_niang = (RelativeLayout) convertView
						.findViewById(R.id.rl_niang);
				holder.rl_nianh = (RelativeLayout) convertView
						.findViewById(R.id.rl_nianh);
				holder.rl_niani = (RelativeLayout) convertView
						.findViewById(R.id.rl_niani);
				holder.jiaxiao = (RelativeLayout) convertView.findViewById(R.id.jiaxiao);

				holder.rl_nianj = (RelativeLayout) convertView
						.findViewById(R.id.rl_nianj);

				holder.tvbiaozhun = (TextView) convertView
						.findViewById(R.id.tvbiaozhun);
				holder.imagebiaozhun = (ImageView) convertView
						.findViewById(R.id.imagebiaozhun);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Runs first so the later blocks can override its visibility choices for special
			// labels.
			panduan(mDatas.get(position), holder.tvbiaozhun, holder.biaozhuntv,
					holder.imagebiaozhun, holder.image);

			// Only the single label in gaosan reaches this panel. Guardians fill the one, two and
			// three field groups by index. The second group writes work nature into twoxingzhi,
			// and with four or more guardians only the first three appear. Low-income and address
			// fields are written whatever the guardian count.
			if (mDatas.get(position).equals("第一联系人姓名")) {

				holder.jiaxiao.setVisibility(View.VISIBLE);
				if (personalziInfoList.size() == 1) {

					holder.tvonename.setText(personalziInfoList.get(0).getName());
					holder.oneguanxi
							.setText(personalziInfoList.get(0).getTitle());
					holder.onedianhua.setText(personalziInfoList.get(0)
							.getContact_tel());
					holder.onezheng.setText(personalziInfoList.get(0)
							.getCard_type());
					holder.onehaoma.setText(personalziInfoList.get(0)
							.getCard_no());
					holder.onework.setText(personalziInfoList.get(0)
							.getWork_nature());
					holder.oneaddr
							.setText(personalziInfoList.get(0).getWork_addr());

				} else if (personalziInfoList.size() == 2) {
					holder.tvonename.setText(personalziInfoList.get(0).getName());
					holder.oneguanxi
							.setText(personalziInfoList.get(0).getTitle());
					holder.onedianhua.setText(personalziInfoList.get(0)
							.getContact_tel());
					holder.onezheng.setText(personalziInfoList.get(0)
							.getCard_type());
					holder.onehaoma.setText(personalziInfoList.get(0)
							.getCard_no());
					holder.onework.setText(personalziInfoList.get(0)
							.getWork_nature());
					holder.oneaddr
							.setText(personalziInfoList.get(0).getWork_addr());

					holder.twoname.setText(personalziInfoList.get(1).getName());
					holder.twoguanxi
							.setText(personalziInfoList.get(1).getTitle());
					holder.twodianhua.setText(personalziInfoList.get(1)
							.getContact_tel());
					holder.twozheng.setText(personalziInfoList.get(1)
							.getCard_type());
					holder.twohaoma.setText(personalziInfoList.get(1)
							.getCard_no());
					holder.twoxingzhi.setText(personalziInfoList.get(1)
							.getWork_nature());
					holder.twoaddr
					.setText(personalziInfoList.get(1).getWork_addr());
				} else if (personalziInfoList.size() >= 3) {
					holder.tvonename.setText(personalziInfoList.get(0).getName());
					holder.oneguanxi
							.setText(personalziInfoList.get(0).getTitle());
					holder.onedianhua.setText(personalziInfoList.get(0)
							.getContact_tel());
					holder.onezheng.setText(personalziInfoList.get(0)
							.getCard_type());
					holder.onehaoma.setText(personalziInfoList.get(0)
							.getCard_no());
					holder.onework.setText(personalziInfoList.get(0)
							.getWork_nature());
					holder.oneaddr
							.setText(personalziInfoList.get(0).getWork_addr());

					holder.twoname.setText(personalziInfoList.get(1).getName());
					holder.twoguanxi
							.setText(personalziInfoList.get(1).getTitle());
					holder.twodianhua.setText(personalziInfoList.get(1)
							.getContact_tel());
					holder.twozheng.setText(personalziInfoList.get(1)
							.getCard_type());
					holder.twohaoma.setText(personalziInfoList.get(1)
							.getCard_no());
					holder.twoxingzhi.setText(personalziInfoList.get(1)
							.getWork_nature());
					holder.twoaddr
							.setText(personalziInfoList.get(1).getWork_addr());

					holder.threename.setText(personalziInfoList.get(2).getName());
					holder.threeguanxi.setText(personalziInfoList.get(2)
							.getTitle());
					holder.threedianhua.setText(personalziInfoList.get(2)
							.getContact_tel());
					holder.threezheng.setText(personalziInfoList.get(2)
							.getCard_type());
					holder.threehaoma.setText(personalziInfoList.get(2)
							.getCard_no());
					holder.threework.setText(personalziInfoList.get(2)
							.getWork_nature());
					holder.threeaddr.setText(personalziInfoList.get(2)
							.getWork_addr());
				}
				holder.dibao.setText(low_income_idcard);
				holder.dibaoleixing.setText(low_income_card_type);
				holder.nowaddr.setText(present_addr);
				holder.tongxunaddr.setText(mailing_addr);
				holder.homeaddr.setText(home_addr);
				holder.youzheng.setText(postcode);
				holder.zhuye.setText(home_page_addr);

			} else {
				holder.jiaxiao.setVisibility(View.GONE);
			}

			// The standard photo and the three document rows show the image area and hide the
			// plain text row. The standard photo itself is loaded earlier, in panduan. Only its
			// row gets a tap handler, which opens PhotoDisplayActivity on the signed url.
			if ("标准照".equals(mDatas.get(position))
					|| "证件复印件".equals(mDatas.get(position))
					|| "户主户口簿".equals(mDatas.get(position))
					|| "本人户口页".equals(mDatas.get(position))) {
				holder.image.setVisibility(View.VISIBLE);
				holder.layout.setVisibility(View.VISIBLE);
				holder.rlbiaozhun.setVisibility(View.GONE);

				if ("标准照".equals(mDatas.get(position))) {
					holder.tvbiaozhunaa.setText("标准照");
					holder.image.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							startActivity(new Intent(mContext,PhotoDisplayActivity.class).putExtra("url", url));

						}
					});
				}
				if ("证件复印件".equals(mDatas.get(position))) {
					holder.tvbiaozhunaa.setText("证件复印件");
					// An empty picurl leaves holder.image untouched and puts the add-photo
					// drawable on imagebiaozhun instead; otherwise picdir plus picurl is loaded
					// into image.
					if (!TextUtils.isEmpty(zjfyjString)) {
						loader.displayImage(picdir + zjfyjString, holder.image, OptionsWithCache);
					} else {
						holder.imagebiaozhun.setImageResource(R.drawable.add_photos);
					}
				} else if ("户主户口簿".equals(mDatas.get(position))) {
					holder.tvbiaozhunaa.setText("户主户口簿");
					if (!TextUtils.isEmpty(hzhkbString)) {
						loader.displayImage(picdir + hzhkbString, holder.image, OptionsWithCache);
					} else {
						holder.imagebiaozhun.setImageResource(R.drawable.add_photos);
					}
				} else if ("本人户口页".equals(mDatas.get(position))) {
					holder.tvbiaozhunaa.setText("本人户口页");
					if (!TextUtils.isEmpty(brhkyString)) {
						loader.displayImage(picdir + brhkyString, holder.image, OptionsWithCache);
					}else{
						holder.imagebiaozhun.setImageResource(R.drawable.add_photos);
					}
					
				}
				
				holder.biaozhuntv.setVisibility(View.GONE);
				// Image rows set rlbiaozhun to full width and a fixed 96 pixels high; other rows
				// switch it back to wrapping its content.
				holder.rlbiaozhun.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, 96));
			} else {
				holder.layout.setVisibility(View.GONE);
				holder.rlbiaozhun.setVisibility(View.VISIBLE);
				holder.rlbiaozhun.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));
				holder.imagebiaozhun.setVisibility(View.GONE);
				holder.biaozhuntv.setVisibility(View.VISIBLE);
			}
			
//生活照 ivone ivtwo
			if ("生活照（时间去哪了）".equals(mDatas.get(position))) {

				// Loads up to three life photos into ivone, ivtwo and ivthree. A slot is requested
				// when its flag holds its digit or when the loop reaches its index; the second and
				// third slots also need the list to be long enough. With two photos and flags "1",
				// "2" and "", pass 0 loads photos 0 and 1, pass 1 loads both again, and ivthree is
				// never requested.
				holder.lnshenghuozhao.setVisibility(View.VISIBLE);
				System.out.println(shzimagelist);
				for (int i = 0; i < shzimagelist.size(); i++) {

					// Besides loading, this writes "1" into the activity's onecount, so the next
					// "个人体征" edit link sends it.
					if ("1".equals(onecount) || (i == 0)) {
						onecount = "1";
						loader.displayImage(picdir
								+ shzimagelist.get(0).getPicurl(),
								holder.ivone, OptionsWithCache);
					}
					if (("2".equals(twocount) || (i == 1)) && shzimagelist.size() > 1) {
						loader.displayImage(picdir
								+ shzimagelist.get(1).getPicurl(),
								holder.ivtwo, OptionsWithCache);
					}
					if (("3".equals(threecount) || (i == 2)) && shzimagelist.size() > 2) {
						loader.displayImage(picdir
								+ shzimagelist.get(2).getPicurl(),
								holder.ivthree, OptionsWithCache);
					}
				}

			} else {

				holder.lnshenghuozhao.setVisibility(View.GONE);
			}

			// 级别1
			if ((personalTizhongShengaoList.size() == 1)
					&& "个人体征".equals(printList)) {

				// Measurement slots are laid out only for the measurement section and only for the
				// three measurement labels. Only lists of 1 to 10 entries have a branch. Slot
				// letters run backwards through the list: the last entry always lands in slot a,
				// whose row is rl_nian, and entry 0 takes the highest letter in use. With one
				// entry of height "150", slot a shows the year and term and "150厘米".
				if ("身高".equals(chusanzi.get(position))
						|| "体重".equals(chusanzi.get(position))
						|| "视力（左/右）".equals(chusanzi.get(position))) {

					holder.rl_nian.setVisibility(View.VISIBLE);
					holder.tvbiaozhuna
							.setText(personalTizhongShengaoList
									.get(0).getSchool_year()
									+ personalTizhongShengaoList.get(0)
											.getSchool_term());
				
					if ("视力（左/右）".equals(chusanzi.get(position))) {

						holder.biaozhuntva
								.setText(personalTizhongShengaoList.get(0)
										.getLeft_vision()
										+ "/"
										+ personalTizhongShengaoList.get(0)
												.getRight_vision());
					} else if ("身高".equals(chusanzi.get(position))) {

						holder.biaozhuntva
								.setText(personalTizhongShengaoList.get(0)
										.getHeight()
										+ "厘米");
					} else if ("体重".equals(chusanzi.get(position))) {

						holder.biaozhuntva
								.setText(personalTizhongShengaoList.get(0)
										.getWeight()
										+ "公斤");
					}
				} else {
					// Any other label in this section hides the slot rows this branch would use.
					System.out.println(chusanzi.get(position));
					holder.rl_nian.setVisibility(View.GONE);
				}
			}

			// 级别2
			if ((personalTizhongShengaoList.size() == 2)
					&& "个人体征".equals(printList)) {

				// Two entries: entry 0 goes to slot b and entry 1 to slot a. Only this branch also
				// hides biaozhuntv, the plain value text, for the measurement labels.
				if ("身高".equals(chusanzi.get(position))
						|| "体重".equals(chusanzi.get(position))
						|| "视力（左/右）".equals(chusanzi.get(position))) {

					holder.rl_nian.setVisibility(View.VISIBLE);
					holder.rl_nianb.setVisibility(View.VISIBLE);
					holder.biaozhuntv.setVisibility(View.GONE);
					holder.tvbiaozhunb
							.setText(personalTizhongShengaoList
									.get(0).getSchool_year()
									+ personalTizhongShengaoList.get(0)
											.getSchool_term());

					holder.tvbiaozhuna
							.setText(personalTizhongShengaoList
									.get(1).getSchool_year()
									+ personalTizhongShengaoList.get(1)
											.getSchool_term());

					if ("视力（左/右）".equals(chusanzi.get(position))) {
						holder.biaozhuntvb
								.setText(personalTizhongShengaoList.get(0)
										.getLeft_vision()
										+ "/"
										+ personalTizhongShengaoList.get(0)
												.getRight_vision());
						holder.biaozhuntva
								.setText(personalTizhongShengaoList.get(1)
										.getLeft_vision()
										+ "/"
										+ personalTizhongShengaoList.get(1)
												.getRight_vision());
					} else if ("身高".equals(chusanzi.get(position))) {
						holder.biaozhuntvb
								.setText(personalTizhongShengaoList.get(0)
										.getHeight()
										+ "厘米");
						holder.biaozhuntva
								.setText(personalTizhongShengaoList.get(1)
										.getHeight()
										+ "厘米");

					} else if ("体重".equals(chusanzi.get(position))) {
						holder.biaozhuntvb
								.setText(personalTizhongShengaoList.get(0)
										.getWeight()
										+ "公斤");
						holder.biaozhuntva
								.setText(personalTizhongShengaoList.get(1)
										.getWeight()
										+ "公斤");
					}

				} else {
					System.out.println(chusanzi.get(position));
					holder.rl_nian.setVisibility(View.GONE);
					holder.rl_nianb.setVisibility(View.GONE);
				}
			}

			// 级别3
			if ((personalTizhongShengaoList.size() == 3)
					&& "个人体征".equals(printList)) {

				// Three entries: slots c, b and a hold entries 0, 1 and 2.
				if ("身高".equals(chusanzi.get(position))
						|| "体重".equals(chusanzi.get(position))
						|| "视力（左/右）".equals(chusanzi.get(position))) {

					holder.rl_nian.setVisibility(View.VISIBLE);
					holder.rl_nianb.setVisibility(View.VISIBLE);
					holder.rl_nianc.setVisibility(View.VISIBLE);
					holder.tvbiaozhunc
							.setText(personalTizhongShengaoList
									.get(0).getSchool_year()
									+ personalTizhongShengaoList.get(0)
											.getSchool_term());

					holder.tvbiaozhunb
							.setText(personalTizhongShengaoList
									.get(1).getSchool_year()
									+ personalTizhongShengaoList.get(1)
											.getSchool_term());
					holder.tvbiaozhuna
							.setText(personalTizhongShengaoList
									.get(2).getSchool_year()
									+ personalTizhongShengaoList.get(2)
											.getSchool_term());

					if ("视力（左/右）".equals(chusanzi.get(position))) {
						holder.biaozhuntvc
								.setText(personalTizhongShengaoList.get(0)
										.getLeft_vision()
										+ "/"
										+ personalTizhongShengaoList.get(0)
												.getRight_vision());

						holder.biaozhuntvb
								.setText(personalTizhongShengaoList.get(1)
										.getLeft_vision()
										+ "/"
										+ personalTizhongShengaoList.get(1)
												.getRight_vision());
						holder.biaozhuntva
								.setText(personalTizhongShengaoList.get(2)
										.getLeft_vision()
										+ "/"
										+ personalTizhongShengaoList.get(2)
												.getRight_vision());
					} else if ("身高".equals(chusanzi.get(position))) {
						holder.biaozhuntvc
								.setText(personalTizhongShengaoList.get(0)
										.getHeight()
										+ "厘米");
						holder.biaozhuntvb
								.setText(personalTizhongShengaoList.get(1)
										.getHeight()
										+ "厘米");
						holder.biaozhuntva
								.setText(personalTizhongShengaoList.get(2)
										.getHeight()
										+ "厘米");
					} else if ("体重".equals(chusanzi.get(position))) {
						holder.biaozhuntvc
								.setText(personalTizhongShengaoList.get(0)
										.getWeight()
										+ "公斤");
						holder.biaozhuntvb
								.setText(personalTizhongShengaoList.get(1)
										.getWeight()
										+ "公斤");
						holder.biaozhuntva
								.setText(personalTizhongShengaoList.get(2)
										.getWeight()
										+ "公斤");
					}

				} else {
					System.out.println(chusanzi.get(position));
					holder.rl_nian.setVisibility(View.GONE);
					holder.rl_nianb.setVisibility(View.GONE);
					holder.rl_nianc.setVisibility(View.GONE);
				}

			}

			// 级别4
			if ((personalTizhongShengaoList.size() == 4)
					&& "个人体征".equals(printList)) {

				// Four entries map to slots d, c, b and a in list order.
				if ("身高".equals(chusanzi.get(position))
						|| "体重".equals(chusanzi.get(position))
						|| "视力（左/右）".equals(chusanzi.get(position))) {

					holder.rl_nian.setVisibility(View.VISIBLE);
					holder.rl_nianb.setVisibility(View.VISIBLE);
					holder.rl_nianc.setVisibility(View.VISIBLE);
					holder.rl_niand.setVisibility(View.VISIBLE);
					holder.tvbiaozhund
							.setText(personalTizhongShengaoList
									.get(0).getSchool_year()
									+ personalTizhongShengaoList.get(0)
											.getSchool_term());

					holder.tvbiaozhunc
							.setText(personalTizhongShengaoList
									.get(1).getSchool_year()
									+ personalTizhongShengaoList.get(1)
											.getSchool_term());
					holder.tvbiaozhunb
							.setText(personalTizhongShengaoList
									.get(2).getSchool_year()
									+ personalTizhongShengaoList.get(2)
											.getSchool_term());
					holder.tvbiaozhuna
							.setText(personalTizhongShengaoList
									.get(3).getSchool_year()
									+ personalTizhongShengaoList.get(3)
											.getSchool_term());

					if ("视力（左/右）".equals(chusanzi.get(position))) {
						holder.biaozhuntvd
								.setText(personalTizhongShengaoList.get(0)
										.getLeft_vision()
										+ "/"
										+ personalTizhongShengaoList.get(0)
												.getRight_vision());
						holder.biaozhuntvc
								.setText(personalTizhongShengaoList.get(1)
										.getLeft_vision()
										+ "/"
										+ personalTizhongShengaoList.get(1)
												.getRight_vision());
						holder.biaozhuntvb
								.setText(personalTizhongShengaoList.get(2)
										.getLeft_vision()
										+ "/"
										+ personalTizhongShengaoList.get(2)
												.getRight_vision());
						holder.biaozhuntva
								.setText(personalTizhongShengaoList.get(3)
										.getLeft_vision()
										+ "/"
										+ personalTizhongShengaoList.get(3)
												.getRight_vision());
					} else if ("身高".equals(chusanzi.get(position))) {
						holder.biaozhuntvd
								.setText(personalTizhongShengaoList.get(0)
										.getHeight()
										+ "厘米");
						holder.biaozhuntvc
								.setText(personalTizhongShengaoList.get(1)
										.getHeight()
										+ "厘米");
						holder.biaozhuntvb
								.setText(personalTizhongShengaoList.get(2)
										.getHeight()
										+ "厘米");
						holder.biaozhuntva
								.setText(personalTizhongShengaoList.get(3)
										.getHeight()
										+ "厘米");

					} else if ("体重".equals(chusanzi.get(position))) {
						holder.biaozhuntvd
								.setText(personalTizhongShengaoList.get(0)
										.getWeight()
										+ "公斤");
						holder.biaozhuntvc
								.setText(personalTizhongShengaoList.get(1)
										.getWeight()
										+ "公斤");
						holder.biaozhuntvb
								.setText(personalTizhongShengaoList.get(2)
										.getWeight()
										+ "公斤");
						holder.biaozhuntva
								.setText(personalTizhongShengaoList.get(3)
										.getWeight()
										+ "公斤");
					}

				} else {
					System.out.println(chusanzi.get(position));
					holder.rl_nian.setVisibility(View.GONE);
					holder.rl_nianb.setVisibility(View.GONE);
					holder.rl_nianc.setVisibility(View.GONE);
					holder.rl_niand.setVisibility(View.GONE);
				}

			}

			// 级别5
			if ((personalTizhongShengaoList.size() == 5)
					&& "个人体征".equals(printList)) {

				// From five entries on, values come from tizhengValue, which picks height, weight
				// or vision by label. Here slot e gets entry 0 and slot a gets entry 4.
				if ("身高".equals(chusanzi.get(position))
						|| "体重".equals(chusanzi.get(position))
						|| "视力（左/右）".equals(chusanzi.get(position))) {

					holder.rl_nian.setVisibility(View.VISIBLE);
					holder.rl_nianb.setVisibility(View.VISIBLE);
					holder.rl_nianc.setVisibility(View.VISIBLE);
					holder.rl_niand.setVisibility(View.VISIBLE);
					holder.rl_niane.setVisibility(View.VISIBLE);

					holder.biaozhuntve
							.setText(tizhengValue(chusanzi.get(position), 0));
					holder.tvbiaozhune
							.setText(personalTizhongShengaoList
									.get(0).getSchool_year()
									+ personalTizhongShengaoList.get(0)
											.getSchool_term());
					holder.biaozhuntvd
							.setText(tizhengValue(chusanzi.get(position), 1));
					holder.tvbiaozhund
							.setText(personalTizhongShengaoList
									.get(1).getSchool_year()
									+ personalTizhongShengaoList.get(1)
											.getSchool_term());
					holder.biaozhuntvc
							.setText(tizhengValue(chusanzi.get(position), 2));
					holder.tvbiaozhunc
							.setText(personalTizhongShengaoList
									.get(2).getSchool_year()
									+ personalTizhongShengaoList.get(2)
											.getSchool_term());
					holder.tvbiaozhunb
							.setText(personalTizhongShengaoList
									.get(3).getSchool_year()
									+ personalTizhongShengaoList.get(3)
											.getSchool_term());
					holder.biaozhuntvb
							.setText(tizhengValue(chusanzi.get(position), 3));
					holder.tvbiaozhuna
							.setText(personalTizhongShengaoList
									.get(4).getSchool_year()
									+ personalTizhongShengaoList.get(4)
											.getSchool_term());
					holder.biaozhuntva
							.setText(tizhengValue(chusanzi.get(position), 4));
				} else {
					System.out.println(chusanzi.get(position));
					holder.rl_nian.setVisibility(View.GONE);
					holder.rl_nianb.setVisibility(View.GONE);
					holder.rl_nianc.setVisibility(View.GONE);
					holder.rl_niand.setVisibility(View.GONE);
					holder.rl_niane.setVisibility(View.GONE);
				}

			}

			// 级别6
			if ((personalTizhongShengaoList.size() == 6)
					&& "个人体征".equals(printList)) {

				// Six entries: slot f holds entry 0, and slot a holds entry 5.
				if ("身高".equals(chusanzi.get(position))
						|| "体重".equals(chusanzi.get(position))
						|| "视力（左/右）".equals(chusanzi.get(position))) {

					holder.rl_nian.setVisibility(View.VISIBLE);
					holder.rl_nianb.setVisibility(View.VISIBLE);
					holder.rl_nianc.setVisibility(View.VISIBLE);
					holder.rl_niand.setVisibility(View.VISIBLE);
					holder.rl_niane.setVisibility(View.VISIBLE);
					holder.rl_nianf.setVisibility(View.VISIBLE);

					holder.biaozhuntvf
							.setText(tizhengValue(chusanzi.get(position), 0));
					holder.tvbiaozhunf
							.setText(personalTizhongShengaoList
									.get(0).getSchool_year()
									+ personalTizhongShengaoList.get(0)
											.getSchool_term());
					holder.biaozhuntve
							.setText(tizhengValue(chusanzi.get(position), 1));
					holder.tvbiaozhune
							.setText(personalTizhongShengaoList
									.get(1).getSchool_year()
									+ personalTizhongShengaoList.get(1)
											.getSchool_term());
					holder.biaozhuntvd
							.setText(tizhengValue(chusanzi.get(position), 2));
					holder.tvbiaozhund
							.setText(personalTizhongShengaoList
									.get(2).getSchool_year()
									+ personalTizhongShengaoList.get(2)
											.getSchool_term());
					holder.biaozhuntvc
							.setText(tizhengValue(chusanzi.get(position), 3));
					holder.tvbiaozhunc
							.setText(personalTizhongShengaoList
									.get(3).getSchool_year()
									+ personalTizhongShengaoList.get(3)
											.getSchool_term());
					holder.tvbiaozhunb
							.setText(personalTizhongShengaoList
									.get(4).getSchool_year()
									+ personalTizhongShengaoList.get(4)
											.getSchool_term());
					holder.biaozhuntvb
							.setText(tizhengValue(chusanzi.get(position), 4));
					holder.tvbiaozhuna
							.setText(personalTizhongShengaoList
									.get(5).getSchool_year()
									+ personalTizhongShengaoList.get(5)
											.getSchool_term());
					holder.biaozhuntva
							.setText(tizhengValue(chusanzi.get(position), 5));
				} else {
					System.out.println(chusanzi.get(position));
					holder.rl_nian.setVisibility(View.GONE);
					holder.rl_nianb.setVisibility(View.GONE);
					holder.rl_nianc.setVisibility(View.GONE);
					holder.rl_niand.setVisibility(View.GONE);
					holder.rl_niane.setVisibility(View.GONE);
					holder.rl_nianf.setVisibility(View.GONE);
				}

			}

			// 级别7
			if ((personalTizhongShengaoList.size() == 7)
					&& "个人体征".equals(printList)) {

				// Seven entries: slot g holds entry 0, and slot a holds entry 6.
				if ("身高".equals(chusanzi.get(position))
						|| "体重".equals(chusanzi.get(position))
						|| "视力（左/右）".equals(chusanzi.get(position))) {

					holder.rl_nian.setVisibility(View.VISIBLE);
					holder.rl_nianb.setVisibility(View.VISIBLE);
					holder.rl_nianc.setVisibility(View.VISIBLE);
					holder.rl_niand.setVisibility(View.VISIBLE);
					holder.rl_niane.setVisibility(View.VISIBLE);
					holder.rl_nianf.setVisibility(View.VISIBLE);
					holder.rl_niang.setVisibility(View.VISIBLE);

					holder.biaozhuntvg
							.setText(tizhengValue(chusanzi.get(position), 0));
					holder.tvbiaozhung
							.setText(personalTizhongShengaoList
									.get(0).getSchool_year()
									+ personalTizhongShengaoList.get(0)
											.getSchool_term());
					holder.biaozhuntvf
							.setText(tizhengValue(chusanzi.get(position), 1));
					holder.tvbiaozhunf
							.setText(personalTizhongShengaoList
									.get(1).getSchool_year()
									+ personalTizhongShengaoList.get(1)
											.getSchool_term());
					holder.biaozhuntve
							.setText(tizhengValue(chusanzi.get(position), 2));
					holder.tvbiaozhune
							.setText(personalTizhongShengaoList
									.get(2).getSchool_year()
									+ personalTizhongShengaoList.get(2)
											.getSchool_term());
					holder.biaozhuntvd
							.setText(tizhengValue(chusanzi.get(position), 3));
					holder.tvbiaozhund
							.setText(personalTizhongShengaoList
									.get(3).getSchool_year()
									+ personalTizhongShengaoList.get(3)
											.getSchool_term());
					holder.biaozhuntvc
							.setText(tizhengValue(chusanzi.get(position), 4));
					holder.tvbiaozhunc
							.setText(personalTizhongShengaoList
									.get(4).getSchool_year()
									+ personalTizhongShengaoList.get(4)
											.getSchool_term());
					holder.tvbiaozhunb
							.setText(personalTizhongShengaoList
									.get(5).getSchool_year()
									+ personalTizhongShengaoList.get(5)
											.getSchool_term());
					holder.biaozhuntvb
							.setText(tizhengValue(chusanzi.get(position), 5));
					holder.tvbiaozhuna
							.setText(personalTizhongShengaoList
									.get(6).getSchool_year()
									+ personalTizhongShengaoList.get(6)
											.getSchool_term());
					holder.biaozhuntva
							.setText(tizhengValue(chusanzi.get(position), 6));
				} else {
					System.out.println(chusanzi.get(position));
					holder.rl_nian.setVisibility(View.GONE);
					holder.rl_nianb.setVisibility(View.GONE);
					holder.rl_nianc.setVisibility(View.GONE);
					holder.rl_niand.setVisibility(View.GONE);
					holder.rl_niane.setVisibility(View.GONE);
					holder.rl_nianf.setVisibility(View.GONE);
					holder.rl_niang.setVisibility(View.GONE);
				}

			}

			// 级别8
			if ((personalTizhongShengaoList.size() == 8)
					&& "个人体征".equals(printList)) {

				// Eight entries: slot h holds entry 0, and slot a holds entry 7.
				if ("身高".equals(chusanzi.get(position))
						|| "体重".equals(chusanzi.get(position))
						|| "视力（左/右）".equals(chusanzi.get(position))) {

					holder.rl_nian.setVisibility(View.VISIBLE);
					holder.rl_nianb.setVisibility(View.VISIBLE);
					holder.rl_nianc.setVisibility(View.VISIBLE);
					holder.rl_niand.setVisibility(View.VISIBLE);
					holder.rl_niane.setVisibility(View.VISIBLE);
					holder.rl_nianf.setVisibility(View.VISIBLE);
					holder.rl_niang.setVisibility(View.VISIBLE);
					holder.rl_nianh.setVisibility(View.VISIBLE);

					holder.biaozhuntvh
							.setText(tizhengValue(chusanzi.get(position), 0));
					holder.tvbiaozhunh
							.setText(personalTizhongShengaoList
									.get(0).getSchool_year()
									+ personalTizhongShengaoList.get(0)
											.getSchool_term());
					holder.biaozhuntvg
							.setText(tizhengValue(chusanzi.get(position), 1));
					holder.tvbiaozhung
							.setText(personalTizhongShengaoList
									.get(1).getSchool_year()
									+ personalTizhongShengaoList.get(1)
											.getSchool_term());
					holder.biaozhuntvf
							.setText(tizhengValue(chusanzi.get(position), 2));
					holder.tvbiaozhunf
							.setText(personalTizhongShengaoList
									.get(2).getSchool_year()
									+ personalTizhongShengaoList.get(2)
											.getSchool_term());
					holder.biaozhuntve
							.setText(tizhengValue(chusanzi.get(position), 3));
					holder.tvbiaozhune
							.setText(personalTizhongShengaoList
									.get(3).getSchool_year()
									+ personalTizhongShengaoList.get(3)
											.getSchool_term());
					holder.biaozhuntvd
							.setText(tizhengValue(chusanzi.get(position), 4));
					holder.tvbiaozhund
							.setText(personalTizhongShengaoList
									.get(4).getSchool_year()
									+ personalTizhongShengaoList.get(4)
											.getSchool_term());
					holder.biaozhuntvc
							.setText(tizhengValue(chusanzi.get(position), 5));
					holder.tvbiaozhunc
							.setText(personalTizhongShengaoList
									.get(5).getSchool_year()
									+ personalTizhongShengaoList.get(5)
											.getSchool_term());
					holder.tvbiaozhunb
							.setText(personalTizhongShengaoList
									.get(6).getSchool_year()
									+ personalTizhongShengaoList.get(6)
											.getSchool_term());
					holder.biaozhuntvb
							.setText(tizhengValue(chusanzi.get(position), 6));
					holder.tvbiaozhuna
							.setText(personalTizhongShengaoList
									.get(7).getSchool_year()
									+ personalTizhongShengaoList.get(7)
											.getSchool_term());
					holder.biaozhuntva
							.setText(tizhengValue(chusanzi.get(position), 7));
				} else {
					System.out.println(chusanzi.get(position));
					holder.rl_nian.setVisibility(View.GONE);
					holder.rl_nianb.setVisibility(View.GONE);
					holder.rl_nianc.setVisibility(View.GONE);
					holder.rl_niand.setVisibility(View.GONE);
					holder.rl_niane.setVisibility(View.GONE);
					holder.rl_nianf.setVisibility(View.GONE);
					holder.rl_niang.setVisibility(View.GONE);
					holder.rl_nianh.setVisibility(View.GONE);
				}
			}
			// 级别9
			if ((personalTizhongShengaoList.size() == 9)
					&& "个人体征".equals(printList)) {

				// Nine entries: slot i holds entry 0, and slot a holds entry 8.
				if ("身高".equals(chusanzi.get(position))
						|| "体重".equals(chusanzi.get(position))
						|| "视力（左/右）".equals(chusanzi.get(position))) {

					holder.rl_nian.setVisibility(View.VISIBLE);
					holder.rl_nianb.setVisibility(View.VISIBLE);
					holder.rl_nianc.setVisibility(View.VISIBLE);
					holder.rl_niand.setVisibility(View.VISIBLE);
					holder.rl_niane.setVisibility(View.VISIBLE);
					holder.rl_nianf.setVisibility(View.VISIBLE);
					holder.rl_niang.setVisibility(View.VISIBLE);
					holder.rl_nianh.setVisibility(View.VISIBLE);
					holder.rl_niani.setVisibility(View.VISIBLE);

					holder.biaozhuntvi
							.setText(tizhengValue(chusanzi.get(position), 0));
					holder.tvbiaozhuni
							.setText(personalTizhongShengaoList
									.get(0).getSchool_year()
									+ personalTizhongShengaoList.get(0)
											.getSchool_term());
					holder.biaozhuntvh
							.setText(tizhengValue(chusanzi.get(position), 1));
					holder.tvbiaozhunh
							.setText(personalTizhongShengaoList
									.get(1).getSchool_year()
									+ personalTizhongShengaoList.get(1)
											.getSchool_term());
					holder.biaozhuntvg
							.setText(tizhengValue(chusanzi.get(position), 2));
					holder.tvbiaozhung
							.setText(personalTizhongShengaoList
									.get(2).getSchool_year()
									+ personalTizhongShengaoList.get(2)
											.getSchool_term());
					holder.biaozhuntvf
							.setText(tizhengValue(chusanzi.get(position), 3));
					holder.tvbiaozhunf
							.setText(personalTizhongShengaoList
									.get(3).getSchool_year()
									+ personalTizhongShengaoList.get(3)
											.getSchool_term());
					holder.biaozhuntve
							.setText(tizhengValue(chusanzi.get(position), 4));
					holder.tvbiaozhune
							.setText(personalTizhongShengaoList
									.get(4).getSchool_year()
									+ personalTizhongShengaoList.get(4)
											.getSchool_term());
					holder.biaozhuntvd
							.setText(tizhengValue(chusanzi.get(position), 5));
					holder.tvbiaozhund
							.setText(personalTizhongShengaoList
									.get(5).getSchool_year()
									+ personalTizhongShengaoList.get(5)
											.getSchool_term());
					holder.biaozhuntvc
							.setText(tizhengValue(chusanzi.get(position), 6));
					holder.tvbiaozhunc
							.setText(personalTizhongShengaoList
									.get(6).getSchool_year()
									+ personalTizhongShengaoList.get(6)
											.getSchool_term());
					holder.tvbiaozhunb
							.setText(personalTizhongShengaoList
									.get(7).getSchool_year()
									+ personalTizhongShengaoList.get(7)
											.getSchool_term());
					holder.biaozhuntvb
							.setText(tizhengValue(chusanzi.get(position), 7));
					holder.tvbiaozhuna
							.setText(personalTizhongShengaoList
									.get(8).getSchool_year()
									+ personalTizhongShengaoList.get(8)
											.getSchool_term());
					holder.biaozhuntva
							.setText(tizhengValue(chusanzi.get(position), 8));
				} else {
					System.out.println(chusanzi.get(position));
					holder.rl_nian.setVisibility(View.GONE);
					holder.rl_nianb.setVisibility(View.GONE);
					holder.rl_nianc.setVisibility(View.GONE);
					holder.rl_niand.setVisibility(View.GONE);
					holder.rl_niane.setVisibility(View.GONE);
					holder.rl_nianf.setVisibility(View.GONE);
					holder.rl_niang.setVisibility(View.GONE);
					holder.rl_nianh.setVisibility(View.GONE);
					holder.rl_niani.setVisibility(View.GONE);
				}
			}
			// 级别10
			if ((personalTizhongShengaoList.size() == 10)
					&& "个人体征".equals(printList)) {

				// Ten entries fill every slot, from j for entry 0 to a for entry 9.
				if ("身高".equals(chusanzi.get(position))
						|| "体重".equals(chusanzi.get(position))
						|| "视力（左/右）".equals(chusanzi.get(position))) {

					holder.rl_nian.setVisibility(View.VISIBLE);
					holder.rl_nianb.setVisibility(View.VISIBLE);
					holder.rl_nianc.setVisibility(View.VISIBLE);
					holder.rl_niand.setVisibility(View.VISIBLE);
					holder.rl_niane.setVisibility(View.VISIBLE);
					holder.rl_nianf.setVisibility(View.VISIBLE);
					holder.rl_niang.setVisibility(View.VISIBLE);
					holder.rl_nianh.setVisibility(View.VISIBLE);
					holder.rl_niani.setVisibility(View.VISIBLE);
					holder.rl_nianj.setVisibility(View.VISIBLE);

					holder.biaozhuntvj
							.setText(tizhengValue(chusanzi.get(position), 0));
					holder.tvbiaozhunj
							.setText(personalTizhongShengaoList
									.get(0).getSchool_year()
									+ personalTizhongShengaoList.get(0)
											.getSchool_term());
					holder.biaozhuntvi
							.setText(tizhengValue(chusanzi.get(position), 1));
					holder.tvbiaozhuni
							.setText(personalTizhongShengaoList
									.get(1).getSchool_year()
									+ personalTizhongShengaoList.get(1)
											.getSchool_term());
					holder.biaozhuntvh
							.setText(tizhengValue(chusanzi.get(position), 2));
					holder.tvbiaozhunh
							.setText(personalTizhongShengaoList
									.get(2).getSchool_year()
									+ personalTizhongShengaoList.get(2)
											.getSchool_term());
					holder.biaozhuntvg
							.setText(tizhengValue(chusanzi.get(position), 3));
					holder.tvbiaozhung
							.setText(personalTizhongShengaoList
									.get(3).getSchool_year()
									+ personalTizhongShengaoList.get(3)
											.getSchool_term());
					holder.biaozhuntvf
							.setText(tizhengValue(chusanzi.get(position), 4));
					holder.tvbiaozhunf
							.setText(personalTizhongShengaoList
									.get(4).getSchool_year()
									+ personalTizhongShengaoList.get(4)
											.getSchool_term());
					holder.biaozhuntve
							.setText(tizhengValue(chusanzi.get(position), 5));
					holder.tvbiaozhune
							.setText(personalTizhongShengaoList
									.get(5).getSchool_year()
									+ personalTizhongShengaoList.get(5)
											.getSchool_term());
					holder.biaozhuntvd
							.setText(tizhengValue(chusanzi.get(position), 6));
					holder.tvbiaozhund
							.setText(personalTizhongShengaoList
									.get(6).getSchool_year()
									+ personalTizhongShengaoList.get(6)
											.getSchool_term());
					holder.biaozhuntvc
							.setText(tizhengValue(chusanzi.get(position), 7));
					holder.tvbiaozhunc
							.setText(personalTizhongShengaoList
									.get(7).getSchool_year()
									+ personalTizhongShengaoList.get(7)
											.getSchool_term());
					holder.tvbiaozhunb
							.setText(personalTizhongShengaoList
									.get(8).getSchool_year()
									+ personalTizhongShengaoList.get(8)
											.getSchool_term());
					holder.biaozhuntvb
							.setText(tizhengValue(chusanzi.get(position), 8));
					holder.tvbiaozhuna
							.setText(personalTizhongShengaoList
									.get(9).getSchool_year()
									+ personalTizhongShengaoList.get(9)
											.getSchool_term());
					holder.biaozhuntva
							.setText(tizhengValue(chusanzi.get(position), 9));
				} else {
					System.out.println(chusanzi.get(position));
					holder.rl_nian.setVisibility(View.GONE);
					holder.rl_nianb.setVisibility(View.GONE);
					holder.rl_nianc.setVisibility(View.GONE);
					holder.rl_niand.setVisibility(View.GONE);
					holder.rl_niane.setVisibility(View.GONE);
					holder.rl_nianf.setVisibility(View.GONE);
					holder.rl_niang.setVisibility(View.GONE);
					holder.rl_nianh.setVisibility(View.GONE);
					holder.rl_niani.setVisibility(View.GONE);
					holder.rl_nianj.setVisibility(View.GONE);
				}
			}
			

			// The caption is the label itself, written after every block above has run.
			if (mDatas.size() > 0) {
				holder.tvbiaozhun.setText(mDatas.get(position));
			}

			return convertView;
		}

		/**
		 * Maps a label to its record field and writes that into biaozhuntv. Most branches also
		 * clear tvbiaozhun's compound drawables and grey the value. "手机" instead puts the
		 * identification drawable at the caption's end and uses black text.
		 */
		private void panduan(String getall, TextView tvbiaozhun,
				TextView biaozhuntv, ImageView imagebiaozhun, ImageView image) {
			if ("标准照".equals(getall)) {// 本人相片
				
				// The standard photo is loaded from the signed url, not from picdir, with the same
				// portrait fallback.
				loader.displayImage(url,image, OptionsWithCache);
				tvbiaozhun.setCompoundDrawables(null, null, null, null);
				biaozhuntv.setTextColor(mContext.getResources().getColor(
						R.color.g_grey));
			} else if ("姓名".equals(getall)) {// 姓名
				biaozhuntv.setText(student_name);
				tvbiaozhun.setCompoundDrawables(null, null, null, null);
				biaozhuntv.setTextColor(mContext.getResources().getColor(
						R.color.g_grey));
			} else if ("拼音".equals(getall)) {// 拼音
				biaozhuntv.setText(name_pinyin);
				tvbiaozhun.setCompoundDrawables(null, null, null, null);
				biaozhuntv.setTextColor(mContext.getResources().getColor(
						R.color.g_grey));
			} else if ("曾用名".equals(getall)) {// 曾用名
				biaozhuntv.setText(used_name);
			} else if ("性别".equals(getall)) {// 性别
				biaozhuntv.setText(sex);
				tvbiaozhun.setCompoundDrawables(null, null, null, null);
				biaozhuntv.setTextColor(mContext.getResources().getColor(
						R.color.g_grey));
			} else if ("班级".equals(getall)) {// 班级
				biaozhuntv.setText(class_name);
				tvbiaozhun.setCompoundDrawables(null, null, null, null);
				biaozhuntv.setTextColor(mContext.getResources().getColor(
						R.color.g_grey));
			} else if ("座位号".equals(getall)) {// 座位号
				biaozhuntv.setText(seat_no);
				tvbiaozhun.setCompoundDrawables(null, null, null, null);
				biaozhuntv.setTextColor(mContext.getResources().getColor(
						R.color.g_grey));
			} else if ("学号".equals(getall)) {// 学号
				biaozhuntv.setText(school_no);
				tvbiaozhun.setCompoundDrawables(null, null, null, null);
				biaozhuntv.setTextColor(mContext.getResources().getColor(
						R.color.g_grey));
			} else if ("入学方式".equals(getall)) {// 入学方式
				biaozhuntv.setText(enter_school_way);
				tvbiaozhun.setCompoundDrawables(null, null, null, null);
				biaozhuntv.setTextColor(mContext.getResources().getColor(
						R.color.g_grey));
			} else if ("政治面貌".equals(getall)) {// 政治面貌
				biaozhuntv.setText(political_status);
				tvbiaozhun.setCompoundDrawables(null, null, null, null);
				biaozhuntv.setTextColor(mContext.getResources().getColor(
						R.color.g_grey));
			} else if ("国别".equals(getall)) {// 国别
				biaozhuntv.setText(country);
				tvbiaozhun.setCompoundDrawables(null, null, null, null);
				biaozhuntv.setTextColor(mContext.getResources().getColor(
						R.color.g_grey));
			} else if ("民族".equals(getall)) {// 民族
				biaozhuntv.setText(nation_name);
				tvbiaozhun.setCompoundDrawables(null, null, null, null);
				biaozhuntv.setTextColor(mContext.getResources().getColor(
						R.color.g_grey));
			} else if ("籍贯".equals(getall)) {// 籍贯
				biaozhuntv.setText(birth_place);
				tvbiaozhun.setCompoundDrawables(null, null, null, null);
				biaozhuntv.setTextColor(mContext.getResources().getColor(
						R.color.g_grey));
			} else if ("出生日期".equals(getall)) {// 出生日期
				// A date is shown unless it contains the literal checked here, in which case the
				// value is blanked. A null or empty date skips this block and leaves the value
				// text unchanged.
				if (!TextUtils.isEmpty(birth_day)) {
					if(!birth_day.contains("1899-12-30")){
						biaozhuntv.setText(birth_day);
					}else{
						biaozhuntv.setText("");
					}
					

				} 
				tvbiaozhun.setCompoundDrawables(null, null, null, null);
				biaozhuntv.setTextColor(mContext.getResources().getColor(
						R.color.g_grey));
			} else if ("证件类型".equals(getall)) {// 证件类型
				biaozhuntv.setText(idcard_type_name);
				tvbiaozhun.setCompoundDrawables(null, null, null, null);
				biaozhuntv.setTextColor(mContext.getResources().getColor(
						R.color.g_grey));
			} else if ("证件号码".equals(getall)) {// 证件号码
				tvbiaozhun.setCompoundDrawables(null, null, null, null);
				biaozhuntv.setTextColor(mContext.getResources().getColor(
						R.color.g_grey));
				biaozhuntv.setText(IDCard);
			} else if ("户口所在地".equals(getall)) {// 户口所在地
				biaozhuntv.setText(domicile_place);
			} else if ("派出所".equals(getall)) {// 派出所
				biaozhuntv.setText(police_station);
			} else if ("详细地址".equals(getall)) {// 详细地址
				biaozhuntv.setText(community);
			} else if ("是否留守小孩".equals(getall)) {// 是否留守小孩
				biaozhuntv.setText(is_stay_at_home_children);
			} else if ("是否独生子女".equals(getall)) {// 是否独生子女
				biaozhuntv.setText(is_only_child);
			} else if ("出生地".equals(getall)) {// 出生地
				biaozhuntv.setText(gatqw);
			} else if ("港澳台侨外".equals(getall)) {// 港澳台侨外
				biaozhuntv.setText(gatqw);

			} else if ("是否需要申请补助".equals(getall)) {// 是否需要申请补助
				biaozhuntv.setText(is_need_apply_funding);
			}
			
			else if ("是否享受一补".equals(getall)) {
				biaozhuntv.setText(is_enjoy_a_help);
			} else if ("是否孤儿".equals(getall)) {// 是否孤儿
				biaozhuntv.setText(is_orphan);
			} else if ("是否进程务工人员随迁子女".equals(getall)) {
				biaozhuntv.setText(is_migrant_workers_children);
			} else if ("是否烈士或优抚子女".equals(getall)) {
				biaozhuntv.setText(is_martyr_or_give_special_children);
			} else if ("身份证件有效期".equals(getall)) {// 身份证件有效期
				// Same rule as the birth date: a value containing the literal is blanked, and an
				// empty value leaves the text unchanged.
				if (!TextUtils.isEmpty(idcard_valid_period)) {
					if(!idcard_valid_period.contains("1899-12-30")){
						biaozhuntv.setText(idcard_valid_period);
					}else{
						biaozhuntv.setText("");
					}
					

				} 
			} else if ("入学日期".equals(getall)) {// 入学日期
				// Same date rule, followed by the usual cleared drawable and grey text.
				if (!TextUtils.isEmpty(enter_school_time)) {
					if(!enter_school_time.contains("1899-12-30")){
						biaozhuntv.setText(enter_school_time);
					}else{
						biaozhuntv.setText("");
					}
					

				} 
				tvbiaozhun.setCompoundDrawables(null, null, null, null);
				biaozhuntv.setTextColor(mContext.getResources().getColor(
						R.color.g_grey));
			} else if ("入学前学校".equals(getall)) {// 入学前学校
				biaozhuntv.setText(school_name);
				tvbiaozhun.setCompoundDrawables(null, null, null, null);
				biaozhuntv.setTextColor(mContext.getResources().getColor(
						R.color.g_grey));
			} else if ("开学报名号".equals(getall)) {// 开学报名号
				biaozhuntv.setText(sign_up_no);
				tvbiaozhun.setCompoundDrawables(null, null, null, null);
				biaozhuntv.setTextColor(mContext.getResources().getColor(
						R.color.g_grey));
			} else if ("成绩".equals(getall)) {// 成绩
				biaozhuntv.setText(mid_term_score);
				tvbiaozhun.setCompoundDrawables(null, null, null, null);
				biaozhuntv.setTextColor(mContext.getResources().getColor(
						R.color.g_grey));
			} else if ("手机".equals(getall)) {// 手机
					biaozhuntv.setText(tel_num);
					Drawable uparrow = mContext
							.getResources()
							.getDrawable(
									R.drawable.identification);// 设置图片
					// Bounds come from the drawable's minimum size, because setCompoundDrawables
					// draws nothing for a drawable without bounds.
					uparrow.setBounds(0, 0,
							uparrow.getMinimumWidth(),
							uparrow.getMinimumHeight());
					tvbiaozhun.setCompoundDrawables(null, null,
							uparrow, null);
					biaozhuntv
							.setTextColor(mContext.getResources().getColor(
									R.color.black));
			} else if ("邮箱".equals(getall)) {// 邮箱
				biaozhuntv.setText(email);
			} else if ("微信".equals(getall)) {// 微信
				biaozhuntv.setText(wechat);
			} else if ("QQ".equals(getall)) {// QQ
				biaozhuntv.setText(qq);
			} else if ("就读方式".equals(getall)) {// 就读方式
				biaozhuntv.setText(is_live_at_school);
				tvbiaozhun.setCompoundDrawables(null, null, null, null);
				biaozhuntv.setTextColor(mContext.getResources().getColor(
						R.color.g_grey));
			} else if ("上下学距离".equals(getall)) {// 上下学距离
				// The unit is appended in every case: "3" shows as "3公里", and an empty distance
				// shows only the unit.
				biaozhuntv.setText(go_school_distance + "公里");
			} else if ("上下学交通工具".equals(getall)) {// 上下学交通工具
				biaozhuntv.setText(go_school_way);
			} else if ("健康状况".equals(getall)) {// 健康状况
				biaozhuntv.setText(health_state);
			} else if ("既往重要病史".equals(getall)) {// 既往重要病史
				biaozhuntv.setText(disease_history);
			} else if ("残疾类型".equals(getall)) {//残疾类型
				biaozhuntv.setText(disability_type);
			} else if ("血型".equals(getall)) {// 血型
				biaozhuntv.setText(blood_type);
			} else if ("特长".equals(getall)) {// 特长
				biaozhuntv.setText(speciality);
			} else if ("借书证号".equals(getall)) {// 借书证号
				biaozhuntv.setText(library_card_no);
				tvbiaozhun.setCompoundDrawables(null, null, null, null);
				biaozhuntv.setTextColor(mContext.getResources().getColor(
						R.color.g_grey));
			} else if ("智慧卡ID".equals(getall)) {// 智慧卡ID
				biaozhuntv.setText(wisdomID);
				tvbiaozhun.setCompoundDrawables(null, null, null, null);
				biaozhuntv.setTextColor(mContext.getResources().getColor(
						R.color.g_grey));
			} else if ("二维码".equals(getall)) {//  二维码
				biaozhuntv.setText(two_dimensional_code);
				tvbiaozhun.setCompoundDrawables(null, null, null, null);
				biaozhuntv.setTextColor(mContext.getResources().getColor(
						R.color.g_grey));
			}
		}

		/**
		 * Formats the entry at index for one label. "身高" gives height plus 厘米 and "体重" gives
		 * weight plus 公斤; any other label gives left and right vision joined by "/", such as
		 * "5.0/4.9". index must be below the list size; the size branches in getView pass 0
		 * through size minus 1.
		 */
		private String tizhengValue(String label, int index) {
			PersonalTizhongShengaoBean bean = personalTizhongShengaoList.get(index);
			if ("身高".equals(label)) {
				return bean.getHeight() + "厘米";
			} else if ("体重".equals(label)) {
				return bean.getWeight() + "公斤";
			}
			return bean.getLeft_vision() + "/" + bean.getRight_vision();
		}

		/**
		 * Slot pairs share a letter: tvbiaozhunX captions a term and biaozhuntvX holds its value
		 * inside rl_nianX, except slot a, whose row is rl_nian. tvbiaozhun and biaozhuntv without
		 * a letter are a normal row's caption and value, and tvbiaozhunaa captions the image rows.
		 */
		class ViewHolder {

			TextView biaozhuntv, biaozhuntvb, biaozhuntva, biaozhuntvc,
					biaozhuntvd, biaozhuntve, biaozhuntvf, biaozhuntvg,
					biaozhuntvh, biaozhuntvi, biaozhuntvj;
			TextView tvonename, oneguanxi, onedianhua, onezheng, onehaoma,
					onework, oneaddr;
			TextView twoname, twoguanxi, twodianhua, twozheng, twohaoma,
					twoxingzhi, twoaddr;
			TextView threename, threeguanxi, threedianhua, threezheng,
					threehaoma, threework, threeaddr;
			TextView dibao, dibaoleixing;
			TextView nowaddr, tongxunaddr, homeaddr, youzheng, zhuye;
			TextView tvleixingzhengjian;

			TextView tvbiaozhun;
			TextView tvbiaozhuna;
			TextView tvbiaozhunaa;
			TextView tvbiaozhunb;
			TextView tvbiaozhunc;
			TextView tvbiaozhund;
			TextView tvbiaozhune;
			TextView tvbiaozhunf;
			TextView tvbiaozhung;
			TextView tvbiaozhunh;
			TextView tvbiaozhuni;
			TextView tvbiaozhunj;

			LinearLayout rlbiaozhun, layout;
			RelativeLayout rl_niani;
			RelativeLayout rl_nianf;
			RelativeLayout rl_nianj;
			ImageView imagebiaozhun;
			ImageView image;
			ImageView ivone;
			ImageView ivtwo;
			ImageView ivthree;
			RelativeLayout jiaxiao;
			RelativeLayout lnshenghuozhao;
			RelativeLayout rl_nian;
			RelativeLayout rl_nianb, rl_nianc, rl_niand, rl_niane, rl_nianh;
			RelativeLayout rl_niang;

		}
	}

}
