/*
 * Shows one department's people in a grid inside a full-width popup. Depending on type, a tap
 * either toggles that person's select flag or opens a detail screen for them. The constructor
 * stores its arguments, then init inflates the layout, counts the people already flagged into
 * isSelect and wires the grid. setPopupWindow then installs that view and the touch-to-dismiss
 * behaviour, so init must run first because setPopupWindow uses mPopView. The select-all and reset
 * buttons rewrite every flag and rebuild the header count, while the confirm button and the outer
 * frame hand control to listeners the caller registers.
 */
package com.abc.activity.teacher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.abc.activity.addressbook.Department;
import com.abc.activity.addressbook.Personnel;
import com.abc.view.BuMenPopAdapter;
import com.abc.oa.R;

import java.util.List;

public class BuMenPopwindows extends PopupWindow implements
		android.view.View.OnClickListener {

	View mPopView;
	TextView tvyesall, tvquanxuan, tvclear, bumenfathera,tvfanxuan;
	LinearLayout framlayout;
	GridView yidugridview;
	List<Personnel> mList;
	BuMenPopAdapter mAdapter;
	Department dd;
	/**
	 * Running count of entries in mList whose select flag is "1". Every handler that changes a
	 * flag keeps it in step, so the header text can be rebuilt without recounting.
	 */
	int isSelect = 0;
	/**
	 * With "0", a grid tap toggles selection; any other value opens the detail screen, and "1"
	 * also hides the bottom bar and the select buttons.
	 */
	String type;
	LinearLayout lnbottom;
	Context context;
	/**
	 * ld and js are only forwarded as extras to TeacherPerInfoAct.
	 */
	String ld,js;
	
	public BuMenPopwindows(Context context, Department dd, String type,
			String ld, String js) {
		super(context);
		this.dd = dd;
		this.type = type;
		this.context = context;
		this.ld=ld;
		this.js=js;
		init(context);
		setPopupWindow();
	}

	/**
	 * 初始化控制
	 * 
	 * @param context
	 */
	private void init(final Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mPopView = inflater.inflate(R.layout.bumen_pop, null);
		framlayout = (LinearLayout) mPopView.findViewById(R.id.framlayout);
		framlayout.setOnClickListener(this);
		tvyesall = (TextView) mPopView.findViewById(R.id.tvyesall);
		tvyesall.setOnClickListener(this);
		tvclear = (TextView) mPopView.findViewById(R.id.tvclear);
		tvclear.setOnClickListener(this);
		tvquanxuan = (TextView) mPopView.findViewById(R.id.tvquanxuan);
		tvquanxuan.setOnClickListener(this);
		tvfanxuan=(TextView) mPopView.findViewById(R.id.tvfanxuan);
		tvfanxuan.setOnClickListener(this);
		bumenfathera = (TextView) mPopView.findViewById(R.id.bumenfathera);
		lnbottom = (LinearLayout) mPopView.findViewById(R.id.lnbottom);
		yidugridview = (GridView) mPopView.findViewById(R.id.yidugridview);
		// Flag changes are written to the entries of the list returned by dd.getmList(). The count
		// starts from the flags they already carry, e.g. three of five flagged "1" gives isSelect
		// 3.
		mList = dd.getmList();
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getSelect().equals("1")) {
				isSelect++;
			}
		}
		mAdapter = new BuMenPopAdapter(context, mList);
		yidugridview.setAdapter(mAdapter);
		yidugridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A "0" flag becomes "1" and the count rises; any other value becomes "0" and the
				// count falls. The grid then redraws and the header shows the new totals, e.g. 5
				// people with 2 selected.
				if (type.equals("0")) {
					if (mList.get(position).getSelect().equals("0")) {
						mList.get(position).setSelect("1");
						isSelect++;
					} else {
						mList.get(position).setSelect("0");
						isSelect--;
					}
					mAdapter.notifyDataSetChanged();
					bumenfathera.setText(dd.getDept_name() + "  (总"
							+ mList.size() + "人  " + "选"
							+ isSelect + "人" + ")");
				} else {
					// Passes the tapped person and the forwarded ld and js values, then closes the
					// popup.
					Intent it = new Intent(context, TeacherPerInfoAct.class);
					it.putExtra("personnel", mList.get(position));
					it.putExtra("ld", ld);
					it.putExtra("js", js);
					context.startActivity(it);
					dismiss();
				}

			}
		});

		if (type.equals("1")) {
			lnbottom.setVisibility(View.GONE);
			tvquanxuan.setVisibility(View.INVISIBLE);
			tvfanxuan.setVisibility(View.INVISIBLE);
			bumenfathera.setText(dd.getDept_name());
		} else {
			bumenfathera.setText(dd.getDept_name() + "  (总" + mList.size() + "人  "
					+ "选" + isSelect + "人)");
		}
	}

	@SuppressLint("InlinedApi")
	private void setPopupWindow() {
		// 导入view
		this.setContentView(mPopView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the window receives key events such as back while it is shown.
		this.setFocusable(true);

		this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.pop_bg)));
		mPopView.setOnTouchListener(new View.OnTouchListener() {
			/**
			 * 在内容区上方抬起手指时，popwind自动消失
			 */
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// getTop is relative to the parent of lngetheight, while event.getY() is relative
				// to mPopView, on which this listener sits.
				int height = mPopView.findViewById(R.id.lngetheight).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the root view, including those below the
				// boundary that do not dismiss it.
				return true;
			}
		});
	}

	/**
	 * Receives the full mList, not only the selected entries, when tvyesall is tapped; without a
	 * listener that tap does nothing.
	 */
	private OnlickListener mListener;

	public void setOnClickListener(OnlickListener listener) {
		this.mListener = listener;
	}
	private OnDissmess onDissmess;
	public void setOnDissmess(OnDissmess od){
		this.onDissmess = od;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvyesall:
			if (mListener != null) {
				mListener.setOnClick(mList);
			}
			break;
		// Resets every flag to "0" and the count to zero, the same outcome as tvclear.
		case R.id.tvfanxuan:
			for (int i = 0; i < mList.size(); i++) {
				mList.get(i).setSelect("0");
			}
			mAdapter.notifyDataSetChanged();
			isSelect = 0;
			bumenfathera.setText(dd.getDept_name() + "  (总" + mList.size() + "人  "
					+ "选" + isSelect + "人)");
			break;
		// Marks every entry "1", so the count equals the list size, e.g. 5 of 5.
		case R.id.tvquanxuan:
			for (int i = 0; i < mList.size(); i++) {
				mList.get(i).setSelect("1");
			}
			mAdapter.notifyDataSetChanged();
			isSelect = mList.size();
			bumenfathera.setText(dd.getDept_name() + "  (总" + mList.size() + "人  "
					+ "选" + isSelect + "人)");
			break;
		case R.id.tvclear:
			for (int i = 0; i < mList.size(); i++) {
				mList.get(i).setSelect("0");
			}
			mAdapter.notifyDataSetChanged();
			isSelect = 0;
			bumenfathera.setText(dd.getDept_name() + "  (总" + mList.size() + "人  "
					+ "选" + isSelect + "人)");
			break;
		// Taps on the outer frame go to onDissmess; the popup does not close here unless that
		// callback dismisses it.
		case R.id.framlayout:
			if(onDissmess!=null){
				onDissmess.setOnClick();
			}
			break;
		}
	}

	public interface OnlickListener {
		void setOnClick(List<Personnel> personnels);
	}
	
	public interface OnDissmess{
		void setOnClick();
	}
}
