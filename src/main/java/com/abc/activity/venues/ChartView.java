/*
 * Draws a one-day timetable on a vertical scale of 3 pixels per minute, offset 20 pixels from the
 * top. Hour labels and grid lines come first, then each booked interval from mList as a shaded
 * band with a notice, then the selected event, if set, as a green band on top. Times are parsed by
 * character position: mList entries need hour and minute at positions 11 to 16 of a date-time
 * string, while the selected event uses a bare "HH:mm". Both fields are read on every draw pass,
 * so a change made through the setters shows on the next draw.
 */
package com.abc.activity.venues;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.abc.oa.R;

import java.util.List;

public class ChartView extends View {
	List<Event> mList;
	Event event;
	private int defalutSize;
	

	public Event getEvent() {
		return event;
	}

	public void setEvent(Event event) {
		this.event = event;
	}

	/**
	 * Sets only the booked list; defalutSize keeps its default of 0 on this path.
	 */
	public ChartView(Context context,List<Event> mList) {
		super(context);  
		this.mList=mList;
	}

	public List<Event> getmList() {
		return mList;
	}

	public void setmList(List<Event> mList) {
		this.mList = mList;
	}

	/**
	 * Reads the first attribute of the MyView styleable as a pixel size, falling back to 100, and
	 * recycles the TypedArray once it has been read.
	 */
	public ChartView(Context context,AttributeSet attrs) {
		super(context,attrs);
		TypedArray typedArray= context.obtainStyledAttributes(attrs, R.styleable.MyView);
		defalutSize = typedArray.getDimensionPixelSize(0, 100);
		typedArray.recycle();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// The fallbacks apply only under UNSPECIFIED. Width then uses the current width, which is
		// 0 before the first layout. Height uses 4380, enough to reach the 24:00 line at 24*180+20
		// = 4340.
		final int width = getMySize(getWidth(), widthMeasureSpec);
		final int height = getMySize(4380, heightMeasureSpec);
		
		setMeasuredDimension(width, height);

	}
	
	/**根据测量模式来返回大小
	 * @param defalutSize
	 * @param measureSpec
	 * @return
	 */
	private int getMySize(int defalutSize, int measureSpec) {
		// The parameter shadows the field of the same name. AT_MOST and EXACTLY both return the
		// spec size, so the default is used only for UNSPECIFIED, as a ScrollView gives its child.
		int mySize = defalutSize;

		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);

