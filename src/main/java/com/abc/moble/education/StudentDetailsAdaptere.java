/*
 * Binds ClassDetails rows to item_st_details views for the student details list. getView reuses
 * recycled rows through a ViewHodle stored as the view's tag and fills the texts from the row at
 * that position. Taps on the two row buttons go to the SMS and phone listeners set by the
 * activity, which receive the position.
 */
package com.abc.moble.education;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.oa.R;

import java.util.List;

//listview对应的adapter
class StudentDetailsAdaptere extends BaseAdapter{
	Context context;
	/**
	 * Kept by reference, so changes the caller makes to this list appear after
	 * notifyDataSetChanged.
	 */
	List<ClassDetails> mList;
	private LayoutInflater layoutInflr;  //填充器  
    /**
     * Caches a row's child views so findViewById runs only when a row is first inflated.
     */
    class ViewHodle  
    {   
        TextView class_name,student_name,xnxq,score,details;
        LinearLayout btn1,btn2;
    }  
    public StudentDetailsAdaptere(Context context, List<ClassDetails> mList)  
    {  
    	this.context = context;
    	this.mList = mList;
        layoutInflr = (LayoutInflater) context  
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  

    }  
	@Override
	public int getCount() {//一般设置为集合的长度
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The ids are plain positions, so they change when the list is sorted.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {  
		ViewHodle viewHodle = null;
        if (convertView == null) {
        	viewHodle = new ViewHodle();         
            // Inflated without a parent, so the root's layout parameters from the layout file are
            // not applied.
            convertView = layoutInflr.inflate(R.layout.item_st_details, null);
            viewHodle.student_name = (TextView) convertView  
                    .findViewById(R.id.student_name);
            viewHodle.xnxq  = (TextView) convertView  
                    .findViewById(R.id.xnxq);
            viewHodle.class_name = (TextView) convertView  
                    .findViewById(R.id.class_name);
            viewHodle.score = (TextView)convertView
            		.findViewById(R.id.score);
            viewHodle.details = (TextView)convertView
            		.findViewById(R.id.details);
            viewHodle.btn1 = (LinearLayout)convertView
            		.findViewById(R.id.btn1);//短信
            viewHodle.btn2 = (LinearLayout)convertView
            		.findViewById(R.id.btn2);//电话
            convertView.setTag(viewHodle);  
        } else {
        	viewHodle = (ViewHodle) convertView.getTag();
        }  
        viewHodle.student_name.setText(mList.get(position).getStudent_name());  
        viewHodle.xnxq.setText(mList.get(position).getXnxq()); 
        viewHodle.class_name.setText(mList.get(position).getClass_name());
        viewHodle.score.setText(mList.get(position).getJiajianfen());
        // The score picks the font color for dspName: one color above zero and another for zero or
        // below. crtdate loses its last three characters, so a 19-character value shows its first
        // 16, and a value shorter than 3 characters throws.
        if(Integer.parseInt(mList.get(position).getJiajianfen())>0){
        	viewHodle.details.setText(
        			Html.fromHtml("<font color='#8DC540'>"+mList.get(position).getDspName()
        			+"</font>"+"  "+mList.get(position).getCrtdate().substring(0,mList.get(position).getCrtdate().length() - 3)));
        }
        else{
        	viewHodle.details.setText(
        			Html.fromHtml("<font color='#FE2A2A'>"+mList.get(position).getDspName()
        			+"</font>"+"  "+mList.get(position).getCrtdate().substring(0,mList.get(position).getCrtdate().length() - 3)));
        }
        // New listeners are set on every bind so a recycled row reports its current position, not
        // the one it was first drawn for.
        viewHodle.btn1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no listener set, a tap does nothing.
				if (mListener != null){
	        		mListener.clickHappend(position);
	        	}
			}
		});
        viewHodle.btn2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mPhoneListener != null){
					mPhoneListener.clickHappend(position);
				}
			}
		});
        // 返回listview的条目  
        return convertView;  
    }  
    // 短信监听接口  
    private ButtonDuanXinClickListener mListener;  
    public interface ButtonDuanXinClickListener {  
        public void clickHappend(int position);  
    }  
    public void setButtonDuanXinClickListener(  
            ButtonDuanXinClickListener listener) {  
        mListener = listener;  
    }
    
    // 电话监听接口
    private ButtonPhoneClickListener mPhoneListener;
    public interface ButtonPhoneClickListener {  
        public void clickHappend(int position);  
    }
	public void setmPhoneListener(ButtonPhoneClickListener mPhoneListener) {
		this.mPhoneListener = mPhoneListener;
	}  
}
