/*
 * Screen that receives a meeting's string map, wrapped in SerMap, under the extra "meeting". Two
 * controls just close it. A third forwards the same map to MeetingMSGAct and then closes this
 * screen.
 */
package com.abc.activity.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.abc.oa.R;

import java.util.HashMap;

public class JumpAct extends Activity {
	
	Button back;
	TextView back_first;
	TextView see_sms,title;
	HashMap<String, String> meeting;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_jump);
		
		// The extras must hold a SerMap under "meeting". Missing extras or a missing key cause a
		// NullPointerException and another type causes a ClassCastException, so the screen fails
		// to open.
		Intent intent=getIntent();
		//获取intent里面的bundle对象
        Bundle bundle = intent.getExtras();
        //获取Bundle中的SerializableMap对象
        SerMap serializableMap = (SerMap)bundle.get("meeting");
        //获取MAP
        meeting = serializableMap.getMap();
        
		title = (TextView)findViewById(R.id.title);
		title.setText("短信发送情况查看");
		
		back = (Button) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				JumpAct.this.finish();
			}
		});
        
        back_first = (TextView) findViewById(R.id.back_first);
        back_first.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				JumpAct.this.finish();
			}
		});
        
        see_sms = (TextView) findViewById(R.id.see_sms);
        see_sms.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				//查看短信
				Intent intent=new Intent(JumpAct.this,MeetingMSGAct.class);
				// A fresh SerMap wraps the map read at creation, so the next screen gets the same
				// entries.
				SerMap serMap = new SerMap();
				serMap.setMap(meeting);
				Bundle bundle = new Bundle();
				bundle.putSerializable("meeting", serMap);
				intent.putExtras(bundle);
				startActivity(intent);
				// Finishing here means going back from the message screen skips this one.
				JumpAct.this.finish();
			}
		});
        
	}
	
}
