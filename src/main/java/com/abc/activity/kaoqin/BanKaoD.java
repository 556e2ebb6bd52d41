/*
 * Shows, for a chosen grade and date range, a summary of attendance states with their counts, and
 * opens a detail screen for a tapped row. onCreate builds the list, the two date fields and the
 * grade drop-down, then fills the drop-down from a grade query. setDateTime then puts today's date
 * in both fields and starts the first summary query. Each query runs initData on a worker thread,
 * which fills its own list and posts it through handler to the main looper, where the shown list
 * is replaced. The grade id chosen in setHero and the two date fields feed both the query and the
 * intent sent to BanKaoDM.
 */
package com.abc.activity.kaoqin;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.adapter.AbstractSpinerAdapter;
import com.abc.adapter.BanKaoDA;
import com.abc.adapter.SpinerPopWindow;
import com.abc.model.BanKaoDUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.model.json.bean.SpinnerBean;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 各班级学生考勤异常统计
 * 
 */
public class BanKaoD extends Activity implements AbstractSpinerAdapter.IOnItemSelectListener{
	/**
	 * Id passed to showDialog; onCreateDialog and onPrepareDialog match it to build the date
	 * picker and refresh its date.
	 */
	private static final int DATE_DIALOG_ID = 1;
	private static final int TIME_DIALOG_ID = 2;
	/**
	 * Code sent to saleHandler by the date buttons; it shares the value 0 with MESSAGE_START but
	 * goes to a different handler.
	 */
	private static final int SHOW_DATAPICK = 0;
	private ListView gridview; 
	private BanKaoDA kba;
	private List<BanKaoDUtil> list;  
	private EditText showDate1 = null;
	private EditText showDate2 = null;
	private Button pickDate1 = null;
	private Button pickDate2 = null;
	/**
	 * mYear, mMonth and mDay hold the picker's date; mMonth is zero-based as Calendar and
	 * DatePicker give it, so the displayed month adds one.
	 */
	private int mYear = 0;
	private int mMonth = 0;
	private int mDay = 0;
	private int mHour = 0;
	private int mMin = 0;
	/**
	 * Field that the next picked date goes to: 1 means showDate1, any other value means showDate2
	 * (see updateDisplay).
	 */
	private int btnSelect = 1;
	private StringBuilder MData;
	private TextView mTView;
	private ImageButton mBtnDropDown;
	private SpinerPopWindow mSpinerPopWindow;
	/**
	 * Drop-down entries: index 0 is the all-grades entry with id "0" added by initGrade, followed
	 * by the queried grades in the order returned.
	 */
	private List<SpinnerBean> spinner = new ArrayList<SpinnerBean>();
	
