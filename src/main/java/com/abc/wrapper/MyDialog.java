/*
 * Wraps one Android Dialog that is reconfigured by an init_ method, each of which swaps in a
 * layout and stores its views, found by fixed ids, in shared fields. Clicks from those views go
 * through one dispatcher, mOnClickListener, which picks a registered callback by view id and, for
 * cancel, close-icon and numbered buttons, also dismisses the dialog. An init_ method must run
 * before setTitle, setMessage, setListData or the animation methods, because those fields stay
 * null until then. Callbacks can be registered before or after init, since the dispatcher reads
 * them only at click time.
 */
package com.abc.wrapper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.abc.activity.evaluation.Evaluation;
import com.abc.adapter.Select_ClassA;
import com.abc.oa.R;
import com.abc.xxzh.model.json.bean.SpinnerBean;

import java.util.List;

public class MyDialog {

	Context context;
	/**
	 * Public, so callers can reach the underlying Dialog directly; it stays null only if the
	 * Dialog constructor itself threw.
	 */
	public Dialog dialog;
	private TextView pop_title;
	private TextView pop_message;
	private Button pop_comfirm;
	private Button pop_cancle;
	private ImageView pop_imageView, imageView1;
	private Button pop_Btn01, pop_Btn02, pop_Btn03, pop_Btn04, pop_Btn05,
			pop_Btn06, pop_Btn07, pop_Btn08;
	private TextView pop_photos;
	/**
	 * Cached across init_Waiting calls, so the animation resource is loaded once per MyDialog.
	 */
	Animation loadanim;

	/**
	 * Any exception during setup is logged and swallowed; String.valueOf turns a null exception
	 * message into the text "null" before logging.
	 */
	public MyDialog(Context context) {

		try {
			this.context = context;
			dialog = new Dialog(context, R.style.CustomDialogStyle);
			// Must come before any setContentView call, which is why it runs here and not in the
			// init_ methods.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// 添加动画
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
			dialogWindow.setGravity(Gravity.CENTER);
			dialogWindow.setBackgroundDrawableResource(R.color.white);
		} catch (Exception e) {
			Log.e("MyDialog", String.valueOf(e.getMessage()));
		}
	}

	private List<SpinnerBean> s;
	private ListView list;
	private Select_ClassA sc;

	/**
	 * Needs pop_listView for setListData. The close icon is optional: if imageView1 is missing,
	 * the resulting exception is swallowed and the icon, when present, routes through the
	 * dispatcher as a cancel.
	 */
	public void init_Select_Class(int layout) {
		dialog.setContentView(layout);
		list = (ListView) dialog.findViewById(R.id.pop_listView);
		pop_title = (TextView) dialog.findViewById(R.id.pop_title);
		try {
			ImageView xi = (ImageView) dialog.findViewById(R.id.imageView1);
			xi.setOnClickListener(mOnClickListener);
		} catch (Exception e) {

		}
	}

	public void init_Process_Score(int layout) {
		dialog.setContentView(layout);
		list = (ListView) dialog.findViewById(R.id.pop_listView);
		pop_title = (TextView) dialog.findViewById(R.id.pop_title);

		pop_photos = (TextView) dialog.findViewById(R.id.pop_photos);
		// pop_photos is dispatched like pop_comfirm: it fires confirmBtnClick and does not
		// dismiss.
		pop_photos.setOnClickListener(mOnClickListener);
	}

	/**
	 * Builds a new adapter on every call, replacing the previous one; requires list from
	 * init_Select_Class or init_Process_Score. Item clicks report only the row position.
	 */
	public void setListData(List<SpinnerBean> s) {
		sc = new Select_ClassA(context, s);
		list.setAdapter(sc);
		list.setOnItemClickListener(mOnItemClickListener);
	}

	/**
	 * Requires setListData to have run first, otherwise sc is null.
	 */
	public void setNotifyDataSetChanged() {
		sc.notifyDataSetChanged();
	}

	// waiting
	public void init_Waiting(int layout) {
		// Tapping outside cancels this waiting dialog; call setCanceledOnTouchOutside(false) after
		// this method to override that.
		dialog.setContentView(layout);
		// Animation是Android的一个工具类包，在android.view.animation中
		if (loadanim == null)
			loadanim = AnimationUtils.loadAnimation(context, R.anim.refresh_ni);
		pop_imageView = (ImageView) dialog.findViewById(R.id.pop_imageView);
		dialog.setCanceledOnTouchOutside(true);
	}

	public void cleanAnimation() {
		// Both animation methods need pop_imageView from init_Waiting.
		pop_imageView.clearAnimation();
	}

