/*
 * Shows a full-width popup with an editable name, a list of YuLanClass rows and two actions, yulan
 * and fanhui. Each action hands the shared three-entry types array and the current name text to
 * its own listener. Every entry of types is "1" or "0" and all start at "1". Only the checkboxes
 * in the list's first row write to it: index 0 for kemu, 1 for class_rank and 2 for grade. The
 * view is inflated and the adapter attached in the constructor, so the list shown is the one
 * passed in at construction.
 */
package com.abc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.abc.activity.score.YuLanClass;
import com.abc.oa.R;

import java.util.List;

public class XinXiPopwin extends PopupWindow implements View.OnClickListener {
	
	private View mPopView;
	TextView yulan,fanhui;
	private ListView listView1;
	EditText name;
	List<YuLanClass> mList;
	private OnItemClickListener mListener;
	private OnBackListener mBack;
	/**
	 * Listeners receive this same array instance, not a copy, so a caller that keeps it will see
	 * later checkbox changes.
	 */
	String[] types = {"1","1","1"};
    /**
     * init must run before setPopupWindow, because setPopupWindow installs mPopView, which init
     * creates.
     */
    public XinXiPopwin(Context context,List<YuLanClass> mList,String stu_exam_name) {   
        super(context);
        this.mList = mList;
        init(context,stu_exam_name);
        setPopupWindow();
    }

    
    private void init(Context context,String stu_exam_name) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mPopView=inflater.inflate(R.layout.xinxin_pop, null);
        name = (EditText) mPopView.findViewById(R.id.name);
        name.setText(stu_exam_name);
        yulan = (TextView) mPopView.findViewById(R.id.yulan);
        yulan.setOnClickListener(this);

        fanhui = (TextView) mPopView.findViewById(R.id.fanhui);
        fanhui.setOnClickListener(this);
        listView1 = (ListView) mPopView.findViewById(R.id.listView1);
        Adapter adapter = new Adapter(context,mList);
        listView1.setAdapter(adapter);
    }  
    
	@SuppressLint("InlinedApi")
	private void setPopupWindow() {
		setContentView(mPopView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focus is turned on so the name EditText can take keyboard input inside the popup.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(mPopView.getContext().getResources().getColor(R.color.pop_bg)));
	}   
	
	public interface OnItemClickListener   
    {   
          public void onClick(String[] types,String name);   
    }   
	
	public interface OnBackListener   
    {   
          public void onClick(String[] types,String name);   
    }   
	
	public void setOnItemClickListener(
            OnItemClickListener listener)
    {  
		this.mListener = listener;    
    }  
	
	public void setOnBackListener(
            OnBackListener listener)
    {  
		this.mBack = listener;    
    } 
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.yulan) {
			if (mListener != null)
			{
	            //当点击时，将popupwindow上的EditText的值传给接口中的函数作为参数，用来传值
				mListener.onClick(types, name.getText().toString());
			}
		} else if (id == R.id.fanhui) {
			if (mBack != null)
			{
	            //当点击时，将popupwindow上的EditText的值传给接口中的函数作为参数，用来传值
				mBack.onClick(types, name.getText().toString());
			}
		}
	}
	
	/**
	 * Declared as an inner class rather than a static one so its checkbox listeners can write into
	 * the enclosing popup's types array.
	 */
	public class Adapter extends BaseAdapter{
		Context con;
		List<YuLanClass> list;
		public Adapter(Context con,List<YuLanClass> list) {
			super();
			this.con = con;
			this.list = list;
		}
	
		@Override
		public int getCount() {
			return list.size();
		}
	
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
	
		/**
		 * Rows reuse convertView and cache their child views in a viewHodle tag. Because a
		 * recycled view may have been row 0, every bind resets the kemu state and the visibility
		 * of the two rank containers.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			viewHodle holder;
	        if (convertView == null) {
	            holder=new viewHodle();
	            convertView =LayoutInflater.from(con).inflate(R.layout.lu_item, null);
	            holder.kemu_c = (LinearLayout) convertView.findViewById(R.id.kemu_c);
	            holder.class_rank_c = (LinearLayout) convertView.findViewById(R.id.class_rank_c);
	            holder.grade_rank_c = (LinearLayout) convertView.findViewById(R.id.grade_rank_c);
	            holder.kemu = (CheckBox) convertView.findViewById(R.id.kemu);
	            holder.class_rank = (CheckBox) convertView.findViewById(R.id.class_rank);
	            holder.grade = (CheckBox) convertView.findViewById(R.id.grade);
	            convertView.setTag(holder);
	     } else {
	         holder = (viewHodle) convertView.getTag();
	     }

		holder.kemu.setText(list.get(position).getKemu());
		// kemu is re-checked and made non-clickable on every bind, so its check state is set by
		// this code rather than by taps.
		holder.kemu.setChecked(true);
		holder.kemu.setClickable(false);
		
		if(position!=0)
		{
			// INVISIBLE hides the rank checkboxes but, unlike GONE, keeps the space they take.
			holder.class_rank_c.setVisibility(View.INVISIBLE);
			holder.grade_rank_c.setVisibility(View.INVISIBLE);
		}
		
		else{
			holder.class_rank_c.setVisibility(View.VISIBLE);
			holder.grade_rank_c.setVisibility(View.VISIBLE);
			// Listeners are attached only for position 0, so the three flags reflect the first
			// row's checkboxes alone. Each time that row is bound again, new listener objects
			// replace the old ones.
			holder.kemu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) { 
					if (isChecked) {
						types[0] = "1";
					} else {
						types[0] = "0";
					}
				}
			});
			holder.class_rank.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) { 
					if (isChecked) {
						types[1] = "1";
					} else {
						types[1] = "0";
					}
				}
			});
			holder.grade.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) { 
					if (isChecked) {
						types[2] = "1";
					} else {
						types[2] = "0";
					}
				}
			});
		}
		
	     return convertView;
		}
	
		class viewHodle {
			CheckBox class_rank;
			CheckBox grade;
			CheckBox kemu;
			LinearLayout kemu_c;	
			LinearLayout class_rank_c;	
			LinearLayout grade_rank_c;	
		}
	}
}