	/**
	 * Label and id of the selected grade; the id goes out as grade_no in the summary query and is
	 * passed to BanKaoDM.
	 */
	private String temporary_grade="";
	private String temporary_grade_no="";
	/**
	 * The value text and the drop-down arrow both open the same grade pop-up.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.tv_value:
                showSpinWindow();
                break;
            case R.id.bt_dropdown:
            	showSpinWindow();
                break;
            default:
                break;
            }
        }

    };
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, since window features can't be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiaokaohui);
		appState = (MobileOAApp)getApplicationContext();
		appState.addActivity(this);
		// 初始化数据
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
		// The list's item listener reads the date fields only when a row is tapped, so they can be
		// looked up after this.
		initListView();
		showDate1 = (EditText) findViewById(R.id.showDate1);
		showDate2 = (EditText) findViewById(R.id.showDate2);
		pickDate1 = (Button) findViewById(R.id.but_showDate1);
		pickDate2 = (Button) findViewById(R.id.but_showDate2);
		// 为按钮添加事件监听器
		pickDate1.setOnClickListener(new DateButtonOnClickListener1());
		pickDate2.setOnClickListener(new DateButtonOnClickListener1());
		 //获取TextView对象
		mTView = (TextView) findViewById(R.id.tv_value);
        mTView.setOnClickListener(mOnClickListener);
        //获取下拉按钮
        mBtnDropDown = (ImageButton) findViewById(R.id.bt_dropdown);
        mBtnDropDown.setOnClickListener(mOnClickListener);
        // 实现mSpinerPopWindow
        mSpinerPopWindow = new SpinerPopWindow(this);
        // Given the spinner list while it is still empty; initGrade adds to this same list object
        // afterwards.
        mSpinerPopWindow.refreshData(spinner, 0);
        mSpinerPopWindow.setItemListener(this);
		// initGrade runs before setDateTime so the selected grade id is already set when the first
		// query starts.
		initGrade();
		setDateTime();
	}
	
	/**
     * 初始化年段下拉框
     */
	public void initGrade(){
		// Runs on the calling thread, the UI thread from onCreate. The all-grades entry is added
		// first so it stays at index 0; each returned row then becomes a grade_name/grade_id
		// entry. On an exception the error is posted to handler and any entries already added
		// stay.
		try {
			SpinnerBean sp = new SpinnerBean("全部年段","0", 0);
			spinner.add(sp);
			JsonUtil jsonUtil = appState.getJsonUtil();
			String json = jsonUtil.head("getData", "grade").cond(new JSONObject()).page().requestApi();
			jsonUtil.resolveJson(json);			
			while (jsonUtil.moveToNext()) {
				String grade_id = jsonUtil.getString(jsonUtil
						.getColumnIndex("grade_id"));
				String grade_name = jsonUtil.getString(jsonUtil
						.getColumnIndex("grade_name"));
				SpinnerBean s = new SpinnerBean(grade_name,grade_id,0);
				spinner.add(s);
			}
			
			} catch (Exception e) {
				Message message = new Message();
				message.what = MESSAGE_ERROR;
				message.obj = e;
				handler.sendMessage(message);
			}
			// Once the all-grades entry is in, the list is non-empty, so the first entry becomes
			// the shown and selected grade.
			if(spinner.size()!=0){
				SpinnerBean s=spinner.get(0);
		        mTView.setText(s.getSpinnerTxT());
		        temporary_grade=s.getSpinnerTxT();
		        temporary_grade_no=s.getSpinnerId();
			}
	}
	
	private void showSpinWindow() {
        // The pop-up is sized to the value text's current width and dropped down below it.
        mSpinerPopWindow.setWidth(mTView.getWidth());
        mSpinerPopWindow.showAsDropDown(mTView);
    }
	/**
	 * 下拉框选择复选框一样
	 */
    @Override
    public void onItemClick(int pos) {
    	// pos is an index into spinner, in the order the pop-up lists it.
    	setHero(pos);
    }

    private void setHero(int pos) {
        // Out-of-range positions are ignored and leave the current grade. Every entry is unchecked
        // before the chosen one is set to 1, so only one entry is checked.
        if (pos >= 0 && pos < spinner.size()) {
        	SpinnerBean s=spinner.get(pos);
        	for(SpinnerBean bean:spinner){//未选中的字体样式
	        	bean.setCheck(0);
	        }
        	s.setCheck(1);
        	 //画面上只显示一个年段
            mTView.setText(s.getSpinnerTxT());
            temporary_grade=s.getSpinnerTxT();
            temporary_grade_no=s.getSpinnerId();
        }
    }
	
