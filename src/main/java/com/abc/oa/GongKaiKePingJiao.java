/*
 * Shows a fixed lesson-evaluation rubric as a list and lets the user pick a score for each item.
 * onCreate builds one string map per item holding its code, title, maximum-score label, min, max
 * and current score. It binds these maps to list rows through a SimpleAdapter. Tapping a row
 * passes that row's own map to popScoreFill. There a spinner offers a blank entry plus every score
 * from min to max, and the chosen value is written back into the same map. The scores therefore
 * live in the maps held by the adapter.
 */
package com.abc.oa;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.abc.activity.appstart.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class GongKaiKePingJiao extends ListActivity implements View.OnClickListener{
	
	ListView kaoHeList;//考核表
	ProgressDialog pd;
	private TextView tv=null; //评分提示信息
	MobileOAApp appState;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {    
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.deyukaohedetail);   
        appState=((MobileOAApp)getApplicationContext());
        // ListActivity needs a ListView with the id android.R.id.list in its content layout. Row
        // taps on it arrive in onListItemClick.
        kaoHeList=(ListView) findViewById(android.R.id.list);
        
		getIntent().getExtras();
		
		pd = new ProgressDialog(this);
	    pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    pd.setMessage("数据载入中，请稍候！");

	    
	    //构造评分项数据
	    ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();


                // Every value is a string. min and max are parsed later as spinner bounds.
                // ScoreItem starts at the maximum, so every item opens at full marks. The twelve
                // caps are 5, 5, 10, 10, 6, 8, 8, 8, 10, 10, 10 and 10, which add up to 100.
                HashMap<String, String> map = new HashMap<String, String>(); 
                map = new HashMap<String, String>();
				map.put("ItemCode","328");
				map.put("ItemTitle","符合学科课程标准和教材的基本要求，目标明确、具体、 多元化");
				map.put("ItemText","最高5分");
				map.put("min",String.valueOf(0));
                map.put("max",String.valueOf(5));
                map.put("ScoreItem",String.valueOf(5));
                mylist.add(map); 

				map = new HashMap<String, String>();
				map.put("ItemCode","329");
				map.put("ItemTitle","每位学生都明确自己的学习任务：知道学什么，怎样学、学到什么水平");
				map.put("ItemText","最高5分");
				map.put("min",String.valueOf(0));
                map.put("max",String.valueOf(5));
                map.put("ScoreItem",String.valueOf(5));
                mylist.add(map);
				
				map = new HashMap<String, String>();
				map.put("ItemCode","330");
				map.put("ItemTitle","创设使学生对学习产生需求和兴趣、引发体验、启迪感悟的特定教育情境");
				map.put("ItemText","最高10分");
				map.put("min",String.valueOf(0));
                map.put("max",String.valueOf(10));
                map.put("ScoreItem",String.valueOf(10));
                mylist.add(map);
				
				map = new HashMap<String, String>();
				map.put("ItemCode","331");
				map.put("ItemTitle","关注学生生活世界，激活学生积淀的经验，使课堂成为知识生成的过程、资源生成的过程、情感生成的过程");
				map.put("ItemText","最高10分");
				map.put("min",String.valueOf(0));
                map.put("max",String.valueOf(10));
                map.put("ScoreItem",String.valueOf(10));
                mylist.add(map); 
				
				map = new HashMap<String, String>();
				map.put("ItemCode","332");
				map.put("ItemTitle","学生有充分的独立思考(或练习)的时间和机会");
				map.put("ItemText","最高6分");
				map.put("min",String.valueOf(0));
                map.put("max",String.valueOf(6));
                map.put("ScoreItem",String.valueOf(6));
                mylist.add(map); 
				
				map = new HashMap<String, String>();
				map.put("ItemCode","333");
				map.put("ItemTitle","学生积极参与学习，积极思维，敢于表达和质疑");
				map.put("ItemText","最高8分");
				map.put("min",String.valueOf(0));
                map.put("max",String.valueOf(8));
                map.put("ScoreItem",String.valueOf(8));
                mylist.add(map);
				
				map = new HashMap<String, String>();
				map.put("ItemCode","334");
				map.put("ItemTitle","学习活动有实效，体现民主、互动、开放、合作等原则");
				map.put("ItemText","最高8分");
				map.put("min",String.valueOf(0));
                map.put("max",String.valueOf(8));
                map.put("ScoreItem",String.valueOf(8));
                mylist.add(map);
				
				map = new HashMap<String, String>();
				map.put("ItemCode","335");
				map.put("ItemTitle","学生的学习内容重点突出，难点得以化解，并能在教师的引导下调整学习过程");
				map.put("ItemText","最高8分");
				map.put("min",String.valueOf(0));
                map.put("max",String.valueOf(8));
                map.put("ScoreItem",String.valueOf(8));
                mylist.add(map); 
				
				map = new HashMap<String, String>();
				// List order is display order. Code 337 comes before 336 here, so row positions do
				// not follow item codes.
				map.put("ItemCode","337");
				map.put("ItemTitle","表述科学、精炼，操作规范，板书简明，能熟练而有效地运用教学媒体");
				map.put("ItemText","最高10分");
				map.put("min",String.valueOf(0));
                map.put("max",String.valueOf(10));
                map.put("ScoreItem",String.valueOf(10));
                mylist.add(map); 
				
				map = new HashMap<String, String>();
				map.put("ItemCode","336");
				map.put("ItemTitle","教态亲切自然，师生关系融洽，有较强的应变能力和创新意识");
				map.put("ItemText","最高10分");
				map.put("min",String.valueOf(0));
                map.put("max",String.valueOf(10));
                map.put("ScoreItem",String.valueOf(10));
                mylist.add(map);

				map = new HashMap<String, String>();
				map.put("ItemCode","382");
				map.put("ItemTitle","学生情绪高昂，态度积极，思维活跃");
				map.put("ItemText","最高10分");
				map.put("min",String.valueOf(0));
                map.put("max",String.valueOf(10));
                map.put("ScoreItem",String.valueOf(10));
                mylist.add(map);

				map = new HashMap<String, String>();
				map.put("ItemCode","383");
				map.put("ItemTitle","学生能参与课堂及时评价活动。知识技能达到预期效果，能力得到发展");
				map.put("ItemText","最高10分");
				map.put("min",String.valueOf(0));
                map.put("max",String.valueOf(10));
                map.put("ScoreItem",String.valueOf(10));
                mylist.add(map);

		// Only ItemTitle, ItemText and ScoreItem are shown, mapped in order to the three TextView
		// ids of the row layout. ItemCode, min and max stay in the map and are not displayed.
		SimpleAdapter mSchedule = new SimpleAdapter(this,mylist,R.layout.pingjiaolistitem, 
				  new String[] {"ItemTitle", "ItemText","ScoreItem"}, 
				  new int[] {R.id.ItemTitle,R.id.ItemText,R.id.ScoreItem} 
				  ); 
		
		
		kaoHeList.setAdapter(mSchedule); 

    }    
    @Override  
    public void onClick(View v) {  
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        Log.i("TAG", "选中的项："+String.valueOf(position));

        // getItemAtPosition returns the list element itself, so the map edited in popScoreFill is
        // the same one the adapter displays.
        @SuppressWarnings("unchecked")
		HashMap<String, String> map = (HashMap<String, String>)l.getItemAtPosition(position);
		
        final  String ItemTitle=map.get("ItemTitle");
        Log.i("TAG", "ItemTitle："+ItemTitle);
        popScoreFill(map ,v);
    }
    
    /**
	 * 评分填写
	 */
	private void popScoreFill(final HashMap<String, String> map,  View view){
    	
		    LayoutInflater factory = LayoutInflater.from(this);
	        final View v = factory.inflate(R.layout.kaohescorefill,null);
	        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
	        dialog.setTitle("设置分数");
	        dialog.setView(v);
	        final Spinner spinner = (Spinner) v.findViewById(R.id.spinner1);

	        //设置下拉内容，首项为空
	        int counts=Integer.parseInt(map.get("max"))-Integer.parseInt(map.get("min"))+2;
	        // counts is max minus min plus 2: one slot for each score from min to max, plus the
	        // leading blank. With min 0 and max 5, counts is 7 and m becomes "", "0", "1", "2",
	        // "3", "4", "5".
	        String[] m;
	        m = new String[counts];
	        int idx=0;
	        m[idx]="";
	        int i=0;
	        // idx starts at the blank slot 0 and is raised before each write, so score s lands at
	        // index s minus min plus 1. Both bounds are parsed again on each pass.
	        for(i=Integer.parseInt(map.get("min"));i<=Integer.parseInt(map.get("max"));i++){
	        	idx++;
	        	m[idx]=String.valueOf(i);	            
	        }           
	        
           
           ArrayAdapter<String> adapter;
           adapter = new ArrayAdapter<String>(this,
           		android.R.layout.simple_spinner_item, m);
           // 设置下拉列表风格
           adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
           // The selection is set only after the adapter is attached, because setSelection picks
           // from the adapter's entries.
           spinner.setAdapter(adapter);
           
           //设置选中项
           if(map.get("ScoreItem").equals("") ||map.get("ScoreItem").equals("0")){
        	   // A stored "" and a stored "0" both select the blank entry, so a zero score reopens
        	   // as blank. Any other score, for example 8 with min 0, selects index 9, which holds
        	   // "8".
        	   spinner.setSelection(0);  
           }
           else{
               // 数组首项为空，所以下标偏移加1
               spinner.setSelection(Integer.parseInt(map.get("ScoreItem"))-Integer.parseInt(map.get("min"))+1);
           }
	        
	        dialog.setPositiveButton("设置", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
	            	Log.i("TAG", "whichButton:"+String.valueOf(whichButton));
	
	            	// The selected row view comes from simple_spinner_item, which is a single
	            	// TextView, so the cast yields the shown text. A blank choice stores "", and
	            	// any other choice stores the number as text.
	            	TextView spinTxtView= (TextView)spinner.getSelectedView(); 
	            	Log.i("TAG", spinTxtView.getText().toString());
	            	if(spinTxtView.getText().toString().equals("")){
	            		map.put("ScoreItem","");  
	            	}            	
	            	else{
	            		map.put("ScoreItem",spinTxtView.getText().toString());
	            	} 

	            	// The map now holds the new ScoreItem, and that is the value the row's score
	            	// label shows when the row is next bound.
	            	showMsg("设置成功");		
	            }
	        });
	        // Cancel only logs which button was pressed and leaves the map unchanged.
	        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) { 
	            	Log.i("TAG", "which:"+String.valueOf(which));
	            }
	        });
	        dialog.show();
	        
	    }
	
	 /**
	  * One-button alert; the null listener means Ok just closes it.
	  */
	 private void showMsg(String msg){
	    	new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("Ok",null).show();
	 }
     
     @Override
     public boolean onKeyDown(int keyCode, KeyEvent event){
		    boolean ret=true;
		    // Menu opens MainActivity and is consumed. Every other key, including back, gets the
		    // default ListActivity handling.
		    if(keyCode==KeyEvent.KEYCODE_MENU){
		         Intent intent = new Intent();  
		         intent.setClass(GongKaiKePingJiao.this,MainActivity.class);
		         startActivity(intent);  
		    }else{
		        ret=super.onKeyDown(keyCode,event);  
		    }
			return ret;
    }

}
