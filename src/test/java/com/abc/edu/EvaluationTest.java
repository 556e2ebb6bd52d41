package com.abc.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 幼儿评价: the period picks the classes (RenKeBanJi) for that evaluation; its table and 确定. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class EvaluationTest {

    @Test
    public void evaluationTables() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        d.openTile("幼儿评价");
        d.click("月评价");
        Intent classes = d.nextIntent(2000);
        assertEquals("com.abc.activity.hudong.RenKeBanJi", classes.getComponent().getClassName());
        assertEquals("幼儿评价", classes.getStringExtra("Type"));
        assertEquals("月评价", classes.getStringExtra("pingjia"));
        // as BanJiMingDan opens it for a picked child
        d.start(new Intent(AppDriver.app(), com.abc.activity.ye.life.PingJia.class).putExtra("pingjia", "学期评价"));
        String s = d.screen();
        assertTrue(s, s.contains("学期评价指标") && s.contains("健康") && s.contains("喜欢上幼儿园，情绪愉快，活泼大方。"));
        d.start(new Intent(AppDriver.app(), com.abc.activity.ye.life.PingJia.class).putExtra("pingjia", "周评价"));
        assertTrue(d.screen(), d.screen().contains("宝宝真棒") && d.screen().contains("高高兴兴上幼儿园。"));
        d.click("确定");
        assertEquals("评价完成!!", AppDriver.toast());
        assertTrue(d.current().isFinishing());
    }
}
