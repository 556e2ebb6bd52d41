/*
 * Builds a query screen with a title, a back button that finishes the activity, and two spinners
 * filled from the same fixed four-name array. findView has to run after setContentView, because it
 * looks up views in that layout. Each spinner gets its own adapter, but both adapters use the same
 * item and drop-down layouts and the same array. No listener in the code reads what the spinners
 * have selected.
 */
package aom.abc.activity.classex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.abc.oa.R;

/**
 * 班级考试信息
 *
 */
public class ClassExAct extends Activity{
	TextView title;
	Button back;
	private Spinner spinner;
	private Spinner spinnerTwo;
	private String[] datas;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_class_ex);
		findView();
		spinner=(Spinner)findViewById(R.id.school_year);
		spinnerTwo=(Spinner)findViewById(R.id.school_trem);
		datas = new String[]{"张三","李四","王五","赵六"};
		ArrayAdapter<String> adapter = new ArrayAdapter<String>
		(this,R.layout.my_simple_spinner_self_item, datas);
		adapter.setDropDownViewResource(R.layout.my_simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		
		ArrayAdapter<String> adapterTwo = new ArrayAdapter<String>
		(this,R.layout.my_simple_spinner_self_item, datas);
		adapterTwo.setDropDownViewResource(R.layout.my_simple_spinner_dropdown_item);
		spinnerTwo.setAdapter(adapterTwo);

		
	}
	
	private void findView()
	{
		
		title = (TextView) findViewById(R.id.title);
		title.setText("班级成绩查询");
		
		// The back button only calls finish(), so it returns to whichever activity opened this
		// one.
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
