package com.abc.activity.notice;

import static org.junit.Assert.assertTrue;

import com.abc.activity.notice.diandao.BanjidiandaoActivity;
import com.abc.activity.notice.diandao.Expandablelistviewa;
import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Class roll-call (班级点名) as the timetable opens it: the grades and the teacher's classes, a class's roster. */
@RunWith(RobolectricTestRunner.class)
public class ClassRollCallTest {
    @Test
    public void gradesClassesAndRoster() throws Exception {
        AppDriver d = new AppDriver();
        Office.as("wanglei");
        d.start(Expandablelistviewa.class);
        d.waitForText("高一", 10000);
        d.click("1");
        d.waitFor(BanjidiandaoActivity.class);
        d.waitForText("1-张伟", 10000);
        assertTrue(d.screen(), d.screen().contains("李娜"));
    }
}
