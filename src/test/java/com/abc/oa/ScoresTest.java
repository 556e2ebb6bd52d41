package com.abc.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 8: an exam's pass rates per class as a table and bar charts, and a class's scores across courses. */
@RunWith(RobolectricTestRunner.class)
public class ScoresTest {
    @Test
    public void passRatesOfACourseAsTableAndCharts() throws Exception {
        AppDriver d = DeYuQueryTest.open("com.abc.oa.KeMuSanLv");
        d.click(R.id.sanLvTuBiaoBtn);
        // the exam, as chengji's exam list (KaoShiXinXi) hands it back
        shadowOf(d.current()).receiveResult(d.nextIntent(2000), Activity.RESULT_OK, new Intent().putExtra("ExamID", "501"));
        d.next();
        d.click("数学");
        d.back();
        SanLvTuBiao s = d.waitFor(SanLvTuBiao.class);
        // Robolectric's TabActivity stand-in shows no tab content, so the table is read from the screen's rows:
        // the titles, then each class's two rows (正常生, 寄读生)
        assertEquals(1 + 2 * 2, s.table.size());
        assertEquals("高一(1)班", s.table.get(1).getCellValue(0).value);
        assertEquals("寄读生", s.table.get(2).getCellValue(1).value);
    }

    @Test
    public void aClassesScoresAcrossCourses() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        d.start(new Intent(AppDriver.app(), BanjiChengJiLeiBiao.class).putExtra("ExamID", "501").putExtra("ClassGradeID", "1"));
        ListView table = (ListView) d.view(R.id.ListView01);
        assertTrue(d.screen(), d.screen().contains("姓名") && d.screen().contains("张伟") && d.screen().contains("班级排名"));
        d.click("张伟");
        assertTrue(Shown.message("张伟 总分：261"));
        assertTrue(table.getAdapter().getCount() > 2);
    }
}
