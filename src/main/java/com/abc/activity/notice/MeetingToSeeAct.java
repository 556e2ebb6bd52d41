/*
 * Shows one meeting's details from a type code and a SerMap of meeting fields, both read from the
 * starting intent. onCreate fills the text views from the map, then shows or hides the management
 * buttons by type and by the map's is_sms flag. Each button opens another screen. The two detail
 * buttons pass the meeting_list_id, and sign detail also passes a participant count taken from the
 * points JSON. The other buttons pass the whole meeting map, wrapped again in a SerMap.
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

import org.json.JSONArray;

/**
 * 会议详情。type：0 已结束的会议（召集人或记录人），1 已结束的会议（普通参会人），2 已取消的会议，
 * 3 未结束的会议（召集人或记录人），4 未结束的会议（普通参会人）。召集人和记录人可以手动签到、
 * 看签到详情和回执详情、查看短信发送情况，会议结束后可以上传会议纪要。
 */
public class MeetingToSeeAct extends Activity implements View.OnClickListener {
	TextView title, update;
	TextView meeting_name, meeting_time, meeting_sign_time, meeting_place, meeting_operator, meeting_content;
	Button btn_manually, btn_sign_detail, btn_return_detail, btn_minutes, btn_sms;
	HashMap<String, String> meeting;
	String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_meeting_to_see);
		type = getIntent().getStringExtra("type");
		// The extras must hold a SerMap under "meeting". If it is absent, getMap is called on null
		// and onCreate throws before any view is filled.
		meeting = ((SerMap) getIntent().getExtras().get("meeting")).getMap();

		title = (TextView) findViewById(R.id.title);
		title.setText("会议详情");
		update = (TextView) findViewById(R.id.update);
		// INVISIBLE keeps the view's space in the layout, unlike GONE.
		update.setVisibility(View.INVISIBLE);
		meeting_name = (TextView) findViewById(R.id.meeting_name);
		meeting_time = (TextView) findViewById(R.id.meeting_time);
		meeting_sign_time = (TextView) findViewById(R.id.meeting_sign_time);
		meeting_place = (TextView) findViewById(R.id.meeting_place);
		meeting_operator = (TextView) findViewById(R.id.meeting_operator);
		meeting_content = (TextView) findViewById(R.id.meeting_content);
		btn_manually = (Button) findViewById(R.id.btn_manually);
		btn_sign_detail = (Button) findViewById(R.id.btn_sign_detail);
		btn_return_detail = (Button) findViewById(R.id.btn_return_detail);
		btn_minutes = (Button) findViewById(R.id.btn_minutes);
		btn_sms = (Button) findViewById(R.id.btn_sms);

		meeting_name.setText(meeting.get("name"));
		// A missing key prints as the text "null", because string concatenation turns a null value
		// into that word.
		meeting_time.setText("会议时间:" + meeting.get("beginTime") + " ~ " + meeting.get("endTime"));
		meeting_sign_time.setText("签到时间:" + meeting.get("sign_beginTime") + " ~ " + meeting.get("sign_endTime"));
		meeting_place.setText("会议地点:" + meeting.get("meeting_place"));
		meeting_operator.setText("召集人:" + meeting.get("operator_name"));
		meeting_content.setText(meeting.get("content"));

		// 召集人和记录人（type 0、3）才有管理按钮；会议纪要在会议结束后（type 0）上传
		boolean manager = "0".equals(type) || "3".equals(type);
		btn_manually.setVisibility(manager ? View.VISIBLE : View.GONE);
		btn_sign_detail.setVisibility(manager ? View.VISIBLE : View.GONE);
		btn_return_detail.setVisibility(manager ? View.VISIBLE : View.GONE);
		// The SMS button needs both a manager type and is_sms equal to "1". For example, type "3"
		// with is_sms "0" hides it.
		btn_sms.setVisibility(manager && "1".equals(meeting.get("is_sms")) ? View.VISIBLE : View.GONE);
		// Type "3" shows the other manager buttons but not this one, so minutes are offered only
		// for type "0".
		btn_minutes.setVisibility("0".equals(type) ? View.VISIBLE : View.GONE);

		btn_manually.setOnClickListener(this);
		btn_sign_detail.setOnClickListener(this);
		btn_return_detail.setOnClickListener(this);
		btn_minutes.setOnClickListener(this);
		btn_sms.setOnClickListener(this);
	}

	/**
	 * The View parameter matches the signature that a layout onClick attribute requires. The
	 * method only closes the screen.
	 */
	public void back(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Sign detail and return detail open the same screen, told apart by type "1" and "0".
		if (id == R.id.btn_sign_detail) {
			Intent intent = new Intent(this, ReturnReceiptDetailsAct.class);
			intent.putExtra("type", "1");
			intent.putExtra("meeting_list_id", meeting.get("meeting_list_id"));
			// num is the length of the points array as text. For example, a two-element array
			// gives "2", and null or unparsable points give "0".
			intent.putExtra("num", String.valueOf(count(meeting.get("points"))));
			startActivity(intent);
		} else if (id == R.id.btn_return_detail) {
			Intent intent = new Intent(this, ReturnReceiptDetailsAct.class);
			intent.putExtra("type", "0");
			intent.putExtra("meeting_list_id", meeting.get("meeting_list_id"));
			startActivity(intent);
		} else {
			// Any other id, the SMS button included, falls through to MeetingMSGAct.
			Class<?> cls = id == R.id.btn_manually ? ManuallySignAct.class
					: id == R.id.btn_minutes ? MeetingMinutesAct.class : MeetingMSGAct.class;
			Intent intent = new Intent(this, cls);
			// The next screen reads the meeting the same way this one does, as a SerMap under
			// "meeting".
			SerMap serMap = new SerMap();
			serMap.setMap(meeting);
			Bundle bundle = new Bundle();
			bundle.putSerializable("meeting", serMap);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/** 参会人数：points（参会个人的JSON数组）的长度 */
	private int count(String points) {
		try {
			// Counts top-level entries only. Any failure, null input included, is caught and
			// counted as 0.
			return new JSONArray(points).length();
		} catch (Exception e) {
			return 0;
		}
	}
}
