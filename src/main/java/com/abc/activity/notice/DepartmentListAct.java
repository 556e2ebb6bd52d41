/*
 * Lets the user browse and pick school departments and their members. A worker thread fetches the
 * department list through the app's JsonUtil into the shared OnlyAllBean singleton, removes
 * repeated tags, and the handler then builds an ExpandableListView with one group per tag and a
 * grid of that tag's departments under it. Tapping a department fetches its members on a worker
 * thread while holding the JsonUtil's monitor, then shows them in a full-screen popup grid on the
 * main thread. In picking mode (intent extra "name" equal to "3") picks live in
 * bumenPersonListaaaa and in check flags on the shared beans, and the activity's confirm click
 * turns them into the singleton's result lists before finishing.
 */
package com.abc.activity.notice;

import static com.abc.activity.jiaxiao.OnlyAllBean.getInstance;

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
import android.view.ViewGroup.LayoutParams;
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

import com.abc.xxzh.global.CMDConstant;
import com.abc.activity.notice.diandao.Md5Utils;
import com.abc.activity.notice.diandao.MyGridView;
import com.abc.activity.xiaonei.bumen.BumenBean;
import com.abc.activity.xiaonei.bumen.BumenPersonBean;
import com.abc.activity.xiaonei.tongxunlu.FaxinXiaonei;
import com.abc.activity.xiaonei.tongxunlu.Personalcontent;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity is its own click listener: onClick branches on the ids tvclear and tvyesall, while
 * the popup's buttons of the same ids get their own anonymous listeners in getDepartmentListAct.
 */
