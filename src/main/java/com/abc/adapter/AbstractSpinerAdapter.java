/*
 * Supplies drop-down rows from a list of items whose type subclasses fix through T, together with
 * one selected index. refreshData replaces the list reference and the selected index together,
 * then triggers a redraw. getView then fills each row's single TextView and flags the row at the
 * selected index as selected.
 */
package com.abc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.oa.R;
import com.abc.xxzh.model.json.bean.SpinnerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the drop-down list of SpinerPopWindow: one text per item (a SpinnerBean shows its text),
 * the selected one marked.
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	/** Told the position of the item picked in the drop-down. */
	public static interface IOnItemSelectListener {
		public void onItemClick(int pos);
	}

	private Context mContext;
	private List<T> mObjects = new ArrayList<T>();
	private int mSelectItem = 0;

	public AbstractSpinerAdapter(Context context) {
		mContext = context;
	}

	public void refreshData(List<T> objects, int selIndex) {
		mObjects = objects;
		// A negative index is clamped to 0, so with a non-empty list the first row is marked; an
		// index past the end marks no row.
		mSelectItem = selIndex < 0 ? 0 : selIndex;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int pos) {
		return mObjects.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.spiner_item_layout, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.textView);
		Object item = mObjects.get(pos);
		// Items that are not SpinnerBean fall back to String.valueOf, which shows "null" for a
		// null item.
		textView.setText(item instanceof SpinnerBean ? ((SpinnerBean) item).getSpinnerTxT() : String.valueOf(item));
		textView.setSelected(pos == mSelectItem);
		return convertView;
	}
}