	public void startAnimation() {
		pop_imageView.startAnimation(loadanim);
	}

	// confirm
	public void init_Confirm(int layout) {
		dialog.setContentView(layout);
		pop_comfirm = (Button) dialog.findViewById(R.id.pop_comfirm);
		pop_title = (TextView) dialog.findViewById(R.id.pop_title);
		pop_message = (TextView) dialog.findViewById(R.id.pop_message);

		// This button dismisses directly and never calls confirmClickListener.
		pop_comfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	// confirm
	public void init_Confirm_Click(int layout) {
		dialog.setContentView(layout);
		pop_comfirm = (Button) dialog.findViewById(R.id.pop_comfirm);
		pop_title = (TextView) dialog.findViewById(R.id.pop_title);
		pop_message = (TextView) dialog.findViewById(R.id.pop_message);

		// Unlike init_Confirm, confirm goes through the dispatcher, which calls confirmBtnClick
		// but does not dismiss, so the callback must close the dialog if needed.
		pop_comfirm.setOnClickListener(mOnClickListener);
	}
	public void init_Upgrade(int layout) {
		dialog.setContentView(layout);
		pop_comfirm = (Button) dialog.findViewById(R.id.pop_comfirm);
		pop_cancle = (Button) dialog.findViewById(R.id.pop_cancle);
		pop_title = (TextView) dialog.findViewById(R.id.pop_title);
		pop_message = (TextView) dialog.findViewById(R.id.pop_message);
		pop_comfirm.setOnClickListener(mOnClickListener);
		pop_cancle.setOnClickListener(mOnClickListener);
		// Here the close icon dismisses directly without calling cancleBtnClick; a missing
		// imageView1 is tolerated by the empty catch.
		try {
			ImageView xi = (ImageView) dialog.findViewById(R.id.imageView1);
			xi.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} catch (Exception e) {

		}
	}
	public void init_Down(int layout){
		dialog.setContentView(layout);
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		// Touch-outside and the default back cancel are blocked, but the key listener below still
		// dismisses on the first back event and consumes it by returning true; this is dismiss,
		// not cancel, so no cancel listener fires.
		dialog.setCancelable(false);
		dialog.setOnKeyListener( new  DialogInterface.OnKeyListener() {
		  public   boolean  onKey(DialogInterface dialog,  int  keyCode, KeyEvent event) {  
		    if  (keyCode ==  KeyEvent.KEYCODE_BACK) {
		      dialog.dismiss(); 
		      return   true ;
		       }  
		    return   false ;   } });  
	}
	/**
	 * Looks up any view in the current layout; a missing id leaves the view untouched and returns
	 * null rather than throwing.
	 */
	public TextView setTextViewText(int id,String text) {
		TextView textView = (TextView) dialog.findViewById(id);
		if (textView != null) {
			textView.setText(text);
		}
		return textView;
	}
	public ImageView setImageView(int id,int img) {
		ImageView imageView = (ImageView) dialog.findViewById(id);
		if (imageView != null) {
			imageView.setImageResource(img);
		}
		return imageView;
	}
	/**
	 * The click dismisses directly, bypassing cancleClickListener.
	 */
	public ImageView setImageViewDismiss(int id,int img) {
		ImageView imageView = (ImageView) dialog.findViewById(id);
		if (imageView != null) {
			imageView.setImageResource(img);
			imageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		return imageView;
	}
	
	/**
	 * With max 100 and rate 40 the bar shows 40 percent; passing bl as true makes it
	 * indeterminate, so max and rate are not displayed.
	 */
	public ProgressBar setProgressBar(int id,int max,int rate,boolean bl) {
		ProgressBar progressBar = (ProgressBar) dialog.findViewById(id);
		if (progressBar != null) {
			progressBar.setMax(max);
			progressBar.setProgress(rate);
			progressBar.setIndeterminate(bl);
		}
		return progressBar;
	}
	// confirm cancle
	public void init_Confirm_Cancle(int layout) {
		// Supplies the default confirm and cancel labels.
		this.init_Confirm_Cancle(layout, "确定", "取消");
	}

	// confirm cancle
	public void init_Confirm_Cancle(int layout, String conTitle,
			String canTitle) {
		// Confirm fires confirmBtnClick without dismissing; cancel fires cancleBtnClick and then
		// dismisses; the close icon dismisses without any callback.
		dialog.setContentView(layout);
		pop_comfirm = (Button) dialog.findViewById(R.id.pop_comfirm);
		pop_comfirm.setText(conTitle);
		pop_cancle = (Button) dialog.findViewById(R.id.pop_cancle);
		pop_cancle.setText(canTitle);
		pop_title = (TextView) dialog.findViewById(R.id.pop_title);
		pop_message = (TextView) dialog.findViewById(R.id.pop_message);

		try {
			ImageView xi = (ImageView) dialog.findViewById(R.id.imageView1);
			xi.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} catch (Exception e) {

		}
		pop_comfirm.setOnClickListener(mOnClickListener);
		pop_cancle.setOnClickListener(mOnClickListener);
	}

	public void init_BanJiDianDao(int layout, String type) {
		dialog.setContentView(layout);
		imageView1 = (ImageView) dialog.findViewById(R.id.imageView1);
		pop_Btn01 = (Button) dialog.findViewById(R.id.Button01);
		pop_Btn02 = (Button) dialog.findViewById(R.id.Button02);
		pop_Btn03 = (Button) dialog.findViewById(R.id.Button03);
		pop_Btn04 = (Button) dialog.findViewById(R.id.Button04);
		pop_Btn05 = (Button) dialog.findViewById(R.id.Button05);
		pop_Btn06 = (Button) dialog.findViewById(R.id.Button06);
		pop_Btn07 = (Button) dialog.findViewById(R.id.Button07);
		pop_Btn08 = (Button) dialog.findViewById(R.id.Button08);
		// A matching type leaves only Button01 to Button03, relabelled; any other type keeps
		// Button01 to Button07 and hides Button08. Hidden buttons still get the listener, but a
		// GONE view takes no taps. Tapping Button02 calls BtnClick(2) and then dismisses.
		if (Evaluation.JSKQ_ZPDM.equals(type)) {
			pop_Btn01.setText("未点");
			pop_Btn02.setText("到");
			pop_Btn03.setText("不到");
			pop_Btn04.setVisibility(View.GONE);
			pop_Btn05.setVisibility(View.GONE);
			pop_Btn06.setVisibility(View.GONE);
			pop_Btn07.setVisibility(View.GONE);
			pop_Btn08.setVisibility(View.GONE);
		} else {
			pop_Btn08.setVisibility(View.GONE);
		}
		pop_title = (TextView) dialog.findViewById(R.id.pop_title);

		pop_Btn01.setOnClickListener(mOnClickListener);
		pop_Btn02.setOnClickListener(mOnClickListener);
		pop_Btn03.setOnClickListener(mOnClickListener);
		pop_Btn04.setOnClickListener(mOnClickListener);
		pop_Btn05.setOnClickListener(mOnClickListener);
		pop_Btn06.setOnClickListener(mOnClickListener);
		pop_Btn07.setOnClickListener(mOnClickListener);
		pop_Btn08.setOnClickListener(mOnClickListener);
		imageView1.setOnClickListener(mOnClickListener);
	}

	/**
	 * Same wiring as the typed overload, with Button08 always hidden and the other labels left as
	 * in the layout.
	 */
	public void init_BanJiDianDao(int layout) {
		dialog.setContentView(layout);
		imageView1 = (ImageView) dialog.findViewById(R.id.imageView1);
		pop_Btn01 = (Button) dialog.findViewById(R.id.Button01);
		pop_Btn02 = (Button) dialog.findViewById(R.id.Button02);
		pop_Btn03 = (Button) dialog.findViewById(R.id.Button03);
		pop_Btn04 = (Button) dialog.findViewById(R.id.Button04);
		pop_Btn05 = (Button) dialog.findViewById(R.id.Button05);
		pop_Btn06 = (Button) dialog.findViewById(R.id.Button06);
		pop_Btn07 = (Button) dialog.findViewById(R.id.Button07);
		pop_Btn08 = (Button) dialog.findViewById(R.id.Button08);
		pop_Btn08.setVisibility(View.GONE);
		pop_title = (TextView) dialog.findViewById(R.id.pop_title);

		pop_Btn01.setOnClickListener(mOnClickListener);
		pop_Btn02.setOnClickListener(mOnClickListener);
		pop_Btn03.setOnClickListener(mOnClickListener);
		pop_Btn04.setOnClickListener(mOnClickListener);
		pop_Btn05.setOnClickListener(mOnClickListener);
		pop_Btn06.setOnClickListener(mOnClickListener);
		pop_Btn07.setOnClickListener(mOnClickListener);
		pop_Btn08.setOnClickListener(mOnClickListener);
		imageView1.setOnClickListener(mOnClickListener);
	}

	/**
	 * 获取pop_title值
	 */
	public String getTitle() {
		// pop_title is not set by init_Waiting or init_Down, so after those it holds whatever an
		// earlier init_ call stored, or null.
		return pop_title.getText().toString();
	}

	public void setTitle(String title) {
		pop_title.setText(title);
	}

	/**
	 * pop_message is set only by init_Confirm, init_Confirm_Click, init_Upgrade and
	 * init_Confirm_Cancle.
	 */
	public void setMessage(String message) {
		pop_message.setText(message);
	}

	// 设置监听事件
	private ConfirmClickListener confirmClickListener;
	/**
	 * Each setter replaces the previous callback; null turns that callback off, because every call
	 * site checks for null.
	 */
	private CancleClickListener cancleClickListener;
	private ListItemlClickListener listItemlClickListener;
	private ButtonClickListener buttonClickListener;

	public void setConfirmClickListener(
			ConfirmClickListener confirmClickListener) {
		this.confirmClickListener = confirmClickListener;
	}

	public void setCancleClickListener(CancleClickListener cancleClickListener) {
		this.cancleClickListener = cancleClickListener;
	}

	public void setListItemlClickListener(
			ListItemlClickListener listItemlClickListener) {
		this.listItemlClickListener = listItemlClickListener;
	}

	public void setButtonClickListener(ButtonClickListener buttonClickListener) {
		this.buttonClickListener = buttonClickListener;
	}

	/**
	 * Passes the adapter position on; the row id argument is not used.
	 */
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (listItemlClickListener != null) {
				listItemlClickListener.listOnItemlClick(position);
			}
		}

	};

