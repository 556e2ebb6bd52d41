/*
 * Drives the 幼儿评价 flow as wanglei: 月评价, then a class, then a child. It checks that confirming
 * before any child is picked only raises a toast, that the evaluation screen shows that month's
 * table, and that 确定 completes the evaluation and finishes the screen.
 */
package com.abc.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.abc.activity.hudong.BanJiMingDan;
import com.abc.activity.hudong.RenKeBanJi;
import com.abc.activity.ye.life.PingJia;
import com.abc.oa.R;
import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 幼儿评价: the period, a class, a child (none picked is refused), that period's table and 确定. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class EvaluationTest {

    @Test
    public void evaluateAChild() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        com.abc.activity.jiaxiao.OnlyAllBean.instance = null; // the class lists that an earlier test left
        d.openTile("幼儿评价");
        d.click("月评价");
        d.waitFor(RenKeBanJi.class);
        d.waitForText("高一(1)班", 10000);
        d.click("高一(1)班");
        d.waitFor(BanJiMingDan.class);
        d.waitForText("张伟", 10000);
        // Pressing confirm with no row selected must be refused with this toast and leave the
        // roster open, so the next click can still pick 1.张伟.
        d.click(R.id.button2);
        assertEquals("尚未选择联系人!", AppDriver.toast());
        d.click("1.张伟");
        d.click(R.id.button2);
        d.waitFor(PingJia.class);
        String s = d.screen();
        assertTrue(s, s.contains("三月份") && s.contains("能自己吃饭，经能提醒能较快地把饭吃完，不挑食。"));
        d.click("确定");
        assertEquals("评价完成!!", AppDriver.toast());
        assertTrue(d.current().isFinishing());
    }
}
