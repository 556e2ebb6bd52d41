package com.abc.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.abc.testing.AppDriver;
import com.abc.wechat.DevLogin;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

/** Job 8: an exam's pass rates per class as a table and bar charts, and a class's scores across courses. */
@RunWith(RobolectricTestRunner.class)
public class ScoresTest {
    /** TabActivity as Android runs it (Robolectric's own shadow gives a tab host that holds no content). */
    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivityGroup {
    }

    @Test
    @Config(shadows = RealTabActivity.class)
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
        d.waitForText("高一(1)班 | 正常生", 5000);
        // the titles, then each class's two rows (正常生, 寄读生); 高一(1)班 has 5 数学 scores, 3 of them ≥80, 4 ≥60
        assertTrue(d.screen(), d.screen().contains("学困生率 | 高一(1)班 | 正常生 | 5 | 78.4 | 3 | 0.6 | 4 | 0.8 | 0 | 0 | "
                + "高一(1)班 | 寄读生 | 0 | 0 | 0 | 0 | 0 | 0 | 0 | 0 | 高一(2)班 | 正常生 | 5 | 75.8 | 2 | 0.4 | 4 | 0.8 | 0 | 0 |"));
        // the charts draw each class's rates (优秀, then 合格, then 学困) and its average as the bars' values
        assertEquals("[0.6, 0.4, 0.8, 0.8, 0.0, 0.0]", drawnValues(s.findViewById(R.id.tab02)).toString());
        assertEquals("[78.4, 75.8]", drawnValues(s.findViewById(R.id.tab03)).toString());
    }

    @Test
    @Config(shadows = RealTabActivity.class)
    public void passRatesShowWhileTheirReplyIsAwaited() throws Exception {
        AppDriver d = Oa.signedIn();
        d.openTile("科目三率");
        d.click(R.id.sanLvTuBiaoBtn);
        d.next();
        d.click("期中考试");
        d.back();
        d.next();
        try (DevLogin.Held rows = DevLogin.Held.slow(d, "get_stu_sanlv")) {
            d.click("数学");
            d.back();
            d.waitFor(SanLvTuBiao.class);
            assertFalse(d.screen(), d.screen().contains("正常生"));
            rows.go.release();
            d.waitForText("高一(1)班 | 正常生", 5000);
        }
    }

    /** The numbers that the tab's chart draws over its bars. */
    private static List<String> drawnValues(View tab) {
        View chart = ((ViewGroup) tab).getChildAt(0);
        chart.layout(0, 0, 600, 400);
        List<String> values = new ArrayList<>();
        chart.draw(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (text.matches("[0-9.]+")) values.add(text);
            }
        });
        return values;
    }

    @Test
    public void theExamListShowsEachExamOnceAfterATermIsChosen() throws Exception {
        AppDriver d = Oa.signedIn();
        d.openTile("科目三率");
        d.click(R.id.sanLvTuBiaoBtn);
        d.next();
        d.waitForText("期中考试", 5000);
        // its menu: 年段 (高一), then 学年 (the term it is in)
        shadowOf(d.current()).clickMenuItem(3);
        d.click("高一年段");
        d.click("确定");
        ListView list = (ListView) d.view(android.R.id.list);
        int exams = list.getAdapter().getCount();
        shadowOf(d.current()).clickMenuItem(2);
        d.click("确定");
        assertEquals(exams, list.getAdapter().getCount());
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
        // its table, a column a course, in its own titles' order (the stand-in answers SanLvTuBiao's request apart)
        assertTrue(d.screen(), d.screen().contains("学生类型 | 全体 | 全体 | 全体 | 参考人数 | 5 | 6 | 6 | 平均分 | 78.4 |"));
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

    @Test
    public void anExamWithoutScoresSaysSoBeforeClosing() throws Exception {
        AppDriver d = Oa.signedIn();
        // 第一次月考 has no scores yet, so the class has no exam courses
        Activity table = d.start(new Intent(AppDriver.app(), BanjiChengJiLeiBiao.class).putExtra("ExamID", "502").putExtra("ClassGradeID", "1"));
        assertTrue(Oa.shown("所选择班级无考试科目"));
        assertFalse("closed under its own message", table.isFinishing());
        d.click("Ok");
        assertTrue(table.isFinishing());
    }
}