	/**
	 * Instance initializers run before the constructor body, so this listener exists before any
	 * init_ method attaches it. In each branch the callback runs before dismiss, while the dialog
	 * is still showing; views with other ids are ignored.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.pop_photos) {
				if (confirmClickListener != null) {
					confirmClickListener.confirmBtnClick();
				}
			} else if (id == R.id.pop_comfirm) {
				if (confirmClickListener != null) {
					confirmClickListener.confirmBtnClick();
				}
			} else if (id == R.id.imageView1) {
				if (cancleClickListener != null) {
					cancleClickListener.cancleBtnClick();
				}
				dismiss();
			} else if (id == R.id.pop_cancle) {
				if (cancleClickListener != null) {
					cancleClickListener.cancleBtnClick();
				}
				dismiss();
			} else if (id == R.id.Button01) {
				if (buttonClickListener != null) {
					buttonClickListener.BtnClick(1);
				}
				dismiss();

			} else if (id == R.id.Button02) {
				if (buttonClickListener != null) {
					buttonClickListener.BtnClick(2);
				}
				dismiss();

			} else if (id == R.id.Button03) {
				if (buttonClickListener != null) {
					buttonClickListener.BtnClick(3);
				}
				dismiss();

			} else if (id == R.id.Button04) {
				if (buttonClickListener != null) {
					buttonClickListener.BtnClick(4);
				}
				dismiss();

			} else if (id == R.id.Button05) {
				if (buttonClickListener != null) {
					buttonClickListener.BtnClick(5);
				}
				dismiss();

			} else if (id == R.id.Button06) {
				if (buttonClickListener != null) {
					buttonClickListener.BtnClick(6);
				}
				dismiss();

			} else if (id == R.id.Button07) {
				if (buttonClickListener != null) {
					buttonClickListener.BtnClick(7);
				}
				dismiss();

			} else if (id == R.id.Button08) {
				if (buttonClickListener != null) {
					buttonClickListener.BtnClick(8);
				}
				dismiss();

			}

		}
	};

	/**
	 * 点击确定按钮事件监听器
	 */
	public interface ConfirmClickListener {
		void confirmBtnClick();
	};

	/**
	 * 点击取消按钮事件监听器
	 */
	public interface CancleClickListener {
		/**
		 * Called for pop_cancle and for imageView1 when that icon is routed through the
		 * dispatcher.
		 */
		void cancleBtnClick();
	};

	/**
	 * list-view 事件监听器
	 */
	public interface ListItemlClickListener {
		/**
		 * key is the zero-based list position.
		 */
		void listOnItemlClick(int key);
	};

	/**
	 * Button 事件监听器
	 */
	public interface ButtonClickListener {
		/**
		 * key is the button number, 1 for Button01 through 8 for Button08.
		 */
		void BtnClick(int key);
	};

	public void setCanceledOnTouchOutside(boolean b) {
		dialog.setCanceledOnTouchOutside(b);
	}

	public void show() {
		if (dialog != null) {
			dialog.show();
		}
	}

	public void hide() {
		if (dialog != null) {
			// Unlike dismiss, hide keeps the dialog and its views, so show can display it again
			// with the same content.
			dialog.hide();
		}
	}

	public void dismiss() {
		// Called from every auto-dismissing dispatcher branch and close-icon listener.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
