/*
 * Binds a list of Student records to rows of a list screen. Each row shows a name, a photo fetched
 * from the server, an optional check marker and an optional letter header. getView builds a signed
 * photo URL from the app's school and account ids and hands it to ImageDownLoader. getFirstChar
 * supplies the grouping key used both for row headers and by getPositionForSection to jump to a
 * letter. The type string given at construction decides whether the marker and the headers appear.
 */
package com.abc.mouble.classmanagement;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.activity.notice.diandao.Md5Utils;
import com.abc.image.utils.ImageDownLoader;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.global.CMDConstant;

import java.util.Date;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

public class StudentAdapter extends BaseAdapter {
	/**
	 * "0" shows each student's selection state and "2" hides letter headers; any other value hides
	 * the marker but keeps headers. It must not be null, since getView calls equals on it.
	 */
	String type;
	Context context;
	List<Student> mList;
	ImageDownLoader loader;
	private MobileOAApp appState;
	private String yanba = "SIGN_SALT_PLACEHOLDER";
	/**
	 * Rewritten on every getView call, so each photo URL carries the time at which its row was
	 * bound.
	 */
	private long timestamp;
	
	public StudentAdapter(Context context, List<Student> mList,String type) {
		this.context = context;
		this.mList = mList;
		this.type = type; 
		appState = (MobileOAApp) context.getApplicationContext();
		loader = new ImageDownLoader(context);
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodle viewHodle;
		if (null == convertView) {
			viewHodle = new ViewHodle();
			// 导入布局并赋值给convertview
			convertView = LayoutInflater.from(context).inflate(R.layout.act_personal_item, null);
			viewHodle.title = (TextView) convertView.findViewById(R.id.title);
			viewHodle.catalog = (TextView) convertView.findViewById(R.id.catalog);
			viewHodle.tvischeck = (TextView) convertView.findViewById(R.id.tvischeck);
			viewHodle.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(viewHodle);
		} else {
			viewHodle = (ViewHodle) convertView.getTag();
		}
		// The tag is the school id, account id and student id joined as text, e.g. 12, 34 and 56
		// give "123456".
		viewHodle.img.setTag(String.valueOf(appState.getSchool_id()) + appState.getAccount_id() + mList.get(position).getStudent_id());
		timestamp = new Date().getTime();
		// sign is Md5Utils.encrypt of the timestamp followed by Md5Utils.encrypt(schoolId +
		// accountId + yanba), so the inner value is the same for every row and only the outer one
		// changes with the time.
		String imageUrl = CMDConstant.SERVER + "/api/userpic?school_id=" + appState.getSchool_id() + "&account_id=" + appState.getAccount_id() + "&teacher_id=" + mList.get(position).getStudent_id() + "&timestamp=" + timestamp + "&sign=" + Md5Utils.encrypt(timestamp + Md5Utils.encrypt(String.valueOf(appState.getSchool_id()) + String.valueOf(appState.getAccount_id()) + yanba));
		// A recycled row still holds the previous student's picture; clearing it keeps that
		// picture from showing under the new name.
		viewHodle.img.setImageBitmap(null);
		Bitmap bm = loader.downLoader(context, viewHodle. img, imageUrl, new ImageDownLoader.ImageLoaderlistener() {
			@Override
			public void onImageLoader(Bitmap bitmap, ImageView imageView) {
				imageView.setImageBitmap(bitmap);
			}
		});
		// A bitmap returned directly is shown at once; the listener above sets whatever bitmap it
		// is later handed on the view it is given.
		if (bm != null) {
			viewHodle.img.setImageBitmap(bm);
		}
		viewHodle.title.setText(mList.get(position).getStudent_name());
		if(type.equals("0")){
			if (mList.get(position).getSelect().equals("0")) {
				viewHodle.tvischeck.setBackgroundResource(R.drawable.pitch_offa);
			} else {
				// Any select value other than "0" counts as checked.
				viewHodle.tvischeck.setBackgroundResource(R.drawable.pitch_ona);
			}
		}else{
			// INVISIBLE rather than GONE keeps the marker's space, so names line up the same way
			// in every mode.
			viewHodle.tvischeck.setVisibility(View.INVISIBLE);
		}
		if(type.equals("2")){
			viewHodle.catalog.setVisibility(View.GONE);
		}else{
		// A header shows on the first row and wherever the key differs from the row above, so
		// letters group correctly only when mList is ordered by getFirstChar; e.g. Ann, Bob, Amy
		// shows A, B and then A again.
		if (position == 0) {
			viewHodle.catalog.setVisibility(View.VISIBLE);
			viewHodle.catalog.setText(getFirstChar(mList.get(position).getStudent_name()));
		} else {
			String lastCatalog = getFirstChar(mList.get(position-1).getStudent_name());
			if (getFirstChar(mList.get(position).getStudent_name()).equals(lastCatalog)) {
				viewHodle.catalog.setVisibility(View.GONE);
			} else {
				viewHodle.catalog.setVisibility(View.VISIBLE);
				viewHodle.catalog.setText(getFirstChar(mList.get(position).getStudent_name()));
			}

		}
		}
		return convertView;
	}
	
	
	class ViewHodle{
		TextView title;
		TextView catalog;
		TextView tvischeck;
		ImageView img;
	}

	/**
	 * Scans rows for the first whose key starts with the character equal to section and returns
	 * that index plus one; section 33 gives 0 and no match gives -1.
	 */
	public int getPositionForSection(int section) {
		if(section==33){
			return 0;
		}
        for (int i = 0; i < getCount(); i++) {  
        	Student mContent = mList.get(i); 
            String l =  getFirstChar(mContent.getStudent_name());
            char firstChar = l.toUpperCase().charAt(0);  
            if (firstChar == section) {  
                return i+1;  
            }  
        }  
        return -1;
    }
	public String getFirstChar(String name){
		String first;
		if (TextUtils.isEmpty(name)) {
			first =  "#";
        } else {  
            // Only the first character of the name decides the key; a null or empty name has
            // already become "#".
            char c = name.charAt(0); 
            //中文汉字会返回汉字首音，其他字符返回null
            String[] print = PinyinHelper.toHanyuPinyinStringArray(c);
            // With no Chinese reading, ASCII lowercase is shifted down by 32 to uppercase ('a',
            // 97, becomes 'A', 65), and anything else that is not an ASCII letter, such as a digit
            // or symbol, becomes "#".
            if (print == null) {
            	//小写转换为大写
                if (c >= 'a' && c <= 'z') {  
                    c = (char) (c - 32);  
                }  
                //大写直接返回
                if (c >= 'A' && c <= 'Z') {  
                    first = String.valueOf(c);  
                } else {
                	//非字母的符号
                    first =  "#";
                }  
            } else { 
            	//返回首音并转换为大写
            	char pinyin =  (char) (print[0].charAt(0) - 32);
                // pinyin is the first reading's first letter less 32, e.g. a reading starting with
                // 'z' (122) gives 'Z' (90).
                first = String.valueOf(pinyin);  
            }  
        } 
		return first;
	}

}
