/*
 * Fills a grid with one cell per Personnel entry, showing the person's photo, name and sex. Rows
 * are recycled through a ViewHodle kept in each cell's tag. For each cell, getView builds a photo
 * URL for the userpic endpoint, signed with a fresh timestamp. ImageDownLoader either returns a
 * bitmap at once or delivers it later through a callback that sets it on the image view.
 */
package com.abc.activity.teacher;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.activity.addressbook.Personnel;
import com.abc.activity.notice.diandao.Md5Utils;
import com.abc.image.utils.ImageDownLoader;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.global.CMDConstant;

import java.util.Date;
import java.util.List;

public class PerGridAdapter extends BaseAdapter {

    List<Personnel> mList;
    Context context;
    // 获取全局变量
    private MobileOAApp appState;
    ImageDownLoader loader;
    /**
     * Appended to the school and account ids inside the inner hash of each request's sign
     * parameter.
     */
    private String yanba = "YOUR_SIGN_SALT";
    private long timestamp;
    public PerGridAdapter(Context context, List<Personnel> mList) {
        this.context = context;
        this.mList = mList;
        appState = ((MobileOAApp) context.getApplicationContext());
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodle viewHodle = null;
        if (convertView == null) {
            viewHodle = new ViewHodle();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid, null);
            viewHodle.student_img = (ImageView) convertView.findViewById(R.id.student_img);
            viewHodle.tvname = (TextView) convertView.findViewById(R.id.tvname);
            viewHodle.tvsex = (TextView) convertView.findViewById(R.id.tvsex);
            convertView.setTag(viewHodle);
        } else {
            viewHodle = (ViewHodle) convertView.getTag();
        }
        // The tag is a key built from school id, account id and teacher id, set on the image view
        // before the download starts.
        viewHodle.student_img.setTag(String.valueOf(appState.getSchool_id())+appState.getAccount_id()+mList.get(position).getTeacher_id());
        Date now = new Date();
        // Each getView call takes a new timestamp, so every request URL, and its sign, differs.
        timestamp = now.getTime();
        // sign is Md5Utils.encrypt(timestamp + Md5Utils.encrypt(school_id + account_id + yanba)).
        // For example, with timestamp 1000 the outer input is "1000" followed by the inner result.
        String url = CMDConstant.SERVER + "/api/userpic?school_id="

                +appState.getSchool_id()

                +"&account_id="

                +appState.getAccount_id()
                +"&teacher_id="
                +mList.get(position).getTeacher_id()+"&timestamp="
                +timestamp+"&sign="+ Md5Utils.encrypt(timestamp+Md5Utils.encrypt(String.valueOf(appState
                .getSchool_id())+String
                .valueOf(appState.getAccount_id())+
                yanba));
        // Clears the picture left from a recycled cell so a previous person's photo is not shown
        // while the new one loads.
        viewHodle.student_img.setImageBitmap(null);
        Bitmap bm = loader.downLoader(context, viewHodle.student_img, url, new ImageDownLoader.ImageLoaderlistener() {

            @Override
            public void onImageLoader(Bitmap bitmap, ImageView imageView) {
                imageView.setImageBitmap(bitmap);
            }
        });
        // A non-null return is shown at once. Otherwise the callback sets the bitmap when the
        // download finishes.
        if (bm != null) {
            viewHodle.student_img.setImageBitmap(bm);
        }

        viewHodle.tvname.setText(mList.get(position).getTeacher_name());
        viewHodle.tvsex.setText(mList.get(position).getSex());
        return convertView;
    }
    /**
     * Holds a cell's views in its convertView tag, so recycled cells skip the findViewById
     * lookups.
     */
    class ViewHodle {
        ImageView student_img;
        TextView tvname;
        TextView tvsex;

    }
}
