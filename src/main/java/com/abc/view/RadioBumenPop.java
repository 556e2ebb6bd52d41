/*
 * Shows a department's personnel in a grid inside a pop-up window, with the department name as the
 * header, for picking a single person. Tapping a person passes that Personnel to OnlickListener
 * and changes no select flags. A tap on framlayout, or a release above the lngetheight view,
 * dismisses the window. The constructor inflates the views and then configures the window.
 */
package com.abc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.abc.activity.addressbook.Department;
import com.abc.activity.addressbook.Personnel;
import com.abc.oa.R;

import java.util.List;

public class RadioBumenPop extends PopupWindow implements OnClickListener
{
	Context context;
	LinearLayout framlayout;
	GridView yidugridview ;
	View mPopView;
	BuMenPopAdapter mAdapter;
	TextView  bumenfathera;
	int isSelect = 0;
	Department  dd;
	List<Personnel> mList;
	String type;
	String ld;
	String js;
	private OnlickListener mListener;
	
	public interface OnlickListener {
		public void setOnClick(Personnel  person);
	}
	
	
	public RadioBumenPop(Context context , Department  dd,String type,String ld,String js)
	{
		super(context);	
		this.dd  = dd;
		this.type = type;
		this.context = context;
		this.ld = ld;
		this.js = js;
		// init must run before setPopupWindow, because setPopupWindow installs the mPopView that
		// init inflates.
		init(context);
		setPopupWindow();
	}

	

	private void init(final Context context)
	{
		LayoutInflater mInflater = LayoutInflater.from(context);
		mPopView = mInflater.inflate(R.layout.radio_bumen_pop, null);

		framlayout= (LinearLayout)mPopView.findViewById(R.id.framlayout);
		framlayout.setOnClickListener(this);
		
		bumenfathera= (TextView)mPopView.findViewById(R.id.bumenfathera);
		
		yidugridview  = (GridView)mPopView.findViewById(R.id.yidugridview);
		mList =	dd.getmList();
		
		// Each getSelect() must be non-null here, or the equals call throws.
		for (int i = 0; i < mList.size(); i++)
		{
			if(mList.get(i).getSelect().equals("1"))
			{
				isSelect++;
			}
				
		}
		mAdapter = new BuMenPopAdapter(context,mList);
		yidugridview.setAdapter(mAdapter);
		
		yidugridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
                // The tap only reports the person. Flags stay as they are, and this class does not
                // close the window here.
                if(mListener!=null)
               {
                	mListener.setOnClick(mList.get(position));
                }
			}
		});

		bumenfathera.setText(dd.getDept_name());
		
	}


	@SuppressLint("InlinedApi")
	private void setPopupWindow()
	{
		this.setContentView(mPopView);
		this.setWidth(LayoutParams.MATCH_PARENT);

		this.setHeight(LayoutParams.WRAP_CONTENT);
		// Makes the window focusable, so it takes key input such as Back.
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.pop_bg));
		this.setBackgroundDrawable(dw);

		mPopView.setOnTouchListener(new OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				// A release above the top of the lngetheight view dismisses the window. For
				// example, with that view's top at 250, lifting the finger at y 90 closes it.
				// Every touch on the root view is consumed.
				int height = mPopView.findViewById(R.id.lngetheight).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					if (y < height)
					{
						dismiss();
					}
				}
				return true;
			}
		});

	}

	public void setOnClickListener(OnlickListener listener){
		mListener = listener;
	}

	
	@Override
	public void onClick(View v)
	{
		int i = v.getId();
		// Unlike the multi-select window, a tap on framlayout dismisses this window directly and
		// notifies no one.
		if (i ==  R.id.framlayout)
		{
			dismiss();
		}
	}
}
