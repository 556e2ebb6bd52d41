/*
 * Shows a confirmation dialog with a cancel button and an apply button, using the acc_dialog
 * layout and the DateDialog style. Callers register optional listeners. A tap on either button
 * runs the matching listener, if one is set, and then dismisses the dialog.
 */
package com.abc.activity.repair;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.abc.oa.R;

/**
 * 带取消和确认按钮的提示对话框，点击任一按钮后关闭
 */
public class AcceptTheTipDialog extends Dialog implements View.OnClickListener {
    Context context;
    TextView canle;
    TextView apply;
    private OnResultListener onResultListener;
    private OnCanleListener onCanleListener;

    public AcceptTheTipDialog(Context context) {
        super(context, R.style.DateDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acc_dialog);
        // The buttons exist only after onCreate, which runs when the dialog is first shown.
        // Listeners can still be set before showing, because they are read only when a button is
        // clicked.
        canle = (TextView) findViewById(R.id.canle);
        canle.setOnClickListener(this);
        apply = (TextView) findViewById(R.id.apply);
        apply.setOnClickListener(this);
    }

    /**
     * 设置确认按钮监听事件
     *
     * @param mClickListener
     */
    public void setResultListener(OnResultListener mClickListener) {
        onResultListener = mClickListener;
    }

    /**
     * 设置取消按钮监听事件
     *
     * @param mClickListener
     */
    public void setCanleListener(OnCanleListener mClickListener) {
        onCanleListener = mClickListener;
    }

    @Override
    public void onClick(View view) {

        // The listener runs before dismiss, so it still sees the dialog showing. A null listener
        // means the tap only dismisses.
        switch (view.getId()) {
            case R.id.canle:
                if (onCanleListener != null) {
                    onCanleListener.onClick();
                }
                dismiss();
                break;
            case R.id.apply:
                if (onResultListener != null) {
                    onResultListener.onClick();
                }
                dismiss();
                break;

            default:
                dismiss();
                break;
        }

    }

    /**
     * Neither callback takes arguments. The caller knows which button was tapped only by which
     * listener fires.
     */
    public interface OnResultListener {
        void onClick();
    }

    public interface OnCanleListener {
        void onClick();
    }

}
