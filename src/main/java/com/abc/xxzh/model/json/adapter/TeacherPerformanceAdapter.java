package com.abc.xxzh.model.json.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.model.TeacherPerformanceUtil;
import com.abc.oa.R;

import java.util.HashMap;
import java.util.List;

/**
 * Shows a list of TeacherPerformanceUtil items, each row putting the spinner text in one TextView
 * and the spinner id in another. A row layout is inflated only when no recycled view is passed in,
 * but its child views are looked up again on each bind.
 */
public class TeacherPerformanceAdapter extends BaseAdapter {
    private LayoutInflater  inflater = null;  
    private List<TeacherPerformanceUtil> list;  
    public static   HashMap<Integer,Boolean> isSelected;
    public TeacherPerformanceAdapter(Context context , List<TeacherPerformanceUtil> items){  
        this.list = items;      
        inflater = LayoutInflater.from(context);  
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
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;  
    }  
  
    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {  
        // 每次都新建holder并重新查找子视图
        Holder h = new Holder();  
        if (convertView == null)  
            convertView = inflater.inflate(R.layout.teacherperformanceitem, null);  
        h.tv = (TextView) convertView.findViewById(R.id.item_tv);  
        // The cast needs the view with id item_cb to be a TextView or a subclass of it.
        h.cb = (TextView) convertView.findViewById(R.id.item_cb);  
                  
        convertView.setTag(h);  
                  
            TeacherPerformanceUtil item = list.get(position);  
            // Padding is reapplied on each bind, 10 pixels on every side of the text view.
            h.tv.setPadding(10, 10, 10, 10);  
            // With a null item, a recycled row keeps the texts it showed for its previous item.
            if(item!=null){  
                //设置item内容  
            	h.tv.setText(item.getSpinnerTxT());  
                //设置item编号  
                h.cb.setText(item.getSpinnerId());  
            }              
         return convertView;  
    }  
      
    public static class Holder {  
        TextView tv;
        TextView cb;  
    }  
    
}
