/*
 * Collects a completion note in a themed dialog: a free-text field for items and an item checkbox
 * that exclude each other, plus an SMS checkbox that can stay ticked only when the constructor's
 * flag allows it. Typing into the field unticks the item box, and ticking the box clears the
 * field. Apply hands the listener the text (or a fixed default when the field is empty) together
 * with the SMS state, then closes. Cancel and any other click just close.
 */
package com.abc.activity.repair;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.R;

/**
 * 完成确认dialog
 */
public class CompleteRemindDialog extends Dialog implements View.OnClickListener {
    Context context;

    /**
     * Optional; when null, apply only dismisses and reports nothing.
     */
    private OnBirthListener onBirthListener;
    EditText edit;
    TextView canle, apply;
    CheckBox wupin_check, sms_check;
    /**
     * Fixed at construction; decides whether the SMS checkbox may be ticked.
     */
    boolean duanxinFlag;

    public CompleteRemindDialog(Context context, boolean duanxinFlag) {
        // 更改主题
        super(context, R.style.DateDialog);
        this.context = context;
        this.duanxinFlag = duanxinFlag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_complete);

        edit = (EditText) findViewById(R.id.edit);
        wupin_check = (CheckBox) findViewById(R.id.wupin_check);
        sms_check = (CheckBox) findViewById(R.id.sms_check);
        canle = (TextView) findViewById(R.id.canle);
        canle.setOnClickListener(this);

        apply = (TextView) findViewById(R.id.apply);
        apply.setOnClickListener(this);

        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text cancels the item checkbox, keeping the two inputs exclusive.
                if (edit.getText().length() > 0) {
                    wupin_check.setChecked(false);
                }
            }
        });

        wupin_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    // Clearing the text fires afterTextChanged with length zero, so the checkbox
                    // is not unticked again.
                    edit.setText("");
                }
            }
        });
        sms_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // With the flag set, re-setting the same state changes nothing and fires no
                // further callback, so the tick stands. Without the flag, a tick is reverted at
                // once and a toast explains why, while unticking passes silently.
                if (duanxinFlag) {
                    sms_check.setChecked(isChecked);
                } else if (isChecked) {
                    sms_check.setChecked(false);
                    Toast.makeText(context, "学校暂未开通短信功能,如需使用请开通!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void setBirthdayListener(OnBirthListener onBirthListener) {
        this.onBirthListener = onBirthListener;
    }

    public interface OnBirthListener {
        public void onClick(String wupin, boolean isChecked);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.canle:
                this.dismiss();
                break;
            case R.id.apply:
                if (onBirthListener != null) {
                    // An empty field sends the default text whether or not the item checkbox is
                    // ticked, so the listener never receives an empty string.
                    if (TextUtils.isEmpty(edit.getText())) {
                        onBirthListener.onClick("无更换/添加物品",  sms_check.isChecked());
                    } else {
                        onBirthListener.onClick(edit.getText().toString(),  sms_check.isChecked());
                    }
                }
                this.dismiss();
                break;

            default:
                this.dismiss();
                break;
        }
    }
}