public class DepartmentListAct extends BaseActivity implements OnClickListener {
	/**
	 * Spinner dialog shown while MyThread loads the department list; run() dismisses it once the
	 * bind message has been sent.
	 */
	private ProgressDialog pBar;
	private MobileOAApp appState;
	/**
	 * Receives one more reference to the singleton member map for every member row fetched.
	 */
	private List<Map<String, List<BumenPersonBean>>> bumenlist = new ArrayList<Map<String, List<BumenPersonBean>>>();
	/**
	 * Grid adapter built by the most recent ContentAdapter.getChildView call; handler message 2
	 * refreshes it, and department taps pass it to the popup as the grid to update on confirm.
	 */
	private RenKeBanJiA rkbjdapter;
	private List<BumenBean> bumenlista;
	/**
	 * Every department row from getbumen in server order, before tags are deduplicated;
	 * ContentAdapter receives it as its second list.
	 */
	private List<BumenBean> listbumen;
	// 父列表
	private ExpandableListView expandableListView;
	/**
	 * Collects members across every fetch, so it grows with each department tapped;
	 * getbumenrenyuan returns it.
	 */
	private List<BumenPersonBean> zibumenBeanlist;
	private ContentAdapter adapter;
	private MyThread myThread;
	/**
	 * The member popup most recently opened; onDestroy dismisses it if it is still showing.
	 */
	PopupWindow popupWindow;
	/**
	 * Half the display height, set when RenKeBanJiA inflates a row, and passed to the popup as the
	 * height of its lngetheight area.
	 */
	private int heighta;
	/**
	 * Uses the portrait drawable while loading, for an empty URI and on failure, caches in memory
	 * and on disk, and decodes as RGB_565.
	 */
	private DisplayImageOptions OptionsWithCache;
	private ImageLoader loadera;
	/**
	 * Number the popup's call button dials; it is set when a person with a non-empty mobile number
	 * is tapped.
	 */
	String moblie_number;
	/**
	 * Every fetched dept_tag followed by a comma, e.g. "A,B,,"; getGroupView searches it for "其他"
	 * to label the group whose tag is empty.
	 */
	private StringBuilder recv_user_id = new StringBuilder();
	/**
	 * Appended to school id and account id before the inner MD5 of the avatar request's sign.
	 */
	private String yanba = "YOUR_SIGN_SALT";
	/**
	 * Main-thread handler: what 1 binds the department list to the view, and what 2 redraws it
	 * after selections change.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Groups come from the singleton's tag-deduplicated department list; listTel has
				// one entry per fetched row, each the same mapa object, and getChildView looks up
				// the group's tag in entry groupPosition.
				expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
				adapter = new ContentAdapter(DepartmentListAct.this, getInstance().bumenBeanlist, listbumen, getInstance().listTel);
				expandableListView.setAdapter(adapter);
				// 去掉默认带的箭头
				expandableListView.setGroupIndicator(null);
				// 遍历所有group,将所有项设置成默认展开
				int groupCount = expandableListView.getCount();
				for (int i = 0; i < groupCount; i++) {
					expandableListView.expandGroup(i);
				}
				// Returning true consumes every group click, so a group cannot be collapsed and
				// each tag's grid stays open.
				expandableListView.setOnGroupClickListener(new OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
						return true;
					}
				});
				break;
			case 2:
				// Collapsing and re-expanding each group makes the list bind its child again, and
				// getChildView then builds a fresh grid adapter from the current department flags.
				adapter.notifyDataSetChanged();
				for (int i = 0; i < getInstance().bumenBeanlist.size(); i++) {
					expandableListView.collapseGroup(i);
					expandableListView.expandGroup(i);
				}
				// Requires that getChildView has already run at least once, since rkbjdapter is
				// only assigned there.
				rkbjdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bumenxiaonei);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		listbumen = new ArrayList<BumenBean>();
		loadera = ImageLoader.getInstance();
		OptionsWithCache = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.portrait)

				.showImageForEmptyUri(R.drawable.portrait).showImageOnFail(R.drawable.portrait).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)

				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Cached data is reused only when all four singleton collections are non-empty. In that
		// case extra "3" binds straight away with message 1, while "2" or any other value reloads;
		// without cached data it always reloads.
		if (getInstance().mapa.size() != 0 && getInstance().bumenBeanlist.size() != 0 && getInstance().map.size() != 0 && getInstance().listTel.size() != 0) {
			if ("2".equals(this.getIntent().getStringExtra("name"))) {
				pBar = new ProgressDialog(this);
				pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pBar.setMessage("数据载入中，请稍候！");
				pBar.setCanceledOnTouchOutside(false);
				pBar.show();
				myThread = new MyThread();
				new Thread(myThread).start();
			} else if ("3".equals(this.getIntent().getStringExtra("name"))) {
				// Posting rather than calling directly means the binding runs on a later pass of
				// the main loop, after onCreate has returned.
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			} else {
				pBar = new ProgressDialog(this);
				pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pBar.setMessage("数据载入中，请稍候！");
				pBar.setCanceledOnTouchOutside(false);
				pBar.show();
				myThread = new MyThread();
				new Thread(myThread).start();
			}
		} else {
			pBar = new ProgressDialog(this);
			pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pBar.setMessage("数据载入中，请稍候！");
			pBar.setCanceledOnTouchOutside(false);
			pBar.show();
			myThread = new MyThread();
			new Thread(myThread).start();
		}
		// Only member fetches use this list, and those start from taps, so creating it after the
		// loader thread has started is early enough.
		zibumenBeanlist = new ArrayList<BumenPersonBean>();
	}

	/**
	 * Runs on MyThread. It requests get_dept_list_ex with an empty condition and turns each row
	 * into a BumenBean, which goes into the singleton bumenBeanlist and into listbumen. The bean
	 * is also filed in mapa under its dept_tag, so departments sharing a tag share one list. For
	 * example, rows (A, tag X), (B, tag X), (C, tag Y) give X -> [A, B] and Y -> [C]. An exception
	 * is printed and swallowed, keeping whatever rows were added before it.
	 */
	private void getbumen() {
		try {
			JsonUtil util = appState.getJsonUtil();
			JSONObject obj = new JSONObject();
			String temp = util.head("get_dept_list_ex").cond(obj).requestApi();
			util.resolveJson(temp);

			while (util.moveToNext()) {
				String dept_id = util.getStringColumn("dept_id");
				String dept_name = util.getStringColumn("dept_name");
				String dept_tag = util.getStringColumn("dept_tag");
				String sort_no = util.getStringColumn("sort_no");
				recv_user_id.append(dept_tag).append(",");
				BumenBean renKeBanJiUtil = new BumenBean(dept_id, dept_name, dept_tag, sort_no, null, null);
				getInstance().bumenBeanlist.add(renKeBanJiUtil);
				listbumen.add(renKeBanJiUtil);
				String dept_taga = renKeBanJiUtil.getDept_tag();
				// The first row seen while mapa is empty always starts a new list for its tag.
				if (getInstance().mapa.size() <= 0) {
					List<BumenBean> bumenbean_list = new ArrayList<BumenBean>();
					bumenbean_list.add(renKeBanJiUtil);
					// 同一个key对应多个值
					getInstance().mapa.put(dept_taga, bumenbean_list);
				} else {
					List<BumenBean> bumenbean_list = getInstance().mapa.get(renKeBanJiUtil.getDept_tag());
					if (bumenbean_list == null || bumenbean_list.size() == 0) {
						bumenbean_list = new ArrayList<BumenBean>();
					}
					bumenbean_list.add(renKeBanJiUtil);
					getInstance().mapa.put(dept_taga, bumenbean_list);
					getInstance().mapa.put("dept_tag", bumenbean_list);
				}
				// Adds the same mapa reference once per row, so listTel's size equals the number
				// of rows ever fetched, and every entry sees every tag.
				getInstance().listTel.add(getInstance().mapa);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests get_dept_user_list for one dept_id with paging, and makes a BumenPersonBean with
	 * check flag 0 for each row. Each bean is appended to zibumenBeanlist and to the singleton
	 * map's list under dept_id. Callers hold the JsonUtil's monitor around this call. If no row is
	 * read, the map gets no entry for dept_id, and callers then show the empty-department toast.
	 * The return value is the accumulated list across all departments, and callers here do not use
	 * it.
	 */
	private List<BumenPersonBean> getbumenrenyuan(String dept_id) {
		try {
			JsonUtil util = appState.getJsonUtil();
			JSONObject obj = new JSONObject();
			obj.put("dept_id", dept_id);
			String temp = util.head("get_dept_user_list").cond(obj).page().requestApi();
			util.resolveJson(temp);
			while (util.moveToNext()) {
				String teacher_id = util.getStringColumn("teacher_id");
				String teacher_name = util.getStringColumn("teacher_name");
				String industry_no = util.getStringColumn("industry_no");
				String user_id = util.getStringColumn("user_id");
				String sort_no = util.getStringColumn("sort_no");
				String mobile_number = util.getStringColumn("mobile_number");
				String sex = util.getStringColumn("sex");
				String pic_name = util.getStringColumn("pic_name");
				BumenPersonBean renKeBanJiUtil = new BumenPersonBean(teacher_id, teacher_name, industry_no, user_id, sort_no, mobile_number, sex, pic_name, 0);
				zibumenBeanlist.add(renKeBanJiUtil);
				if (getInstance().map.size() <= 0) {
					List<BumenPersonBean> bumenbean_list = new ArrayList<BumenPersonBean>();
					bumenbean_list.add(renKeBanJiUtil);
					// 同一个key对应多个值
					getInstance().map.put(dept_id, bumenbean_list);
				} else {
					// An existing list is appended to, which is why txtNamea clears the map before
					// fetching and tvleft and tvright skip the fetch when the id is already a key.
					List<BumenPersonBean> bumenbean_list = getInstance().map.get(dept_id);
					if (bumenbean_list == null || bumenbean_list.size() == 0) {
						bumenbean_list = new ArrayList<BumenPersonBean>();
					}
					bumenbean_list.add(renKeBanJiUtil);
					getInstance().map.put(dept_id, bumenbean_list);
				}
				bumenlist.add(getInstance().map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return zibumenBeanlist;
	}

	@Override
	public void onClick(View v) {
		// Clears the picked people and resets the check flag and total label of every department
		// filed in mapa, plus the check flag of its members, then has message 2 redraw the list.
		if (v.getId() == R.id.tvclear) {
			bumenPersonListaaaa.clear();
			for (BumenBean fuBumenBean : getInstance().bumenBeanlist) {
				for (BumenBean bumenbean : getInstance().mapa.get(fuBumenBean.getDept_tag())) {
					bumenbean.setIscheck(0);
					bumenbean.setTotalSelect("");
					for (BumenPersonBean bean : getInstance().map.get(bumenbean.getDept_id())) {
						bean.setIscheck(0);
					}
				}
			}
			Message message = new Message();
			message.what = 2;
			handler.sendMessage(message);
		} else if (v.getId() == R.id.tvyesall) {
			// Confirmation works in three passes. First, every checked Personalcontent in the
			// singleton's personalcontentList is copied into bumen_beanlist as a selected
			// BumenPersonBean.
			List<BumenPersonBean> bumenbean_list = new ArrayList<BumenPersonBean>();
			for (Personalcontent iPersonalcontent : getInstance().personalcontentList) {
				if (iPersonalcontent.getIscheck() == 1) {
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
					getInstance().bumen_beanlist.add(bumenPersonBeanlist);
				}
			}

			// Second pass: anyone in bumen_beanlist whose teacher_id matches a selected member of
			// a fetched department is dropped, so those people come only from the third pass.
			for (BumenBean fuBumenBean : getInstance().bumenBeanlist) {
				for (BumenBean bumenbean : getInstance().mapa.get(fuBumenBean.getDept_tag())) {
					if (getInstance().map.get(bumenbean.getDept_id()) != null) {
						for (int i = 0; i < getInstance().map.get(bumenbean.getDept_id()).size(); i++) {
							if (getInstance().map.get(bumenbean.getDept_id()).get(i).isselect) {
								for (int j = 0; j < getInstance().bumen_beanlist.size(); j++) {
									if (getInstance().map.get(bumenbean.getDept_id()).get(i).getTeacher_id().equals(getInstance().bumen_beanlist.get(j).getTeacher_id())) {
										getInstance().bumen_beanlist.remove(getInstance().bumen_beanlist.get(j));
										// Removing at j shifts the next element into index j, so j
										// steps back to examine it.
										j--;
									}
								}
							}
						}
					}
				}
			}
			System.out.println(getInstance().bumen_beanlist);
			// Third pass, per checked department: if every member is selected, e.g. 5 of 5, the
			// department goes to the singleton bumenlist as an id and name bean and its members to
			// bumenquanxuanlist. With 3 of 5 selected, only those three go to bumen_beanlist as
			// individuals.
			for (BumenBean fuBumenBean : getInstance().bumenBeanlist) {
				for (BumenBean bumenbean : getInstance().mapa.get(fuBumenBean.getDept_tag())) {
					// The scratch list is reused, so it is cleared per department to keep the size
					// comparison per department.
					bumenbean_list.clear();
					if (bumenbean.getIscheck() == 1) {
						System.out.println(getInstance().map.get(bumenbean.getDept_id()).size());
						for (int i = 0; i < getInstance().map.get(bumenbean.getDept_id()).size(); i++) {
							if (getInstance().map.get(bumenbean.getDept_id()).get(i).isselect) {
								bumenbean_list.add(getInstance().map.get(bumenbean.getDept_id()).get(i));
							}
						}
						System.out.println(bumenbean_list.size());
						if (getInstance().map.get(bumenbean.getDept_id()).size() == bumenbean_list.size()) {
							BumenBean bumenbeana = new BumenBean();
							bumenbeana.setDept_name(bumenbean.getDept_name());
							bumenbeana.setDept_id(bumenbean.getDept_id());
							getInstance().bumenlist.add(bumenbeana);
							getInstance().bumenquanxuanlist.addAll(bumenbean_list);
						} else {
							getInstance().bumen_beanlist.addAll(bumenbean_list);
						}
						System.out.println(bumenlist.size());
					}
				}
			}
			System.out.println(getInstance().bumen_beanlist);
			System.out.println(getInstance().bumenquanxuanlist);
			// The results stay in the singleton's lists for whatever screen reads them after this
			// one closes.
			this.finish();
		}
	}

	/**
	 * Values outside 0 to 1 are ignored; 1 clears the dim-behind flag, and any lower value sets
	 * it.
	 */
	private void setWindowAlpha(float alpha) {
		if (alpha < 0 || alpha > 1) {
			return;
		}
		WindowManager.LayoutParams windowLP = this.getWindow().getAttributes();
		windowLP.alpha = alpha;
		if (alpha == 1f) {
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		this.getWindow().setAttributes(windowLP);
	}

	/**
	 * Loads the departments, then reduces the singleton list to one department per tag so each tag
	 * becomes a single group.
	 */
	class MyThread implements Runnable {
		@Override
		public void run() {
			getbumen();
			// 按部门标签去重
			for (int i = 0; i < getInstance().bumenBeanlist.size() - 1; i++) {
				// Walking j downward means a removal shifts only elements already checked, and the
				// earliest department of each tag is kept; tags [X, Y, X, X] become [X, Y].
				for (int j = getInstance().bumenBeanlist.size() - 1; j > i; j--) {
					if (getInstance().bumenBeanlist.get(j).getDept_tag().equals(getInstance().bumenBeanlist.get(i).getDept_tag())) {
						getInstance().bumenBeanlist.remove(j);
					}
				}
			}
			// Binding is handed to the main thread through the handler because views may only be
			// touched there.
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
			pBar.dismiss();
		}
	}

	// 给ExpandListView设置数据
	class ContentAdapter extends BaseExpandableListAdapter {
		// 上下文、父类数据源、子类数据源
		private Context context;
		/**
		 * Same list object as the singleton bumenBeanlist, so deduplication and reloads change the
		 * groups in place.
		 */
		private List<BumenBean> father_List;
		/**
		 * Receives listbumen; this adapter only prints it.
		 */
		private List<BumenBean> father_Listhou;
		/**
		 * Receives the singleton listTel; entry groupPosition is the tag-to-departments map for
		 * that group.
		 */
		private List<Map<String, List<BumenBean>>> renKeBanJiUtila;
		/**
		 * A single field shared by every child bind, reassigned on each getChildView call.
		 */
		ViewHolderSon son_vh = null;

		public ContentAdapter(Context context, List<BumenBean> father_List, List<BumenBean> father_Listhou, List<Map<String, List<BumenBean>>> renKeBanJiUtil) {
			this.context = context;
			this.father_List = father_List;
			this.father_Listhou = father_Listhou;
			this.renKeBanJiUtila = renKeBanJiUtil;
		}

		@Override
		public int getGroupCount() {
			return father_List != null ? father_List.size() : 0;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Each group has exactly one child: the grid showing all departments carrying the
			// group's tag.
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return father_List.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return renKeBanJiUtila.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are plain positions, which matches hasStableIds returning false.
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
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			ViewHolderFather father_vh;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.groupbumen, null);
				father_vh = new ViewHolderFather();
				father_vh.tvFather = (TextView) convertView.findViewById(R.id.group_title);
				father_vh.group_state = (ImageView) convertView.findViewById(R.id.group_state);
				convertView.setTag(father_vh);
			} else {
				father_vh = (ViewHolderFather) convertView.getTag();
			}
			System.out.println(father_List);
			System.out.println(father_Listhou);
			if ("".equals(father_List.get(groupPosition).getDept_tag())) {
				if (recv_user_id.indexOf("其他") != -1) {
					father_vh.tvFather.setText("年段班级管理");
				} else {
					father_vh.tvFather.setText("其他");
				}
			} else {
				father_vh.tvFather.setText(father_List.get(groupPosition).getDept_tag());
			}
			father_vh.group_state.setVisibility(View.GONE);
			return convertView;
		}

		@SuppressLint("NewApi")
		@Override
		public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.bumengridview, null);
				son_vh = new ViewHolderSon();
				son_vh.toolbarGrid = (MyGridView) convertView.findViewById(R.id.yidugridview);
				son_vh.lngetheight = (LinearLayout) convertView.findViewById(R.id.lngetheight);
				convertView.setTag(son_vh);
			} else {
				son_vh = (ViewHolderSon) convertView.getTag();
			}
			bumenlista = renKeBanJiUtila.get(groupPosition).get(father_List.get(groupPosition).getDept_tag());
			rkbjdapter = new RenKeBanJiA(DepartmentListAct.this, bumenlista);
			son_vh.toolbarGrid.setAdapter(rkbjdapter);
			return convertView;
		}

		class ViewHolderFather {
			TextView tvFather;
			ImageView group_state;
		}

		class ViewHolderSon {
			MyGridView toolbarGrid;
			LinearLayout lngetheight;
		}
	}

	String teachername = "";
	int count = 0;
	int counta = 0;

	List<BumenPersonBean> bumenPersonList;
	List<BumenPersonBean> bumenPersonListaaaa = new ArrayList<BumenPersonBean>();

	/**
	 * Opens the member popup for one department, where name "3" is picking mode and height is
	 * applied to lngetheight. Selection state lives in the isselect flags of the shared member
	 * beans. The returned list is empty when this method returns; it is filled only when the
	 * popup's confirm button is tapped.
	 */
	public List<BumenPersonBean> getDepartmentListAct(final RenKeBanJiA rkbjdapterb, String name, int height, View view, final BumenBean renKeBanJiUtildangqianbumen,
			final List<BumenPersonBean> renKeBanJiUtil) {
		bumenPersonList = new ArrayList<BumenPersonBean>();
		final List<BumenPersonBean> bumenPersonselectlist = new ArrayList<BumenPersonBean>();
		bumenPersonList.clear();
		// bumenPersonList becomes the same list object as renKeBanJiUtil, so the listeners below
		// change the same beans whichever name they use.
		bumenPersonList = renKeBanJiUtil;
		View contentView = LayoutInflater.from(DepartmentListAct.this).inflate(R.layout.popbumengridview, null);
		final GridView myGridView = (GridView) contentView.findViewById(R.id.yidugridview);
		LinearLayout lngetheight = (LinearLayout) contentView.findViewById(R.id.lngetheight);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) lngetheight.getLayoutParams();
		lp.height = height;
		// Returning true consumes touches on this area so they stop here and do not reach the
		// views beneath.
		lngetheight.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent arg1) {
				return true;
			}
		});
		TextView tvbumena = (TextView) contentView.findViewById(R.id.bumenfathera);
		final TextView tvbumen = (TextView) contentView.findViewById(R.id.bumenfather);
		tvbumena.setVisibility(View.VISIBLE);
		tvbumen.setVisibility(View.VISIBLE);
		final RelativeLayout rlall = (RelativeLayout) contentView.findViewById(R.id.rlall);
		rlall.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent arg1) {
				return true;
			}
		});
		ImageView ivmessage = (ImageView) contentView.findViewById(R.id.ivmessage);
		ImageView ivphone = (ImageView) contentView.findViewById(R.id.ivphone);

		final TextView studentphone = (TextView) contentView.findViewById(R.id.studentphone);
		final TextView studentname = (TextView) contentView.findViewById(R.id.studentname);

		LinearLayout lnbottom = (LinearLayout) contentView.findViewById(R.id.lnbottom);
		TextView tvquanxuan = (TextView) contentView.findViewById(R.id.tvquanxuan);
		TextView tvfanxuan = (TextView) contentView.findViewById(R.id.tvfanxuan);
		TextView tvclear = (TextView) contentView.findViewById(R.id.tvclear);

		TextView tvyesall = (TextView) contentView.findViewById(R.id.tvyesall);

		System.out.println(bumenPersonselectlist);
		if ("3".equals(name)) {
			tvquanxuan.setVisibility(View.VISIBLE);
			tvfanxuan.setVisibility(View.VISIBLE);
			lnbottom.setVisibility(View.VISIBLE);
		} else {
			tvquanxuan.setVisibility(View.GONE);
			tvfanxuan.setVisibility(View.GONE);
			lnbottom.setVisibility(View.GONE);
		}

		count = 0;
		// count starts as the number of members flagged when the popup opens. The flags are then
		// rebuilt so a member is flagged exactly when its teacher_id appears in
		// bumenPersonListaaaa.
		List<BumenPersonBean> bumenPersonListbbb = new ArrayList<BumenPersonBean>();
		for (int i = 0; i < renKeBanJiUtil.size(); i++) {
			if (renKeBanJiUtil.get(i).isselect) {
				bumenPersonListbbb.add(renKeBanJiUtil.get(i));
			}
		}
		for (int i = 0; i < renKeBanJiUtil.size(); i++) {
			renKeBanJiUtil.get(i).isselect = false;
		}
		for (int i = 0; i < bumenPersonListaaaa.size(); i++) {
			for (int j = 0; j < renKeBanJiUtil.size(); j++) {
				if (bumenPersonListaaaa.get(i).getTeacher_id().equals(renKeBanJiUtil.get(j).getTeacher_id())) {
					renKeBanJiUtil.get(j).isselect = true;
				}
			}
		}
		final Myapater rkbjdaptera = new Myapater(DepartmentListAct.this, renKeBanJiUtil);
		myGridView.setAdapter(rkbjdaptera);
		count = bumenPersonListbbb.size();
		// The header shows the department name and member total; picking mode adds the current
		// selection count.
		tvbumena.setText(renKeBanJiUtildangqianbumen.getDept_name() + "( 总" + renKeBanJiUtil.size() + "人 )");
		if ("3".equals(name)) {
			tvbumena.setText(renKeBanJiUtildangqianbumen.getDept_name() + "( 总" + renKeBanJiUtil.size() + " 选 择" + count + "人 )");
		}
		rkbjdaptera.notifyDataSetChanged();
		// Unflags every member and resets the count to zero, leaving bumenPersonListaaaa untouched
		// until confirm.
		tvclear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				for (BumenPersonBean ts : bumenPersonList) {
					ts.isselect = false;
					count = 0;
				}
				tvbumena.setText(renKeBanJiUtildangqianbumen.getDept_name() + "( 总  " + renKeBanJiUtil.size() + " 选 择 " + count + "人 )");
				rkbjdaptera.notifyDataSetChanged();
			}
		});
		// Flags every member, so the count equals the department size.
		tvquanxuan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				for (BumenPersonBean ts : bumenPersonList) {
					ts.isselect = true;
					count = renKeBanJiUtil.size();
				}
				System.out.println(renKeBanJiUtil);
				System.out.println(bumenPersonList);
				tvbumena.setText(renKeBanJiUtildangqianbumen.getDept_name() + "( 总" + renKeBanJiUtil.size() + " 选 择" + count + "人 )");
				rkbjdaptera.notifyDataSetChanged();
			}
		});

		// Inverts every flag, and the new count is how many were unselected before; with 5 members
		// and 2 selected, the count becomes 3.
		tvfanxuan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				List<BumenPersonBean> fanxuancount = new ArrayList<BumenPersonBean>();
				for (BumenPersonBean ts : bumenPersonList) {
					if (!ts.isselect) {
						ts.isselect = true;
						fanxuancount.add(ts);
					} else {
						ts.isselect = false;
						fanxuancount.remove(ts);
					}
				}
				count = fanxuancount.size();
				tvbumena.setText(renKeBanJiUtildangqianbumen.getDept_name() + "( 总" + renKeBanJiUtil.size() + " 选 择" + count + "人 )");
				rkbjdaptera.notifyDataSetChanged();
			}
		});
		// 声明一个弹出框对象，第一个参数是布局，第二个参数是宽，第三个参数是高
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		// 设置允许获取焦点
		popupWindow.setFocusable(true);
		// Taps outside the content close the popup, and the dismiss listener below undoes the
		// dimming.
		popupWindow.setOutsideTouchable(true);
		// 设置弹出框背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// 设置显示的位置
		popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
		// 屏幕半透明
		WindowManager.LayoutParams lpa = getWindow().getAttributes();
		// Dims the activity to 70% while the popup is up; onDismiss sets alpha back to 1.
		lpa.alpha = 0.7f;
		getWindow().setAttributes(lpa);

		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = DepartmentListAct.this.getWindow().getAttributes();
				lp.alpha = 1f;
				DepartmentListAct.this.getWindow().setAttributes(lp);
			}
		});

		// Closing here leaves bumenPersonListaaaa and the department's check state as they were,
		// but any flags changed in the popup remain on the beans.
		View viewdianji = contentView.findViewById(R.id.viewdianji);
		viewdianji.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});
		// Confirm syncs bumenPersonListaaaa with the flags: flagged members are added and
		// unflagged ones removed. Repeated entries are trimmed by teacher_id in
		// RenKeBanJiA.getView. The department's label becomes "全" when all members are picked, the
		// count when some are (e.g. "2" of 6), and empty with check 0 when none are. Message 2
		// then redraws the list, and the grid adapter receives the picked list.
		tvyesall.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				bumenPersonselectlist.clear();
				for (int i = 0; i < bumenPersonList.size(); i++) {
					if (bumenPersonList.get(i).isselect) {
						bumenPersonListaaaa.add(bumenPersonList.get(i));
						bumenPersonselectlist.add(bumenPersonList.get(i));
					} else {
						bumenPersonListaaaa.remove(bumenPersonList.get(i));
					}
				}
				System.out.println(bumenPersonselectlist);
				if (bumenPersonselectlist.size() > 0) {
					if (bumenPersonselectlist.size() == renKeBanJiUtil.size()) {
						renKeBanJiUtildangqianbumen.setTotalSelect("全");
					} else {
						renKeBanJiUtildangqianbumen.setTotalSelect(bumenPersonselectlist.size() + "");
					}
					renKeBanJiUtildangqianbumen.setIscheck(1);
				} else {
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
		counta = 0;
		counta = count;
		// In picking mode a tap toggles the member's flag and moves the count, which is never
		// decremented below zero. In other modes it toggles the contact panel: tapping the same
		// teacher name again hides it, and tapping another name shows it filled with that person's
		// name and number.
		myGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
				if ("3".equals(name)) {
					if (!bumenPersonList.get(position).isselect) {
						bumenPersonList.get(position).isselect = true;
						if (count >= 0) {
							count++;
						}
						tvbumena.setText(renKeBanJiUtildangqianbumen.getDept_name() + "( 总" + renKeBanJiUtil.size() + " 选 择" + count + "人 )");
					} else {
						bumenPersonList.get(position).isselect = false;
						if (count > 0) {
							count--;
						}
						tvbumena.setText(renKeBanJiUtildangqianbumen.getDept_name() + "( 总" + renKeBanJiUtil.size() + " 选 择" + count + "人 )");
					}

					rkbjdaptera.notifyDataSetChanged();
				} else {
					if (teachername.equals(renKeBanJiUtil.get(position).getTeacher_name())) {
						teachername = "";
						rlall.setVisibility(View.GONE);
					} else {
						rlall.setVisibility(View.VISIBLE);
						teachername = renKeBanJiUtil.get(position).getTeacher_name();
					}
					System.out.println(rlall.getVisibility());
					if (rlall.getVisibility() == View.VISIBLE) {
						rlall.setFocusable(true);
					}
					studentphone.setText(renKeBanJiUtil.get(position).getMobile_number());
					studentname.setText(renKeBanJiUtil.get(position).getTeacher_name());
					// With several comma-separated numbers the loop leaves the last one, so
					// "111,222" dials "222".
					if (!TextUtils.isEmpty(renKeBanJiUtil.get(position).getMobile_number())) {
						// 多个号码时取最后一个
						if (renKeBanJiUtil.get(position).getMobile_number().indexOf(",") != -1) {
							String[] strs = renKeBanJiUtil.get(position).getMobile_number().split(",");
							for (String string : strs) {
								moblie_number = string;
							}
						} else {
							moblie_number = renKeBanJiUtil.get(position).getMobile_number();
						}
						ivphone.setImageResource(R.drawable.phonea);
						ivmessage.setImageResource(R.drawable.messagea);
						ivmessage.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(DepartmentListAct.this, FaxinXiaonei.class);
								intent.putExtra("teacher_id", renKeBanJiUtil.get(position).getTeacher_id());
								intent.putExtra("teacher_name", renKeBanJiUtil.get(position).getTeacher_name());
								startActivity(intent);
							}
						});
						ivphone.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// ACTION_CALL places the call directly instead of opening the
								// dialer, so it depends on the app holding the phone-call
								// permission.
								Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + moblie_number));
								startActivity(intent);
							}
						});
					} else {

						ivphone.setImageResource(R.drawable.phone_hui);
						ivmessage.setImageResource(R.drawable.message_hui);
					}
				}
			}
		});
		System.out.println(renKeBanJiUtil);
		return bumenPersonselectlist;
	}

	/**
	 * Popup grid adapter over one department's members; a member shows the orange "选中" badge when
	 * its check flag is 1 or it is flagged as selected.
	 */
	class Myapater extends BaseAdapter {
		private Context context;
		private List<BumenPersonBean> renKeBanJiUtil;

		public Myapater(Context context, List<BumenPersonBean> renKeBanJiUtil) {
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.xiaoneitongxunlupop, null);
				holder.ivtouxiang = (ImageView) convertView.findViewById(R.id.ivtouxiang);
				holder.tvtouxiangName = (TextView) convertView.findViewById(R.id.tvtouxiangName);
				holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
				WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				Display display = manager.getDefaultDisplay();
				// Cell sizes come from the display, e.g. a 1080x1920 display gives 270 px wide
				// names and a 270x320 avatar; they are computed only when a view is inflated.
				int itemwidth = display.getWidth();
				int itemheight = display.getHeight();
				holder.txtName.setWidth(itemwidth / 4);
				holder.tvtouxiangName.setWidth(itemwidth / 4);
				ViewGroup.LayoutParams layoutParams = holder.ivtouxiang.getLayoutParams();
				layoutParams.width = itemwidth / 4;
				layoutParams.height = itemheight / 6;
				holder.ivtouxiang.setLayoutParams(layoutParams);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (renKeBanJiUtil.get(position).getIscheck() == 1 || renKeBanJiUtil.get(position).isselect) {
				holder.tvtouxiangName.setVisibility(View.VISIBLE);
				holder.tvtouxiangName.setBackgroundResource(R.color.orangea);
				holder.tvtouxiangName.setText("选中");
				holder.tvtouxiangName.setTextColor(context.getResources().getColor(R.color.white));
			} else {
				holder.tvtouxiangName.setVisibility(View.GONE);
			}

			holder.txtName.setText(renKeBanJiUtil.get(position).getTeacher_name());
			// A fresh millisecond timestamp is taken on every bind, so the signed avatar URL
			// changes each time a cell is drawn.
			timestamp = new Date().getTime();
			// sign = md5(timestamp + md5(school_id + account_id + yanba))
			String imageUrl = CMDConstant.SERVER + "/api/userpic?school_id=" + appState.getSchool_id() + "&account_id=" + appState.getAccount_id() + "&teacher_id="
					+ renKeBanJiUtil.get(position).getTeacher_id() +
					"&timestamp=" + timestamp + "&sign=" + Md5Utils.encrypt(timestamp + Md5Utils.encrypt(appState.getSchool_id() + "" + appState.getAccount_id() + yanba));
			loadera.displayImage(imageUrl, holder.ivtouxiang, OptionsWithCache);
			return convertView;
		}

		private long timestamp;

		class ViewHolder {
			ImageView ivtouxiang;
			TextView tvtouxiangName;
			TextView txtName;
		}

	}

	/**
	 * Grid adapter over the departments of one tag; in picking mode each cell has a name button
	 * (tvleft) and a whole-department toggle (tvright).
	 */
	public class RenKeBanJiA extends BaseAdapter {
		private Context context;
		private List<BumenBean> renKeBanJiUtil;
		String name = "";
		List<BumenPersonBean> bumenPersonBeanList;
		String depid = "";

		public RenKeBanJiA(Context context, List<BumenBean> renKeBanJiUtil) {
			this.context = context;
			this.renKeBanJiUtil = renKeBanJiUtil;
		}

		/**
		 * Stores the picked list handed over by the popup's confirm button and redraws the grid.
		 */
		public void update(List<BumenPersonBean> bumenPersonBeanList) {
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
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item, null);
				holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
				holder.txtNamea = (TextView) convertView.findViewById(R.id.txtNamea);
				holder.tvleft = (TextView) convertView.findViewById(R.id.tvleft);
				holder.tvright = (TextView) convertView.findViewById(R.id.tvright);
				holder.lntxtname = (LinearLayout) convertView.findViewById(R.id.lntxtname);
				holder.lnitemall = (LinearLayout) convertView.findViewById(R.id.lnitemall);
				Display display = DepartmentListAct.this.getWindowManager().getDefaultDisplay();
				Window window = DepartmentListAct.this.getWindow();
				android.view.WindowManager.LayoutParams windowLayoutParams = window.getAttributes();

				// heighta becomes half the display height; a 1920 px tall display gives 960.
				windowLayoutParams.height = (int) (display.getHeight() * 0.5);
				heighta = windowLayoutParams.height;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Picking mode shows the left and right pair, while other modes show only the plain
			// name, which opens the popup.
			if ("3".equals(DepartmentListAct.this.getIntent().getStringExtra("name"))) {
				holder.lnitemall.setVisibility(View.VISIBLE);
				holder.txtName.setVisibility(View.GONE);
				holder.txtNamea.setVisibility(View.GONE);
			} else {
				holder.lnitemall.setVisibility(View.GONE);
				holder.txtName.setVisibility(View.GONE);
				holder.txtNamea.setVisibility(View.VISIBLE);
			}
			holder.txtNamea.setText(renKeBanJiUtil.get(position).getDept_name());
			holder.tvleft.setText(renKeBanJiUtil.get(position).getDept_name());
			holder.txtNamea.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(final View v) {
					// Clearing the whole map before refetching means only this department's
					// members stay cached afterwards.
					getInstance().map.clear();
					// The members come from the server: fetched on a thread of its own (one query at a time
					// through the shared JsonUtil), then shown on the main thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							synchronized (appState.getJsonUtil()) {
								getbumenrenyuan(renKeBanJiUtil.get(position).getDept_id());
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (isFinishing()) return; // the screen closed while the members loaded
									if (getInstance().map.get(renKeBanJiUtil.get(position).getDept_id()) != null) {
										getDepartmentListAct(rkbjdapter, DepartmentListAct.this.getIntent().getStringExtra("name"), heighta, v, renKeBanJiUtil.get(position),
												getInstance().map.get(renKeBanJiUtil.get(position).getDept_id()));
									} else {
										Toast.makeText(DepartmentListAct.this, "当前部门人员为空", Toast.LENGTH_SHORT).show();
									}
								}
							});
						}
					}).start();
				}
			});
			// Unlike the plain name, this reuses members already in the map and fetches only when
			// the id is missing.
			holder.tvleft.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(final View v) {
					// Fetched as the name's tap fetches, then shown on the main thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							synchronized (appState.getJsonUtil()) {
								if (!getInstance().map.containsKey(renKeBanJiUtil.get(position).getDept_id())) {
									getbumenrenyuan(renKeBanJiUtil.get(position).getDept_id());
								}
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (isFinishing()) return; // the screen closed while the members loaded
									if (getInstance().map.get(renKeBanJiUtil.get(position).getDept_id()) != null) {
										getDepartmentListAct(rkbjdapter, DepartmentListAct.this.getIntent().getStringExtra("name"), heighta, v, renKeBanJiUtil.get(position),
												getInstance().map.get(renKeBanJiUtil.get(position).getDept_id()));
									} else {
										Toast.makeText(DepartmentListAct.this, "当前部门人员为空", Toast.LENGTH_SHORT).show();
									}
									System.out.println(getInstance().map.get(renKeBanJiUtil.get(position).getDept_id()));
								}
							});
						}
					}).start();
				}
			});

			// 去除重复的已选人员
			for (int i = 0; i < bumenPersonListaaaa.size() - 1; i++) {
				// Runs on every row bind; walking j downward keeps the earliest entry per
				// teacher_id, so ids [7, 9, 7] become [7, 9].
				for (int j = bumenPersonListaaaa.size() - 1; j > i; j--) {
					if (bumenPersonListaaaa.get(j).getTeacher_id().equals(bumenPersonListaaaa.get(i).getTeacher_id())) {
						bumenPersonListaaaa.remove(j);
					}
				}
			}

			// Toggles the whole department. Turning it on flags every member, adds them to
			// bumenPersonListaaaa and labels the department "全". Turning it off removes them,
			// unflags them and clears the label. Only this grid is redrawn.
			holder.tvright.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Fetched as the name's tap fetches, then toggled on the main thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							synchronized (appState.getJsonUtil()) {
								if (!getInstance().map.containsKey(renKeBanJiUtil.get(position).getDept_id())) {
									getbumenrenyuan(renKeBanJiUtil.get(position).getDept_id());
								}
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// This local shadows the activity field of the same name and
									// holds only this department's members.
									List<BumenPersonBean> zibumenBeanlist = getInstance().map.get(renKeBanJiUtil.get(position).getDept_id());
									if (zibumenBeanlist == null) {
										Toast.makeText(DepartmentListAct.this, "当前部门人员为空", Toast.LENGTH_SHORT).show();
										return;
									}
									if (renKeBanJiUtil.get(position).getIscheck() == 1) {
										renKeBanJiUtil.get(position).setIscheck(0);
										renKeBanJiUtil.get(position).setTotalSelect("");
										for (int i = 0; i < zibumenBeanlist.size(); i++) {
											bumenPersonListaaaa.remove(zibumenBeanlist.get(i));

										}

										for (int i = 0; i < getInstance().map.get(renKeBanJiUtil.get(position).getDept_id()).size(); i++) {
											getInstance().map.get(renKeBanJiUtil.get(position).getDept_id()).get(i).isselect = false;
										}
									} else {
										renKeBanJiUtil.get(position).setIscheck(1);
										renKeBanJiUtil.get(position).setTotalSelect("全");

										for (int i = 0; i < zibumenBeanlist.size(); i++) {
											bumenPersonListaaaa.add(zibumenBeanlist.get(i));
										}
										for (int i = 0; i < getInstance().map.get(renKeBanJiUtil.get(position).getDept_id()).size(); i++) {
											getInstance().map.get(renKeBanJiUtil.get(position).getDept_id()).get(i).isselect = true;

										}
									}
									System.out.println(zibumenBeanlist);
									notifyDataSetChanged();
								}
							});
						}
					}).start();
				}
			});
			System.out.println(getInstance().map.get(renKeBanJiUtil.get(position).getDept_id()));
			// The right label shows "全", a picked count or nothing, and check 1 switches both
			// halves to the highlighted drawables with white text.
			holder.tvright.setText(renKeBanJiUtil.get(position).getTotalSelect());
			if (renKeBanJiUtil.get(position).getIscheck() == 1) {
				holder.tvright.setBackgroundResource(R.drawable.xuan_kuan_you_on);
				holder.tvleft.setBackgroundResource(R.drawable.xuan_kuan_zuo_on);
				holder.tvright.setTextColor(DepartmentListAct.this.getResources().getColor(R.color.white));
				holder.tvleft.setTextColor(DepartmentListAct.this.getResources().getColor(R.color.white));
			} else {
				holder.tvright.setBackgroundResource(R.drawable.xuan_kuan_you_off);
				holder.tvleft.setBackgroundResource(R.drawable.xuan_kuan_zuo_off);
				holder.tvright.setTextColor(DepartmentListAct.this.getResources().getColor(R.color.huisea));
				holder.tvleft.setTextColor(DepartmentListAct.this.getResources().getColor(R.color.huisea));
			}
			return convertView;
		}

		class ViewHolder {
			TextView txtNamea;
			TextView txtName;
			TextView tvright;
			TextView tvleft;
			LinearLayout lntxtname;
			LinearLayout lnitemall;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(myThread);
		// Dismissing a popup that is still showing keeps it from outliving the activity's window.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
