package com.abc.activity.notice;

import com.abc.activity.kaoping.Teacher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Stay or leave notice: the two kinds, then a class's students picked, the reason and time asked, the sender opened. */
@RunWith(RobolectricTestRunner.class)
public class StayNoticeTest {
    @Test
    public void stayNoticeAsksReasonAndTimeForThePickedStudents() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.startAction("com.abc.activity.notice.LiuXiaoType");
        d.click("留校通知");
        Intent toClasses = d.nextIntent(2000);
        assertEquals("com.abc.activity.hudong.RenKeBanJi", toClasses.getComponent().getClassName());
        assertEquals("留校通知", toClasses.getStringExtra("liuxiaoType"));
        // the class list hands the class on, as RenKeBanJi does for this Type
        d.start(new Intent(AppDriver.app(), LiuXiaoTongZhi.class).putExtra("Type", toClasses.getStringExtra("Type"))
                .putExtra("liuxiaoType", "留校通知").putExtra("class_id", "101").putExtra("class_name", "高一(1)班"));
        d.waitForText("1.张伟", 10000);
        d.click("发送");
        assertEquals("尚未选择留校人员!", AppDriver.toast());
        d.click("1.张伟");
        d.click("发送");
        d.click("补课");
        d.click("一个小时");
        Intent send = d.nextIntent(2000);
        assertEquals("com.abc.activity.hudong.BuMen", send.getComponent().getClassName());
        assertTrue(send.getStringExtra("teacher_name"), send.getStringExtra("teacher_name").contains("张伟"));
        assertEquals("补课 一个小时", send.getStringExtra("liuxiaoevent") + " " + send.getStringExtra("liuxiaotime"));
    }

    /** A leave notice (正常离校通知) for a picked student: titled a leave notice, its text says the child has left. */
    @Test
    public void leaveNoticeSaysTheChildHasLeft() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.start(new Intent(AppDriver.app(), LiuXiaoTongZhi.class).putExtra("Type", "留校通知")
                .putExtra("liuxiaoType", "正常离校通知").putExtra("class_id", "101").putExtra("class_name", "高一(1)班"));
        d.waitForText("1.张伟", 10000);
        d.click("1.张伟");
        d.click("发送");
        d.waitFor(com.abc.activity.hudong.FaXin.class);
        String s = d.screen();
        assertTrue(s, s.contains("离校通知") && s.contains("已经正常离校") && !s.contains("正常留校"));
    }
}
