/*
 * Shows one meeting's title and note, taken from the "meetTitle" and "meetNote" intent extras, and
 * has a back button that closes the screen. The views are filled only when the note contains at
 * least one of the digits 1 to 4. Otherwise they keep whatever the layout defines.
 */
package com.abc.activity.huiyi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.abc.oa.R;

public class MeetingaTopic extends Activity {
	
	private MeetData thisMeeting;
	private TextView textview, title ;
	private Button back;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huiyineirong);
		textview = (TextView) findViewById(R.id.textview);
		title = (TextView) findViewById(R.id.title);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MeetingaTopic.this.finish();
			}
		});
		thisMeeting = new MeetData(null);
		Intent idata = this.getIntent();
		Bundle bundle = idata.getExtras();
		// With no extras there is nothing to show, so the activity closes before reading any keys.
		if (bundle == null) {
			finish();
			return;
		}
		thisMeeting.name = bundle.getString("meetTitle");
		thisMeeting.Note =    bundle.getString("meetNote");
		if(thisMeeting.name == null && thisMeeting.Note == null){
		}else{
			// The note is shown only if it contains the character 1, 2, 3 or 4. For example, "2
			// items" is displayed and "none" is not. The title is set in the same branch, so it
			// also stays blank otherwise.
			if (thisMeeting.Note != null && (thisMeeting.Note.contains("1") || thisMeeting.Note.contains("2") || thisMeeting.Note.contains("3") || thisMeeting.Note.contains("4"))) {
				thisMeeting.Note += "\r\n";
				textview.setText("会议内容\n\n"
						+ thisMeeting.Note);
				title.setText(thisMeeting.name);
			}
		}
		
	}
}
