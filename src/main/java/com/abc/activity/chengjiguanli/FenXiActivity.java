/*
 * Sets up and requests a score analysis for one exam, class and course. onCreate reads the three
 * serialized extras, shows the full score and calls getData, which suggests high, excellent and
 * pass thresholds from the full score and loads the selectable score ranges into lista. Tapping a
 * row toggles its checkbox and mirrors the state into its FenShuDuan as "1" or "0". The ok button
 * sends the thresholds and the checked range ids to get_score_analyse and hands the first result
 * object, as JSON text, to ZanShiAct.
 */
package com.abc.activity.chengjiguanli;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.chengjiguanli.FenXiAdapter.ViewHodle;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FenXiActivity extends Activity implements OnClickListener {

	Button backs_back;
	FenXiAdapter mAdapter;
	ListView list;
	TextView manfen;
	EditText gaofen;
	EditText youxiu;
	EditText jige;
	
	TextView class_name,course_name,ok;
	BanJi banji;
	Course course;
	AddClass addClass;
	
	MobileOAApp mApplication;
	int positions = 0;
	/**
	 * Score ranges loaded from the server; a visible flag of "1" marks a range chosen for the
	 * analysis.
	 */
	List<FenShuDuan> lista = new ArrayList<FenShuDuan>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_fenxi);
		mApplication = (MobileOAApp) this.getApplicationContext();
		backs_back = (Button) this.findViewById(R.id.backs_back);
		backs_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		addClass = (AddClass) getIntent().getSerializableExtra("addClass");
		banji = (BanJi) getIntent().getSerializableExtra("banji");
		course = (Course) getIntent().getSerializableExtra("course");
		ok = (TextView) this.findViewById(R.id.ok);
		ok.setOnClickListener(this);
		
		class_name= (TextView) this.findViewById(R.id.class_name);
		class_name.setText(banji.getClass_name());
		
		course_name= (TextView) this.findViewById(R.id.course_name);
		course_name.setText(course.getCourse_name());
		
		gaofen = (EditText) this.findViewById(R.id.gaofen);
		youxiu = (EditText) this.findViewById(R.id.youxiu);
		jige = (EditText) this.findViewById(R.id.jige);
		
		list = (ListView) this.findViewById(R.id.list);
		mAdapter = new FenXiAdapter(this,lista);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows must carry a ViewHodle tag set by FenXiAdapter; the checkbox is toggled
				// directly, and its new state is copied into the model.
				ViewHodle viewCache = (ViewHodle) view.getTag(); // 获取ViewHodle实例
				viewCache.visible.toggle();
				String s = "0";
				if(viewCache.visible.isChecked()){
					s = "1";
				}
				lista.get(position).setVisible(s);
				mAdapter.notifyDataSetChanged();
			}
		});
		
		manfen = (TextView) this.findViewById(R.id.manfen);
		manfen.setText(addClass.getFull_score());
		getData();
	}


	private void getData() {
		// The (int) cast applies to the parsed value before the multiplication, so the result is a
		// double: full score 100 gives "90.0", and 95.5 is cut to 95, then gives 85.5.
		gaofen.setText((int)Double.parseDouble(addClass.getFull_score())*0.9+"");
		youxiu.setText((int)Double.parseDouble(addClass.getFull_score())*0.8+"");
		jige.setText((int)Double.parseDouble(addClass.getFull_score())*0.6+"");
		try {
			JsonUtil jsonUtil = JsonUtil.getInstance(this);
			JSONObject hashmap = new JSONObject();
			// The range request is sent with an empty condition object.
			String jsons = jsonUtil.head("get_ability_score_range").cond(hashmap).requestApi();
			JSONObject json = new JSONObject(jsons);
			if (json.getString("code").equals("0")) {
				JSONArray data = json.getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					FenShuDuan f = new FenShuDuan();
					// Every range starts unchecked until the user taps it.
					f.setVisible("0");
					f.setRange_id(data.getJSONObject(i).getString("range_id"));
					f.setTitle(data.getJSONObject(i).getString("title"));
					lista.add(f);
				}
				mAdapter.notifyDataSetChanged();
			} else {
				String msg = json.getString("msg");
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			 Toast.makeText(this, "数据获取异常,请稍后再试!", Toast.LENGTH_SHORT).show();
			 e.printStackTrace();
		}
	}


	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.ok) {
			StringBuffer s = new StringBuffer();
			// Joins the checked range ids with a comma after each one, for example "3,5,".
			for (int i1 = 0; i1 < lista.size(); i1++) {
				if(lista.get(i1).getVisible().equals("1")){
					s.append(lista.get(i1).getRange_id()+","); 
				}
			}
			try {
				JsonUtil jsonUtil = JsonUtil.getInstance(this);
				JSONObject hashmap = new JSONObject();
				hashmap.put("stu_exam_id", addClass.getStu_exam_id());
				hashmap.put("grade_id",banji.getGrade_id());
				hashmap.put("course_id",course.getCourse_id());
				hashmap.put("full_score",addClass.getFull_score());
				// Thresholds are sent as typed, so any edits the user made to the suggested
				// defaults are used.
				hashmap.put("high_score",gaofen.getText().toString());
				hashmap.put("excellent_score",youxiu.getText().toString());
				hashmap.put("pass_score",jige.getText().toString());
				hashmap.put("oper_user_id",mApplication.getUserId_2());
				if (s.toString().length() > 0) {
					// Removes the trailing comma to give "3,5"; when nothing is checked, an empty
					// string is sent instead.
					hashmap.put("range_ids", s.substring(0, s.length() - 1));
				} else {
					hashmap.put("range_ids","");
				}
				String jsons = jsonUtil.head("get_score_analyse").cond(hashmap).requestApi();
				JSONObject json = new JSONObject(jsons);
				if (json.getString("code").equals("0")) {
					// Only the first element of data is used; it is passed on as a JSON string
					// because JSONObject is not Serializable.
					JSONObject json_data =	 json.getJSONArray("data").getJSONObject(0);
					Intent intent = new Intent(this, ZanShiAct.class);
					intent.putExtra("banji", banji);
					intent.putExtra("course", course);
					intent.putExtra("addClass", addClass);
					intent.putExtra("data", json_data.toString());
					startActivity(intent);
					// Closing this screen means going back from ZanShiAct skips the form.
					finish();
				} else {
					String msg = json.getString("msg");
					Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				 // Any failure ends here with the generic analysis error, including a reply with
				 // no data array or an empty one.
				 Toast.makeText(this, "数据分析异常,请稍后再试!", Toast.LENGTH_SHORT).show();
				 e.printStackTrace();
			}

		}
	}

}
