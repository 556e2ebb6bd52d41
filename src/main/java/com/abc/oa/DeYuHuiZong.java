/*
 * Menu screen for moral-education summaries. Four buttons each open a separate query activity (per
 * student, whole school, grade, class) through startActivityForResult, and the menu key returns to
 * MainActivity.
 */
package com.abc.oa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.abc.activity.appstart.MainActivity;

public class DeYuHuiZong extends Activity implements View.OnClickListener {
    Button btn_deyu_all, btn_deyu_grade, btn_deyu_class, btn_deyu_stu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deyuhuizong);

        btn_deyu_all = (Button) findViewById(R.id.deyu_all);
        btn_deyu_all.setOnClickListener(this);
        btn_deyu_grade = (Button) findViewById(R.id.deyu_grade);
        btn_deyu_grade.setOnClickListener(this);
        btn_deyu_class = (Button) findViewById(R.id.deyu_class);
        btn_deyu_class.setOnClickListener(this);
        btn_deyu_stu = (Button) findViewById(R.id.deyu_stu);
        btn_deyu_stu.setOnClickListener(this);
    }

    /**
     * 按钮监听事件
     */
    @Override
    public void onClick(View v) {
        // Dispatches by identity against the four buttons bound in onCreate; any other view only
        // shows a notice that the function is not available.
        if (v == btn_deyu_stu) {
            queryDeYuStu();
        } else if (v == btn_deyu_all) {
            queryDeYuAll();
        } else if (v == btn_deyu_grade) {
            queryDeYuGrade();
        } else if (v == btn_deyu_class) {
            queryDeYuClass();
        } else {
            showMsg("功能权限暂未开放，中止操作");
        }
    }

    /**
     * 个人德育率考评
     */
    private void queryDeYuStu() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), DeYuChaXun_stu.class);
        Log.i("TAG", "goto DeYuChaXun_stu");
        // All four launches use request code 0.
        startActivityForResult(intent, 0);
    }

    /**
     * 全校德育率考评
     */
    private void queryDeYuAll() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), DeYuHuiZong_all.class);
        Log.i("TAG", "goto DeYuChaXun_all");
        startActivityForResult(intent, 0);
    }

    /**
     * 年级德育率考评
     */
    private void queryDeYuGrade() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), DeYuHuiZong_grade.class);
        Log.i("TAG", "goto DeYuChaXun_grade");
        startActivityForResult(intent, 0);
    }

    /**
     * 班级德育率考评
     */
    private void queryDeYuClass() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), DeYuHuiZong_class.class);
        Log.i("TAG", "goto DeYuChaXun_class");
        startActivityForResult(intent, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key opens MainActivity and consumes the event; other keys fall through to the
        // default handling.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);

                this.startActivity(intent);
                break;

            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;

    }

    /**
     * 消息对话框
     *
     * @param msg 消息内容
     */
    private void showMsg(String msg) {
        // Shows a modal message whose single Ok button only dismisses it.
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("Ok", null).show();
    }

}
