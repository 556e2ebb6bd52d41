/*
 * Fills each list row with a colleague's name and a photo or placeholder, and picks the image
 * source from the infoType string given to the constructor. For the XYTXL type, the photo comes
 * from a signed /api/userpic URL through ImageDownLoader. For a group of other types, the same
 * kind of signed URL goes through the shared Universal Image Loader instance with
 * OptionsWithCache. For any other type, the app's isShowHead flag decides between a photo URL
 * built from pic_name and a placeholder chosen by sex. School and account ids come from the
 * MobileOAApp object, and currentItem and timestamp are overwritten on every getView call.
 */
package com.abc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.abc.xxzh.global.Info_show_type;
import com.abc.xxzh.model.json.bean.TongShiBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

/**
 * 同事信息显示
 *
 */
public class TongShiA extends BaseAdapter {
    /**
     * The backing list is read by position and held by reference, so callers must call
     * notifyDataSetChanged after they change it.
     */
    private List<TongShiBean> message;
    private Context context;
    private ImageLoader loadera;
    private TongShiBean currentItem;
    MobileOAApp appState;
    private String infoType;
    DisplayImageOptions OptionsWithCache;
    private ImageDownLoader loader;
    private long timestamp;
    /**
     * Salt appended to the school id and account id before the inner MD5 of the photo request
     * signature.
     */
    private String salt = "SIGN_SALT_PLACEHOLDER";

