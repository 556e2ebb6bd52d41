/*
 * Shows a fixed weekly menu as a six-column table in a ListView: a header row naming Monday to
 * Friday, then one row per meal, all built from literals when the activity is created.
 */
package com.abc.activity.ye.life;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.abc.adapter.STableAdapter;
import com.abc.adapter.STableAdapter.TableCell;
import com.abc.adapter.STableAdapter.TableRow;
import com.abc.oa.R;

import java.util.ArrayList;
import java.util.List;

public class ShiPu extends Activity {
	ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shipu);
		lv = (ListView) findViewById(R.id.ListView01);
		Month();
	}

	public void back(View view) {
		finish();
	}

	/**
	 * The header comes first, then one row per entry of meals, whose index i picks the same
	 * position from each weekday list. Every day list must have as many entries as meals, in the
	 * same order, or get(i) throws.
	 */
	@SuppressWarnings("deprecation")
	public void Month() {
		// 数据
		ArrayList<TableRow> table = new ArrayList<TableRow>();
		// 6列
		TableCell[] titles = new TableCell[6];

		// 每一样的宽度
		int titleswidth = getWindowManager().getDefaultDisplay().getWidth()
				/ titles.length;
		// Integer division: a 1080-pixel-wide display gives each column 180, and a 1920-pixel-tall
		// one gives height 480.
		int height = getWindowManager().getDefaultDisplay().getHeight() / 4;
		// 周
		titles[0] = new TableCell("\n星期/餐别", titleswidth, -1, 0,
				0);
		titles[1] = new TableCell("星期一", titleswidth, -1, 0, 0);
		titles[2] = new TableCell("星期二", titleswidth, -1, 0, 0);
		titles[3] = new TableCell("星期三", titleswidth, -1, 0, 0);
		titles[4] = new TableCell("星期四", titleswidth, -1, 0, 0);
		titles[5] = new TableCell("星期五", titleswidth, -1, 0, 0);

		table.add(new TableRow(titles));
		List<String> meals = new ArrayList<String>();
		List<String> monday = new ArrayList<String>();
		List<String> tuesday = new ArrayList<String>();
		List<String> wednesday = new ArrayList<String>();
		List<String> thursday = new ArrayList<String>();
		List<String> friday = new ArrayList<String>();

		// Each block adds one meal name, then that meal's item for each weekday, keeping all six
		// lists in step; newline characters separate items within a cell.
		meals.add("早餐");
		monday.add("鲜牛奶\n猪肉末粥\n干炒河粉\n糖醋花生米");
		tuesday.add("黄豆浆\n小米粥\n蚝油捞面盐水鸡肝");
		wednesday.add("鲜牛奶\n瑶柱粥\n小馒头\n五香鸡蛋");
		thursday.add("黄豆浆\n滑鸡粥\n茄汁意粉\n蒸红薯");
		friday.add("鲜牛奶\n煮米粥\n土豆饼\n酱猪肠粉");
		meals.add("午餐");
		monday.add("蜜汁鸡翅\n肉炒藕丝\n盐水菜心");
		tuesday.add("排骨炖瓜\n肉末豆腐\n上海青");
		wednesday.add("什锦饭\n娃娃菜");
		thursday.add("糖醋排骨\n萝卜炒蛋\n小白菜");
		friday.add("宫保鸡丁\n土豆牛肉\n炒豆芽");
		meals.add("汤");
		monday.add("罗汉果猪肉汤");
		tuesday.add("番茄蛋花汤");
		wednesday.add("胡萝卜玉米猪骨汤");
		thursday.add("紫菜冬瓜虾皮汤");
		friday.add("大白菜粉丝猪肉末汤");
		meals.add("加餐");
		monday.add("甘蔗水\n将拌云吞\n哈密瓜");
		tuesday.add("鲜牛奶\n花生酱卷\n苹果");
		wednesday.add("红豆沙\n香蕉摊饼\n火龙果");
		thursday.add("鲜牛奶\n三丝炒面\n香蕉");
		friday.add("益力多\n蛋炒米粉\n红提");
		for (int i = 0; i < meals.size(); i++) {
			TableCell[] cells = new TableCell[6];
			System.out.println(height + "heightheightheightheight");
			// Cells read titles[i].width by meal row, not by column; this works only because every
			// header cell has the same width and there are fewer meals (4) than header cells (6).
			// With height 480 the meal-name cell gets 410.
			cells[0] = new TableCell(meals.get(i), titles[i].width, height - 70,
					0, 0);
			cells[1] = new TableCell(monday.get(i), titles[i].width,
					-1, 0, 0);
			cells[2] = new TableCell(tuesday.get(i), titles[i].width,
					-1, 0, 0);
			cells[3] = new TableCell(wednesday.get(i), titles[i].width,
					-1, 0, 0);
			cells[4] = new TableCell(thursday.get(i), titles[i].width,
					-1, 0, 0);
			cells[5] = new TableCell(friday.get(i), titles[i].width,
					-1, 0, 0);
			table.add(new TableRow(cells));
		}

		// The adapter gets the finished table; nothing changes it afterwards.
		STableAdapter tableAdapter = new STableAdapter(this, table);
		lv.setAdapter(tableAdapter);
		lv.setOnItemClickListener(new ItemClickEvent());
	}

	/**
	 * Row clicks are received but the handler body is empty.
	 */
	class ItemClickEvent implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, // The AdapterView where
				// the click happened.
				View view, // The view within the AdapterView that was clicked
				int position, // The position of the view in the adapter.
				long id // The row id of the item that was clicked.
		) {
		}
	}

}
