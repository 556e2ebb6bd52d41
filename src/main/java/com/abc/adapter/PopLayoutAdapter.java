/*
 * Fills a grid of app modules, each cell showing the module name and an icon. h5 modules get a
 * logo through LayoutA from the module's logo URL, and other modules use one of two drawables
 * chosen by status. A long press on a module with status "1" reveals a save bar inside the same
 * cell. Saving writes the module into a local menu table through DBUtil unless a matching entry
 * already exists, then broadcasts a menu action. A long press on a module with any other status
 * shows only a toast.
 */
package com.abc.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.model.Mouble;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.view.CustomPopupWindow;
import com.abc.wrapper.DownloadService;
import com.abc.xxzh.utils.DBUtil;
import com.abc.xxzh.utils.Utils;

import java.util.List;

public class PopLayoutAdapter extends BaseAdapter {

	private Context context;
	private List<Mouble> message;
	private Handler handler;
	public boolean selft = false;
	MobileOAApp appState;
	private CustomPopupWindow mPop;

	private boolean onclick = true;
	protected String mtype;
	protected DownloadService.DownloadBinder binder;
	protected boolean isBinded;
	private String classid;

	public PopLayoutAdapter(Context context, List<Mouble> message,
			Handler handler, boolean selft) {
		this.context = context;
		this.message = message;
		this.handler = handler;
		this.selft = selft;
		appState = (MobileOAApp) context.getApplicationContext();
	}

	public int getCount() {

		return message.size();
	}

	/**
	 * Public wrapper so callers can refresh the grid after changing the shared module list.
	 */
	public void change() {
		notifyDataSetChanged();
	}

	public Object getItem(int position) {

		return message.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		final Mouble m = message.get(position);
		
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.new_layoutm, null);

			 holder.content = (TextView) convertView
					.findViewById(R.id.dhrxmTV);
			 holder.image = (ImageView) convertView
							.findViewById(R.id.imageView1);
			holder.unread_msg_number = (TextView) convertView
					.findViewById(R.id.unread_msg_number);
			convertView.setTag(holder);
			
		}
		   // A final copy of the cell view lets the long-click listener find this cell's own save
		   // bar.
		   final View longView=convertView;
		ViewHolder holder = (ViewHolder) convertView.getTag();

		holder.content.setText(m.getModule_name());
		// The logo is downloaded on a background thread; a failed download leaves this cell
		// without an image.
		if(m.getModule_type().equals("h5")){
			
			// The bitmap is cleared first so a recycled cell does not keep showing the previous
			// module's logo.
			holder.image.setImageBitmap(null);
			LayoutA.showHttpBitmap(holder.image, m, m.getModule_logo());
		}else{
		 // Non-h5 modules use getPicture when status is "1" and getPictures for any other status.
		 if(m.getStatus().equals("1")){
		holder.image
				.setImageDrawable(m.getPicture());
		 }else{
			 holder.image
				.setImageDrawable((m.getPictures()));				 
		 }
		}
		
			
			
			// A new listener is set on every bind and replaces the one from the view's previous
			// item, so m always refers to the module this cell currently shows.
			holder.image.setTag(m);
			
			holder.image.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if(m.getStatus().equals("1")){
					
					onclick = false;
					final Mouble mm=(Mouble) v.getTag();
					   final LinearLayout showsaveLayout=(LinearLayout) longView.findViewById(R.id.showsaveLayout);
					showsaveLayout.setVisibility(View.VISIBLE);
					showsaveLayout.findViewById(R.id.cancelTV).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {

							onclick = true;
							showsaveLayout.setVisibility(View.GONE);							
						}
					});
					final TextView saveTV = (TextView) showsaveLayout.findViewById(R.id.saveTV);
					saveTV.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {

							onclick = true;
							Cursor cursor ;
							// The database is opened for each save and closed at the end of this
							// handler.
							DBUtil dbUtil = new DBUtil(context);
							dbUtil.open();
							dbUtil.createMenuList();
							if(m.getModule_type().equals("h5")){
								// The duplicate check matches on name, target (the URL for h5, the
								// action otherwise), module id and school id as text; any match
								// skips the insert.
								cursor = dbUtil.fetchMenuList(m
										.getModule_name(), m.getModule_url(),m.getMouble_id(),
										appState.getSchool_id()+"");
							}else{
								cursor = dbUtil.fetchMenuList(m
										.getModule_name(), m.getAction(),m.getMouble_id(),
										appState.getSchool_id()+"");
							}
							if (cursor.getCount() != 0) {
								appState.makeText(context,"已存在");
							} else {
								if(m.getModule_type().equals("h5")){
								dbUtil.createMenuList(
										m.getModule_name(),
										m.getModule_logo(),
										m.getModule_url(),
										m.getSummary(),
										m.getStatus(),
										"h5",
										m.getFunction_type_id(),appState.getSchool_id(),m.getMouble_id());
								}else{
									// Native modules store the resource id as text in the logo
									// slot and the type tag "ansroid".
									dbUtil.createMenuList(
											m.getModule_name(),
											m.getRid()+"",
											m.getAction(),
											m.getSummary(),
											m.getStatus(),
											"ansroid",
											m.getFunction_type_id(),appState.getSchool_id(),m.getMouble_id());
									
								}
								// The broadcast is sent only after a new row is inserted; nothing
								// is sent when the entry already exists.
								Intent intnet = new Intent(
										"com.abc.android.MENU_ACTION");

								context.sendBroadcast(intnet);							
							}
							
							// The cursor and database are closed on both the duplicate and the
							// insert path.
							cursor.close();

							dbUtil.close();
							showsaveLayout.setVisibility(View.GONE);
						}
					});										
					}
				  else { 
				  Utils.showShortToast(context, "此项功能还暂未开放");
				  }
				  // Returning false leaves the long press unconsumed, so the view's other
				  // long-press handling still runs.
				  return false ;
				}
			});
			 
										
		return convertView;
	}

	static class ViewHolder {

		 TextView content;
		 ImageView image;
		 TextView unread_msg_number;
		 
	}
	/**
	 * Static helper that delegates directly to LayoutA.getHttpBitmap.
	 */
	public static Bitmap getHttpBitmap(String url){
		return LayoutA.getHttpBitmap(url);
	}
}
