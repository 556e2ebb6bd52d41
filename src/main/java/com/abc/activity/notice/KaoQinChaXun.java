/*
 * Shows a per-class attendance table for a chosen grade. onCreate wires the grade popup, binds the
 * table list to the Score_RA adapter, then calls initGrade before initTable. initGrade fills the
 * popup list and stores the first grade's id, which initTable sends to fetch that grade's classes
 * before it builds the rows. Picking a grade in the popup calls onItemClick, which clears the
 * shared table and class lists and rebuilds them. The adapter reads the same table list object, so
 * its contents are changed in place and the adapter notified.
 */
package com.abc.activity.notice;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.adapter.AbstractSpinerAdapter;
import com.abc.adapter.Score_RA;
import com.abc.adapter.SpinerPopWindow;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.model.json.bean.SpinnerBean;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class KaoQinChaXun extends Activity implements AbstractSpinerAdapter.IOnItemSelectListener{

	private final String TAG = KaoQinChaXun.class.getSimpleName();
	private ListView lv;
	private TextView mTView;
	/**
	 * Grade choices shared with the popup; check flags mark the picked grade with 1 and all others
	 * with 0.
	 */
	private List<SpinnerBean> spinner = new ArrayList<SpinnerBean>();
	private ImageButton mBtnDropDown;
	private SpinerPopWindow mSpinerPopWindow;
	/**
	 * Rows drawn by se_ra; the first row is the header of class names.
	 */
	private ArrayList<Score_RA.TableRow> table = new ArrayList<Score_RA.TableRow>();
	private Score_RA se_ra ;
	MobileOAApp appState;
	/**
	 * Name and id of the selected grade; they stay empty until a grade is loaded or picked, and
	 * the id scopes the class query.
	 */
	private String temporary_grade = "";
	private String temporary_grade_no ="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoqinchaxun);
		appState = (MobileOAApp) this.getApplicationContext();
		appState.addActivity(this);
		
		mTView = (TextView)findViewById(R.id.tv_value);		
		mTView.setOnClickListener(mOnClickListener);	
		
		mBtnDropDown = (ImageButton)findViewById(R.id.bt_dropdown);
		mBtnDropDown.setOnClickListener(mOnClickListener);    
        
        mSpinerPopWindow = new SpinerPopWindow(this);
        // The popup gets the spinner list while it is still empty; initGrade adds to that same
        // list object later.
        mSpinerPopWindow.refreshData(spinner, 0);        
        mSpinerPopWindow.setItemListener(this);
		
		lv = (ListView) findViewById(R.id.ListView01);
		se_ra = new Score_RA(this, table);
    	lv.setAdapter(se_ra);
    	
        View root =(View) findViewById(R.id.bottom); 
        TextView t = (TextView) root.findViewById(R.id.button2);
        // This bottom-bar control only shows a success toast; it sends no request.
        t.setOnClickListener(new View.OnClickListener() {  
        	  
            @Override  
            public void onClick(View v) {  
                Toast.makeText(KaoQinChaXun.this, "通知家长成功！", Toast.LENGTH_SHORT).show();  
            }  
        }); 
        
        initGrade();
    	initTable();
	}
	
	/**
	 * Tapping either the value text or the arrow button opens the same grade popup.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            switch (view.getId()) {

            case R.id.tv_value:
                showSpinWindow();
                break;
            case R.id.bt_dropdown:
                showSpinWindow();
                break;
            }
        }
    };
    
    private void showSpinWindow(){
    	// Matches the popup width to the text view and anchors the popup below it.
    	mSpinerPopWindow.setWidth(mTView.getWidth());
        mSpinerPopWindow.showAsDropDown(mTView);
    }

	@Override
	public void onItemClick(int pos) {
		setHero(pos);
	}
	
	/**
	 * Unchecks every grade, checks the chosen one, shows it, and stores its name and id for the
	 * class query. The table and class lists are cleared first because initTable appends to both;
	 * without this, a new header and rows would stack under the old ones.
	 */
	private void setHero(int pos){
        if( pos >= 0 && pos <= spinner.size()){
        	SpinnerBean s = spinner.get(pos);
        	for (SpinnerBean bean : spinner) {
        		bean.setCheck(0);
			}
        	s.setCheck(1);
            mTView.setText(s.getSpinnerTxT());
            temporary_grade = s.getSpinnerTxT();
            temporary_grade_no = s.getSpinnerId();
            table.clear();
            list.clear();
            initTable();
            se_ra.notifyDataSetChanged();
        }
    }
	
	/**
	 * Class names of the current grade in the order returned; each one becomes a column in every
	 * row.
	 */
	private List<String> list = new ArrayList<String>();
	public void initGrade(){
		Log.d(TAG, "initGrade");
    	try {
    		JsonUtil jsonUtil = appState.getJsonUtil();	   	 	
    	   	// Requests all grades with an empty condition and paging; each result row becomes an
    	   	// unchecked SpinnerBean holding name and id.
    	   	String json = jsonUtil.head("getData", "grade")  	   	 			
    	   			.cond(new JSONObject())
    	   			.page() //指定分页情况，用于分页查询
    	   			.requestApi();
    	   	jsonUtil.resolveJson(json);
    	   	jsonUtil.moveToFirst();   	   	
    	   	while(jsonUtil.moveToNext()){
    	   		String grade_id = jsonUtil.getStringColumn("grade_id"); 
    	   		String grade_name = jsonUtil.getStringColumn("grade_name"); 
    			
    			SpinnerBean sp = new SpinnerBean(grade_name, grade_id, 0);
    			spinner.add(sp);
    	   	}

    		
		} catch (Exception e) {
			Log.e(TAG, "initGrade failed", e);
			Toast.makeText(this, "年段列表加载失败", Toast.LENGTH_SHORT).show();
		}
    	// Runs even after a failure, so grades read before an exception are kept and the first one
    	// is preselected. With none, the view shows a no-grades message and the grade id stays
    	// empty.
    	if(spinner.size()!=0){
	    	SpinnerBean spi = spinner.get(0);
	    	mTView.setText(spi.getSpinnerTxT());
	    	temporary_grade  = spi.getSpinnerTxT();
	    	temporary_grade_no = spi.getSpinnerId();
    	}else{
    		mTView.setText("无年段列表");
    	}
    }
	
    public void initTable(){	
    	try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			// The class query is scoped by the app's school year and term and the selected grade
			// id, each sent as a string.
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_term", appState.getSchoolTerm()+"");   	
		   	hashmap.put("grade_id", temporary_grade_no+"");
			
		   	String json = jsonUtil.head("getData", "class")
		   			.cond(hashmap)
		   			.page()
		   			.requestApi();
		   	jsonUtil.resolveJson(json);
		   	jsonUtil.moveToFirst();
			
			while(jsonUtil.moveToNext()){
				String class_name = jsonUtil.getStringColumn("class_name"); 
				list.add(class_name);
			}
			
		} catch (Exception e) {
			Log.e(TAG, "initTable failed", e);
			Toast.makeText(this, "班级列表加载失败", Toast.LENGTH_SHORT).show();
		}

    	// Each cell gets a quarter of the display width; for example, 1080 px gives 270 px per
    	// cell, so about four columns fit on screen.
    	int width = (getWindowManager().getDefaultDisplay().getWidth()/4);
    	// Each row array has one slot per class plus one for the row label, so 3 classes give 4
    	// cells. If the class query failed, the list is empty and each row holds only its label.
    	Score_RA.TableCell[] titles = new Score_RA.TableCell[list.size()+1]; 
    	titles[0] = new Score_RA.TableCell("项目/班级", width, 70, 0,0);
    	int i = 0;
		for(; i<list.size(); i++){
			String class_name = list.get(i);
			titles[i+1] = new Score_RA.TableCell(class_name, width, 70, 0,0);
		}
    	table.add(new Score_RA.TableRow(titles)); //ADD THE HEADER
    	
    	// Six data rows follow: late, absent, left early, sick leave, personal leave, and leave
    	// cancelled. Each class cell holds a random integer from 1 to 10 (nextInt(10)+1), so the
    	// numbers change on every rebuild.
    	Score_RA.TableCell[] title1 = new Score_RA.TableCell[list.size()+1]; 
    	title1[0] = new Score_RA.TableCell("迟到", width, 70, 0,0);
    	i = 0;
		for(; i<list.size(); i++){
			title1[i+1] = new Score_RA.TableCell(new Random().nextInt(10)+1+"", width, 70, 0,0);
		}
    	table.add(new Score_RA.TableRow(title1));
    	Score_RA.TableCell[] title2 = new Score_RA.TableCell[list.size()+1]; 
    	title2[0] = new Score_RA.TableCell("旷课", width, 70, 0,0);
    	i = 0;
		for(; i<list.size(); i++){
			title2[i+1] = new Score_RA.TableCell(new Random().nextInt(10)+1+"", width, 70, 0,0);
		}
    	table.add(new Score_RA.TableRow(title2));     	
    	Score_RA.TableCell[] title3 = new Score_RA.TableCell[list.size()+1]; 
    	title3[0] = new Score_RA.TableCell("早退", width, 70, 0,0);
    	i = 0;
		for(; i<list.size(); i++){
			title3[i+1] = new Score_RA.TableCell(new Random().nextInt(10)+1+"", width, 70, 0,0);
		}
    	table.add(new Score_RA.TableRow(title3));         	
    	Score_RA.TableCell[] title5 = new Score_RA.TableCell[list.size()+1]; 
    	title5[0] = new Score_RA.TableCell("病假", width, 70, 0,0);
    	i = 0;
		for(; i<list.size(); i++){
			title5[i+1] = new Score_RA.TableCell(new Random().nextInt(10)+1+"", width, 70, 0,0);
		}
    	table.add(new Score_RA.TableRow(title5));
    	Score_RA.TableCell[] title6 = new Score_RA.TableCell[list.size()+1]; 
    	title6[0] = new Score_RA.TableCell("事假", width, 70, 0,0);
    	i = 0;
		for(; i<list.size(); i++){
			title6[i+1] = new Score_RA.TableCell(new Random().nextInt(10)+1+"", width, 70, 0,0);
		}
    	table.add(new Score_RA.TableRow(title6));
    	Score_RA.TableCell[] title4 = new Score_RA.TableCell[list.size()+1]; 
    	title4[0] = new Score_RA.TableCell("销假", width, 70, 0,0);
    	i = 0;
		for(; i<list.size(); i++){
			title4[i+1] = new Score_RA.TableCell(new Random().nextInt(10)+1+"", width, 70, 0,0);
		}
    	table.add(new Score_RA.TableRow(title4));
    }
    
    public void back(View view) {
    	this.finish();  
    }
}
