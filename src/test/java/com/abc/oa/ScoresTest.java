package com.abc.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        AppDriver d = Oa.signedIn();
        d.openTile("科目三率");
        d.click(R.id.sanLvTuBiaoBtn);
        d.next();
        d.click("期中考试");
        d.back();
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
    public void aClassesPassRates() throws Exception {
        AppDriver d = Oa.signedIn();
        d.openTile("班级三率");
        d.click("选择班级");
        d.next();
        d.click("高一(1)班");
        d.back();
        assertTrue(d.screen(), d.screen().contains("班主任：王磊"));
        d.click("查询三率");
        d.next();
        d.click("期中考试");
        d.back();
        d.next();
        assertEquals("com.abc.activity.chengjiguanli.ChengJiLeiBiao", d.current().getClass().getName());
        assertEquals("101", d.current().getIntent().getStringExtra("ClassID"));
        assertEquals(2, d.current().getIntent().getIntExtra("ListType", 0));
    }

    @Test
    public void aClassesScoresAcrossCourses() throws Exception {
        AppDriver d = Oa.signedIn();
        d.start(new Intent(AppDriver.app(), BanjiChengJiLeiBiao.class).putExtra("ExamID", "501").putExtra("ClassGradeID", "1"));
        ListView table = (ListView) d.view(R.id.ListView01);
        assertTrue(d.screen(), d.screen().contains("姓名") && d.screen().contains("张伟") && d.screen().contains("班级排名"));
        d.click("张伟");
        assertTrue(Oa.shown("张伟 总分：261"));
        assertTrue(table.getAdapter().getCount() > 2);
    }
}
