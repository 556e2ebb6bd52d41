/*
 * Checks the teaching-affairs and classroom menus: closed items show a not-open dialog, and the
 * record lookup item starts XueJiChaXun, matched by class name.
 */
package com.abc.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: the teaching-affairs and classroom menus; what is not open yet says so. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {
    @Test
    public void teachingAffairsOpensTheRecordLookupOnly() throws Exception {
        AppDriver d = Oa.open("JiaoWuGuanLi");
        d.click("课程安排");
        assertTrue(Oa.shown("功能权限暂未开放"));
        // The dialog is dismissed before the next item is tapped.
        d.click("Ok");
        d.click("学籍查询");
        assertEquals("com.abc.activity.chengjiguanli.XueJiChaXun", d.nextIntent(2000).getComponent().getClassName());
        // The classroom menu is started by its action, as its tile would, in the same signed-in
        // driver.
        d.startAction("com.abc.oa.KeTangGuanLi");
        d.click("学生成绩");
        assertTrue(Oa.shown("功能权限未开放"));
    }
}