		switch (mode) {
		case MeasureSpec.UNSPECIFIED: {//如果没有指定大小，就设置为默认大小
			mySize = defalutSize;
			break;
		}
		case MeasureSpec.AT_MOST: {//如果测量模式是最大取值为size
			//我们将大小取最大值,你也可以取其他值
			mySize = size;
			break;
		}
		case MeasureSpec.EXACTLY: {//如果是固定的大小，那就不要去改变它
			mySize = size;
			break;
		}
		}
		return mySize;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The order sets the layering: the grid first, booked bands over it, and the selection
		// last so it covers any booked band it overlaps.
		drawBackground(canvas);
		if(mList!=null){
		drawRect(canvas);
		}
		if(event!=null){
			drawSelect(canvas);
		}
	}
	
	private void drawSelect(Canvas canvas) {
		Paint paintLine =new Paint();
		paintLine.setColor(Color.parseColor("#92C94A"));
		// Top is start minutes*3+21 and bottom is end minutes*3+19, one pixel inside the grid
		// offset of 20 so hour lines stay visible. For example, 09:30 to 10:00 gives top
		// 9*180+90+21 = 1731 and bottom 1800+19 = 1819.
		canvas.drawRect(new Rect(180,Integer.parseInt(event.getStart_time().substring(0, 2))*60*3+Integer.parseInt(event.getStart_time().substring(3, 5))*3+1+20, getWidth(), Integer.parseInt(event.getEnd_time().substring(0, 2))*60*3+Integer.parseInt(event.getEnd_time().substring(3, 5))*3-1+20), paintLine);
		Paint paint=new Paint();
		paint.setTextSize(40);
		paint.setColor(Color.WHITE);
		// The text baseline is the band's vertical midpoint, top plus half the height: for 1731 to
		// 1819 that is 1731+44 = 1775.
		canvas.drawText("当前选择:起始时间 "+event.getStart_time()+"结束时间 "+event.getEnd_time(),210, (Integer.parseInt(event.getEnd_time().substring(0, 2))*60*3+Integer.parseInt(event.getEnd_time().substring(3, 5))*3-1+20-(Integer.parseInt(event.getStart_time().substring(0, 2))*60*3+Integer.parseInt(event.getStart_time().substring(3, 5))*3+1+20))/2+Integer.parseInt(event.getStart_time().substring(0, 2))*60*3+Integer.parseInt(event.getStart_time().substring(3, 5))*3+1+20, paint);
	}

	private void drawRect(Canvas canvas) {
		// substring(11, 13) and substring(14, 16) take hour and minute, so a value shaped like
		// "yyyy-MM-dd HH:mm" is expected, and a shorter string throws
		// StringIndexOutOfBoundsException.
		for(int i=0;i<mList.size();i++){
			Paint paintLine =new Paint();
			paintLine.setColor(Color.parseColor("#FBECD7"));
			canvas.drawRect(new Rect(180,Integer.parseInt(mList.get(i).getStart_time().substring(11, 13))*60*3+Integer.parseInt(mList.get(i).getStart_time().substring(14, 16))*3+1+20, getWidth(), Integer.parseInt(mList.get(i).getEnd_time().substring(11, 13))*60*3+Integer.parseInt(mList.get(i).getEnd_time().substring(14, 16))*3-1+20), paintLine);
			Paint paint=new Paint();
			paint.setTextSize(55);
			paint.setColor(Color.parseColor("#F4A449"));
			canvas.drawText("当前时间段已被占用",280, (Integer.parseInt(mList.get(i).getEnd_time().substring(11, 13))*60*3+Integer.parseInt(mList.get(i).getEnd_time().substring(14, 16))*3-1+20-(Integer.parseInt(mList.get(i).getStart_time().substring(11, 13))*60*3+Integer.parseInt(mList.get(i).getStart_time().substring(14, 16))*3+1+20))/2+Integer.parseInt(mList.get(i).getStart_time().substring(11, 13))*60*3+Integer.parseInt(mList.get(i).getStart_time().substring(14, 16))*3+1+20, paint);
			Paint paintText =new Paint();
			paintText.setColor(Color.parseColor("#F4A449"));
			paintText.setTextSize(30);
			// Whole hours already carry a background label, so only off-hour start and end times
			// get a small label at x 80. It sits 10 pixels above the band edge, using an offset of
			// +11 rather than +21.
			if(!mList.get(i).getStart_time().substring(14, 16).equals("00")){
			canvas.drawText(mList.get(i).getStart_time().substring(11, 16), 80, Integer.parseInt(mList.get(i).getStart_time().substring(11, 13))*60*3+Integer.parseInt(mList.get(i).getStart_time().substring(14, 16))*3+1+10, paintText);
			}
			if(!mList.get(i).getEnd_time().substring(14, 16).equals("00")){
				canvas.drawText(mList.get(i).getEnd_time().substring(11, 16), 80, Integer.parseInt(mList.get(i).getEnd_time().substring(11, 13))*60*3+Integer.parseInt(mList.get(i).getEnd_time().substring(14, 16))*3+1+10, paintText);
				}
		}

	}

	private void drawBackground(Canvas canvas) {
		Paint paint =new Paint();
		paint.setColor(Color.GRAY);
		paint.setTextSize(35);
		paint.setTextScaleX(1.2f);
		Paint paintLine =new Paint();
		paintLine.setColor(Color.parseColor("#F4A449"));
		// The 25 passes cover 00:00 through 24:00. Row i sits at i*180, with the label baseline at
		// +30 and the line at +20; for example, 13:00 has its label at 2370 and its line at 2360.
		for(int i=0;i<25;i++){
			// Pads single-digit hours with a leading zero so every label has five characters.
			if(i<10){
				canvas.drawText("0"+i+":00", 30,i*60*3+30, paint);
			}else{
		    canvas.drawText(i+":00", 30,i*60*3+30, paint);
			}
			canvas.drawLine(180,i*60*3+20,getWidth(), i*60*3+20, paintLine);
		}
	}
}
