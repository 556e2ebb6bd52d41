/*
 * Builds a group-profile screen with a row of round placeholder avatars and an add button. The add
 * button opens a bottom dialog with three member choices: teacher, student or parent. onCreate
 * inflates the layout and calls initview before addinit, because addinit needs lnallimage to be
 * bound first. Picking students launches SelectClassname, and leaving the screen clears the shared
 * OnlyAllBean student collections that the selection screens fill.
 */
package com.abc.wechat.view.fragment.group;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.jiaxiao.OnlyAllBean;
import com.abc.oa.R;
import com.abc.wechat.chat.BaseActivity;
import com.abc.wrapper.ModifyAvatarDialoga;

public class QunInfo extends BaseActivity implements OnClickListener{
	LinearLayout lnallimage;
	Button back;
	TextView title;
	int width;
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.quninfo);  
        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;
        initview();
        addinit();
    }

	private void addinit() {
		// Five placeholders are added, but indices 3 and 4 are set GONE, so only three show and
		// the hidden two take no room in the row.
		for(int i=0;i<5;i++){
			CircleImageView imageViewa=new CircleImageView(this);
        	// LayoutParams sizes are raw pixels, so each avatar is 140 by 140 pixels whatever the
        	// screen density.
        	LayoutParams paramsa = new LayoutParams(140, 140);
        	imageViewa.setLayoutParams(paramsa);
    		imageViewa.setImageResource(R.drawable.add_photo);
    		// The params object is already attached to the view, so this 15 pixel left margin
    		// still applies when the row is laid out.
    		paramsa.setMargins(15, 0, 0, 0);
        	lnallimage.addView(imageViewa);
        	if(i>2){
        		imageViewa.setVisibility(View.GONE);
        	}
		}
		// This sixth image is always visible and is the only one that reacts to clicks.
		CircleImageView imageView=new CircleImageView(this);
    	LayoutParams params = new LayoutParams(140, 140);
    	imageView.setLayoutParams(params);
		imageView.setImageResource(R.drawable.add_photo);
		params.setMargins(15, 0, 0, 0);
    	lnallimage.addView(imageView);
		imageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Each override dismisses the dialog before reacting, so the dialog is gone
				 // before the toast or the next screen appears.
				 final ModifyAvatarDialoga modifyAvatarDialog=new ModifyAvatarDialoga(QunInfo.this,R.style.MyDialogStyle,2){
						@Override
						public void doGoToPhone() {
							dismiss();
							Toast.makeText(QunInfo.this, "选择教师", Toast.LENGTH_SHORT).show();
						}
						@Override
						public void doGoToImg() {
							dismiss();
							Toast.makeText(QunInfo.this, "选择学生", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent();
							intent.setClass(QunInfo.this, SelectClassname.class);
							 // Request code 2 marks this launch when its result comes back to
							 // onActivityResult.
							 startActivityForResult(intent, 2);
						}
						@Override
						public void doGoToReImg() {
							dismiss();
							Toast.makeText(QunInfo.this, "选择家长", Toast.LENGTH_SHORT).show();
						}
				 };
				 
		           Window dialogWindow = modifyAvatarDialog.getWindow();

		           dialogWindow.getAttributes();

		           // Bottom gravity anchors the dialog to the lower edge of the screen.
		           dialogWindow.setGravity(Gravity.BOTTOM);

		           modifyAvatarDialog.show();
			}
		});
	}

	private void initview() {
		lnallimage = (LinearLayout) findViewById(R.id.lnallimage);
		back=(Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView)findViewById(R.id.title);
		title.setText("群组资料");
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);	
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The OnlyAllBean singleton outlives this activity, so clearing its rosters and selections
		// here makes a later visit start empty and SelectStudent load again.
		OnlyAllBean.getInstance().liststudent.clear();
		OnlyAllBean.getInstance().selectliststudent.clear();
		OnlyAllBean.getInstance().gaoyia.clear();
		OnlyAllBean.getInstance().gaoera.clear();
		OnlyAllBean.getInstance().gaosana.clear();
		OnlyAllBean.getInstance().chuyia.clear();
		OnlyAllBean.getInstance().chuera.clear();
		OnlyAllBean.getInstance().chusana.clear();
		OnlyAllBean.getInstance().othera.clear();
	}
}