	private void initListView(){ 
		  // The adapter keeps this list object, which handler later clears and refills, so
		  // notifyDataSetChanged is enough to redraw.
		  list  = new ArrayList<BanKaoDUtil>();  
		  kba = new BanKaoDA(this,list);  
		  gridview = (ListView) findViewById(R.id.gridview);
		  gridview.setAdapter(kba);
		  gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position indexes list, which is what the adapter shows. The detail screen
					// gets the selected grade id, the row's state code and the current text of
					// both date fields, which may differ from the dates of the last query.
					BanKaoDUtil kb = list.get(position);
					Intent intent = new Intent(BanKaoD.this, BanKaoDM.class);
					intent.putExtra("grade_no", temporary_grade_no);
					intent.putExtra("attendance_state_code", kb.getAttendance_state_code());
					intent.putExtra("begin_time", showDate1.getText().toString());
					intent.putExtra("end_time", showDate2.getText().toString());
					startActivity(intent);
				}
			});
	 }   
	 
	public void chaXun(View v){
		// Cleared here, and the adapter told; MESSAGE_START brings the rows initData reads on the
		// worker thread.
		list.clear();
		kba.notifyDataSetChanged();
		pd.show();
 		// The MyThread instance is used only as a Runnable for the new Thread, so its run executes
 		// on that new thread.
 		new Thread(new MyThread(handler)).start();
	}
	/**
	 * Runs on the worker thread. Dates go out as the yyyy-MM-dd text of the two fields, and the
	 * grade filter is grade_no while grade_id stays "0". Rows added before an exception stay in
	 * rows.
	 */
	private void initData(List<BanKaoDUtil> rows){
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			 JSONObject hashmap = new JSONObject();
			 // Year and term come from the app state; the term is turned into text with +"".
			 hashmap.put("school_year", appState.getSchoolYear());
			 hashmap.put("school_term", appState.getSchoolTerm()+"");
			 hashmap.put("grade_no", temporary_grade_no);
			 hashmap.put("grade_id", "0");
			 hashmap.put("begin_date", showDate1.getText().toString());
			 hashmap.put("end_date", showDate2.getText().toString());
			 String json = jsonUtil.head("get_student_class_attend_summary").cond(hashmap).page().requestApi();
			 jsonUtil.resolveJson(json);
			 // Each result row becomes one entry of state code, state name and count, in the order
			 // the rows are returned.
			 while (jsonUtil.moveToNext()) {
				 String attendance_state_code = jsonUtil.getString(jsonUtil.getColumnIndex("attendance_state_code"));
				 String attendance_state = jsonUtil.getString(jsonUtil.getColumnIndex("attendance_state"));
				 String counts = jsonUtil.getString(jsonUtil.getColumnIndex("counts"));
				 
				 BanKaoDUtil bk = new BanKaoDUtil(attendance_state_code,attendance_state,counts);
			     rows.add(bk); 
		     }
		 } catch (Exception e) {
			Message message = new Message();
			message.what = MESSAGE_ERROR;
			message.obj = e;
			handler.sendMessage(message);
		}
	}
		public void back(View v){
			finish();
		} 
		
	/**
	 * 日期按钮点击事件，弹出日期选择框
	 */
	class DateButtonOnClickListener1 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Message msg = new Message();
			// Both buttons send the same message; only btnSelect records which field the picked
			// date will fill.
			if (pickDate1.equals((Button) v)) {
				msg.what = SHOW_DATAPICK;
				btnSelect = 1;// 表示操作的是按钮pickDate1
			} else if (pickDate2.equals((Button) v)) {
				msg.what = SHOW_DATAPICK;
				btnSelect = 2;// 表示操作的是按钮pickDate2
			}
			// The picker is shown through saleHandler, so showDialog runs later on the UI thread's
			// looper and not inside this click.
			saleHandler.sendMessage(msg);
		}
	}
	/**
	 * run gathers rows into a fresh list and hands it over by message, so the adapter's list is
	 * changed only on the main thread.
	 */
	public class MyThread extends Thread{
		private Handler handler;
		public MyThread(Handler handler) {
			this.handler=handler;
		}
		@Override
		public void run(){
			List<BanKaoDUtil> rows = new ArrayList<BanKaoDUtil>();
			// Queries share the one JsonUtil and its rows: one query at a time.
			synchronized (appState.getJsonUtil()) {
				initData(rows);
			}
			// Sent even when initData failed, so the handler can get MESSAGE_ERROR followed by
			// MESSAGE_START, which hands this query's rows to the UI thread.
			Message message = new Message();
			message.what = MESSAGE_START;
			message.obj = rows;
			handler.sendMessage(message);
		}
	}
	/**
	 * 初始化当前时间
	 */
	private void setDateTime() {
		// btnSelect ends at 2, so a date set before any button press goes to showDate2.
		btnSelect = 1;
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		btnSelect = 2;
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMin = c.get(Calendar.MINUTE);
		String date = new StringBuilder().append(mYear).toString();
		// Month and day are padded to two digits: month index 8 gives "-09", and day 5 gives "-05"
		// while day 12 stays "-12".
		date += (mMonth + 1 < 10) ? ("-" + "0" + (mMonth + 1))
				: ("-" + (mMonth + 1));
		date += (mDay < 10) ? ("-" + "0" + mDay) : ("-" + mDay);
		showDate1.setText(date);
		showDate2.setText(date);
		// Clears the shown list and starts the first summary query with today's date in both
		// fields; the adapter is told when MESSAGE_START arrives.
		list.clear();
		pd.show();
 		new Thread(new MyThread(handler)).start();
	}

	/**
	 * 更新日期显示
	 */
	private void updateDisplay() {	
		// Uses the same yyyy-MM-dd padding as setDateTime and writes the result to the field that
		// btnSelect picks.
		MData = new StringBuilder().append(mYear)
				.append((mMonth + 1) < 10 ? ("-" + "0" + (mMonth + 1))
						: ("-" + (mMonth + 1)))
				.append((mDay < 10) ? "-" + "0" + mDay : "-" + mDay);
		if (btnSelect == 1) {
			showDate1.setText(MData.toString());
		} else {
			showDate2.setText(MData.toString());
		}
	}

	/**
	 * 日期控件的事件
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The stored date is also what onPrepareDialog puts back into the picker the next time
			// it opens.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	/**
	 * 日期控件
	 */
	protected Dialog onCreateDialog(int id) {
		// Managed dialogs are built once per id and then reused, so onPrepareDialog resets the
		// date before each showing.
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		default:
			break;
		}
		// Any other id gives no dialog.
		return null;

	}

	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;

		default:
			break;

		}
	}

	/**
	 * Created on the UI thread during field initialisation, so its messages are handled there.
	 */
	Handler saleHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:
				showDialog(DATE_DIALOG_ID);
				break;
			default:
				break;
			}

		}
	};
	MobileOAApp appState;     
	ProgressDialog pd;
	/**
	 * Message codes for handler: MESSAGE_START carries a List<BanKaoDUtil> and MESSAGE_ERROR an
	 * Exception.
	 */
	public final int  MESSAGE_START = 0;
	public final int  MESSAGE_ERROR = 1;    
    /**
     * Bound to the main looper so worker results reach list, the adapter and pd only on the UI
     * thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) { 
        	switch (msg.what) { 
        	case MESSAGE_START: 
    			// Replaces rather than appends, so the list shows only the rows of the query
    			// delivered last; the cast relies on MyThread sending a List<BanKaoDUtil>.
    			list.clear();
    			list.addAll((List<BanKaoDUtil>) msg.obj);
    			kba.notifyDataSetChanged();
    			pd.dismiss();
    			break;  
    		case MESSAGE_ERROR: 
    			Exception e =(Exception) msg.obj;
    			// Rows read before the failure come with the MESSAGE_START that follows.
    			kba.notifyDataSetChanged();
    			// The toast is the fixed prefix plus the exception's message; pd is dismissed here
    			// and again by the MESSAGE_START that follows.
    			Toast.makeText(BanKaoD.this, "发生错误!"+e.getMessage(), Toast.LENGTH_SHORT).show();
    			pd.dismiss();
    			break; 
    		default:
    			break;
    		}
        }
     };
     
}
