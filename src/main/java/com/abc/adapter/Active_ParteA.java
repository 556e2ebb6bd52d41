/*
 * Shows the participants of a voting activity in active_parterm rows: motto, HTML description,
 * real name, a photo and a display-only vote count. Each bind builds the photo URL from the app's
 * base URL unless the stored path is already absolute, and hands it to the Universal Image Loader
 * singleton with the options built in the constructor. Listeners capture the row's own final item,
 * so a tap on the photo opens ShowDragImage with that item's URL and a tap on the works label
 * opens Active_Works with its user, voting list and voting user ids and its count. The ImageLoader
 * singleton has to be configured before any row is displayed.
 */
package com.abc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.activity.notice.Active_Works;
import com.abc.activity.notice.ShowDragImage;
import com.abc.model.ActiveUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Active_ParteA extends BaseAdapter {

	private Context context;
	private List<ActiveUtil> message;
	Handler handler;
	private ListView mGridView;
	private boolean isFirstEnter = true;
	private int mFirstVisibleItem;// 当前第一个可见的item的位置；
	private int mVisibleItemCount;// 当前可见的item个数

	public class ViewHolder {
		public EditText edit_maxim;
		public EditText edit_pro;
		public ImageView activity_pic;
        public TextView name;
        public TextView works;
		public Button btn_zan;
	}

	/**
	 * Source of the base URL used for relative photo paths.
	 */
	MobileOAApp appState;
	/**
	 * Memory cache off and disk cache on, so scrolled-back images are reread from disk; RGB_565
	 * stores two bytes per pixel instead of the four used by ARGB_8888.
	 */
	DisplayImageOptions options;
	String user_id;
	private String type_id;

	public Active_ParteA(Context context, ListView mGridView,
			List<ActiveUtil> message, Handler handler, String type_id,
			String user_id) {
		this.context = context;
		this.message = message;
		this.handler = handler;
		this.type_id = type_id;
		this.user_id = user_id;
		// Requires the application object to be a MobileOAApp; any other class throws
		// ClassCastException in the constructor.
		appState = (MobileOAApp) context.getApplicationContext();
		this.mGridView = mGridView;
		// 使用DisplayImageOptions.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_photo) // 设置图片下载期间显示的图片
				.showImageOnFail(R.drawable.default_photo) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(false) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)// 最终的bitmap剖面
				.build();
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
		// Declared final so the anonymous listeners below capture this position's item; each bind
		// installs new listeners, replacing those of the item previously shown in a recycled row.
		final ActiveUtil item = message.get(position);
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.active_parterm, null);
			holder.activity_pic = (ImageView) convertView
					.findViewById(R.id.activity_pic);
			holder.edit_maxim = (EditText) convertView
					.findViewById(R.id.edit_maxim);
			holder.edit_pro = (EditText) convertView
					.findViewById(R.id.edit_pro);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.works = (TextView) convertView.findViewById(R.id.works);
			holder.btn_zan = (Button) convertView.findViewById(R.id.btn_zan);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.edit_maxim.setText(item.getMotto());
		// The description is parsed as HTML, so tags in it are rendered as formatting rather than
		// shown as text.
		holder.edit_pro.setText(Html.fromHtml(item.getDescription()));
		holder.name.setText(item.getReal_name());

		// 设置图片，并使用单例的imageLoader来显示图片。第三个参数使用DisplayImageOptions，用来加载图片的选项。
		holder.activity_pic.setBackgroundColor(Color.TRANSPARENT);
		String picUrl;
		// Paths without "http:" or "https:" are relative and get the base URL and a slash in front; other
		// paths are used as given. With base "B", path "p/" and name "a.jpg" the URL is
		// "B/p/a.jpg". getPhoto_path must not be null.
		if (!item.getPhoto_path().contains("http:")
				&& !item.getPhoto_path().contains("https:")) {
			picUrl = appState.getFamschinterUrl() + "/"
					+ item.getPhoto_path() + item.getPhoto_name();
		} else {
			picUrl = item.getPhoto_path() + item.getPhoto_name();
		}
		// The URL is also kept as the image view's tag.
		holder.activity_pic.setTag(picUrl);
		ImageLoader.getInstance().displayImage(picUrl, holder.activity_pic,
				options); // 这个该在Application中初始化

		// An empty count string is shown as 0; any other value, null included, is appended as it
		// stands.
		if ("".equals(item.getCount())) {
			holder.btn_zan.setText("当前票数：0");
		} else {
			holder.btn_zan.setText("当前票数：" + item.getCount());
		}
		// The button only displays the count and does not react to taps.
		holder.btn_zan.setClickable(false);
		holder.activity_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Rebuilds the URL with the same absolute-or-relative rule used for display, so
				// the full-screen view opens the image shown in the row.
				String picUrl;
				if (!item.getPhoto_path().contains("http:")
						&& !item.getPhoto_path().contains("https:")) {
					picUrl = appState.getFamschinterUrl() + "/"
							+ item.getPhoto_path() + item.getPhoto_name();
				} else {
					picUrl = item.getPhoto_path() + item.getPhoto_name();
				}
				Intent i = new Intent(context, ShowDragImage.class);
				i.putExtra("path", picUrl);
				context.startActivity(i);
			}
		});

		// Passes the count as a string extra alongside the ids, which Active_Works receives
		// unchanged.
		holder.works.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, Active_Works.class);
				intent.putExtra("user_id", item.getUser_id());
				intent.putExtra("voting_list_id", item.getVoting_list_id());
				intent.putExtra("voting_user_id", item.getVoting_user_id());
				intent.putExtra("count", item.getCount());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
