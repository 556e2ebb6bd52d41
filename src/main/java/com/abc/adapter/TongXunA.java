/*
 * Fills one grid cell per student in a class list with a numbered name and a photo. The text joins
 * seat number, name and school number, and turns red when the student has no mobile number. When
 * the app's isShowHead flag is set, the photo comes through the Universal Image Loader from a JPEG
 * URL built from the school number. Otherwise it comes from a signed /api/userpic URL through
 * ImageDownLoader, and the background shows the student's check state.
 */
package com.abc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.activity.notice.diandao.Md5Utils;
import com.abc.image.utils.ImageDownLoader;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.global.CMDConstant;
import com.abc.xxzh.model.json.bean.BanJiMingDanBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

public class TongXunA extends BaseAdapter {
    private List<BanJiMingDanBean> message;
    private Context context;
    MobileOAApp appState;
    DisplayImageOptions options;
    private GridView mGridView;
    private int mVisibleItemCount;
    private int mFirstVisibleItem;
    private boolean isFirstEnter = true;
    ImageDownLoader loader;
    private long timestamp;
    /**
     * Salt for the photo request signature. getView declares a local variable with the same name,
     * so there the salt is reached as this.yanba.
     */
    private String yanba = "SIGN_SALT_PLACEHOLDER";

    public TongXunA(Context c, GridView gg, List<BanJiMingDanBean> message) {
        context = c;
        this.message = message;
        appState = (MobileOAApp) c.getApplicationContext();
        this.mGridView = gg;
        // Shows the empty drawable while loading or on failure. Bitmaps go only to the disk cache,
        // not memory, and are decoded as RGB_565.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.empty).showImageOnFail(R.drawable.empty).cacheInMemory(false)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        loader = new ImageDownLoader(context);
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
        final BanJiMingDanBean m = message.get(position);

        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.tongxunm, null);
            holder.content = (TextView) convertView.findViewById(R.id.dhrxmTV);
            holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The only separator is the dot: seat 3, name Ann and school number 0012 give "3.Ann0012".
        holder.content.setText(m.getSeat_no() + "."
                + m.getStudent_name()
                + m.getSchool_no());
        // A null or empty mobile number marks the student in red. The else branch resets the
        // colour to black, because a recycled view may still be red.
        if (m.getMobil_number() == null || m.getMobil_number().equals("")) {
            holder.content.setTextColor(Color.RED);
        } else {
            holder.content.setTextColor(Color.BLACK);
        }

        if (appState.isShowHead()) {
            holder.image.setBackgroundColor(Color.TRANSPARENT);
            String picUrl;
            // School type 1 builds the base from picHead plus a slash. Other types join stuPicsUrl
            // directly to the school number, and .jpg is appended after it.
            if (appState.getSchoolType() == 1) {
                picUrl = appState.getPicHead() + "/";
            } else {
                picUrl = appState.getStuPicsUrl();
            }

            String mImageUrl = picUrl
                    + m.getSchool_no() + ".jpg";
            holder.image.setTag(mImageUrl);
            ImageLoader.getInstance().displayImage(mImageUrl, holder.image, options);
        } else {
            holder.image.setTag(appState.getSchool_id()
                    + appState.getAccount_id()
                    + m.getStudent_id());
            // This one millisecond reading goes into both the timestamp parameter and the
            // signature below, so the two always match.
            timestamp = new Date().getTime();
            // sign = md5(timestamp + md5(school_id + account_id + salt))
            String yanba = String.valueOf(appState.getSchool_id()) +
                    String.valueOf(appState.getAccount_id()) +
                    this.yanba;
            yanba = Md5Utils.encrypt(yanba);
            yanba = timestamp + yanba;
            yanba = Md5Utils.encrypt(yanba);
            String imageUrl = CMDConstant.SERVER + "/api/userpic?school_id=" + appState.getSchool_id()
                    + "&account_id=" + appState.getAccount_id() + "&student_id=" + m.getStudent_id()
                    + "&timestamp=" + timestamp +
                    "&sign=" + yanba;

            // Clears a recycled cell's old photo before the new one arrives. A bitmap returned at
            // once is shown directly; otherwise the listener sets it later.
            holder.image.setImageBitmap(null);
            Bitmap bm = loader.downLoader(context, holder.image, imageUrl, new ImageDownLoader.ImageLoaderlistener() {

                @Override
                public void onImageLoader(Bitmap bitmap, ImageView imageView) {
                    imageView.setImageBitmap(bitmap);
                }
            });
            if (bm != null) {
                holder.image.setImageBitmap(bm);
            }
            // The background shows the check state: add_photo when isCheck is 1, and attendquery
            // for any other value.
            if (m.getIsCheck() == 1) {
                holder.image.setBackgroundResource(R.drawable.add_photo);
            } else {
                holder.image.setBackgroundResource(R.drawable.attendquery);
            }
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView content;

    }
}
