/*
 * Shows the evaluation details of one class as two swipeable pages: an objective page at index 0
 * and a subjective page at index 1. Each page is a fragment built from the EvaluationTeaching and
 * the class index passed in the launching Intent. The tab labels and the pager stay in step
 * through changImage. A tab tap calls it directly, and a swipe reaches it through onPageSelected,
 * so the highlight follows the visible page.
 */
package com.abc.activity.evaluation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.abc.activity.repair.TabFragmentPagerAdapter;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;

import java.util.ArrayList;
import java.util.List;

public class AssessmentDetailsAct extends FragmentActivity implements View.OnClickListener{
	
	/**
	 * Index into evaluationTeaching's class list, read from the "pos" extra. It is -1 when the
	 * extra is absent; then no title is set and no fragments are added, so the pager stays empty.
	 */
	int pos;
	TextView keguan,zhuguan,title;
	Button back;
	View keguan_view,zhuguan_view;
	ViewPager view_pager;//页面容器
	EvaluationTeaching evaluationTeaching ; //上一个页面传来的评教班级信息
	MobileOAApp  appState;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.act_assessment);
    	evaluationTeaching= (EvaluationTeaching) getIntent().getSerializableExtra("aa");
    	pos=getIntent().getIntExtra("pos", -1);
    	appState=(MobileOAApp) this.getApplicationContext();
    	findView();
    }
    private void findView() {
		//顶部返回
		back=(Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		//标题
		title=(TextView)findViewById(R.id.title);
		// The title is the class name at pos followed by 评价信息, e.g. a class named 一班 gives 一班评价信息.
		if(pos!=-1) title.setText(evaluationTeaching.getmList().get(pos).getClass_name()+"评价信息");
		//客观
		keguan=(TextView)findViewById(R.id.keguan);
		keguan.setOnClickListener(this);
		keguan_view=findViewById(R.id.keguan_view);
		//主观
		zhuguan=(TextView)findViewById(R.id.zhuguan);
		zhuguan.setOnClickListener(this);
		zhuguan_view=findViewById(R.id.zhuguan_view);
		//设置viewpager
		view_pager=(ViewPager)findViewById(R.id.view_pager);
		if(pos!=-1){
			// The order of adding fixes the page indexes: objective is 0 and subjective is 1.
			// These match the keguan and zhuguan cases in onClick and changImage.
			mList.add(new ObjectiveFragment(evaluationTeaching,pos));
			mList.add(new SubjectiveFragment(evaluationTeaching,pos));
		}
		mAdapter=new TabFragmentPagerAdapter(getSupportFragmentManager(),mList);
		view_pager.setAdapter(mAdapter);
		view_pager.setCurrentItem(0);
		// The listener is registered after setCurrentItem(0), so that call does not run
		// changImage; the starting tab colours are those set in the layout.
		view_pager.setOnPageChangeListener(mOnPageChangeListener);
	}
	TabFragmentPagerAdapter mAdapter;//适配器
	 private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int i) {
	     		changImage(i);	//设置滑动视图
			}
			@Override public void onPageScrolled(int i, float v, int i1) {}
			@Override public void onPageScrollStateChanged(int i) {}
		};
		/**
		 * Initialised at construction, before onCreate runs, so findView can add to it even though
		 * the declaration comes later in the class.
		 */
		List<Fragment> mList=new ArrayList<Fragment>();//fragment集
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.back:
				finish();
				break;
			case R.id.keguan:
				changImage(0);
				break;
			case R.id.zhuguan:
				changImage(1);
				break;
			}
		}
		/**
		 * Index 0 highlights the objective tab and 1 the subjective tab. The selected label and
		 * its underline view are painted orangea, and the other label and underline black and
		 * white. Any other index changes no colours but is still passed to setCurrentItem. When
		 * called from onPageSelected, the pager is already on that page.
		 */
		public void changImage(int index) {
			switch (index) {
			case 0:
				zhuguan.setTextColor(getResources().getColor(R.color.black));
				keguan.setTextColor(getResources().getColor(R.color.orangea));
				zhuguan_view.setBackgroundResource(R.color.white);
				keguan_view.setBackgroundResource(R.color.orangea);
				break;
			case 1:
				zhuguan.setTextColor(getResources().getColor(R.color.orangea));
				keguan.setTextColor(getResources().getColor(R.color.black));
				zhuguan_view.setBackgroundResource(R.color.orangea);
				keguan_view.setBackgroundResource(R.color.white);
				break;
			}
			view_pager.setCurrentItem(index);
		}
		
}
