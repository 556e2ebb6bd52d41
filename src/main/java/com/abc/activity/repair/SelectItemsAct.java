/*
 * Lets the user pick a repair item from a two-level category list loaded through JsonUtil, or
 * instead pick supervisor assignment or a free-text other entry, and returns the choice to the
 * caller as an activity result. onCreate reads the preselected item and the mode string, builds
 * the views, then fills mList, which the expandable list adapter displays. A message to handler
 * carrying an Items selects a list entry, while the text labels go through onClick. Both paths
 * update the shared type flag and the isSelect marks. backfinish() turns type into the reply
 * Intent.
 */
package com.abc.activity.repair;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.view.CustomExpandableListView;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择物品
 */
public class SelectItemsAct extends Activity implements View.OnClickListener {

	/**
	 * The item chosen so far. It starts as the "selectItems" extra, is replaced by each Items
	 * received through the handler, and is returned when no free-text choice is active.
	 */
	Items selectItems;
	String types;// 0.主管指派；1.其他

	TextView item_text, title, zhipai, request, other_text;
	CustomExpandableListView select_address_elv;
	Button back;
	MobileOAApp appState;
	List<Maintenance> mList = new ArrayList<Maintenance>();
	SelectItemsElvAdapter mAdapter;
	/**
	 * Stays -1 until a choice is made. It becomes 0 after a list item arrives through the handler,
	 * and 1 after the supervisor label is tapped or the other dialog is confirmed. backfinish()
	 * reads it to pick the reply.
	 */
	int type = -1;
	LinearLayout zhuguanzhipai, other;
	EditText other_edit;
	/**
	 * Result code sent back with every reply from this screen, whichever control ends it.
	 */
	private static final int TAKE_ITEM = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_select_items);
		selectItems = (Items) getIntent().getSerializableExtra("selectItems");
		types = getIntent().getStringExtra("type");
		appState = (MobileOAApp) getApplicationContext();
		// findView() must run before getData() because getData() ends by notifying mAdapter, which
		// findView() creates around the same mList.
		findView();
		getData();

		select_address_elv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// keep only one group expanded at a time
				int count = select_address_elv.getExpandableListAdapter().getGroupCount();
				for (int i = 0; i < count; i++) {
					if (i != groupPosition) {
						select_address_elv.collapseGroup(i);
					}
				}
			}
		});

	}

	private void getData() {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();

			JSONObject hashmap = new JSONObject();

			// The condition object is empty, so the item list is requested with no filters, and
			// the whole JSON reply comes back as one string.
			String result = jsonUtil.head("get_item_list").cond(hashmap).requestApi();
			JSONObject json = new JSONObject(result);
			String code = json.getString("code");
			// Only code "0" counts as success. Any other code shows the reply's msg text and
			// leaves mList empty.
			if (code.equals("0")) {
				JSONArray results = json.getJSONArray("results");
				for (int index = 0; index < results.length(); index++) {
					JSONObject json_m = results.getJSONObject(index);
					Maintenance mm = new Maintenance();
					mm.setCate_name(json_m.getString("cate_name"));
					mm.setId(json_m.getString("id"));
					mm.setParent_id(json_m.getString("parent_id"));
					mm.setCate_id(json_m.getString("cate_id"));
					mm.setTeacher_id(json_m.getString("teacher_id"));
					mm.setReal_name(json_m.getString("real_name"));
					mm.setMobile_number(json_m.getString("mobile_number"));
					// Each top-level category becomes one group, and its subcat array becomes that
					// group's children.
					List<Items> items_list = new ArrayList<Items>();
					JSONArray subcat = json_m.getJSONArray("subcat");
					for (int i = 0; i < subcat.length(); i++) {
						JSONObject json_subcat = subcat.getJSONObject(i);

						Items items = new Items();
						// Each child carries the parent category's name as item_name, so a child
						// alone tells which group it came from.
						items.setItem_name(json_m.getString("cate_name"));
						items.setCate_name(json_subcat.getString("cate_name"));
						items.setId(json_subcat.getString("id"));
						items.setParent_id(json_subcat.getString("parent_id"));
						items.setCate_id(json_subcat.getString("cate_id"));
						items.setTeacher_id(json_subcat.getString("teacher_id"));
						items.setReal_name(json_subcat.getString("real_name"));
						items.setMobile_number(json_subcat.getString("mobile_number"));
						// Only the child whose id equals the preselected item's id is marked "1".
						// With an empty preselected id, every child starts unselected.
						if (!TextUtils.isEmpty(selectItems.getId())) {
							if (selectItems.getId().equals(json_subcat.getString("id"))) {
								items.setIsSelect("1");
							} else {
								items.setIsSelect("0");
							}
						} else {
							items.setIsSelect("0");
						}
						items_list.add(items);
					}
					mm.setmList(items_list);
					mList.add(mm);
				}
			} else {
				Toast.makeText(this, json.getString("msg"), Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs even after a parse exception, so the list shows whatever groups were added
		// before parsing stopped.
		mAdapter.notifyDataSetChanged();
	}

	private void findView() {
		select_address_elv = (CustomExpandableListView) findViewById(R.id.select_address_elv);
		select_address_elv.setGroupIndicator(null);
		mAdapter = new SelectItemsElvAdapter(this, mList, handler);
		select_address_elv.setAdapter(mAdapter);

		item_text = (TextView) findViewById(R.id.item_text);

		title = (TextView) findViewById(R.id.title);
		title.setText("选择物品");
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);

		zhipai = (TextView) findViewById(R.id.zhipai);
		zhipai.setOnClickListener(this);
		request = (TextView) findViewById(R.id.request);
		request.setOnClickListener(this);

		zhuguanzhipai = (LinearLayout) findViewById(R.id.zhuguanzhipai);
		other = (LinearLayout) findViewById(R.id.other);
		other_edit = (EditText) findViewById(R.id.other_edit);
		other_text = (TextView) findViewById(R.id.other_text);
		other_text.setOnClickListener(this);

		// A types value of "1" shows the free-text panel. Any other value shows the
		// supervisor-assignment panel.
		if (types.equals("1")) {
			zhuguanzhipai.setVisibility(View.GONE);
			other.setVisibility(View.VISIBLE);
			other_edit.setVisibility(View.VISIBLE);
		} else {
			zhuguanzhipai.setVisibility(View.VISIBLE);
			other.setVisibility(View.GONE);
			other_edit.setVisibility(View.GONE);
		}

		other_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Typed text is copied into item_text only while type is 1, that is, after the
				// other choice has been confirmed.
				if (type == 1) {
					item_text.setText(other_edit.getText().toString());
				}
			}
		});
	}

	Handler handler = new Handler() {

		// A message with what 0 carries an Items in obj. It makes that entry the only selected
		// child across all groups and sets type to 0, so backfinish() returns the item. Other what
		// values do nothing.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				zhipai.setTextColor(Color.BLACK);
				other_text.setTextColor(Color.BLACK);
				type = 0;
				selectItems = (Items) msg.obj;
				for (int i = 0; i < mList.size(); i++) {
					for (int j = 0; j < mList.get(i).getmList().size(); j++) {
						if (selectItems.getId().equals(mList.get(i).getmList().get(j).getId())) {
							mList.get(i).getmList().get(j).setIsSelect("1");
							// Builds the summary text. For example, cate_name "Lamp", real_name
							// "R" and mobile "100" give "Lamp(维修人:R 100)", with any newlines
							// removed.
							item_text.setText((mList.get(i)
									.getmList()
									.get(j)
									.getCate_name()
									+ "(维修人:"
									+ mList.get(i).getmList().get(j).getReal_name()
									+ " "
									+ mList.get(i).getmList().get(j).getMobile_number()
									+ ")").replaceAll("\n", ""));
						} else {
							mList.get(i).getmList().get(j).setIsSelect("0");
						}
					}
				}
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Back replies with type "0" and no item, so the caller still receives a result.
			Intent intent2 = new Intent(this, ApplyAct.class);
			intent2.putExtra("type", "0");
			setResult(TAKE_ITEM, intent2);
			finish();
			break;
		case R.id.request:
			backfinish();
			break;
		case R.id.zhipai:
			// Choosing supervisor assignment clears every list mark and sets type to 1, so
			// backfinish() returns label text instead of an item.
			zhipai.setTextColor(getResources().getColor(R.color.actionbarbg));
			type = 1;
			for (int i = 0; i < mList.size(); i++) {
				for (int j = 0; j < mList.get(i).getmList().size(); j++) {
					mList.get(i).getmList().get(j).setIsSelect("0");
				}
			}
			mAdapter.notifyDataSetChanged();
			item_text.setText("主管指派");
			break;
		case R.id.other_text:
			OtherRemindDialog oo = new OtherRemindDialog(this);
			oo.show();
			// The listener is attached after show(), so nothing changes until the dialog calls
			// onClick. Only then is type set to 1 and every list mark cleared.
			oo.setBirthdayListener(new OtherRemindDialog.OnBirthListener() {
				@Override
				public void onClick() {
					other_text.setTextColor(getResources().getColor(R.color.actionbarbg));
					zhipai.setTextColor(getResources().getColor(R.color.actionbarbg));
					type = 1;
					for (int i = 0; i < mList.size(); i++) {
						for (int j = 0; j < mList.get(i).getmList().size(); j++) {
							mList.get(i).getmList().get(j).setIsSelect("0");
						}
					}
					mAdapter.notifyDataSetChanged();
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * While type is 1, the reply carries type "1" plus text: the zhipai label when types is "0",
	 * otherwise the typed text. In any other state it carries type "2" and selectItems. Because
	 * type starts at -1, this is still the incoming extra if nothing was chosen.
	 */
	public void backfinish() {
		if (type == 1) {
			Intent intent2 = new Intent(this, ApplyAct.class);
			intent2.putExtra("type", "1");
			if (types.equals("0")) {
				intent2.putExtra("other", zhipai.getText().toString());
			} else {
				intent2.putExtra("other", other_edit.getText().toString());
			}

			setResult(TAKE_ITEM, intent2);
			finish();
		} else {
			Intent intent2 = new Intent(this, ApplyAct.class);
			intent2.putExtra("type", "2");
			intent2.putExtra("selectItems", selectItems);
			setResult(TAKE_ITEM, intent2);
			finish();
		}

	}
}
