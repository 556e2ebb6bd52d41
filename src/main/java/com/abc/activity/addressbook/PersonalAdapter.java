/*
 * Binds a list of Personnel to rows. Each row shows the name and mobile number, a signed avatar
 * download, an optional check mark and an alphabetical section header. The header logic compares
 * each row's first letter with the previous row's, so the list must already be sorted by first
 * letter, as PersonalFragment does before building the adapter. The list is held by reference: the
 * caller edits it in place and then calls notifyDataSetChanged. The type string picks the mode:
 * "0" shows check marks from each person's select value, and "2" hides section headers.
 */
package com.abc.activity.addressbook;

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

public class PersonalAdapter extends BaseAdapter{
    List<Personnel> mList;
    Context context;
    String type;
    ImageDownLoader loader;
    private MobileOAApp appState;
    private String signSalt = "YOUR_SIGN_SALT";
    private int timestamp;

    public PersonalAdapter(Context context, List<Personnel> mList, String type) {
        this.context=context;
        this.mList=mList;
        this.type = type;
        appState = (MobileOAApp) context.getApplicationContext();
        loader = new ImageDownLoader(context);
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodle viewHodle;
        if (convertView==null) {
            viewHodle=new ViewHodle();
            convertView = LayoutInflater.from(context).inflate(R.layout.act_personal_item, null);
            viewHodle.title = (TextView) convertView
                    .findViewById(R.id.title);
            viewHodle.catalog = (TextView) convertView
                    .findViewById(R.id.catalog);
            viewHodle.tvischeck = (TextView) convertView
                    .findViewById(R.id.tvischeck);
            viewHodle.img = (ImageView) convertView
                    .findViewById(R.id.img);
            convertView.setTag(viewHodle);
        }else {
            viewHodle=(ViewHodle) convertView.getTag();
        }

        // The tag joins the school, account and teacher ids and leaves out the timestamp, so it
        // stays the same for a given person on every rebind. It is set before the download starts.
        viewHodle.img.setTag(appState.getSchool_id()+""+appState.getAccount_id()+mList.get(position).getTeacher_id());
        // A fresh timestamp is taken on every bind, so each call builds a new URL. The sign is
        // Md5Utils.encrypt of the timestamp followed by Md5Utils.encrypt of the school id, account
        // id and signSalt joined as strings.
        long timestamp = new Date().getTime();
        String url = CMDConstant.SERVER + "/api/userpic?school_id="+appState.getSchool_id()+"&account_id="+appState.getAccount_id()+"&teacher_id="+mList.get(position).getTeacher_id()+"&timestamp="+timestamp+"&sign="+ Md5Utils.encrypt(timestamp + Md5Utils.encrypt(appState.getSchool_id() + "" + appState.getAccount_id() + signSalt));
        // Clears the picture left over from a recycled row, so the previous person's avatar is not
        // shown while this one loads.
        viewHodle.img.setImageBitmap(null);
        Bitmap bm = loader.downLoader(context, viewHodle.img, url, new ImageDownLoader.ImageLoaderlistener() {

            public void onImageLoader(Bitmap bitmap, ImageView imageView) {
                imageView.setImageBitmap(bitmap);
            }
        });

        // A non-null return is shown straight away; the listener is the other path by which the
        // loader hands back a bitmap and its target view.
        if(bm !=null) {
            viewHodle.img.setImageBitmap(bm);
        }


        viewHodle.title.setText(mList.get(position).getTeacher_name()+"  "+mList.get(position).getMobile_number());
        // Only mode "0" shows the check mark: select "0" draws the unchecked background and any
        // other value draws the checked one.
        if (type.equals("0")) {
            if (mList.get(position).getSelect().equals("0")) {
                viewHodle.tvischeck.setBackgroundResource(R.drawable.pitch_offa);
            }else {
                viewHodle.tvischeck.setBackgroundResource(R.drawable.pitch_ona);
            }
        }else {
            viewHodle.tvischeck.setVisibility(View.INVISIBLE);
        }
        if (!type.equals("2")) {
            // A header appears on row 0 and wherever the first letter changes. For example, names
            // starting B, B, C get headers on rows 0 and 2 only.
            if (position == 0) {
                viewHodle.catalog.setVisibility(View.VISIBLE);
                viewHodle.catalog.setText(getFirstChar(mList.get(position).getTeacher_name()));
            } else {
                String lastCatalog = getFirstChar(mList.get(position - 1).getTeacher_name());
                if (getFirstChar(mList.get(position).getTeacher_name()).equals(lastCatalog)) {
                    viewHodle.catalog.setVisibility(View.GONE);
                } else {
                    viewHodle.catalog.setVisibility(View.VISIBLE);
                    viewHodle.catalog.setText(getFirstChar(mList.get(position).getTeacher_name()));
                }
            }
        }else {
            viewHodle.catalog.setVisibility(View.GONE);
        }


        return convertView;
    }
    /**
     * 返回首字母为section的第一项的位置+1，找不到时返回-1
     */
    public int getPositionForSection(int section) {
        // A section value of 33 maps straight to 0. Otherwise the scan returns one more than the
        // index of the first row whose uppercased first letter equals section, so a match at index
        // 0 gives 1 and callers subtract 1. A result of -1 means no row matched.
        if (section == 33) {
            return 0;
        }
        for (int i = 0; i < getCount(); i++) {

            Personnel mContent = mList.get(i);
            String ss = getFirstChar(mContent.getTeacher_name());
            char firstChar = ss.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i+1;
            }
        }

        return -1;
    }

    /**
     * Returns one uppercase letter or "#". For a character that pinyin4j reads as Chinese, it
     * takes the first letter of the first reading and subtracts 32 to make it upper case ('z' 122
     * becomes 'Z' 90). An ASCII lowercase letter is shifted the same way. Any other character, and
     * null or empty input, gives "#".
     */
    public String getFirstChar(String pinyin) {
        String letter = "";
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        }
        char c = pinyin.charAt(0);
        String[] pyz = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pyz == null) {
            if (c >= 'a' && c <= 'z') {
                c = (char) ((int) c - 32);
            }
            if (c >= 'A' && c <= 'Z') {
                letter =String.valueOf(c);
            } else {
                letter = "#";
            }
        } else {
            letter = String.valueOf((char)(pyz[0].charAt(0)-32));
        }
        return letter;
    }


    /**
     * Caches the row's child views in the view tag, so recycled rows skip findViewById.
     */
    class ViewHodle{
        TextView title;
        TextView catalog;
        TextView tvischeck;
        ImageView img;

    }
}
