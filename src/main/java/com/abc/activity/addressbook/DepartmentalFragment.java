/*
 * Groups departments by tag into Administrative groups and shows them in an expanded list that
 * cannot collapse. It also holds the selection logic behind the cell and header messages. Each
 * case in han finds a teacher id in every department of every group, sets select on each copy,
 * forwards the affected person to the outer handler as what=1, and then refreshes through
 * mAdapter.notifyDataSetChanged. update applies a change made elsewhere in the same way. mAdapter
 * exists only after onCreateView, so han and update depend on the view having been created.
 */
package com.abc.activity.addressbook;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.abc.oa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class DepartmentalFragment extends Fragment {
	List<Department> dList = new ArrayList<>();// 数据源
	Handler handler;
	ExpandableListView elv;
	List<Administrative> mList = new ArrayList<>();

	/**
	 * Maps each tag to its departments and is rebuilt in onCreateView. Because it is a HashMap,
	 * group order follows key hashing, not the order of dList.
	 */
	Map<String, List<Department>> skuIdMap = new HashMap<>();
	DepartmentalAdapter mAdapter;
	Handler han = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Selects every person in the tapped department; an empty department only shows a
			// toast.
			case 0:
				Department dd = (Department) msg.obj;
				if (dd.getmList().size()!=0) {
					for (int i = 0; i < dd.getmList().size(); i++) {
						Personnel pp = dd.getmList().get(i);
						pp.setSelect("1");
						Message msgs = new Message();
						msgs.what = 1;
						msgs.obj = pp;
						handler.sendMessage(msgs);
						// Example: a teacher listed in two departments has both copies set to "1",
						// so both cells count them.
						for (int j = 0; j < mList.size(); j++) {
							for (int j2 = 0; j2 < mList.get(j).getmList().size(); j2++) {
								for (int k = 0; k < mList.get(j).getmList()
										.get(j2).getmList().size(); k++) {
									if (pp.getTeacher_id().equals(
											mList.get(j).getmList().get(j2)
													.getmList().get(k)
													.getTeacher_id()))
										mList.get(j).getmList().get(j2)
												.getmList().get(k)
												.setSelect("1");
								}
							}
						}
					}
					mAdapter.notifyDataSetChanged();

				} else {
					Toast.makeText(getActivity(), "当前部门暂无人员!", Toast.LENGTH_SHORT)
					.show();
				}

				break;
			case 1:
				// Receives the selected-people list captured by a cell, sets each person to "0",
				// and clears every copy of that teacher id.
				List<Personnel> isSelect = (List<Personnel>) msg.obj;
				for (int j = 0; j < isSelect.size(); j++) {
					Personnel pp = isSelect.get(j);
					pp.setSelect("0");
					Message msgs = new Message();
					msgs.what = 1;
					msgs.obj = pp;
					handler.sendMessage(msgs);
					for (int k = 0; k < mList.size(); k++) {
						for (int k2 = 0; k2 < mList.get(k).getmList().size(); k2++) {
							for (int l = 0; l < mList.get(k).getmList().get(k2)
									.getmList().size(); l++) {
								if (pp.getTeacher_id().equals(
										mList.get(k).getmList().get(k2)
												.getmList().get(l)
												.getTeacher_id()))
									mList.get(k).getmList().get(k2).getmList()
											.get(l).setSelect("0");
							}

						}
					}
				}
				mAdapter.notifyDataSetChanged();
				break;
			case 2:
				// Header select-all. For each person in each department of the group, it sets
				// every matching copy across all groups to "1" and posts one what=1 per match, so
				// a teacher who appears in several places is posted several times.
				Administrative aa = (Administrative) msg.obj;
				for (int l2 = 0; l2 < aa.getmList().size(); l2++) {
					for (int m = 0; m < aa.getmList().get(l2).getmList()
							.size(); m++) {
						for (int k = 0; k < mList.size(); k++) {
							for (int k2 = 0; k2 < mList.get(k).getmList().size(); k2++) {
								for (int l = 0; l < mList.get(k).getmList()
										.get(k2).getmList().size(); l++) {
									if (aa.getmList().get(l2).getmList()
											.get(m).getTeacher_id()
											.equals(mList.get(k).getmList()
													.get(k2).getmList().get(l)
													.getTeacher_id())) {
										mList.get(k).getmList().get(k2)
												.getmList().get(l)
												.setSelect("1");
										Personnel pp = mList.get(k).getmList()
												.get(k2).getmList().get(l);
										Message msgs = new Message();
										msgs.what = 1;
										msgs.obj = pp;
										handler.sendMessage(msgs);

									}

								}

							}
						}

					}
				}
				mAdapter.notifyDataSetChanged();

				break;
			case 3:
				// Header clear. Same scan as case 2, but every matching copy becomes "0".
				Administrative adm = (Administrative) msg.obj;
				for (int l2 = 0; l2 < adm.getmList().size(); l2++) {
					for (int m = 0; m < adm.getmList().get(l2).getmList()
							.size(); m++) {

						for (int k = 0; k < mList.size(); k++) {

							for (int k2 = 0; k2 < mList.get(k).getmList().size(); k2++) {
								for (int l = 0; l < mList.get(k).getmList()
										.get(k2).getmList().size(); l++) {

									if (adm.getmList().get(l2).getmList()
											.get(m).getTeacher_id()
											.equals(mList.get(k).getmList()
													.get(k2).getmList().get(l)
													.getTeacher_id())) {
										// Every copy is cleared. A teacher listed under two
										// departments of this group is visited twice and
										// ends deselected.
										if (mList.get(k).getmList().get(k2)
												.getmList().get(l).getSelect()
												.equals("0")) {
											mList.get(k).getmList().get(k2)
													.getmList().get(l)
													.setSelect("0");

										} else {
											mList.get(k).getmList().get(k2)
													.getmList().get(l)
													.setSelect("0");
										}
										Personnel pp = mList.get(k).getmList()
												.get(k2).getmList().get(l);
										Message msgs = new Message();
										msgs.what = 1;
										msgs.obj = pp;
										handler.sendMessage(msgs);
									}

								}
							}
						}
					}
				}
				mAdapter.notifyDataSetChanged();

				break;
			// 部门对讲
			case 4:
				// Copies the popup's select value onto every copy of the teacher, then posts the
				// person once.
				Personnel ppp = (Personnel) msg.obj;
				for (int j = 0; j < mList.size(); j++) {
					for (int j2 = 0; j2 < mList.get(j).getmList().size(); j2++) {
						for (int k = 0; k < mList.get(j).getmList().get(j2)
								.getmList().size(); k++) {
							if (ppp.getTeacher_id().equals(
									mList.get(j).getmList().get(j2).getmList()
											.get(k).getTeacher_id())) {
								mList.get(j).getmList().get(j2).getmList()
										.get(k).setSelect(ppp.getSelect());
							}

						}
					}

				}
				Message msgs = new Message();
				msgs.what = 1;
				msgs.obj = ppp;
				handler.sendMessage(msgs);
				mAdapter.notifyDataSetChanged();
				break;
			case 5:
				// Sent by every bind of a fully selected cell. It forwards the department to the
				// outer handler as what=2, which is separate from han's own case 2.
				Department dds = (Department) msg.obj;
				Message bumen_msg = new Message();
				bumen_msg.what = 2;
				bumen_msg.obj = dds;
				handler.sendMessage(bumen_msg);
				break;
			case 6:
				// Sent by every bind of an empty or partly selected cell, and forwarded to the
				// outer handler as what=3.
				Department dd_fan = (Department) msg.obj;
				Message bumen_fan = new Message();
				bumen_fan.what = 3;
				bumen_fan.obj = dd_fan;
				handler.sendMessage(bumen_fan);
				break;

			}

		}

	};

	/**
	 * Leaves dList empty and handler null, so the view shows no groups.
	 */
	public DepartmentalFragment() {
	}

	public DepartmentalFragment(List<Department> dList, Handler handlers) {
		super();
		this.dList = dList;
		handler = handlers;
	}

	/**
	 * Matches by teacher id in every department and sets the same select value, so each copy of a
	 * teacher in the list agrees with pp.
	 */
	public void update(Personnel pp) {
		for (int j = 0; j < mList.size(); j++) {
			for (int j2 = 0; j2 < mList.get(j).getmList().size(); j2++) {
				for (int k = 0; k < mList.get(j).getmList().get(j2).getmList()
						.size(); k++) {
					if (mList.get(j).getmList().get(j2).getmList().get(k)
							.getTeacher_id().equals(pp.getTeacher_id())) {
						mList.get(j).getmList().get(j2).getmList().get(k)
								.setSelect(pp.getSelect());
					}

				}
			}

		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_two, null);
		elv = (ExpandableListView) view.findViewById(R.id.elv);
		elv.setGroupIndicator(null);

		// Cleared first so that recreating the view rebuilds the groups instead of adding them a
		// second time.
		skuIdMap.clear();
		mList.clear();
		for (Department skuVo : dList) {
			List<Department> tempList = skuIdMap.get(skuVo.getDept_tag());
			if (tempList == null) {
				tempList = new ArrayList<Department>();
				skuIdMap.put(skuVo.getDept_tag(), tempList);
			}
			tempList.add(skuVo);
		}

		for (String skuId : skuIdMap.keySet()) {
			Administrative aa = new Administrative();
			aa.setDept_tag(skuId);
			aa.setmList(skuIdMap.get(skuId));
			mList.add(aa);
		}

		// Type "0" shows the header buttons and turns on selection counting in the cells; ld and
		// js are passed through as "0".
		mAdapter = new DepartmentalAdapter(getActivity(), mList, han, "0", "0",
				"0");

		elv.setAdapter(mAdapter);
		// Expands every group, because group clicks are consumed below and could not expand them.
		for (int i = 0; i < mList.size(); i++) {
			elv.expandGroup(i);
		}
		elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {

				// Returning true consumes the click, so groups stay expanded.
				return true;
			}
		});
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
