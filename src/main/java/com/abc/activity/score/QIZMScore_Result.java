/*
 * Shows each student's module scores for one exam as a single colour-marked line, filtered by a
 * two-entry dropdown in the title bar. Picking an entry through setHero stores its id as the
 * request tag and starts MyThread, which only posts MESSAGE_START to the main-looper handler. The
 * handler then runs initMKCJData, which clears the list and loads the first score request. It next
 * runs initMKCJXuanxiuModuleData, which merges a second request's rows into the same list before
 * the adapter is refreshed. Rows with the same name and seat number are folded into one bean.
 * Errors and an empty result are reported back through the same handler.
 */
package com.abc.activity.score;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.abc.adapter.AbstractSpinerAdapter;
import com.abc.adapter.QzQmScore_RA;
import com.abc.adapter.SpinerPopWindow;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.oa.bean.QzQmScoreBean;
import com.abc.wrapper.LayoutAnimal;
import com.abc.wrapper.NetworkStateReceiver;
import com.abc.wrapper.TopSpinnerClickListener;
import com.abc.xxzh.model.json.bean.SpinnerBean;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QIZMScore_Result  extends Activity implements
AbstractSpinerAdapter.IOnItemSelectListener {
	
	//定义程序已标识的常量
	public final int MESSAGE_START = 0;
	/**
	 * This code and MESSAGE_START (0) share the handler's switch with MESSAGE_PLASH, 100 and 101,
	 * so all five must stay distinct. For this code the exception travels as the message object.
	 */
	public final int MESSAGE_ERROR = 1;

	MobileOAApp appState;
	 LayoutAnimal title;
	private ListView lv;
	private List<SpinnerBean> spinner_cuorse = new ArrayList<SpinnerBean>();//选择课程spinner的显示类
	private SpinerPopWindow mSpinerPopWindow;
	/**
	 * Name and id of the selected dropdown entry. The id is sent as the tag: "" for the first
	 * entry and "filter" for the second.
	 */
	private String temporary_name = "";
	private String temporary_id = "";
	QzQmScore_RA qzmScore;
	   /**
	    * Backing list of the adapter. Both load methods fill it on the main thread, and
	    * notifyDataSetChanged publishes the changes.
	    */
	   private List<QzQmScoreBean> QzQmscoremessage;
	   String tag = "";
	   
	   /**
	    * Read from the launching Intent's extras. grade_id and module_exam_list_id are sent with
	    * both score requests.
	    */
	   private String grade_id;
	   private String class_id ;
	   private String stu_exam_id;
	   private String stu_exam_name;
	   private String module_exam_list_id;
	   
	   
	   private NetworkStateReceiver mNetworkStateReceiver ;
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.qizmscore_result);
			appState = (MobileOAApp) getApplicationContext();
	   		appState.addActivity(QIZMScore_Result.this);

			grade_id  =  getIntent().getStringExtra("grade_id");
			class_id =  getIntent().getStringExtra("class_id");
			stu_exam_id =  getIntent().getStringExtra("stu_exam_id");
			stu_exam_name =getIntent().getStringExtra("stu_exam_name");
			module_exam_list_id =  getIntent().getStringExtra("module_exam_list_id");
			

			// Bound to the netConnect view and registered for connectivity changes. onDestroy
			// unregisters it, so the two calls must stay paired.
			mNetworkStateReceiver = new NetworkStateReceiver(QIZMScore_Result.this);	
			mNetworkStateReceiver.init(findViewById(R.id.netConnect));
			IntentFilter mFilter = new IntentFilter();
			mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			registerReceiver(mNetworkStateReceiver, mFilter);
			
			mSpinerPopWindow = new SpinerPopWindow(this);
			mSpinerPopWindow.refreshData(spinner_cuorse, 0);
			mSpinerPopWindow.setItemListener(this);
			initTitle();
			// initTitle must run first, because setHero writes the chosen name into the title
			// view. The list and adapter are created after loading starts. This works because
			// MESSAGE_START is only handled by the main looper after onCreate returns.
			initCourse();
			lv = (ListView) findViewById(R.id.ListView02);
			QzQmscoremessage =new ArrayList<QzQmScoreBean>();
			qzmScore = new QzQmScore_RA(QIZMScore_Result.this, QzQmscoremessage);
			lv.setAdapter(qzmScore);
		}
		public void initTitle() {
		title = new LayoutAnimal(this).initNoFind(findViewById(R.id.nofind))
				.initFour(findViewById(R.id.top))
				.initLoading(findViewById(R.id.load));
		title.setTopSpinnerClickListener(new TopSpinnerClickListener() {

			@Override
			public void rightBtnTermClick() {

			}

			@Override
			public void centerBtnClick() {
				showSpinWindow();
			}
		});
		
		title.startLogNoF();

	}

	private void showSpinWindow() {
		// The dropdown takes the title view's current width so it lines up under it.
		mSpinerPopWindow.setWidth(title.getTopViewTitle().getWidth());
		mSpinerPopWindow.showAsDropDown(title.getTopViewTitle());
	}
	
	@Override
	public void onItemClick(int pos) {
		setHero(pos);
	}
	
	public void initCourse(){
			// Entry 0 with id "" asks for all students and entry 1 with id "filter" for the
			// filtered set. Selecting entry 0 here also triggers the first load.
			SpinnerBean s = new SpinnerBean("全部", "", 1);
			spinner_cuorse.add(s);
			SpinnerBean s2 = new SpinnerBean("缺考或<60分", "filter",0);
			spinner_cuorse.add(s2);
		setHero(0);
	}
	
	private void setHero(int pos) {

		// Only a position that passes this check changes the selection and title. The load below
		// starts either way, so a rejected position reuses the previous tag.
		if (pos >= 0 && pos <= spinner_cuorse.size()) {
			SpinnerBean s = spinner_cuorse.get(pos);
			for (SpinnerBean bean : spinner_cuorse) {
				bean.setCheck(0);
			}
			s.setCheck(1);
			temporary_name = s.getSpinnerTxT() + "";
			temporary_id = s.getSpinnerId() + "";
			title.getTopViewTitle().setText(temporary_name);
		}
		
		  new Thread(new MyThread(handler)).start();
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    unregisterReceiver(mNetworkStateReceiver);
	}
	
	  private void initMKCJData() {
	      try {
	        // Clearing here makes this the first of the two loads. The load that follows appends
	        // to the list without clearing it.
	        QzQmscoremessage.clear();	    
	        JsonUtil jsonUtil;
	        jsonUtil = appState.getJsonUtil();
	        JSONObject hashmap = new JSONObject();
	        hashmap.put("grade_id", grade_id);
	        hashmap.put("module_exam_list_id", module_exam_list_id);
	        hashmap.put("tag", temporary_id);
	        String usrdata = jsonUtil.head("get_BiXiu_XuanXiu1_module_score")
	                      .cond(hashmap).page().requestApi();
	        jsonUtil.resolveJson(usrdata);
	        while (jsonUtil.moveToNext()) {
	          String student_name = jsonUtil.getString(jsonUtil
	                      .getColumnIndex("student_name"));
	          String seat_no = jsonUtil.getString(jsonUtil
	                      .getColumnIndex("seat_no"));
	          String module_name = jsonUtil.getString(jsonUtil
	                      .getColumnIndex("module_name"));
	          String module_score = jsonUtil.getString(jsonUtil
	                      .getColumnIndex("module_score"));
			// An empty score becomes the sentinel 200, which every branch below renders as the red
			// 缺 marker instead of a number.
			if(module_score.equals("")){
	            module_score="200";
	          }
	          
	          // For each row the list is scanned. On a name and seat match, the new module text is
	          // appended to the matched entry's getModuleName text. With no match, s ends as the
	          // standalone bean built on the final pass. Example: rows (A, 3, M1, 55) then (A, 3,
	          // M2, 80) leave one bean made of the first bean's getModuleName text followed by "
	          // M2 " and a green 80.
	          QzQmScoreBean s = null;
	          if(QzQmscoremessage.size() !=0){
	        	  for(int i= 0;i<QzQmscoremessage.size();i++ ){
	        		  // Matching needs both name and seat to be equal, so only the same student
	        		  // counts as the same student.
	        		  if(QzQmscoremessage.get(i).getStudentName().equals(student_name) && QzQmscoremessage.get(i).getSeatNo().equals(seat_no)){	
	        		       StringBuffer flagString1 = new StringBuffer();
	        			  // Scores below 60 are red and the rest green; for example 59.5 is red
	        			  // and 60 is green. Double.valueOf throws on non-numeric text, which
	        			  // stops the loop with the rows read so far and shows the error.
	        			  if(Double.valueOf(module_score)==200){
		        		  flagString1.append(QzQmscoremessage.get(i).getModuleName()+" "+ module_name+" "+"<font color='#FD1A2F'>"+"缺"+"</font>");
		        		  }
		        		  else if(Double.valueOf(module_score)<60){
		                  flagString1.append(QzQmscoremessage.get(i).getModuleName()+" "+ module_name+" "+"<font color='#FD1A2F'>"+module_score+"</font>");
		                }
		                 else{
		                  flagString1.append(QzQmscoremessage.get(i).getModuleName()+" "+ module_name+" "+"<font color='#168425'>"+module_score+"</font>");
		                 }
	        			  // The matched entry is removed and the merged bean is added back at the
	        			  // end below, so a student with several modules moves to the bottom of
	        			  // the list.
	        			  s = new QzQmScoreBean(student_name, seat_no,flagString1.toString());
	        			  QzQmscoremessage.remove(QzQmscoremessage.get(i));
	        			  break;
		        	  }else{
		        			String  flagString2 ;
			        		  if(Double.valueOf(module_score)==200){
			        			  flagString2 = " "+ module_name+" "+"<font color='#FD1A2F'>"+"缺"+"</font>";
			        		  }
			        		  else if(Double.valueOf(module_score)<60){
			        			  flagString2 = " "+ module_name+" "+"<font color='#FD1A2F'>"+module_score+"</font>";
			        		}
			        		 else{
			        			  flagString2 = " "+ module_name+" "+"<font color='#168425'>"+module_score+"</font>";
			        		 }
			        		  s = new QzQmScoreBean(student_name, seat_no,flagString2);
		        	  }
	        	 }
	        	}
	          else{
	        		// With an empty list there is nothing to merge with, so the standalone text is
	        		// built directly.
	        		String  flagString3 ;
	        		  if(Double.valueOf(module_score)==200){
	        			  flagString3 = " "+ module_name+" "+"<font color='#FD1A2F'>"+"缺"+"</font>";
	        		  }
	        		  else if(Double.valueOf(module_score)<60){
	        			  flagString3 = " "+ module_name+" "+"<font color='#FD1A2F'>"+module_score+"</font>";
	        		}
	        		 else{
	        			  flagString3 = " "+ module_name+" "+"<font color='#168425'>"+module_score+"</font>";
	        		 }
	        		s = new QzQmScoreBean(student_name, seat_no,flagString3);
	          }
	          QzQmscoremessage.add(s);
	        }
	        Message message = new Message();
	        message.what = MESSAGE_PLASH;
	        handler.sendMessage(message);

	      } catch (Exception e) {
	        // A failure mid-loop keeps the rows added so far, and the handler shows the exception
	        // message in a toast.
	        handler.obtainMessage(MESSAGE_ERROR, e).sendToTarget();
	      }
	      // Checked after both success and failure. On an empty list, code 101 goes with the
	      // handler to appState.sendMsg, and case 101 shows the no-result view.
	      if (QzQmscoremessage.size() == 0) {
	        appState.sendMsg(handler, 101);
	      }
	    }

	  
	  	/**
	  	 * Runs right after initMKCJData and adds a second request's rows to the same list without
	  	 * clearing it. A student present in both responses therefore ends up with modules from
	  	 * both on one line. This method has no empty-list check of its own.
	  	 */
	  	private void initMKCJXuanxiuModuleData() {
	    	//获取选修课的模块成绩
	    	try{
	            JsonUtil jsonUtil;
	            jsonUtil = appState.getJsonUtil();
	            JSONObject hashmap = new JSONObject();
	            hashmap.put("grade_id", grade_id);
	            hashmap.put("module_exam_list_id", module_exam_list_id);
	            hashmap.put("tag", temporary_id);
	            String usrdata = jsonUtil.head("get_XuanXiu2_module_score")
	                          .cond(hashmap).page().requestApi();
	            jsonUtil.resolveJson(usrdata);
	            while (jsonUtil.moveToNext()) {
	              String student_name = jsonUtil.getString(jsonUtil
	                          .getColumnIndex("student_name"));
	              String seat_no = jsonUtil.getString(jsonUtil.getColumnIndex("seat_no"));
	              String module_name = jsonUtil.getString(jsonUtil.getColumnIndex("module_name"));
	              String module_score = jsonUtil.getString(jsonUtil.getColumnIndex("module_score"));
	              if(module_score.equals("")){
					module_score="200";
	              }
	              QzQmScoreBean s = null;
	              // Because the list is not cleared, rows merge with entries from the first load
	              // as well as with earlier rows of this one.
	              if(QzQmscoremessage.size() !=0){
	            	  for(int i= 0;i<QzQmscoremessage.size();i++ ){
	            		  if(QzQmscoremessage.get(i).getStudentName().equals(student_name) && QzQmscoremessage.get(i).getSeatNo().equals(seat_no)){	
	            			  StringBuffer flagString1 = new StringBuffer();
	            			  if(Double.valueOf(module_score)==200){
			            		  flagString1.append(QzQmscoremessage.get(i).getModuleName()+" "+ module_name+" "+"<font color='#FD1A2F'>"+"缺"+"</font>");
			            		}
			            		 else if(Double.valueOf(module_score)<60){
			                      flagString1.append(QzQmscoremessage.get(i).getModuleName()+" "+ module_name+" "+"<font color='#FD1A2F'>"+module_score+"</font>");
			                    }
			                     else{
			                      flagString1.append(QzQmscoremessage.get(i).getModuleName()+" "+ module_name+" "+"<font color='#168425'>"+module_score+"</font>");
			                     }
		              
	            			  s = new QzQmScoreBean(student_name, seat_no,flagString1.toString());
	            			  QzQmscoremessage.remove(QzQmscoremessage.get(i));
	            			  break;
	            		  }else{
	            			  
	            			  String  flagString2 ;
	  		            		  if(Double.valueOf(module_score)==200){
	  		            			  flagString2 = " "+ module_name+" "+"<font color='#FD1A2F'>"+"缺"+"</font>";
	  		            		  }
	  		            		  else if(Double.valueOf(module_score)<60){
	  		            			  flagString2 = " "+ module_name+" "+"<font color='#FD1A2F'>"+module_score+"</font>";
	  		            		}
	  		            		 else{
	  		            			  flagString2 = " "+ module_name+" "+"<font color='#168425'>"+module_score+"</font>";
	  		            		 }
			            	  s = new QzQmScoreBean(student_name, seat_no,flagString2);
	            		  }
	            	  }
	        		   }
	              else{
	            	  String  flagString3 ;
		            		  if(Double.valueOf(module_score)==200){
		            			  flagString3 = " "+ module_name+" "+"<font color='#FD1A2F'>"+"缺"+"</font>";
		            		  }
		            		  else if(Double.valueOf(module_score)<60){
		            			  flagString3 = " "+ module_name+" "+"<font color='#FD1A2F'>"+module_score+"</font>";
		            		}
		            		 else{
		            			  flagString3 = " "+ module_name+" "+"<font color='#168425'>"+module_score+"</font>";
		            		 }
	            	  s = new QzQmScoreBean(student_name, seat_no,flagString3);
	              }
	              QzQmscoremessage.add(s);
	            }
	            Message message = new Message();
	            message.what = MESSAGE_PLASH;
	            handler.sendMessage(message);

	          } catch (Exception e) {
	            handler.obtainMessage(MESSAGE_ERROR, e).sendToTarget();
	          }
	    	
	    };
	    
	    
		/**
		 * Does no work of its own: it only posts MESSAGE_START. Both requests and all list updates
		 * therefore run on the main looper that handler is bound to.
		 */
		public class MyThread extends Thread {
			private Handler handler;

			public MyThread(Handler handler) {
				this.handler = handler;
			}
			@Override
			public void run() {	
				    Message message = new Message();
				    message.what = MESSAGE_START;
					handler.sendMessage(message);
				}
			}
	   
	   public final int MESSAGE_PLASH = 1011001;

	   Handler handler = new Handler(Looper.getMainLooper()) {
		      @Override
		      public void handleMessage(Message m) {
			      switch (m.what) {
			        // Runs once a load finishes its rows: it hides the no-result view, refreshes
			        // the list and stops the loading indicator.
			        case MESSAGE_PLASH:
			        	 title.setNoVB(View.GONE);
			        	 qzmScore.notifyDataSetChanged();	
			        	 title.clearLoading();
				             break;
				         case 100:
				        	 title.clearAnimation();
				           title.clearLoading();
				           break;
				         case 101:
				        	 title.setNoVB(View.VISIBLE);
				         break;
				         // Runs both loads in order, first clearing and then merging. Any
				         // MESSAGE_PLASH, MESSAGE_ERROR or 101 they post is handled after this
				         // case returns.
				         case MESSAGE_START:
							initMKCJData();
							initMKCJXuanxiuModuleData();
							qzmScore.notifyDataSetChanged();	
							title.clearLoading();
							break;
					case MESSAGE_ERROR:
							// The exception comes from either load's catch block. The adapter is
							// still refreshed so any rows read before the failure appear.
							Exception e = (Exception) m.obj;
							qzmScore.notifyDataSetChanged();
							Toast.makeText(QIZMScore_Result.this,
									"发生错误!" + e.getMessage(),
									Toast.LENGTH_SHORT).show();
							title.clearLoading();
							break;
					}
				}
			};
	}
