/*
 * Wires a shared top bar and the loading and empty-state views found inside a parent view. A
 * caller constructs it with a Context, calls the one init method that matches the views in its
 * layout, and then uses the chained setters. Every click goes through one listener that dispatches
 * by view id to a registered TopBarClickListener or TopSpinnerClickListener, while the back button
 * finishes the Activity. Most setters use fields that only some init methods assign, so calling
 * them on an unbound view throws NullPointerException. isLoading and isPlay record which spinner
 * animation is running.
 */
package com.abc.wrapper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.abc.oa.R;

@SuppressLint("ResourceAsColor")
public class LayoutAnimal {

	private Context context;

	private Button back;
	private Button refresh;
	private Button edit;
	private ImageButton bt_dropdown;
	private Button btn_term;
	private Button find;
	private Button loading;
	private Animation anim_2;
	private TextView loadText;
	private TextView findText;
	private TextView update;
	/**
	 * Starts true, so isPlay() reports true before startAnimation has ever run.
	 */
	private Boolean isPlay = true;
	private Boolean isLoading = false;
	/**
	 * Separate from anim_2 so the refresh button and the loading view each hold their own instance
	 * of R.anim.refresh.
	 */
	Animation loadanim;
	private TextView topViewTitle;

	private TopBarClickListener topBarClickListener;
	private TopSpinnerClickListener topSpinnerClickListener;
	private ActionOnTouchListener actionOnTouchListener;

	public interface ActionOnTouchListener {
		public void actionDown();

		public void actionUp();
	}

