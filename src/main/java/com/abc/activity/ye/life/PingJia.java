/*
 * Fills a ListView with a fixed evaluation table chosen by the Intent's "pingjia" extra: monthly,
 * weekly or term. Each builder works the same way. It adds a header row of TableCell objects whose
 * widths come from the screen width divided by the column count. It then adds one row per
 * criterion, with a star image in the last column. Finally it hands the rows to a TableAdapter and
 * attaches the click listener. Each cell's other constructor arguments are passed as shown.
 */
package com.abc.activity.ye.life;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.abc.adapter.TableAdapter;
import com.abc.adapter.TableAdapter.TableCell;
import com.abc.adapter.TableAdapter.TableRow;
import com.abc.oa.R;

import java.util.ArrayList;
import java.util.List;

public class PingJia extends Activity {
	ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.table);
		lv = (ListView) this.findViewById(R.id.ListView01);
		String pingjia = this.getIntent().getStringExtra("pingjia");
		// The match is on the exact label string. Any other value builds no table and leaves the
		// list empty.
		if (pingjia.equals("月评价")) {
			Month();
		} else if (pingjia.equals("周评价")) {
			week();
		} else if (pingjia.equals("学期评价")) {
			xueqi();
		}

	}

	public void back(View v) {
		this.finish();
	}

	public void sure(View v) {
		this.finish();
		Toast.makeText(this, "评价完成!!", Toast.LENGTH_SHORT).show();
	}

	public void xueqi() {
		ArrayList<TableRow> rows = new ArrayList<TableRow>();
		TableCell header[] = new TableCell[3];
		// Worked example for a 1080-wide screen: wl = 360, so the columns are 260, 540 and 260, a
		// total of 1060.
		int sw = getWindowManager().getDefaultDisplay().getWidth();
		int wl = sw / header.length;
		header[0] = new TableCell("项目", wl - 100, LayoutParams.FILL_PARENT, 0, 0);
		header[1] = new TableCell("学期评价指标 ", wl + 180,
				LayoutParams.FILL_PARENT, 0, 0);
		header[2] = new TableCell("评价等级", wl - 100, LayoutParams.FILL_PARENT, 0, 0);
		rows.add(new TableRow(header));

		// item and item2 are parallel lists, and one index makes one row. An empty item leaves the
		// category cell blank, so a row reads as a continuation of the category above. The loop
		// runs to item.size() and reads item2 at the same index, so both lists must stay the same
		// length.
		List<String> item = new ArrayList<String>();
		List<String> item2 = new ArrayList<String>();
		item.add("健康");
		item2.add("喜欢上幼儿园，情绪愉快，活泼大方。");
		item.add("");
		item2.add("乐意接受日常生活要求和卫生要求，有生活自理的愿望。");
		item.add("");
		item2.add("了解五官的功能，具有初步的安全防范意识。");
		item.add("");
		item2.add("愿意参加体育活动，学习听信号进行基本的走、跑、跳、爬等动作练习。");
		item.add("语言");
		item2.add("能听懂普通话，愿意用普通话与亲人、老师、同伴交谈");
		item.add("");
		item2.add("听别人讲话时，能保持安静");
		item.add("");
		item2.add("愿意在集体面前讲话，会用简单的语言回答问题");
		item.add("");
		item2.add("能独立地念儿歌，讲述简短的句子");
		item.add("社会");
		item2.add("对与自己生活密切相关的人产生亲切感。愿意与老师和同伴交往.");
		item.add("");
		item2.add("初步了解和遵守幼儿园日常生活常规");
		item.add("");
		item2.add("愿意在大人的帮助下，学校收拾玩具和日常用品");
		item.add("科学");
		item2.add("能关注身边常见事物的明显特征和现象，并产生兴趣");
		item.add("");
		item2.add("能从生活和游戏中获得有关物体形状、数量、时间和空间等方面的感性体验");
		item.add("");
		item2.add("喜欢动植物，关心周围环境，亲近大自然");
		item.add("艺术");
		item2.add("会跟老师有兴趣地唱歌，做模仿动作，喜欢音乐游戏，情绪愉快");
		item.add("");
		item2.add("喜欢摆弄玩具、材料，用简单的画、撕、折、贴、搭等方法表现，体验乐趣");
		item.add("");
		item2.add("对色彩鲜明的事物感兴趣");
		for (int i = 0; i < item.size(); i++) {
			TableCell[] cell = new TableCell[3];
			// Every data cell takes its width from the matching header cell so the columns line
			// up. Text rows get height 100 and the star cell gets 50.
			cell[0] = new TableCell(item.get(i), header[0].width, 100, 0, 0);
			cell[1] = new TableCell(item2.get(i), header[1].width, 100, 0, 2);
			cell[2] = new TableCell(R.drawable.star3, header[2].width, 50, 1, 0);
			rows.add(new TableRow(cell));
		}
		TableAdapter ta = new TableAdapter(this, rows);
		lv.setAdapter(ta);
		lv.setOnItemClickListener(new ItemClickEvent());
	}
	public void week() {
		ArrayList<TableRow> rows = new ArrayList<TableRow>();
		TableCell header[] = new TableCell[2];
		int sw = getWindowManager().getDefaultDisplay().getWidth();
		// With two columns on a 1080-wide screen, wl = 540, giving widths of 670 and 390.
		int wl = sw / header.length;
		header[0] = new TableCell("我能……", wl + 130, LayoutParams.FILL_PARENT, 0, 0);
		header[1] = new TableCell("宝宝真棒", wl - 150, LayoutParams.WRAP_CONTENT, 0, 0);
		rows.add(new TableRow(header));

		List<String> item = new ArrayList<String>();
		item.add("高高兴兴上幼儿园。");
		item.add("熟悉幼儿园环境、喜欢老师、同伴，向老师、阿姨问好。");
		item.add("喜欢参加各种的活动，遵守活动规则。");
		item.add("用小勺吃饭，餐后漱口，擦嘴。");
		item.add("根据需要自己喝水。");
		item.add("用自己毛巾擦手。");
		item.add("自己上厕所。");
		item.add("在成人的帮助下自己穿脱鞋袜、衣裤。能独立按需入厕。");
		item.add("爱护玩具，收拾玩具。");
		item.add("和同伴友好相处。");
		item.add("能有兴趣地运用各种感言，按照要求去感知讲述内容。");
		item.add("理解内容简单，特征鲜明实物、图片或主要事件。");
		item.add("喜欢欣赏文学作品，愿意参加文学活动，对文学作品的语言感兴趣。");
		item.add("在教师指导下，学习围绕主题谈话，能用短句表达自己的意思。。");
		for (int i = 0; i < item.size(); i++) {
			TableCell[] cell = new TableCell[2];
			cell[0] = new TableCell(item.get(i), header[0].width, 80, 0, 2);
			// This star cell uses a fixed width of 100 instead of header[1].width, so it can be
			// narrower than its header (390 in the example above).
			cell[1] = new TableCell(R.drawable.star3, 100, LayoutParams.WRAP_CONTENT, 1, 0);
			rows.add(new TableRow(cell));
		}
		TableAdapter ta = new TableAdapter(this, rows);
		lv.setAdapter(ta);
		lv.setOnItemClickListener(new ItemClickEvent());
	}
	public void Month() {
		ArrayList<TableRow> rows = new ArrayList<TableRow>();
		// Same three-column layout and widths as xueqi. The third header names the month being
		// rated, and each of the four rows is 130 high.
		TableCell header[] = new TableCell[3];
		int sw = getWindowManager().getDefaultDisplay().getWidth();
		int wl = sw / header.length;
		header[0] = new TableCell("项目", wl - 100, LayoutParams.FILL_PARENT, 0, 0);
		header[1] = new TableCell("评价标准 ", wl + 180,
				LayoutParams.FILL_PARENT, 0, 0);
		header[2] = new TableCell("三月份", wl - 100, LayoutParams.FILL_PARENT, 0, 0);
		rows.add(new TableRow(header));

		List<String> item = new ArrayList<String>();
		List<String> item2 = new ArrayList<String>();
		item.add("吃饭");
		item2.add("能自己吃饭，经能提醒能较快地把饭吃完，不挑食。");
		item.add("睡觉");
		item2.add("每天保持10个小时左右的睡眠，独立并安静地入睡。");
		item.add("卫生");
		item2.add("懂得漱口，学习正确地刷牙。钣前便后洗手。");
		item.add("自理");
		item2.add("在成人的帮助下自己穿脱鞋袜、衣裤。能独立按需入厕。");
		for (int i = 0; i < item.size(); i++) {
			TableCell[] cell = new TableCell[3];
			cell[0] = new TableCell(item.get(i), header[0].width, 130, 0, 0);
			cell[1] = new TableCell(item2.get(i), header[1].width, 130, 0, 0);
			cell[2] = new TableCell(R.drawable.star3, header[2].width, 50, 1, 0);
			rows.add(new TableRow(cell));
		}
		TableAdapter ta = new TableAdapter(this, rows);
		lv.setAdapter(ta);
		lv.setOnItemClickListener(new ItemClickEvent());
	}

	/**
	 * Each builder attaches a new instance of this listener, and its handler does nothing when a
	 * row is tapped.
	 */
	class ItemClickEvent implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
		}
	}

}
