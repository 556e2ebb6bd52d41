/*
 * Holds static references that let a host ActivityGroup swap eight embedded activities inside one
 * LinearLayout. activityGroup, mainContext and pageContainer must all be assigned before the first
 * SwitchPage call. That first call creates all eight intents, starts each activity in the group's
 * LocalActivityManager and caches the returned windows. Later switches reuse those windows,
 * clearing the container and adding the chosen page's decor view at full size.
 */
package com.abc.oa;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;

import com.abc.activity.appstart.MainActivity;
import com.abc.activity.chengjiguanli.ChengJiGuanLi;
import com.abc.activity.notice.DaiBanGongWen;

public class Global {
    public static ActivityGroup activityGroup;

    public static  LinearLayout pageContainer; // 显示页面的容器

    public static Context mainContext;
    public static Intent[] intents;
    
    /**
     * Holds the windows in parallel with intents: index i is the window of the activity started
     * from intents[i].
     */
    private static Window[] subPageView;
    
    private static Window getPageView(int pageID){
        // A null intents array marks the uninitialised state, so all eight activities start
        // together on the first request rather than one per page.
        if (intents == null){
            intents = new Intent[8];
            
            subPageView = new Window[8];
            
            intents[0] = new Intent(mainContext, MainActivity.class);
            intents[1] = new Intent(mainContext, DaiBanGongWen.class);
            intents[2] = new Intent(mainContext, GongGaoTongZhi.class);
            intents[3] = new Intent(mainContext, DeYuKaoHe.class);
            intents[4] = new Intent(mainContext, JiaoWuGuanLi.class);
            intents[5] = new Intent(mainContext, ChengJiGuanLi.class);
            intents[6] = new Intent(mainContext, XueShengGuanLi.class);
            intents[7] = new Intent(mainContext, KaoWuGuanLi.class);
            
            
            for (int i=0;i<8;i++)
            {
                subPageView[i] = activityGroup.getLocalActivityManager().startActivity(
                        "subPageView"+i, intents[i]);
            }
            Log.e("New","new");
        }  
        return subPageView[pageID];
        
    }
    
    /**
     * An id outside 0 to 7 matches no case and leaves pageView null. The addView line then throws
     * NullPointerException after the container has already been emptied.
     */
    public static void SwitchPage(int id) { // 切换活动页面
        pageContainer.removeAllViews();
        Window pageView = null;
        switch (id) {
            case 0: pageView = getPageView(0); break;
            case 1: pageView = getPageView(1); break;
            case 2: pageView = getPageView(2); break;
            case 3: pageView = getPageView(3); break;
            case 4: pageView = getPageView(4); break;
            case 5: pageView = getPageView(5); break;
            case 6: pageView = getPageView(6); break;
            case 7: pageView = getPageView(7); break;
        }   
        pageContainer.addView(pageView.getDecorView() ,   LayoutParams.FILL_PARENT  ,  LayoutParams.FILL_PARENT);
    }

}
