/*
 * Shows a department's personnel in a grid inside a pop-up window. When type is "0", tapping a
 * person toggles that person's select flag between "1" and "0", and the header shows the total and
 * selected counts. When type is "1", the selection controls are hidden, and a tap opens Login with
 * the tapped person plus the ld and js extras. The flags are written on the Personnel objects
 * returned by dd.getmList(), and isSelect tracks how many carry "1". The bottom buttons select
 * all, invert, clear, or hand the list to OnlickListener, and a tap on framlayout notifies
 * OnDissmess.
 */
package com.abc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.abc.activity.appstart.Login;
import com.abc.oa.R;

import java.util.List;

public class BuMenPopwindow extends PopupWindow implements OnClickListener
{
	Context context;
	LinearLayout framlayout;
	GridView yidugridview ;
	View mPopView;
	BuMenPopAdapter mAdapter;
	TextView tvquanxuan,tvfanxuan,tvclear,tvyesall,bumenfathera;
	LinearLayout lnbottom;
	/**
	 * Holds the number of people whose flag is "1". Every path that changes a flag also updates
	 * this count and rewrites the header from it.
	 */
	int isSelect = 0;
	Department  dd;
	List<Personnel> mList;
	String type;
	String ld;
	String js;
	private OnlickListener mListener;
	private OnDissmess onDissmess;
	public interface OnlickListener {
		public void setOnClick(List<Personnel> list);
	}
	public interface OnDissmess
	{
		public void setOnClick();
	}
	
	/**
	 * init must run before setPopupWindow, because setPopupWindow installs mPopView and init is
	 * what inflates it.
	 */
	public BuMenPopwindow(Context context , Department  dd,String type,String ld,String js)
	{
		super(context);	
		this.dd  = dd;
		this.type = type;
		this.context = context;
		this.ld = ld;
		this.js = js;
		init(context);
		setPopupWindow();
	}

	