	/**
	 * Recolours the update text on touch down and up and forwards both events; returning false
	 * lets the click listener still receive the tap.
	 */
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int id = v.getId();
			if (id == R.id.update) {

				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (actionOnTouchListener != null) {
						update.setTextColor(context.getResources().getColor(R.color.white));
						actionOnTouchListener.actionUp();

					}
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					update.setTextColor(context.getResources().getColor(R.color.red));
					if (actionOnTouchListener != null) {
						actionOnTouchListener.actionDown();
					}
				}
			}

			return false;
		}

	};
	/**
	 * Dispatches by view id: refresh, update and edit map to rightBtnClick; title and bt_dropdown
	 * map to centerBtnClick; btn_term maps to rightBtnTermClick. An unregistered listener makes
	 * the tap do nothing.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.back) {
				((Activity) context).finish();
			} else if (id == R.id.refresh) {
				if (topBarClickListener != null) {
					topBarClickListener.rightBtnClick();
				}
			} else if (id == R.id.update) {
				if (topBarClickListener != null) {
					topBarClickListener.rightBtnClick();
				}
			} else if (id == R.id.title) {
				if( topSpinnerClickListener!=null){
					topSpinnerClickListener.centerBtnClick();
				}
				
			}else if(id==R.id.bt_dropdown){
				if(topSpinnerClickListener!=null){
					topSpinnerClickListener.centerBtnClick();
				}
			}else if(id==R.id.btn_term){
				if(topSpinnerClickListener!=null){
					topSpinnerClickListener.rightBtnTermClick();
				}
			}else if(id==R.id.edit){
			if(topBarClickListener!=null){
				topBarClickListener.rightBtnClick();
			}
			}

		}

	};

	/**
	 * context must be an Activity if back is wired, since the back handler casts it to call
	 * finish.
	 */
	public LayoutAnimal(Context context) {
		this.context = context;
	}

	/**
	 * Binds only the title and attaches no listeners, so taps on the title do nothing here.
	 */
	public LayoutAnimal init(View parentView) {
		topViewTitle = (TextView) parentView.findViewById(R.id.title);

		return this;
	}

	/**
	 * Must run before setNoVB, setNoFindTxt or startLogNoF, which use find and findText.
	 */
	public LayoutAnimal initNoFind(View parentView) {
		find = (Button) parentView.findViewById(R.id.find);
		findText = (TextView) parentView.findViewById(R.id.findText);
		return this;
	}

	/**
	 * Must run before startLoading, clearLoading or setLoadingTxt, which use loading and loadText.
	 */
	public LayoutAnimal initLoading(View parentView) {
		loading = (Button) parentView.findViewById(R.id.loading);
		loadText = (TextView) parentView.findViewById(R.id.loadText);
		return this;
	}

	public LayoutAnimal initTwo(View parentView) {
		topViewTitle = (TextView) parentView.findViewById(R.id.title);
		back = (Button) parentView.findViewById(R.id.back);
		back.setOnClickListener(listener);
		return this;
	}

	/**
	 * Only initThree and initFive bind refresh, which setRightBtnV and the animation methods
	 * require.
	 */
	public LayoutAnimal initThree(View parentView) {
		topViewTitle = (TextView) parentView.findViewById(R.id.title);
		back = (Button) parentView.findViewById(R.id.back);
		back.setOnClickListener(listener);
		refresh = (Button) parentView.findViewById(R.id.refresh);
		refresh.setOnClickListener(listener);
		return this;
	}
	public LayoutAnimal initFour(View parentView) {
		topViewTitle = (TextView) parentView.findViewById(R.id.title);
		topViewTitle.setOnClickListener(listener);
		back = (Button) parentView.findViewById(R.id.back);
		back.setOnClickListener(listener);
		bt_dropdown = (ImageButton) parentView.findViewById(R.id.bt_dropdown);
		bt_dropdown.setOnClickListener(listener);
		return this;
	}
	public LayoutAnimal initFourTwo(View parentView) {
		topViewTitle = (TextView) parentView.findViewById(R.id.title);
		topViewTitle.setOnClickListener(listener);
		back = (Button) parentView.findViewById(R.id.back);
		back.setOnClickListener(listener);
		bt_dropdown = (ImageButton) parentView.findViewById(R.id.bt_dropdown);
		bt_dropdown.setOnClickListener(listener);
		btn_term = (Button) parentView.findViewById(R.id.btn_term);
		btn_term.setOnClickListener(listener);
		return this;
	}
	/**
	 * "1" and "2" choose one of two labels, and any other value leaves the text unchanged. A null
	 * argument throws, and btn_term exists only after initFourTwo.
	 */
	public LayoutAnimal setBtnTermText(String i){
		if(i.equals("1")){
			btn_term.setText("上学期");
		}else if(i.equals("2")){
			btn_term.setText("下学期");
		}
		return this;
	}
	public LayoutAnimal initFive(View parentView) {
		topViewTitle = (TextView) parentView.findViewById(R.id.title);
		topViewTitle.setOnClickListener(listener);
		back = (Button) parentView.findViewById(R.id.back);
		back.setOnClickListener(listener);
		refresh = (Button) parentView.findViewById(R.id.refresh);
		refresh.setOnClickListener(listener);
		bt_dropdown = (ImageButton) parentView.findViewById(R.id.bt_dropdown);
		bt_dropdown.setOnClickListener(listener);
		return this;
	}
	public LayoutAnimal initSix(View parentView) {
		topViewTitle = (TextView) parentView.findViewById(R.id.title);
		back = (Button) parentView.findViewById(R.id.back);
		back.setOnClickListener(listener);
		edit =  (Button) parentView.findViewById(R.id.edit);
		edit.setOnClickListener(listener);
		return this;
	}
	/**
	 * update is bound only here, so the update getters and setters below need this init first.
	 */
	public LayoutAnimal initSeven(View parentView) {
		topViewTitle = (TextView) parentView.findViewById(R.id.title);
		back = (Button) parentView.findViewById(R.id.back);
		back.setOnClickListener(listener);
		update = (TextView) parentView.findViewById(R.id.update);
		update.setOnClickListener(listener);
		return this;
	}
	public void setUpdateVisbile(int visibile){
		update.setVisibility(visibile);
	}
	public void setUpdateTitle(String title){
		update.setText(title);
	}
	public String getUpdateTitle(){
		return update.getText().toString();
	}
	public LayoutAnimal setTitle(String name) {
		topViewTitle.setText(name);
		return this;
	}

	/**
	 * Same as setNoFindTxt except that it returns this for chaining.
	 */
	public LayoutAnimal setNoFiTxt(String txt) {
		findText.setText(txt);
		return this;
	}
	public void setNoFindTxt(String txt){
		findText.setText(txt);
	}
	public void setLoadingTxt(String txt){
		loadText.setText(txt);
	}
	public void setTitleBar(String str) {
		topViewTitle.setText(str);
	}

	public void setLeftBtnV(int visbility) {
		back.setVisibility(visbility);
	}

	public void setRightBtnV(int visbility) {
		refresh.setVisibility(visbility);
	}

	/**
	 * The animation is loaded once and reused on later calls.
	 */
	public void startLoading() {
		if (anim_2 == null) {
			anim_2 = AnimationUtils.loadAnimation(context, R.anim.refresh);
		}
		loading.setVisibility(View.VISIBLE);
		loadText.setVisibility(View.VISIBLE);
		loading.startAnimation(anim_2);
		isLoading = true;

	}

	/**
	 * Shows the loading views and hides the empty-state views. Any exception, such as from an
	 * unbound view, is swallowed, so the method can stop partway with isLoading still false.
	 */
	public void startLogNoF() {
		try {
			if (anim_2 == null) {
				anim_2 = AnimationUtils.loadAnimation(context, R.anim.refresh);
			}
			seLoadVB(View.VISIBLE);
			setNoVB(View.GONE);
			loading.startAnimation(anim_2);
			isLoading = true;
		} catch (Exception e) {
		}

	}

	public void setNoVB(int visbility) {
		find.setVisibility(visbility);
		findText.setVisibility(visbility);
	}

	public void seLoadVB(int visbility) {
		loading.setVisibility(visbility);
		loadText.setVisibility(visbility);
	}

	/**
	 * Reverses startLoading: it stops the spin, hides both views and clears isLoading.
	 */
	public void clearLoading() {
		loading.clearAnimation();
		loading.setVisibility(View.GONE);
		loadText.setVisibility(View.GONE);
		isLoading = false;

	}

	/**
	 * Making refresh unclickable stops rightBtnClick from firing again until clearAnimation
	 * re-enables it.
	 */
	public void startAnimation() {
		if (loadanim == null) {
			loadanim = AnimationUtils.loadAnimation(context, R.anim.refresh);
		}
		refresh.startAnimation(loadanim);
		refresh.setClickable(false);
		isPlay = true;
	}

	public void clearAnimation() {

		refresh.clearAnimation();
		refresh.setClickable(true);
		isPlay = false;

	}

	public boolean isPlay() {
		return isPlay;

	}

	public boolean isLoading() {
		return isLoading;

	}

	/**
	 * Finishes the current Activity and then starts cls from that same context.
	 */
	private void gotoIntent(Class<?> cls) {
		((Activity) context).finish();
		Intent g = new Intent(context, cls);
		context.startActivity(g);
	}

	

	/**
	 * Can be set at any time, because the click listener checks for null at tap time.
	 */
	public void setTopBarClickListener(
			TopBarClickListener topBarClickListener) {
		this.topBarClickListener = topBarClickListener;
	}
   
	public void setTopSpinnerClickListener(
			TopSpinnerClickListener topSpinnerClickListener) {
		this.topSpinnerClickListener = topSpinnerClickListener;
	}
	public void setActionOnTouchListener(
			ActionOnTouchListener actionOnTouchListener) {
		this.actionOnTouchListener = actionOnTouchListener;
	}

	/**
	 * Returns null until an init method that binds the title has run.
	 */
	public TextView getTopViewTitle() {
		return topViewTitle;
	}

}
