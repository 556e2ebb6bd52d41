/*
 * Shows a full-screen pop-up offering either to take a photograph or to choose an image. Choosing
 * one reports 0 or 1 to OnlickListener. The cancel button, or a release above the relativelayout
 * view, dismisses the window. The constructor inflates the layout first and then configures the
 * window.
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.oa.R;

public class SelectPhotographOrImagePop extends PopupWindow implements OnClickListener
{
	Context context;
	RelativeLayout framlayout;
	TextView     cancel,photograph,select_image;
	View mPopView;
	private OnlickListener mListener;
	public interface OnlickListener {
		public void setOnClick(int type);
	}

	
	public SelectPhotographOrImagePop(Context context )
	{
		// Uses the PopupWindow constructor with no arguments. context is kept only to inflate the
		// layout and to read the background colour.
		super();	
		this.context = context;
		init(context);
		setPopupWindow();
	}

	

	private void init(final Context context)
	{
		LayoutInflater mInflater = LayoutInflater.from(context);
		mPopView = mInflater.inflate(R.layout.select_photo_image_pop, null);

		framlayout= (RelativeLayout)mPopView.findViewById(R.id.framlayout);
		framlayout.setOnClickListener(this);
		
		cancel= (TextView)mPopView.findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		
		photograph= (TextView)mPopView.findViewById(R.id.photograph);
		photograph.setOnClickListener(this);
		
		select_image= (TextView)mPopView.findViewById(R.id.select_image);
		select_image.setOnClickListener(this);

		
		
	}


	@SuppressLint("InlinedApi")
	private void setPopupWindow()
	{
		this.setContentView(mPopView);
		this.setWidth(LayoutParams.MATCH_PARENT);

		// The height is MATCH_PARENT, so the pop_bg backdrop covers the screen. Releases above
		// relativelayout therefore land on this view and can dismiss the window.
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.pop_bg));
		this.setBackgroundDrawable(dw);

		mPopView.setOnTouchListener(new OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				// For example, with relativelayout's top at 900, lifting the finger at y 400
				// closes the window. Returning true consumes every touch.
				int height = mPopView.findViewById(R.id.relativelayout).getTop();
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
		// cancel dismisses the window directly and sends nothing to the listener.
		if (i ==  R.id.cancel)
		{
			dismiss();
		}
		else if (i == R.id.photograph)
		{
			// The option choices report 0 for photograph and 1 for select_image and leave the
			// window open. If no listener is set, the tap does nothing.
			if(mListener!=null)
			{
				mListener.setOnClick(0);
			}		
		}
		else if (i == R.id.select_image)
		{
			if(mListener!=null)
			{
				mListener.setOnClick(1);
			}		
		}
	}
}