	private void init(final Context context)
	{
		LayoutInflater mInflater = LayoutInflater.from(context);
		mPopView = mInflater.inflate(R.layout.bumen_pop, null);

		framlayout= (LinearLayout)mPopView.findViewById(R.id.framlayout);
		framlayout.setOnClickListener(this);
		
		tvyesall= (TextView)mPopView.findViewById(R.id.tvyesall);
		tvyesall.setOnClickListener(this);
		
		tvclear= (TextView)mPopView.findViewById(R.id.tvclear);
		tvclear.setOnClickListener(this);
		
		tvquanxuan= (TextView)mPopView.findViewById(R.id.tvquanxuan);
		tvquanxuan.setOnClickListener(this);
		
		tvfanxuan= (TextView)mPopView.findViewById(R.id.tvfanxuan);
		tvfanxuan.setOnClickListener(this);
		
		bumenfathera= (TextView)mPopView.findViewById(R.id.bumenfathera);
		
        lnbottom = (LinearLayout)mPopView.findViewById(R.id.lnbottom);
		yidugridview  = (GridView)mPopView.findViewById(R.id.yidugridview);
		// The select flags changed below are set on the Personnel objects in this list.
		mList =	dd.getmList();
		
		// Counts the people already flagged, so a department opened with 3 of 10 flagged shows 选3人
		// from the start. Each getSelect() must be non-null here, or the equals call throws.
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

				// In mode "0", a "0" flag becomes "1" and the count goes up. Any other value
				// becomes "0" and the count goes down.
				if(type.equals("0"))
				{
					if(mList.get(position).getSelect().equals("0"))
					{
						mList.get(position).setSelect("1");
						isSelect++;
					}
					else
					{
						mList.get(position).setSelect("0");
						isSelect--;
					}
					
					mAdapter.notifyDataSetChanged();
					
					// For example, 10 people with 3 selected shows the department name followed by
					// "  (总10人  选3人)".
					bumenfathera.setText(dd.getDept_name() + "  (总"+mList.size()+"人  选" + isSelect+"人)");
				}
				else
				{
					// In any mode other than "0", the tapped Personnel is sent as an extra. For
					// this putExtra overload to compile, Personnel must be Serializable or
					// Parcelable.
					Intent intent = new Intent(context , Login.class);
					intent.putExtra("personnel", mList.get(position));
					intent.putExtra("ld", ld);
					intent.putExtra("js", js);
					
					context.startActivity(intent);
				}
				

			}
		});
		// Only type "1" hides the bottom bar and the select-all and invert buttons and shows the
		// bare name. Every other type keeps them and shows the counts.
		if(type.equals("1"))
			{
				lnbottom.setVisibility(View.GONE);
				tvquanxuan.setVisibility(View.INVISIBLE);
				tvfanxuan.setVisibility(View.INVISIBLE);
				
				bumenfathera.setText(dd.getDept_name());
			}
			else
			{
				bumenfathera.setText(dd.getDept_name() + "  (总"+mList.size()+"人  选" + isSelect+"人)");
			}
		
	}


	/**
	 * Sets the window to full width and content height, makes it focusable, and gives it a pop_bg
	 * colour background.
	 */
	@SuppressLint("InlinedApi")
	private void setPopupWindow()
	{
		this.setContentView(mPopView);
		this.setWidth(LayoutParams.MATCH_PARENT);

		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.pop_bg));
		this.setBackgroundDrawable(dw);

		mPopView.setOnTouchListener(new OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				// A release above the top of the lngetheight view, in mPopView coordinates,
				// dismisses the window. For example, if that view's top is at 300, lifting the
				// finger at y 120 closes it. Returning true consumes every touch on the root view.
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
	
	public void setOnDissmess(OnDissmess onDissmess)
	{
		this.onDissmess = onDissmess;
	}
	
	@Override
	public void onClick(View v)
	{
		int i = v.getId();
		// Confirm hands the whole list, selected and unselected alike, to the listener. It does
		// not dismiss the window itself.
		if (i ==  R.id.tvyesall)
		{
			if(mListener!=null)
			{
				mListener.setOnClick(mList);
			}					
		
		}
		else if (i ==  R.id.tvfanxuan)
		{
			  // Invert counts again from zero. Each "1" becomes "0", and every other flag becomes
			  // "1" and is counted, so 3 of 10 selected turns into 7 of 10.
			  isSelect = 0;
			for (int j = 0; j < mList.size(); j++)
			{
				if(mList.get(j).getSelect().equals("1"))
				{
					mList.get(j).setSelect("0");
				}
				else
				{
					mList.get(j).setSelect("1");
					isSelect ++;
				}
			}	
			
			mAdapter.notifyDataSetChanged();
			
			bumenfathera.setText(dd.getDept_name() + "  (总"+mList.size()+"人  选" + isSelect+"人)");
		}
		else if (i ==  R.id.tvquanxuan)
		{
			for (int j = 0; j < mList.size(); j++)
			{
				mList.get(j).setSelect("1");				
			}	
			
			mAdapter.notifyDataSetChanged();
			// Select all sets the count straight to the list size instead of counting.
			isSelect = mList.size();
			bumenfathera.setText(dd.getDept_name() + "  (总"+mList.size()+"人  选" + isSelect+"人)");
		}
		else if (i ==  R.id.tvclear)
		{

			for (int j = 0; j < mList.size(); j++)
			{
				mList.get(j).setSelect("0");				
			}	
			
			mAdapter.notifyDataSetChanged();
			isSelect = 0;
			bumenfathera.setText(dd.getDept_name() + "  (总"+mList.size()+"人  选" + isSelect+"人)");
		}
		else if (i ==  R.id.framlayout)
		{
			// Tapping framlayout only notifies OnDissmess and does not dismiss the window here.
			if(onDissmess !=null)
			onDissmess.setOnClick();
		}
	}
}
