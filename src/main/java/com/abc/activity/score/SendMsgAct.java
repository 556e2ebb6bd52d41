/*
 * Builds an exam-result text message from intent extras and sends it to parents through the
 * "send_class_sms" API, split into parts of at most 110 characters. onCreate writes a draft into
 * edt_content after the fixed 8-character "内容:     " prefix: real values for one student, or a
 * read-only template with "xxx" and "*" for a class. A TextWatcher keeps the prefix intact and
 * updates the part-count hint. On confirm, a worker FaThread builds one message per student
 * (class) or takes the edited field (single student), and calls faxin per part. faxin reports
 * failures to the main-looper handler as toasts.
 */
package com.abc.activity.score;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.chengjiguanli.CustomTextView;
import com.abc.activity.score.NewScoreResultAt.Content;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信管理发送通知页面
 */
public class SendMsgAct extends Activity implements View.OnClickListener {
	Button back;
	TextView fanhui;
	MobileOAApp myApplication;
	TextView title;
	EditText edt_content;
	TextView tvneirong;
	String student_name;
	private ProgressDialog progressDialog;
	TextView fasong;
	String type;
	String stu_exam_id;
	String class_name;
	String stu_name;
	String kemu_text;
	Content content_text;
	/**
	 * Flags at index 0, 1 and 2 switch on total score, class rank and grade rank; only the value
	 * "1" includes an item.
	 */
	String[] types;
	/**
	 * Only its length is read: FaThread appends custom columns for indices 3 up to fields.length -
	 * 2.
	 */
	String[] fields;
	StringBuffer text = new StringBuffer();
	/**
	 * For one student, entry 1 supplies total and ranks and entries from 2 onward supply named
	 * scores; for a class, each entry is one recipient.
	 */
	List<Content> mList;
	CustomTextView tishi;
	TextView tishiss;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_send_msg);
		myApplication = (MobileOAApp) this.getApplicationContext();
		student_name = this.getIntent().getStringExtra("student_name");
		type = this.getIntent().getStringExtra("type");
		class_name = this.getIntent().getStringExtra("class_name");
		stu_exam_id = this.getIntent().getStringExtra("stu_exam_id");
		stu_name = this.getIntent().getStringExtra("stu_name");
		kemu_text = this.getIntent().getStringExtra("kemu_text");
		types = this.getIntent().getStringArrayExtra("types");
		fields = this.getIntent().getStringArrayExtra("fields");
		content_text = (Content) this.getIntent().getSerializableExtra(
				"content_text");
		mList = (List<Content>) this.getIntent().getSerializableExtra(
				"contentList");

		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		fanhui = (TextView) findViewById(R.id.fanhui);
		fanhui.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("发送通知");
		fasong = (TextView) findViewById(R.id.fasong);
		fasong.setOnClickListener(this);
		tishi = (CustomTextView) findViewById(R.id.tishi_Custom);

		edt_content = (EditText) findViewById(R.id.edt_content);
		tvneirong = (TextView) findViewById(R.id.tvneirong);

		tishiss = (TextView) findViewById(R.id.tishiss);
		// 组装短信文案
		if (!type.equals("班级成绩")) {
			text.append("内容:     " + myApplication.getSchool_name() + "-"
					+ student_name + "同学,"
					+ this.getIntent().getStringExtra("stu_name"));
			if (types[0].equals("1")) {
				text.append("总分" + mList.get(1).getTotal_score() + ",");
			}
			if (types[1].equals("1")) {
				text.append("班级排名" + mList.get(1).getClass_rank() + ",");
			}
			// A grade rank that reads "0%" once ".00" is stripped is left out of the message.
			if (types[2].equals("1")) {
				if (!mList.get(1).getGrade_rank().replace(".00", "")
						.equals("0%"))
					text.append("年段排名"
							+ mList.get(1).getGrade_rank().replace(".00", "")
							+ ",");
			}

			for (int i = 2; i < mList.size(); i++) {
				text.append(mList.get(i).getName() + mList.get(i).getTotal_score()
						+ ",");
			}
			// Swaps the last character, the trailing comma, for "。", so "总分90," ends as "总分90。".
			edt_content.setText(text.toString().substring(0,
					text.toString().length() - 1)
					+ "。");
			tvneirong.setVisibility(View.GONE);

		} else {

			// In the class case the hint shows the class and the recipient count, which is
			// mList.size().
			tishi.setText("");
			tishi.insertDrawable(R.drawable.hint);
			tishi.append("班级:" + class_name + "  发送对象:" + mList.size() + "人");

			// Values differ per student, so this draft only shows placeholders; FaThread rebuilds
			// the real text for each student.
			text.append("内容:     " + myApplication.getSchool_name()
					+ "-xxx同学," + stu_name);
			if (types[0].equals("1")) {
				text.append("总分*,");
			}
			if (types[1].equals("1")) {
				text.append("班级排名*,");
			}
			if (types[2].equals("1")) {
				text.append("年段排名*,");
			}
			// Marks each subject with a placeholder, so "A,B," becomes "A*,B*,".
			text.append(kemu_text.replace(",", "*,"));
			edt_content.setText(text.toString().substring(0,
					text.toString().length() - 1) + "。");
			tvneirong.setVisibility(View.GONE);
			// The class template cannot be edited, because what is sent is built in FaThread, not
			// read from this field.
			edt_content.setFocusable(false);
		}
		// The prefix "内容:" plus five spaces is 8 chars, so subtracting 8 counts the body.
		// Example: 228 chars total gives 220, and 220/110 is 2 rem 0, so 2 parts are announced.
		if (edt_content.getText().toString().length() - 8 > 110) {
			// Rounds the part count up: a 221-character body gives remainder 1 and quotient 2, so
			// 3 parts.
			int s1 = (edt_content.getText().toString().length() - 8) % 110;
			int s2 = (edt_content.getText().toString().length() - 8) / 110;
			int i = 1;
			if (s1 == 0)
				i = s2;
			else
				i = s2 + 1;
			tishiss.setText("您当前的字数已超过110个字，系统将分" + i + "条发送本次考试信息。");
			tishiss.setVisibility(View.VISIBLE);
		} else {
			tishiss.setVisibility(View.GONE);
		}
		edt_content.addTextChangedListener(new TextWatcher() {
			// Snapshot taken before every edit, used to undo an edit that changes the prefix.
			private String lastText;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				lastText = s.toString();

			}

			@Override
			public void afterTextChanged(Editable s) {

				// A length under 8 means part of the prefix was deleted, so the field is reset to
				// the bare prefix with the cursor at its end; the setText call re-enters this
				// watcher.
				if (edt_content.getText().toString().length() < 8) {
					edt_content.setText("内容:     ");
					edt_content.setSelection(edt_content.getText().toString()
							.length());
				}
				// tvneirong is visible only while the body after the prefix is empty.
				if (edt_content.getText().toString().equals("内容:     "))
					tvneirong.setVisibility(View.VISIBLE);
				else
					tvneirong.setVisibility(View.GONE);
				// The reset above makes the length at least 8 here; any edit that alters the first
				// 8 characters is undone by restoring lastText.
				if (!edt_content.getText().toString().substring(0, 8)
						.equals("内容:     "))
					edt_content.setText(lastText);
				if (edt_content.getText().toString().length() - 8 > 110) {
					int s1 = (edt_content.getText().toString().length() - 8) % 110;
					int s2 = (edt_content.getText().toString().length() - 8) / 110;
					int i = 1;
					if (s1 == 0)
						i = s2;
					else
						i = s2 + 1;
					tishiss.setText("您当前的字数已超过110个字，系统将分" + i + "条发送本次考试信息。");
					tishiss.setVisibility(View.VISIBLE);
				} else {
					tishiss.setVisibility(View.GONE);
				}
			}

		});
	}

	/**
	 * Runs on the main looper so the worker thread can show toasts: what 1 carries an Exception, 2
	 * a message string, and 200 cancels the progress dialog.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 发生错误
				Exception e = (Exception) msg.obj;
				Toast.makeText(SendMsgAct.this,
						"发生错误!" + e.getMessage(), Toast.LENGTH_SHORT)
						.show();
				break;
			case 200:
				/*
				 * 结束提示；
				 */
				progressDialog.cancel();
				break;
			case 2:
				String es = (String) msg.obj;
				Toast.makeText(SendMsgAct.this, es + "", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			finish();
		} else if (id == R.id.fanhui) {
			finish();
		} else if (id == R.id.fasong) {
			if (type.equals("班级成绩")) {
				// With no students there is nothing to send, so no dialog opens.
				if (mList.size() == 0)
					return;
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("确认短信通知全班的家长吗？");
				builder.setTitle("提示");
				builder.setPositiveButton("确认",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// progressDialog is set here, before the thread starts, because
								// FaThread.run dismisses it when sending ends.
								progressDialog = new ProgressDialog(
										SendMsgAct.this);
								progressDialog.setTitle("正在发送");
								progressDialog.setMessage("请稍候...");
								progressDialog
										.setProgressStyle(ProgressDialog.STYLE_SPINNER);
								progressDialog.show();
								new Thread(new FaThread(handler)).start();
							}
						});
				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("确认短信通知" + student_name + "的家长吗？");
				builder.setTitle("提示");
				builder.setPositiveButton("确认",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								progressDialog = new ProgressDialog(
										SendMsgAct.this);
								progressDialog.setTitle("正在发送");
								progressDialog.setMessage("请稍候...");
								progressDialog
										.setProgressStyle(ProgressDialog.STYLE_SPINNER);
								progressDialog.show();
								new Thread(new FaThread(handler)).start();
							}
						});
				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		}
	}

	public class FaThread extends Thread {
		private Handler handler;

		public FaThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			if (type.equals("班级成绩")) {
				for (int i = 0; i < mList.size(); i++) {
					StringBuffer msg2 = new StringBuffer();
					Content s = mList.get(i);
					// Each class message starts with the student's name, then the stu_name extra;
					// unlike the single-student path, there is no "内容:" prefix to strip.
					msg2.append(s.getName() + "同学," + stu_name + ",");
					if (types[0].equals("1")) {
						msg2.append("总分");
						// A null total score falls back to the F1 column.
						if (mList.get(i).getTotal_score() == null) {
							msg2.append(mList.get(i).getF1() + ",");
						} else
							msg2.append(mList.get(i).getTotal_score() + ",");
					}
					if (types[1].equals("1")) {
						msg2.append("班级排名" + s.getClass_rank() + ",");
					}
					if (types[2].equals("1")) {
						if (!s.getGrade_rank().replace(".00", "").equals("0%"))
							msg2.append("年段排名"
									+ s.getGrade_rank().replace(".00", "") + ",");
					}

					// Index j maps to column F(j-2): with fields.length 6, j runs 3 and 4 and
					// appends F1 and F2. Indices above 12 add nothing.
					for (int j = 3; j < fields.length - 1; j++) {
						if (j == 3) {
							msg2.append(content_text.getF1());
							msg2.append(mList.get(i).getF1() + ",");
						}
						if (j == 4) {
							msg2.append(content_text.getF2());
							msg2.append(mList.get(i).getF2() + ",");
						}

						if (j == 5) {
							msg2.append(content_text.getF3());
							msg2.append(mList.get(i).getF3() + ",");
						}
						if (j == 6) {
							msg2.append(content_text.getF4());
							msg2.append(mList.get(i).getF4() + ",");
						}
						if (j == 7) {
							msg2.append(content_text.getF5());
							msg2.append(mList.get(i).getF5() + ",");
						}
						if (j == 8) {
							msg2.append(content_text.getF6());
							msg2.append(mList.get(i).getF6() + ",");
						}
						if (j == 9) {
							msg2.append(content_text.getF7());
							msg2.append(mList.get(i).getF7() + ",");
						}
						if (j == 10) {
							msg2.append(content_text.getF8());
							msg2.append(mList.get(i).getF8() + ",");
						}
						if (j == 11) {
							msg2.append(content_text.getF9());
							msg2.append(mList.get(i).getF9() + ",");
						}
						if (j == 12) {
							msg2.append(content_text.getF10());
							msg2.append(mList.get(i).getF10() + ",");
						}

					}
					try {
						String result = new String(msg2.toString().getBytes(),
								"UTf-8");// 字符串转化

						// Drops the trailing comma and ends with "。"; the whole string is counted
						// here because no prefix is present.
						result = result.substring(0, result.length() - 1) + "。";
						// Same round-up as in onCreate: 230 characters give 3 parts, covering
						// 0-110, 110-220 and 220-230.
						int s1 = (result.length()) % 110;
						int s2 = (result.length()) / 110;
						int i2 = 1;
						if (s1 == 0)
							i2 = s2;
						else
							i2 = s2 + 1;
						// 每110个字分成一条发送
						for (int j = 0; j < i2; j++) {
							// Sends a full 110-character slice while text remains beyond it;
							// otherwise sends the rest up to the end.
							if (result.length() > (j + 1) * 110)
								faxin(s.getStudent_id(),
										result.substring(j * 110, (j + 1) * 110));
							else
								faxin(s.getStudent_id(), result.substring(j
										* 110, result.length()));
						}
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
				}
				// The return keeps the class path from falling into the single-student send below.
				progressDialog.dismiss();
				return;
			}
			try {
				// Drops the 8-char prefix of the field; only the rest is sent.
				String result = new String(edt_content.getText().toString()
						.substring(8).getBytes(), "UTf-8");
				int s1 = (result.length()) % 110;
				int s2 = (result.length()) / 110;
				int i = 1;
				if (s1 == 0)
					i = s2;
				else
					i = s2 + 1;
				for (int j = 0; j < i; j++) {
					// In the single-student case the recipient comes from the student_id intent
					// extra, not from mList.
					if (result.length() > (j + 1) * 110)
						faxin(getIntent().getStringExtra("student_id"),
								result.substring(j * 110, (j + 1) * 110));
					else
						faxin(getIntent().getStringExtra("student_id"),
								result.substring(j * 110, result.length()));

				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			progressDialog.dismiss();
		}
	}

	/**
	 * “短信发送”功能中，发信息。
	 */
	public void faxin(String student_id, String text) {
		// getHudongId() being null triggers initclassId() before the request is built.
		if (myApplication.getHudongId() == null)
			myApplication.initclassId();

		try {
			JsonUtil jsonUtil = myApplication.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("student_id", student_id);
			cond.put("teacher_id", myApplication.getTeacher_id());
			cond.put("school_year", (myApplication.getSchoolYear()));
			cond.put("school_term", myApplication.getSchoolTerm() + "");
			cond.put("sms_content", text);
			cond.put("oper_user_id", myApplication.getUserId_2());
			cond.put("teacher_name", myApplication.getRealName());
			// class_id is read from the intent, while stu_exam_id comes from the field set in
			// onCreate.
			cond.put("class_id", this.getIntent().getStringExtra("class_id"));
			cond.put("stu_exam_id", stu_exam_id);
			try {
				String json = jsonUtil.head("send_class_sms").cond(cond)
						.requestApi();

				JSONObject jsonObj = new JSONObject(json);
				// Any code other than "0" is treated as failure: the sid is reset and the server's
				// msg is shown as a toast. A success posts nothing.
				if (!jsonObj.getString("code").equals("0")) {
					String msg = jsonObj.getString("msg");
					myApplication.getJsonUtil().resetSid();
					Message msgs = new Message();
					msgs.what = 2;
					msgs.obj = msg;
					handler.sendMessage(msgs);
				}
			} catch (Exception e) {
				// Any error during the request or while parsing the reply shows "请再操作一次" rather
				// than the error itself.
				Message msgs = new Message();
				msgs.what = 2;
				msgs.obj = "请再操作一次";
				handler.sendMessage(msgs);
				e.printStackTrace();
			}
		} catch (JSONException e) {
		}
	}

}
