/*
 * Builds the main screen: a ViewPager of five pages, each the window of a child activity started
 * through a LocalActivityManager, with five bottom image buttons that select pages and show which
 * one is current. onCreate reads the stored view mode into flag, findView binds the widgets, and
 * setLstlay takes four module lists from the application, starts the pages, highlights page 0 and
 * listens for page-switch broadcasts. Tapping the mode toggle flips flag, stores it and broadcasts
 * it so the module pages redraw. The header buttons open Setting or a popup with three launch
 * options, and the back key opens Exit.
 */
package com.abc.activity.appstart;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.jiaxiao.SearchView;
import com.abc.activity.score.SPUtils;
import com.abc.activity.setting.Exit;
import com.abc.activity.setting.Setting;
import com.abc.activity.xiaonei.XiaoneiMain;
import com.abc.code.CaptureActivity;
import com.abc.model.Mouble;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.NetworkStateReceiver;
import com.abc.xxzh.utils.ReflectUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通过ViewPager加载多个页面
 *
 */
public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * Normal and highlighted icon arrays for the five bottom buttons, indexed 0 to 4 in page
	 * order; they stay null if never obtained, and every use checks for null first.
	 */
	private TypedArray button, button_click;
	private ImageView button0, button1, button2, button3, button4;
	private LinearLayout id_iv_left;
	private LinearLayout id_iv_right;
	private TextView title;
	/**
	 * Hosts the child activities whose decor views become the pager pages; each child is keyed by
	 * the id string passed to getView or getSelefView.
	 */
	private LocalActivityManager manager;
	private NetworkStateReceiver mNetworkStateReceiver;
	private FragmentPagerAdapter mAdapter;
	/**
	 * Page views in pager order: index 0 is the SlefAct page and 1 to 4 are the module pages,
	 * matching button0 to button4.
	 */
	private List<View> lstview;
	private ReflectUtil ref = ReflectUtil.getInstance();
	List<Mouble> moubleList = new ArrayList<Mouble>();

	/**
	 * The first four lists of the application's poplist, one per module page.
	 */
	List<Mouble> layout1, layout2, layout3, layout4;

	public static String pkg = "com.abc.oa";
	public static String BJXX_TYPE_OPTION = "RENKEN_CLASS";
	MobileOAApp myApplication;
	List<List<Mouble>> poplist;

	/**
	 * Lets other components switch the visible page by broadcasting com.abc.android.PAGE_ACTION
	 * with an int "page" extra; a missing extra selects page 0.
	 */
	private BroadcastReceiver pageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			int pa = intent.getIntExtra("page", 0);
			// setCurrentItem fires onPageSelected when the page actually changes, so the bottom
			// icons follow through changImage.
			mViewPager.setCurrentItem(pa);
		}
	};
	private LinearLayout type_layout;
	TextView type_image;
	private ViewPager mViewPager;
	String flag; // "0"是宫格,"1"是列表

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_main);
		// The cast requires the application object to be a MobileOAApp, or it throws
		// ClassCastException.
		myApplication = (MobileOAApp) getApplicationContext();
		mNetworkStateReceiver = new NetworkStateReceiver(this);
		// The receiver is given the netConnect view before it is registered for connectivity
		// changes.
		mNetworkStateReceiver.init(findViewById(R.id.netConnect));
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		getApplicationContext().registerReceiver(mNetworkStateReceiver, filter);
		lstview = new ArrayList<View>();
		// true puts the manager in single mode, so only one child activity is resumed at a time.
		manager = new LocalActivityManager(MainActivity.this, true);
		// Must run before any child is started through the manager, so the children are created
		// with the saved state.
		manager.dispatchCreate(savedInstanceState);
		// Stored view mode, read with "0" as the default; it must be set before findView, which
		// picks the toggle icon from it, and before setLstlay, which hands it to every page.
		flag = SPUtils.get("ACTIVITY_CONTENT_TYPE", "0").toString();
		findView();
		setLstlay();
	}

	// 实例化控件
	private void findView() {
		title = (TextView) findViewById(R.id.title);
		id_iv_right = (LinearLayout) findViewById(R.id.id_iv_right);
		id_iv_right.setOnClickListener(this);
		id_iv_left = (LinearLayout) findViewById(R.id.id_iv_left);
		id_iv_left.setOnClickListener(this);
		type_layout = (LinearLayout) findViewById(R.id.type_layout);
		type_layout.setOnClickListener(this);
		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);

		button0 = (ImageView) findViewById(R.id.button0);
		button0.setOnClickListener(this);
		button1 = (ImageView) findViewById(R.id.button1);
		button1.setOnClickListener(this);
		button2 = (ImageView) findViewById(R.id.button2);
		button2.setOnClickListener(this);
		button3 = (ImageView) findViewById(R.id.button3);
		button3.setOnClickListener(this);
		button4 = (ImageView) findViewById(R.id.button4);
		button4.setOnClickListener(this);

		type_image = (TextView) findViewById(R.id.type_image);
		// "0" shows gv_image and any other value lv_image; onClick flips the same pairing.
		if (flag.equals("0")) {
			type_image.setBackground(getResources().getDrawable(
					R.drawable.gv_image));

		} else {
			type_image.setBackground(getResources().getDrawable(
					R.drawable.lv_image));
		}
	}

	// 根据已选的选项适配
	private void setLstlay() {
		// poplist must hold at least four lists, or get throws IndexOutOfBoundsException.
		poplist = myApplication.getPoplist();
		layout1 = poplist.get(0);
		layout2 = poplist.get(1);
		layout3 = poplist.get(2);
		layout4 = poplist.get(3);
		// Pages and adapter come first, then the title and icons, then changImage(0) highlights
		// button0, because the pager opens on page 0.
		initViewPager();
		initView();
		changImage(0);
		// Registered only after mViewPager is set, since the receiver moves it; onDestroy
		// unregisters it.
		IntentFilter intentFilter = new IntentFilter("com.abc.android.PAGE_ACTION");
		registerReceiver(pageReceiver, intentFilter);

	}

	@Override
	public void onClick(View v) {
		// Buttons 0 to 4 map directly to pages 0 to 4; the icon change comes from onPageSelected,
		// not from here.
		int id1 = v.getId();
		if (id1 == R.id.button0) {
			mViewPager.setCurrentItem(0);
		} else if (id1 == R.id.button1) {
			mViewPager.setCurrentItem(1);
		} else if (id1 == R.id.button2) {
			mViewPager.setCurrentItem(2);
		} else if (id1 == R.id.button3) {
			mViewPager.setCurrentItem(3);
		} else if (id1 == R.id.button4) {
			mViewPager.setCurrentItem(4);
		} else if (id1 == R.id.type_layout) {
			// Flips the mode, e.g. "0" becomes "1" and the toggle shows lv_image, then stores it
			// so the next launch starts in that mode.
			if (flag.equals("0")) {
				flag = "1";
				type_image.setBackground(getResources().getDrawable(
						R.drawable.lv_image));
			} else {
				flag = "0";
				type_image.setBackground(getResources().getDrawable(
						R.drawable.gv_image));
			}
			SPUtils.put("ACTIVITY_CONTENT_TYPE", flag);
			// Every NewActivity1 page listens for this action and rebuilds its list adapter with
			// the new flag.
			Intent intnet = new Intent("com.abc.android.ACTIVITY_CONTENT_TYPE");
			intnet.putExtra("flag", flag);
			sendBroadcast(intnet);
		} else if (id1 == R.id.id_iv_right) {
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.mainpopupwindow, null);
			TextView tvjiaxiao = (TextView) contentView
					.findViewById(R.id.tvjiaxiao);
			TextView tvxiaonei = (TextView) contentView
					.findViewById(R.id.tvxiaonei);
			TextView tvsaoyisao = (TextView) contentView
					.findViewById(R.id.tvsaoyisao);
			// 定义打开选项
			final PopupWindow popupWindow = new PopupWindow(contentView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// Focusable and outside-touchable, so a tap outside or the back key closes the popup.
			popupWindow.setOutsideTouchable(true);

			// A non-null background lets a PopupWindow close on outside touch on older Android
			// versions.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.showAsDropDown(v);
			// Dims the screen to 70% while the popup shows; onDismiss restores full opacity
			// however the popup closes.
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 0.7f;
			getWindow().setAttributes(lp);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 1f;
					getWindow().setAttributes(lp);
				}
			});
			tvjiaxiao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Each option dismisses the popup after starting its screen, which also
					// restores the window alpha.
					startActivity(new Intent(MainActivity.this, SearchView.class));
					popupWindow.dismiss();
				}
			});

			tvxiaonei.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					startActivity(new Intent(MainActivity.this,
							XiaoneiMain.class));
					popupWindow.dismiss();
				}
			});

			tvsaoyisao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Starts the scanner with request code 1 and a "name" extra for its title.
					startActivityForResult(new Intent(MainActivity.this,
							CaptureActivity.class).putExtra("name", "扫一扫"), 1);
					popupWindow.dismiss();
				}

			});
		} else if (id1 == R.id.id_iv_left) {
			// The left header button opens Setting directly, without a popup.
			Intent intent = new Intent(this, Setting.class);
			startActivity(intent);
		}

	}

	/**
	 * Title:初始化标题和底部按钮图标
	 */
	private void initView() {

		// The title shows the school name held by the application object.
		title.setText(myApplication.getSchool_name());
		Integer type = Integer.valueOf(myApplication.getSchoolType());

		if (type != null) {
			// Whatever the school type value, the teacher_button_12 pair of arrays is loaded.
			button = getResources().obtainTypedArray(R.array.teacher_button_12);
			button_click = getResources().obtainTypedArray(
					R.array.teacher_button_click_12);
		} else {
			Toast.makeText(this, "学校类型发生错误", Toast.LENGTH_LONG).show();
		}

		// Starts in the page-0 state: button0 gets its highlighted icon and the others their
		// normal ones, the same as changImage(0).
		if ((button_click != null) && (button_click.getDrawable(0) != null)) {
			button0.setImageDrawable(button_click.getDrawable(0));
		}
		if (button != null) {
			if (button.getDrawable(1) != null) {
				button1.setImageDrawable(button.getDrawable(1));
			}
			if (button.getDrawable(2) != null) {
				button2.setImageDrawable(button.getDrawable(2));

			}
			if (button.getDrawable(3) != null) {
				button3.setImageDrawable(button.getDrawable(3));
			}
			if (button.getDrawable(4) != null) {
				button4.setImageDrawable(button.getDrawable(4));

			}
		}
	}

	// 添加Activity
	private void initViewPager() {

		// Page 0 gets every list through getSelefView; pages 1 to 4 each get one list and a
		// distinct id, which NewActivity1 uses to pick its grouping branch.
		lstview.add(getSelefView(flag, "self", poplist, new Intent(this,
				SlefAct.class)));
		lstview.add(getView(flag, "first", layout1, new Intent(this,
				NewActivity1.class)));
		lstview.add(getView(flag, "second", layout2, new Intent(this,
				NewActivity1.class)));
		lstview.add(getView(flag, "three", layout3, new Intent(this,
				NewActivity1.class)));
		lstview.add(getView(flag, "four", layout4, new Intent(this,
				NewActivity1.class)));

		// The adapter serves lstview as it is, and page changes drive the bottom icons through
		// mOnPageChangeListener.
		mViewPager.setAdapter(new MyPagerAdapter(lstview));
		mViewPager.setOnPageChangeListener(mOnPageChangeListener);

	}

	/**
	 * Same extras as getView, but "mouble" carries the whole list of lists instead of one page's
	 * list.
	 */
	public View getSelefView(String flag, String id, List<List<Mouble>> mList,
			Intent intent) {
		intent.putExtra("id", id);
		intent.putExtra("flag", flag);
		// The cast requires the list object itself to implement Serializable, or it throws
		// ClassCastException.
		intent.putExtra("mouble", (Serializable) mList);
		// The child's decor view becomes the page; the id is also the manager's key for that
		// child.
		return manager.startActivity(id, intent).getDecorView();
	}

	/**
	 * Title:启动页面Activity并返回其界面
	 */
	public View getView(String flag, String id, List<Mouble> mList,
			Intent intent) {
		intent.putExtra("id", id);
		intent.putExtra("flag", flag);
		intent.putExtra("mouble", (Serializable) mList);
		// Hands the page's window to the pager; the child keeps running under the manager.
		return manager.startActivity(id, intent).getDecorView();
	}

	/**
	 * Title:点击后改变当前界面的图标状态
	 */
	public void changImage(int id) {
		// Highlights only the button matching the page index; e.g. id 2 gives button2
		// button_click[2] and buttons 0, 1, 3 and 4 their button icons.
		switch (id) {
		case 0:
			if ((button_click != null) && (button_click.getDrawable(0) != null)) {
				button0.setImageDrawable(button_click.getDrawable(0));
			}
			if (button != null) {
				if (button.getDrawable(1) != null) {
					button1.setImageDrawable(button.getDrawable(1));
				}
				if (button.getDrawable(2) != null) {
					button2.setImageDrawable(button.getDrawable(2));
				}
				if (button.getDrawable(3) != null) {
					button3.setImageDrawable(button.getDrawable(3));
				}
				if (button.getDrawable(4) != null) {
					button4.setImageDrawable(button.getDrawable(4));
				}
			}
			break;
		case 1:
			if ((button != null) && (button.getDrawable(0) != null)) {
				button0.setImageDrawable(button.getDrawable(0));

			}

			if ((button_click != null) && (button_click.getDrawable(1) != null)) {
				button1.setImageDrawable(button_click.getDrawable(1));
			}
			if (button != null) {
				if (button.getDrawable(2) != null) {
					button2.setImageDrawable(button.getDrawable(2));
				}
				if (button.getDrawable(3) != null) {
					button3.setImageDrawable(button.getDrawable(3));
				}
				if (button.getDrawable(4) != null) {
					button4.setImageDrawable(button.getDrawable(4));
				}
			}
			break;
		case 2:
			if ((button != null) && (button.getDrawable(0) != null)) {
				button0.setImageDrawable(button.getDrawable(0));
			}
			if ((button != null) && (button.getDrawable(1) != null)) {
				button1.setImageDrawable(button.getDrawable(1));
			}
			if ((button_click != null) && (button_click.getDrawable(2) != null)) {
				button2.setImageDrawable(button_click.getDrawable(2));
			}
			if ((button != null) && (button.getDrawable(3) != null)) {
				button3.setImageDrawable(button.getDrawable(3));
			}
			if ((button != null) && (button.getDrawable(4) != null)) {
				button4.setImageDrawable(button.getDrawable(4));
			}

			break;
		case 3:
			if ((button != null) && (button.getDrawable(0) != null)) {
				button0.setImageDrawable(button.getDrawable(0));
			}
			if ((button != null) && (button.getDrawable(1) != null)) {
				button1.setImageDrawable(button.getDrawable(1));
			}
			if ((button != null) && (button.getDrawable(2) != null)) {
				button2.setImageDrawable(button.getDrawable(2));
			}
			if ((button_click != null) && (button_click.getDrawable(3) != null)) {

				button3.setImageDrawable(button_click.getDrawable(3));
			}
			if ((button != null) && (button.getDrawable(4) != null)) {
				button4.setImageDrawable(button.getDrawable(4));
			}
			break;
		case 4:
			if (button != null) {
				if (button.getDrawable(0) != null) {
					button0.setImageDrawable(button.getDrawable(0));
				}
				if (button.getDrawable(1) != null) {
					button1.setImageDrawable(button.getDrawable(1));
				}
				if (button.getDrawable(2) != null) {
					button2.setImageDrawable(button.getDrawable(2));
				}
				if (button.getDrawable(3) != null) {
					button3.setImageDrawable(button.getDrawable(3));
				}
			}
			if ((button_click != null) && (button_click.getDrawable(4) != null)) {
				button4.setImageDrawable(button_click.getDrawable(4));
			}
			break;
		// An index outside 0 to 4 leaves every icon unchanged.
		default:
			break;
		}
	}

	/**
	 * Title:返回键退出提示框
	 * 
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Reacts only to the first key-down of back, so holding the key opens Exit once, not once
		// per repeat.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() != KeyEvent.ACTION_UP) {
				if (event.getRepeatCount() == 0) {
					Intent intent = new Intent();
					intent.setClass(this, Exit.class);
					startActivity(intent);
				}
			}
		}
		// super.dispatchKeyEvent is not called, so key events stop here instead of reaching the
		// views or the default back handling.
		return false;
	}

	/**
	 * 页面销毁时注销页面切换广播
	 */
	@Override
	protected void onDestroy() {
		// Undoes the registration made in setLstlay.
		if (pageReceiver != null) {
			unregisterReceiver(pageReceiver);
		}
		// The pages go with this screen (each lets go of its receivers in its onDestroy).
		manager.dispatchDestroy(isFinishing());
		// Children are destroyed first, while this activity is still alive.
		super.onDestroy();
	}

	/**
	 * Only page selection matters here; scroll callbacks are left empty.
	 */
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) { // 状态发生改变

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {// 页面滑动

		}

		@Override
		public void onPageSelected(int id) {
			// Page indexes match button indexes, so the selected page index goes straight to
			// changImage.
			changImage(id);
		}
	};
}
