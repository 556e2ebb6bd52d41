/*
 * Adapts the file picker's FileInfo list to rows with an icon, a name and a tick marker. It uses
 * the same flag strings as SelectFileAct: isDirectory "0" for folders and select "0" for ticked
 * items. Rows are recycled through a holder stored in the view tag.
 */
package com.abc.activity.notice;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.oa.R;

import java.util.ArrayList;

public class SelectFileAdapter extends   BaseAdapter{
	ArrayList<FileInfo> mFileLists;
	Context context;
	//文件后缀
	static ArrayList<String> FILE_SUFFIX = new ArrayList<String>();
	
	static{
		FILE_SUFFIX.add(".ppt");
		FILE_SUFFIX.add(".pptx");
		FILE_SUFFIX.add(".doc");
		FILE_SUFFIX.add(".docx");
		FILE_SUFFIX.add(".txt");
		FILE_SUFFIX.add(".pdf");
		FILE_SUFFIX.add(".xls");
		FILE_SUFFIX.add(".xlsx");
	}
	public SelectFileAdapter(Context context,ArrayList<FileInfo> mFileLists){
		this.context = context;
		// Keeps the caller's list itself, so clears and adds made by the activity show after
		// notifyDataSetChanged.
		this.mFileLists = mFileLists;
	}
	@Override
	public int getCount() {
		return mFileLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mFileLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodle viewHodle;
		// Inflates only when no recycled view is given; the holder saves the three view lookups
		// for reused rows.
		if(convertView == null ){
			viewHodle = new ViewHodle();
			convertView = LayoutInflater.from(context).inflate(R.layout.file_item, null);
			viewHodle.file_image = (ImageView)convertView.findViewById(R.id.file_image);
			viewHodle.file_name = (TextView)convertView.findViewById(R.id.file_name);
			viewHodle.file_select = (ImageView)convertView.findViewById(R.id.file_select);
			convertView.setTag(viewHodle);
		}else{
			viewHodle = (ViewHodle)convertView.getTag();
		}
		FileInfo fileInfo = mFileLists.get(position);
		viewHodle.file_name.setText(fileInfo.getFile_name());
		
		// Folders get the folder icon, grey text and a hidden marker; other entries get the
		// document icon, red text and a visible marker.
		if(fileInfo.getIsDirectory().equals("0")){//文件夹
			viewHodle.file_image.setImageResource(R.drawable.ex_folder);
			viewHodle.file_name.setTextColor(Color.GRAY);
			viewHodle.file_select.setVisibility(View.INVISIBLE);
		}else{
			viewHodle.file_image.setImageResource(R.drawable.ex_doc);
			viewHodle.file_name.setTextColor(Color.RED);
			viewHodle.file_select.setVisibility(View.VISIBLE);
		}
		// The marker image is set on every bound row, folders included, so a recycled row never
		// keeps the image of its earlier item.
		if(fileInfo.getSelect().equals("0")){
			viewHodle.file_select.setImageResource(R.drawable.pitch_ona);	
		}else{
			viewHodle.file_select.setImageResource(R.drawable.pitch_offa);	
		}
		return convertView;
	}
	class ViewHodle{
		ImageView file_image;//文件图标
		TextView file_name;//文件名字
		ImageView file_select;//选中标记
		
	}
	
	enum FileType
    {
        FILE, DIRECTORY
    }
}
