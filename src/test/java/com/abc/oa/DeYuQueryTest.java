/*
 * Checks the moral-education query screens by driving them from the school summary down to a class
 * and a student. range fills a November date span and queries. follow taps a clickable span in the
 * summary text view and moves on to the screen it starts, so each drill step is one follow call
 * and then a wait for that level's heading. Other tests open the grade screen from the menu, hand
 * back a scanned student number as an activity result, and drill the item summaries by category.
 */
package com.abc.oa;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 4 and 5: the moral-education totals, school → grade → class → student, and the item summaries. */
@RunWith(RobolectricTestRunner.class)
public class DeYuQueryTest {
    /**
     * Both dates are typed before the query, so the span covers the whole month.
     */
    static void range(AppDriver d) {
        d.type(R.id.showDate1, "2026-11-01");
        d.type(R.id.showDate2, "2026-11-30");
        d.click(R.id.queryBtn);
    }

    /** Taps the link whose text holds the words, and follows the screen it opens. */
    static void follow(AppDriver d, String words) {
        TextView tv = (TextView) d.view(R.id.TextView);
        Spannable text = (Spannable) tv.getText();
        for (ClickableSpan s : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(s), text.getSpanEnd(s)).toString().contains(words)) {
                s.onClick(tv);
                // next moves on to the screen the span started, so later calls act on the new
                // level.
                d.next();
                return;
            }
        }
        throw new AssertionError("no link " + words + " in " + text);
    }

    @Test
    public void drillsFromTheSchoolDownToAStudent() throws Exception {
        AppDriver d = Oa.open("DeYuChaXun");
        d.click("全校考评汇总");
        d.next();
        range(d);
        d.waitForText("各年段德育常规考评汇总", 5000);
        assertTrue(d.screen(), d.screen().contains("高二：违规1人,扣分-5;表彰1人,加分3。"));
        follow(d, "高一：");
        d.waitForText("高一各班德育常规考评汇总", 5000);
        follow(d, "高一(1)班：");
        d.waitForText("高一(1)班学生德育常规考评汇总", 5000);
        // 王芳 must not be listed, while 李娜's line sums her one fault of -3.
        assertTrue(d.screen(), d.screen().contains("王芳") == false && d.screen().contains("李娜：违规1次,扣分-3;表彰0次,加分0。"));
        follow(d, "张伟：");
        d.waitForText("高一(1)班 张伟 考评明细", 5000);
        assertTrue(d.screen(), d.screen().contains("<2026-11-05>拾金不昧,加分2 (王磊)"));
    }

    @Test
    public void gradeScreenFromTheMenuWaitsForAQuery() throws Exception {
        AppDriver d = Oa.open("DeYuChaXun");
        d.click("年段考评汇总");
        d.next();
        // From the menu, the grade screen shows nothing until a range is queried.
        range(d);
        d.waitForText("高一各班德育常规考评汇总", 5000);
    }

    @Test
    public void aScannedStudentsRecords() throws Exception {
        AppDriver d = Oa.open("DeYuChaXun");
        d.click("学生考评明细");
        d.next();
        d.type(R.id.showDate1, "2026-11-01");
        // The scan button starts another screen for a result; the test answers that request with
        // RESULT_OK and a schoolNo extra instead of running a scanner.
        d.click(R.id.scanBtn);
        // the number, as the scanner hands it back
        shadowOf(d.current()).receiveResult(d.nextIntent(2000), Activity.RESULT_OK, new Intent().putExtra("schoolNo", "2026010102"));
        d.waitForText("李娜 考评明细", 5000);
        assertTrue(d.screen(), d.screen().contains("<2026-11-03>课堂违纪,扣分-3 (刘强)"));
    }

    @Test
    public void summarisesItemsFromTheSchoolDownToAClass() throws Exception {
        AppDriver d = Oa.open("DeYuHuiZong");
        d.click("全校项目汇总");
        d.next();
        range(d);
        d.waitForText("高一：[迟到]", 5000);
        follow(d, "高一：[迟到]");
        d.waitForText("高一(2)班：[迟到]", 5000);
        // The drilled summary holds only 迟到 rows, so 拾金不昧 must not appear.
        assertTrue(d.screen(), !d.screen().contains("拾金不昧"));
        follow(d, "高一(1)班：[迟到]");
        d.waitForText("张伟：[迟到]", 5000);
    }
}