    public TongShiA(Context c, List<TongShiBean> message, String infoType) {
        this.context = c;
        this.message = message;
        this.infoType = infoType;

        appState = (MobileOAApp) c.getApplicationContext();
        loader = new ImageDownLoader(context);
        loadera = ImageLoader.getInstance();
        // RGB_565 stores 2 bytes per pixel rather than the 4 used by ARGB_8888. This halves bitmap
        // memory but drops transparency.
        OptionsWithCache = new DisplayImageOptions.Builder()
                //设置图片在下载期间显示的图片
                .showImageOnLoading(R.drawable.portrait)
                        //设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.portrait)
                        //设置图片加载或解码过程中发生错误显示的图片
                .showImageOnFail(R.drawable.portrait)
                        //设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                        //设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                .considerExifParams(true)
                        //设置图片的解码类型
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();//构建完成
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        currentItem = message.get(position);
        // A holder is created only when the row is inflated. A recycled convertView already
        // carries one in its tag, which is read back below in both cases.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tongshim, null);
            ViewHolder holder = new ViewHolder();

            holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
            holder.checkbox = (TextView) convertView.findViewById(R.id.dhrxmTV);
            holder.image1 = (ImageView) convertView.findViewById(R.id.imageView2);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.checkbox.setText(currentItem.getTeacher_name());
        timestamp = timestamp + 380;

        // sign = md5(timestamp + md5(school_id + account_id + salt))
        if (infoType.equals(Info_show_type.XYTXL.value())) {
            // The tag is a string key made of school id, account id and teacher id, so a reused
            // ImageView gets a different key whenever it shows a different colleague.
            holder.image.setTag(appState.getSchool_id()
                        + appState.getAccount_id()
                        + currentItem.getTeacher_id());
            // This value, in milliseconds, is sent as the timestamp parameter and is also hashed
            // into the signature. Both must come from this one reading.
            timestamp = new Date().getTime();

            // For school_id 12 and account_id 34, the inner input is "1234" followed by the salt.
            // Its MD5 hex is then prefixed with the timestamp T and hashed again to give sign.
            String yanba = String.valueOf(appState.getSchool_id()) +
                    String.valueOf(appState.getAccount_id()) +
                    salt;
            yanba = Md5Utils.encrypt(yanba);
            yanba = timestamp + yanba;
            yanba = Md5Utils.encrypt(yanba);
            String imageUrl = CMDConstant.SERVER + "/api/userpic?school_id=" + appState.getSchool_id()
                    + "&account_id=" + appState.getAccount_id() + "&teacher_id=" + currentItem.getTeacher_id()
                    + "&timestamp=" + timestamp +
                    "&sign=" + yanba;

            // Clears a recycled row's previous bitmap so it does not show while this colleague's
            // photo loads.
            holder.image.setImageBitmap(null);
            // If downLoader returns a bitmap right away, it is shown at once. Otherwise the
            // listener sets the bitmap on the ImageView it receives when loading finishes.
            Bitmap bm = loader.downLoader(context, holder.image, imageUrl, new ImageDownLoader.ImageLoaderlistener() {

                @Override
                public void onImageLoader(Bitmap bitmap, ImageView imageView) {
                    imageView.setImageBitmap(bitmap);
                }
            });
            if (bm != null) {
                holder.image.setImageBitmap(bm);
            }
        } else if (infoType.equals(Info_show_type.KCB.value()) ||
                infoType.equals(Info_show_type.JSHC.value()) || infoType.equals(Info_show_type.HKYY.value()) ||
                infoType.equals(Info_show_type.DXQF.value()) || infoType.equals("群发短信")) {
            // These list types never show the second image.
            holder.image1.setVisibility(View.GONE);
            timestamp = new Date().getTime();

            String yanba = String.valueOf(appState.getSchool_id()) +
                    String.valueOf(appState.getAccount_id()) +
                    salt;
            yanba = Md5Utils.encrypt(yanba);
            yanba = timestamp + yanba;
            yanba = Md5Utils.encrypt(yanba);
            String imageUrl = CMDConstant.SERVER + "/api/userpic?school_id=" + appState.getSchool_id()
                    + "&account_id=" + appState.getAccount_id() + "&teacher_id=" + currentItem.getTeacher_id()
                    + "&timestamp=" + timestamp +
                    "&sign=" + yanba;
            // The library handles fetching, memory and disk caching, and the portrait placeholder
            // with OptionsWithCache.
            loadera.displayImage(imageUrl, holder.image, OptionsWithCache);
        } else {
            if (appState.isShowHead()) {
                holder.image.setBackgroundColor(Color.TRANSPARENT);
                // The photo base is the student-picture URL with its last 8 characters removed and
                // teacherpics/ appended. A URL shorter than 8 characters throws
                // StringIndexOutOfBoundsException.
                String picUrl = appState.getStuPicsUrl().substring(0,
                        appState.getStuPicsUrl().length() - 8) + "teacherpics/";
                String mImageUrl = new StringBuffer(picUrl)
                        .append(currentItem.getPic_name()).toString();
                // A null pic_name shows the empty drawable, and the URL built from it goes unused.
                if (currentItem.getPic_name() == null) {
                    holder.image.setImageResource(R.drawable.empty);
                } else {
                    holder.image.setTag(mImageUrl);
                    ImageLoader.getInstance().displayImage(mImageUrl, holder.image, OptionsWithCache);
                }

                // image1 is shown exactly when isCheck is non-zero, both here and in every
                // placeholder branch below.
                if (currentItem.getIsCheck() == 0) {
                    holder.image1.setVisibility(View.GONE);
                } else {
                    holder.image1.setVisibility(View.VISIBLE);
                }
            } else {
                // Without head photos, the background drawable shows sex and check state. 男 gives
                // the man drawable, 女 the woman drawable, and any other value the generic profile.
                // Grey means isCheck is 0, and green means any other value.
                if ("男".equals(currentItem.getSex())) {
                    if (currentItem.getIsCheck() == 0) {
                        holder.image.setBackgroundResource(R.drawable.man_slim_grey);
                        holder.image1.setVisibility(View.GONE);
                    } else {
                        holder.image.setBackgroundResource(R.drawable.man_slim_green);
                        holder.image1.setVisibility(View.VISIBLE);
                    }
                } else if ("女".equals(currentItem.getSex())) {
                    if (currentItem.getIsCheck() == 0) {
                        holder.image.setBackgroundResource(R.drawable.woman_slim_grey);
                        holder.image1.setVisibility(View.GONE);
                    } else {
                        holder.image.setBackgroundResource(R.drawable.woman_slim_green);
                        holder.image1.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (currentItem.getIsCheck() == 0) {
                        holder.image.setBackgroundResource(R.drawable.profle_grey);
                        holder.image1.setVisibility(View.GONE);
                    } else {
                        holder.image.setBackgroundResource(R.drawable.profle_green);
                        holder.image1.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        return convertView;
    }

    /**
     * Holds the row's views. checkbox holds the colleague's name text.
     */
    public class ViewHolder {
        public TextView checkbox;
        public ImageView image, image1;
    }

}
