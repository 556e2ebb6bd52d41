/*
 * Menu screen with three tappable rows and a back button, each row opening a further screen.
 * Tapping the xuesheng row searches the web-module list that was read from MobileOAApp at
 * creation, and starts WebAppQiaotaoActivity for a matching module with that module's URL and
 * name. The two banji rows open BanKao and BanKaoD directly.
 */
package com.abc.activity.kaoqin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.abc.activity.appstart.WebAppQiaotaoActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.oa.bean.WebUrlBean;

import java.util.ArrayList;

public class KaoQin  extends Activity implements View.OnClickListener{


    MobileOAApp appState;
    private Button back;
    private RelativeLayout banji;
    private RelativeLayout banji1;
    private RelativeLayout xuesheng;

    /**
     * Read once in onCreate. It may be null, and then tapping the xuesheng row does nothing.
     */
    ArrayList<WebUrlBean> webUrlbean;

    public ProgressDialog pBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.kaoqin);

        appState = (MobileOAApp) getApplicationContext();
        appState.addActivity(this);

        xuesheng = (RelativeLayout) this.findViewById(R.id.xuesheng);
        xuesheng.setOnClickListener(this);

        banji = (RelativeLayout) this.findViewById(R.id.banji);
        banji.setOnClickListener(this);

        banji1 = (RelativeLayout) this.findViewById(R.id.banji1);
        banji1.setOnClickListener(this);

        back = (Button) this.findViewById(R.id.back);
        back.setOnClickListener(this);

        pBar=new ProgressDialog(this);
        pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pBar.setMessage("数据载入中，请稍候！");


        webUrlbean = appState.getWebUrlListMokuai();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {

        // One listener serves all four views and branches on the view id.
        int id = v.getId();
        if (id == R.id.back) {
            this.finish();
        } else if (id == R.id.xuesheng) {
            if(webUrlbean != null){
                for(WebUrlBean webUrlOne: webUrlbean){
                    // This is a substring match, not an equality test, and the loop does not stop
                    // at the first hit. Each matching module starts its own WebAppQiaotaoActivity,
                    // and when nothing matches the tap does nothing.
                    if(webUrlOne.getModule_name().contains("校门口考勤")){
                        Intent intent = new Intent(KaoQin.this, WebAppQiaotaoActivity.class);
                        // urltype is passed as the string "2", not an int, so the receiving screen
                        // has to read it as a string extra.
                        intent.putExtra("urltype", "2");
                        intent.putExtra("appurl",webUrlOne.getModule_url());
                        intent.putExtra("appmodulename",webUrlOne.getModule_name());
                        startActivity(intent);
                    }
                }
            }
        } else if (id == R.id.banji) {
            Intent pu = new Intent(KaoQin.this, BanKao.class);
            startActivity(pu);
        } else if (id == R.id.banji1) {
            Intent muban = new Intent(KaoQin.this, BanKaoD.class);
            startActivity(muban);
        }

    }
}
