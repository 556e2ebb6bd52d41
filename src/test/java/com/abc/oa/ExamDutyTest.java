/*
 * Walks the exam-duty menu: it looks up a student's seat by number, lists the signed-in teacher's
 * invigilations, and finds an exam course's invigilators. A number that sits no exam must leave
 * the result text empty, while a number with a seat shows the room and the exam number.
 */
package com.abc.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: 监考安排 — a student's exam seat, my invigilations, and an exam's invigilators by session. */
@RunWith(RobolectricTestRunner.class)
public class ExamDutyTest {
    @Test
    public void checksASeatThenListsInvigilations() throws Exception {
        AppDriver d = Oa.open("KaoWuGuanLi");
        d.click("考试核对");
        d.next();
        d.type(R.id.keyWordEdt, "2026030101");      // sits no exam: nothing shows
        d.click("查询");
        // With no text to wait for, a one-second settle lets the reply arrive before the empty
        // result is checked.
        d.settle(1000);
        assertEquals("", ((android.widget.TextView) d.view(R.id.textView3)).getText().toString());
        d.type(R.id.keyWordEdt, "2026010102");
        d.click("查询");
        d.waitForText("李娜", 5000);
        assertTrue(d.screen(), d.screen().contains("第1考场") && d.screen().contains("KZ2026010102"));
        d.back();

        d.click("我的监考");
        d.next();
        String mine = d.screen();
        // Every room listed must be his, so 李华's duties must be absent.
        assertTrue(mine, mine.contains("第1考场:王磊") && mine.contains("第3考场:王磊") && mine.contains("第5考场:王磊") && !mine.contains("李华"));
        d.back();

        d.click("监考查询");
        d.next();
        d.click("期中考试");
        d.next();
        d.click("语文");
        d.next();
        assertTrue(d.screen(), d.screen().contains("第2考场:李华") && d.screen().contains("时间:2026-11-10 08:00-10:00 期中考试"));
    }
}
