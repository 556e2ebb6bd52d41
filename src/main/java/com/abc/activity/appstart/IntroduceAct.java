/*
 * Shows an introduction for one app module from values carried by the starting intent. The title
 * is the school name from the app state, the "context" extra fills the text view, the picture
 * comes from an address or a byte array, and "describe" is split into one text row per part; the
 * back button finishes the screen.
 */
package com.abc.activity.appstart;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.nostra13.universalimageloader.core.ImageLoader;

//显示APP此模块简介
public class IntroduceAct extends Activity {
	TextView title,tvschool;
	ImageView imageView1;
	LinearLayout lay;
	Button back;
	MobileOAApp mapplication;
	String permissions,context,describe,picture;
	byte[] pictures;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_introdu);
		mapplication=(MobileOAApp) getApplicationContext();
		permissions=getIntent().getStringExtra("permissions");
		context=getIntent().getStringExtra("context");
		describe=getIntent().getStringExtra("describe");
		// The intent must carry "permissions" (the module type) and "describe". For "h5" the picture is an address
		// loaded by ImageLoader. Otherwise a "pictures" byte array is decoded.
		if(permissions.equals("h5")){
			picture=getIntent().getStringExtra("picture");
		}else{
			pictures=getIntent().getByteArrayExtra("pictures");
		}
		findView();
	}
	private void findView(){
		back=(Button)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imageView1=(ImageView)findViewById(R.id.imageView1);
		// The same permissions test as in onCreate picks which picture field was filled.
		if(permissions.equals("h5")){
			ImageLoader.getInstance().displayImage(picture, imageView1);
		}else{
			imageView1.setImageBitmap(BitmapFactory.decodeByteArray(pictures, 0,pictures.length));
		}
		title=(TextView)findViewById(R.id.title);
		title.setText(mapplication.getSchool_name());
		tvschool=(TextView)findViewById(R.id.tvschool);
		tvschool.setText(context);
		lay=(LinearLayout)findViewById(R.id.lay);
		// An empty description shows one fixed placeholder row. Otherwise "a&b" gives rows "a" and
		// "b"; String.split drops trailing empty parts, so "a&" gives only one row.
		if(describe.equals("")){
			lay.addView(addView1("此功能暂无介绍"));
		}else{
			String[] strs=describe.split("&");
			for(int i=0;i<strs.length;i++){
				lay.addView(addView1(strs[i]));
			}
		}
	}
	private View addView1(String str) {
		
		// The row is inflated with no parent, so its width and height are set here before it is
		// added to lay.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LayoutInflater inflater3 = LayoutInflater.from(this);
		View view = inflater3.inflate(R.layout.text, null);
		TextView text = (TextView) view.findViewById(R.id.text);
		text.setText(str);
		view.setLayoutParams(lp);
		return view;
	}
}
