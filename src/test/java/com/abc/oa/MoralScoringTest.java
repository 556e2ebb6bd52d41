/*
 * Covers finding a student by number and scoring him, plus three failure paths. The scoring test
 * checks the student card and records, opens the scoring categories, picks an item and a score,
 * uploads it and reads the new eva_detail row back from the test server's store. The other tests
 * blank the platform session to force a refused login, pick a term with no teachers, and submit a
 * score with no student picked, which must add no row.
 */
package com.abc.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.abc.testing.AppDriver;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 2 and 3: a student found by number in 学生管理, the records shown, then a score uploaded through 考核. */
@RunWith(RobolectricTestRunner.class)
public class MoralScoringTest {
    @Test
    public void findsAStudentThenScoresHim() throws Exception {
        AppDriver d = Oa.open("XueShengGuanLi");
        d.type(R.id.keyWordEdt, "2026010101");
        d.click(R.id.queryBtn);
        d.waitForText("姓名：张伟", 5000);
        d.waitForText("<2026-11-02>迟到,扣分-2 (刘强)", 5000);
        assertTrue(d.screen(), d.screen().contains("班级：高一(1)班"));

        d.click(R.id.kaoHeBtn);
        d.next();
        d.waitForText("纪律", 5000);
        // a student is scored on the student categories only
        assertTrue(d.screen(), d.screen().contains("3个考评项目") && !d.screen().contains("卫生"));
        d.click("纪律");
        d.next();
        d.click("迟到");
        ((Spinner) d.view(R.id.spinner1)).setSelection(2);   // "0", "-3", "-2", "-1"
        d.click("设置");
        d.settle(1000);
        assertTrue(d.current().isFinishing());
        List<JSONObject> mine = d.server.store.find("eva_detail", r -> "wanglei".equals(r.getString("eva_user")));
        // The evaluator has two rows, the one already stored and the new one, which is read as the
        // second.
        assertEquals(2, mine.size());
        JSONObject added = mine.get(1);
        assertEquals("2026010101", added.getString("stu_no"));
        assertEquals("-2", added.getString("score"));
        // The new row must carry the student's number, the chosen -2 and item id 11.
        assertEquals("11", added.getString("dsp_id"));
    }

    @Test
    public void aRefusedPlatformLoginShowsWhy() throws Exception {
        AppDriver d = Oa.open("XueShengGuanLi");
        ((MobileOAApp) AppDriver.app()).setSessionId("");   // no session: the screen logs in to the platform first
        d.type(R.id.keyWordEdt, "2026010101");
        d.click(R.id.queryBtn);
        d.waitForText("用户名或密码错误", 5000);
        // Once the refusal shows, no Wait text may remain on screen.
        assertTrue(d.screen(), !d.screen().contains("Wait"));
    }

    @Test
    public void aClassWithoutTeachersSaysSo() throws Exception {
        AppDriver d = Oa.open("XueShengGuanLi");
        d.click("第二学期");   // no teachers are set for the second term
        d.click(R.id.clsFindBtn);
        d.next();
        d.click("高一(1)班");
        d.back();
        assertTrue(d.screen(), d.screen().contains("高一(1)班无任课教师记录"));
    }

    @Test
    public void scoringWithNoStudentPickedRecordsNothing() throws Exception {
        AppDriver d = Oa.signedIn();
        // The count is taken first, so the check holds whatever rows the store starts with.
        int before = d.server.store.rows("eva_detail").size();
        // DeYuKaoHe is started by its action alone, with no student picked.
        d.startAction("com.abc.oa.DeYuKaoHe");
        d.click("好人好事");
        d.next();
        d.click("拾金不昧");
        d.click("设置");
        d.settle(1000);
        // the server refuses it; the screen shows why and closes
        assertTrue(Oa.shown("班级不存在"));
        assertTrue(d.current().isFinishing());
        assertEquals(before, d.server.store.rows("eva_detail").size());
    }
}
