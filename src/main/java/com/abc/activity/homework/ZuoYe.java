/*
 * Menu screen for homework tasks. Each of the four rows opens RenKeBanJi, and they differ only in
 * the "Type" string extra they pass, so one class-selection screen serves all four tasks.
 */
package com.abc.activity.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.abc.activity.hudong.RenKeBanJi;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;

/**
 * 作业界面。该界面，可以跳转到班级选择界面
 */
public class ZuoYe extends Activity implements View.OnClickListener {
    MobileOAApp appState;
    private RelativeLayout zuoye_buzhi, zuoye_dengji, zuoye_pingjia,
            zuoye_chaxun;


    LayoutAnimal title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requested before setContentView, as Android requires for window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏掉程序标题
        setContentView(R.layout.zuoye);
        appState = (MobileOAApp) getApplicationContext();
        appState.addActivity(this);
        // Each of the four rows routes its clicks to onClick below.
        zuoye_buzhi = (RelativeLayout) this.findViewById(R.id.zuoye_buzhi);
        zuoye_buzhi.setOnClickListener(this);
        zuoye_dengji = (RelativeLayout) this.findViewById(R.id.zuoye_dengji);
        zuoye_dengji.setOnClickListener(this);
        zuoye_pingjia = (RelativeLayout) this.findViewById(R.id.zuoye_pingjia);
        zuoye_pingjia.setOnClickListener(this);
        zuoye_chaxun = (RelativeLayout) this.findViewById(R.id.zuoye_chaxun);
        zuoye_chaxun.setOnClickListener(this);
        initTitle();
    }

    // 初始化标题

    public void initTitle() {
        title = new LayoutAnimal(this).initTwo(findViewById(R.id.top))
                .setTitle("作业管理");
    }

    @Override
    public void onClick(View v) {
        // Branches on the clicked view's id; clicks from any other view do nothing.
        int id = v.getId();
        /** 家庭作业 */
        if ( id == R.id.zuoye_buzhi) {
            Intent zuoye_buzhi = new Intent(ZuoYe.this, RenKeBanJi.class);
            zuoye_buzhi.putExtra("Type", "家庭作业");
            startActivity(zuoye_buzhi);
            /**教师 作业登记 */
        } else if ( id == R.id.zuoye_dengji) {
            Intent zuoye_dengji = new Intent(ZuoYe.this, RenKeBanJi.class);
            zuoye_dengji.putExtra("Type", "作业登记");
            startActivity(zuoye_dengji);
            /** 作业评价*/
        } else if ( id == R.id.zuoye_pingjia) {
            Intent zuoye_pingjia = new Intent(ZuoYe.this, RenKeBanJi.class);
            // The evaluation row passes "作业管理"; the four rows send four different Type values.
            zuoye_pingjia.putExtra("Type", "作业管理");
            startActivity(zuoye_pingjia);
            /**作业查询  */
        } else if ( id == R.id.zuoye_chaxun) {
            Intent zuoye_chaxun = new Intent(ZuoYe.this, RenKeBanJi.class);
            zuoye_chaxun.putExtra("Type", "作业查询");
            startActivity(zuoye_chaxun);
        }

    }
}
