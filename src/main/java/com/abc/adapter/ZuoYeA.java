/*
 * Shows a homework list in which each row has a student name, a green bracket with the type name
 * and the value of getC, and a photo. When the app's isShowHead flag is set, photos load through
 * the Universal Image Loader from a JPEG URL built from the school number. Otherwise every row
 * uses the same fixed drawable.
 */
package com.abc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.model.json.bean.ZuoYeBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ZuoYeA extends BaseAdapter {
    private List<ZuoYeBean> message;
    private Context context;
    private ZuoYeBean currentItem;

    MobileOAApp appState;
    DisplayImageOptions options;

    public ZuoYeA(Context c, List<ZuoYeBean> message) {
        context = c;
        this.message = message;
        appState = (MobileOAApp) c.getApplicationContext();
        // Shows the empty drawable while loading or on failure. Bitmaps use only the disk cache
        // and are decoded as RGB_565.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.empty).showImageOnFail(R.drawable.empty)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        currentItem = message.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.zuoyem, null);
            ViewHolder holder = new ViewHolder();

            holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
            holder.checkbox = (TextView) convertView.findViewById(R.id.dhrxmTV);
            convertView.setTag(holder);
        }
        // The holder is read from the tag for new and recycled rows alike.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The text is parsed as HTML so that only the bracket is green. For example, name Ann,
        // type T and C value 2 render as Ann(T:2), with (T:2) in green.
        holder.checkbox.setText(Html.fromHtml(currentItem.getStudent_name()
                + "<font color='green'>" + "(" + currentItem.getType_name()
                + ":" + currentItem.getC() + ")" + "</font>"));
        if (appState.isShowHead()) {
            holder.image.setBackgroundColor(Color.TRANSPARENT);
            String picUrl;
            // School type 1 bases the URL on picHead plus a slash. Other types join stuPicsUrl
            // directly to the school number, and .jpg is appended after it.
            if (appState.getSchoolType() == 1) {
                picUrl = appState.getPicHead() + "/";
            } else {
                picUrl = appState.getStuPicsUrl();
            }
            String mImageUrl = picUrl
                    + currentItem.getSchool_no() + ".jpg";
            ImageLoader.getInstance()
                    .displayImage(mImageUrl,
                            holder.image, options);
        } else {
            // Without head photos, every row gets the same man_slim_green background.
            holder.image.setBackgroundResource(R.drawable.man_slim_green);
        }

        return convertView;
    }

    public class ViewHolder {
        public TextView checkbox;
        public ImageView image;
    }
}
