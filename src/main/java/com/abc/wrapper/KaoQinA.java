/*
 * Adapter that binds a list of KaoQinUtil records to rows of the banjikaoqinm layout. Each row
 * shows the student name and the punch-card date and time, and its button2 opens KaoQinDesc for
 * that record. Records whose getIsCheck() is 1 also get button1, which opens FaXin with a
 * prefilled message. Rows are recycled through a ViewHolder kept in the view tag, so each getView
 * call inflates only when no recycled view is passed in.
 */
package com.abc.wrapper;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.abc.activity.hudong.FaXin;
import com.abc.activity.ye.life.KaoQinDesc;
import com.abc.model.KaoQinUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.global.CMDConstant;
import com.abc.xxzh.utils.Utils;

import java.util.List;

public class KaoQinA extends BaseAdapter
{
   private Context context;
   /**
    * Kept as the caller's list reference; getCount and getView read it on every call, so it must
    * not be null.
    */
   private List<KaoQinUtil> message;

public KaoQinA(Context context,List<KaoQinUtil> message)
{
  this.context=context;
  this.message=message;
}
@Override
public int getCount() {
  
  return message.size();
}
@Override
public Object getItem(int position) {
  return message.get(position);
}
@Override
public long getItemId(int position) {
  // The id is just the row position, so ids change whenever the list order changes.
  return position;
}
@Override
public View getView(int position, View convertView, ViewGroup parent) 
{
  // Lookups happen only on first inflation; the holder stored with setTag lets recycled rows skip
  // findViewById.
  if(convertView==null)
  {
     ViewHolder holder=new ViewHolder();
     convertView=LayoutInflater.from(context).inflate(R.layout.banjikaoqinm, null);
     holder.text1=(TextView)convertView.findViewById(R.id.dhrxmTV);
     holder.button1=(Button) convertView.findViewById(R.id.button1);
     holder.text4=(TextView)convertView.findViewById(R.id.textView4);
     holder.button2=(Button) convertView.findViewById(R.id.button2);
    convertView.setTag(holder);
  }
  ViewHolder holder=(ViewHolder) convertView.getTag();
  KaoQinUtil rkbj=message.get(position);
  holder.text1.setText(rkbj.getStudent_name());
  holder.text4.setText("签到时间："+rkbj.getPunchCard_date()+" "+rkbj.getPunchCard_time()+"  ");
  // The record goes into the tag so the click handler reads whichever record the row is currently
  // bound to after recycling.
  holder.button2.setTag(rkbj);
  holder.button2.setOnClickListener(new View.OnClickListener()
  {
    public void onClick(View v) {
      KaoQinUtil rkbj=(KaoQinUtil) v.getTag();
          Intent dianji=new Intent(context,KaoQinDesc.class);
          dianji.putExtra("action", rkbj.getStudent_name()+"宝宝于"+rkbj.getPunchCard_date()+"考勤情况");
          dianji.putExtra("file_name", rkbj.getFile_name());
         context.startActivity(dianji);
    }
  });
  // Both branches must set visibility, because a recycled row may still show button1 from an
  // earlier record.
  if(rkbj.getIsCheck()==1)
  {
    holder.button1.setVisibility(View.VISIBLE);
    holder.button1.setTag(rkbj);
    holder.button1.setOnClickListener(new View.OnClickListener() {
      
      public void onClick(View v) {
        MobileOAApp appState=(MobileOAApp) context.getApplicationContext();
        // Schools listed in CMDConstant.noMsg go to Utils.noOpen instead of FaXin.
        if(CMDConstant.noMsg.contains(appState.getSchool_id()))
        {
         Utils.noOpen(appState);
        }else
        {
           KaoQinUtil rkbj=(KaoQinUtil) v.getTag();
          Intent dianji=new Intent(context,FaXin.class);
         // The recipient is passed under teacher_id and teacher_name, and the body joins name,
         // date, time and action.
         dianji.putExtra("Type", "class_to_parents");//来自班级
         dianji.putExtra("teacher_id", rkbj.getUser_id()); //接收人的user_id
          dianji.putExtra("info_show_type", "普通信息");
          dianji.putExtra("XinXi", "考勤通知");
          dianji.putExtra("teacher_name", rkbj.getStudent_name());//接收人name
          dianji.putExtra("context", rkbj.getStudent_name()+"同学在"+rkbj.getPunchCard_date()+" "+rkbj.getPunchCard_time()+"  "+rkbj.getAction());//内容
          context.startActivity(dianji);
        }
      }
    });
  }
  else
  {
    holder.button1.setVisibility(View.GONE);
  }
  return convertView;
}
public class  ViewHolder
{
  public TextView text1;
  public TextView text4;
  public Button button1;
  public Button button2;
}
}
