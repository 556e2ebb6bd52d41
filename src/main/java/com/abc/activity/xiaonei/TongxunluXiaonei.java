/*
 * Shows a two-page contact screen, personal on page 0 and department on page 1, by starting two
 * child activities through a LocalActivityManager and placing their window views in a ViewPager.
 * On create it empties the department selection lists in the shared OnlyAllBean singleton and
 * listens for "PAGE_ACTION_BROAD" broadcasts, whose "page" value is stored and forwarded to
 * XiaoneiTongxunluMainActivity.settext. The two header labels and the pager stay in step: a label
 * click moves the pager and restyles both labels, and a swipe restyles them through
 * onPageSelected. On restart it removes duplicate teachers from the shared selection list and
 * marks them checked in the other list. On destroy it clears the shared collections unless the
 * "name" extra is "3".
 */
package com.abc.activity.xiaonei;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.abc.activity.appstart.MyPagerAdapter;
import com.abc.activity.jiaxiao.OnlyAllBean;
import com.abc.activity.xiaonei.bumen.TongxunluBumen;
import com.abc.activity.xiaonei.tongxunlu.XiaoneiTongxunluMainActivity;
import com.abc.oa.BaseActivity;
import com.abc.oa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 校内通讯录父activity
 *
 */
public class TongxunluXiaonei extends BaseActivity implements View.OnClickListener{
	private ViewPager viewpager;	//	tab切换
	private Button back;	//	返回按钮
	private List<View> lstview;
	private MyPagerAdapter myPagerAdapter;
	private TextView tvpersonal;
	private TextView tvbumen;
	/**
	 * Owns the two embedded child activities; it must exist before getView is called.
	 */
	private LocalActivityManager manager;
	/**当前界面，是个人还是部门*/
	private int page;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiaoneitongxunlu);
		OnlyAllBean.getInstance().bumenquanxuanlist.clear();
		OnlyAllBean.getInstance().bumenlist.clear();
		OnlyAllBean.getInstance().bumen_beanlist.clear();
		IntentFilter filter = new IntentFilter("PAGE_ACTION_BROAD");
		registerReceiver(pageReceiver, filter);	
		// Views must be found first, because initviewpage sets the adapter on viewpager.
		initkongjian();
		initviewpage(savedInstanceState);
	}
	//界面刷新
	private void initviewpage(Bundle savedInstanceState) {
		// List order fixes page positions, with the personal page at 0 and the department page at
		// 1, which changImage and onClick rely on.
		lstview = new ArrayList<View>();
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);	// 这一步必须要做，否则不会显示第一个tab的内容
        // page still holds its default 0 here, since the receiver's callbacks run on the main
        // thread only after onCreate returns.
        lstview.add(getView("first", new Intent(this, XiaoneiTongxunluMainActivity.class), getIntent().getStringExtra("name"), page));
        lstview.add(getView("second", new Intent(this, TongxunluBumen.class), getIntent().getStringExtra("name"), page));
		myPagerAdapter = new MyPagerAdapter(lstview);
		viewpager.setAdapter(myPagerAdapter);
		viewpager.setOnPageChangeListener(mOnPageChangeListener);
	}
	private void initkongjian() {
		viewpager = (ViewPager) findViewById(R.id.tabpager);
		back = (Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		tvpersonal = (TextView)findViewById(R.id.tvpersonal);
		tvpersonal.setOnClickListener(this);
		tvbumen = (TextView)findViewById(R.id.tvbumen);
		tvbumen.setOnClickListener(this);
	}
	private BroadcastReceiver pageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without a "page" extra resets the page to 0.
			page = intent.getIntExtra("page", 0);		
			XiaoneiTongxunluMainActivity.settext(page);
		}
	};
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
//		当滑动状态改变时调用	arg0 新的滚动状态
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

//		在当前页面，正在滑动时
//		arg0：当前页面编号	arg1:当前页面偏移的百分比		arg2:当前页面偏移的像素位置
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

