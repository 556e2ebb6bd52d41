/*
 * Shows each student in a list as a row with a photo, student number, seat, name, class, sex and
 * an exception value, one BanjidiandaoBean per row. Each row view keeps a ViewHodle holder in its
 * tag so recycled rows skip the view lookups. The photo comes through ImageDownLoader from a
 * timestamped, signed URL built from MobileOAApp's school and account ids plus the row's student
 * id.
 */
package com.abc.activity.chengjiguanli.newxueji;

import com.abc.xxzh.global.CMDConstant;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.activity.notice.diandao.BanjidiandaoBean;
import com.abc.activity.notice.diandao.Md5Utils;
import com.abc.image.utils.ImageDownLoader;
import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;

import java.util.Date;
import java.util.List;

public class SeatNumAdapter extends BaseAdapter {
	Context context;
	List<BanjidiandaoBean> mList;
	/**
	 * Application object that supplies school_id and account_id for both the image tag and the
	 * signed photo URL.
	 */
	MobileOAApp appState;
	ImageDownLoader imageLoader;

	public SeatNumAdapter(Context context, List<BanjidiandaoBean> mList) {
		this.context = context;
		this.mList = mList;
		appState = (MobileOAApp) context.getApplicationContext();
		imageLoader = new ImageDownLoader(context);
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
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHodle viewHodle = null;
		// A null convertView means no recycled row exists, so the layout is inflated once and its
		// child views are stored in a holder; later calls take that holder back from the tag.
		if (convertView == null) {
			viewHodle = new ViewHodle();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_seat_num, null);
			viewHodle.student_imgtwo = (ImageView) convertView
					.findViewById(R.id.student_imgtwo);
			viewHodle.tvclassnametwo = (TextView) convertView
					.findViewById(R.id.tvclassnametwo);
			viewHodle.tvclassnameb = (TextView) convertView
					.findViewById(R.id.tvclassnameb);
			viewHodle.tvnametwo = (TextView) convertView
					.findViewById(R.id.tvnametwo);
			viewHodle.tvsextwo = (TextView) convertView
					.findViewById(R.id.tvsextwo);
			viewHodle.xuenumber = (TextView) convertView
					.findViewById(R.id.xuenumber);
			viewHodle.type = (TextView) convertView.findViewById(R.id.type);
			convertView.setTag(viewHodle);
		} else {
			viewHodle = (ViewHodle) convertView.getTag();
		}

		// The tag school_id + account_id + student_id ties the image view to this row's student
		// and is overwritten each time a recycled view is rebound.
		viewHodle.student_imgtwo.setTag(String.valueOf(appState.getSchool_id())
				+ appState.getAccount_id() + mList.get(position).getStudent_id());
		// The sign is Md5Utils.encrypt of this millisecond time followed by
		// Md5Utils.encrypt(school_id + account_id + signSalt), so it changes with the timestamp on
		// every bind.
		long time = new Date().getTime();
		String imageUrla = CMDConstant.SERVER + "/api/userpic"
				+ "?school_id="
				+ appState.getSchool_id()
				+ "&account_id="
				+ appState.getAccount_id()
				+ "&student_id="
				+ mList.get(position).getStudent_id()
				+ "&timestamp="
				+ time
				+ "&sign="
				+ Md5Utils
						.encrypt((time + Md5Utils.encrypt(String
								.valueOf(appState.getSchool_id())
								+ String.valueOf(appState.getAccount_id())
								+ signSalt)));
		// Clearing first keeps a recycled view from showing the previous row's photo while this
		// one loads.
		viewHodle.student_imgtwo.setImageBitmap(null);
		Bitmap bitmap = imageLoader.downLoader(context,
				viewHodle.student_imgtwo, imageUrla, new ImageDownLoader.ImageLoaderlistener() {

					@Override
					public void onImageLoader(Bitmap bitmap, ImageView imageView) {
						imageView.setImageBitmap(bitmap);
					}
				});
		// A non-null return is shown at once; otherwise the listener above sets the picture when
		// it arrives.
		if (bitmap != null) {
			viewHodle.student_imgtwo.setImageBitmap(bitmap);
		}
		viewHodle.xuenumber.setText("学号  " + mList.get(position).getSchool_no());

		// Seat "12" shows as "12号"; a null or empty seat shows spaces instead.
		if (!TextUtils.isEmpty(mList.get(position).getSeat_no())) {
			viewHodle.tvclassnameb.setText(mList.get(position).getSeat_no()
					+ "号");
		} else {
			viewHodle.tvclassnameb.setText("    ");
		}

		viewHodle.tvnametwo.setText(mList.get(position).getStudent_name());
		viewHodle.tvclassnametwo.setText(mList.get(position).getClass_name());
		viewHodle.tvsextwo.setText(mList.get(position).getSex());
		viewHodle.type.setText("异常:" + mList.get(position).getIszero());

		return convertView;
	}

	class ViewHodle {
		ImageView student_imgtwo;
		TextView tvclassnametwo, tvclassnameb, tvnametwo, tvsextwo, type,
				xuenumber;
	}

	/**
	 * Salt appended to school_id and account_id before the inner hash of the photo signature.
	 */
	private String signSalt = "YOUR_SIGN_SALT";// 签名盐值
}