//		当新的页面被选中时调用		arg0:当前页面
		@Override
		public void onPageSelected(int arg0) {
			changImage(arg0);
		}
	};
	/**
	 * 实现页面的跳转
	 * @param activityId	页面标识
	 * @param intent	Intent跳转意图
	 * @return 页面的视图
	 */
    public View getView(String activityId, Intent intent,String name, int flag) {
    	intent.putExtra("id", activityId);
    	intent.putExtra("name", name);
    	intent.putExtra("flag", flag);
        return manager.startActivity(activityId, intent).getDecorView();
    }
	/**
	 * Position 0 gives personal a white background with orange text and department an orange
	 * background with white text; position 1 swaps them; any other position changes nothing.
	 */
	public void changImage(int position){
		switch (position) {
		case 0:
			tvpersonal.setBackgroundResource(R.drawable.g_whiteleft);
			tvbumen.setBackgroundResource(R.drawable.g_orangeright);
			tvpersonal.setTextColor(getResources().getColor(R.color.orangea));
			tvbumen.setTextColor(getResources().getColor(R.color.white));
			break;
		case 1:
			tvpersonal.setBackgroundResource(R.drawable.g_orangeleft);
			tvbumen.setBackgroundResource(R.drawable.g_whiteright);
			tvbumen.setTextColor(getResources().getColor(R.color.orangea));
			tvpersonal.setTextColor(getResources().getColor(R.color.white));
			break;
		default:
			break;
		}
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.back){
			finish();
		}else if(v.getId()==R.id.tvpersonal){
			viewpager.setCurrentItem(0);
			changImage(0);
		}else if(v.getId()==R.id.tvbumen){
			viewpager.setCurrentItem(1);
			changImage(1);
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Keeps only the first entry for each teacher id. j walks down from the end, so a removal
		// only shifts entries that were already compared. For example, ids [A,B,A,C,B] become
		// [A,B,C,B] at i=0 and [A,B,C] at i=1. The size is read again on every pass, so the bounds
		// follow the removals.
		for (int i = 0; i < OnlyAllBean.getInstance().personalcontentList.size()-1; i++) {
			for (int j = OnlyAllBean.getInstance().personalcontentList.size()-1; j >i; j--) {
				if (OnlyAllBean.getInstance().personalcontentList.get(j).getTeacher_id().equals(OnlyAllBean.getInstance().personalcontentList.get(i).getTeacher_id())) {
					OnlyAllBean.getInstance().personalcontentList.remove(j);
				}
			}
		}
		// Sets ischeck to 1 on every entry in personalcontentLista whose teacher id is still
		// selected; it never sets it back to 0.
		for (int i = 0; i < OnlyAllBean.getInstance().personalcontentList.size(); i++) {
			for (int j = 0; j < OnlyAllBean.getInstance().personalcontentLista.size(); j++) {
				if (OnlyAllBean.getInstance().personalcontentList.get(i).getTeacher_id().equals(OnlyAllBean.getInstance().personalcontentLista.get(j).getTeacher_id())) {
					OnlyAllBean.getInstance().personalcontentLista.get(j).setIscheck(1);
				}
			}
		}
		// Makes the pager refresh after the shared lists change while the screen was stopped.
		myPagerAdapter.notifyDataSetChanged();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(pageReceiver);
		// "2" and every name other than "3" clear the same six shared collections; "3" keeps them
		// for the caller.
		if ("2".equals(getIntent().getStringExtra("name"))) {
			OnlyAllBean.getInstance().mapa.clear();
			OnlyAllBean.getInstance().bumenBeanlist.clear();
			OnlyAllBean.getInstance().map.clear();
			OnlyAllBean.getInstance().listTel.clear();
			OnlyAllBean.getInstance().personalcontentLista.clear();
			OnlyAllBean.getInstance().xiaoneilist.clear();
		} else if("3".equals(getIntent().getStringExtra("name"))){
			
		}else {
			OnlyAllBean.getInstance().mapa.clear();
			OnlyAllBean.getInstance().bumenBeanlist.clear();
			OnlyAllBean.getInstance().map.clear();
			OnlyAllBean.getInstance().personalcontentLista.clear();
			OnlyAllBean.getInstance().xiaoneilist.clear();
			OnlyAllBean.getInstance().listTel.clear();
		}
	}
}
