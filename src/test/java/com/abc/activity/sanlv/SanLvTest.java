/*
 * Opens the class picker the way the 三率查询 tile does, with the Type extra, picks a class, and pages
 * through exam years on Score_Item. It checks that a year without exams shows the empty message
 * and the year in the title, then opens the exam's SanLvChaXun table.
 */
package com.abc.activity.sanlv;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.abc.activity.kaoping.Teacher;
import com.abc.activity.score.Score_Item;
import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Three rates of a class's exam, per course: the tile's class, a year without exams, the exam. */
@RunWith(RobolectricTestRunner.class)
public class SanLvTest {
    @Test
    public void ratesOfAClassesExam() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        // as the 三率查询 tile starts it
        d.start(new Intent("com.abc.activity.hudong.RenKeBanJi").putExtra("Type", "三率查询"));
        d.click("高一(1)班");
        d.waitFor(Score_Item.class);
        d.waitForText("期中考试", 10000);
        d.click("上一年");
        d.waitForText("没有查询到相关记录", 10000);
        assertTrue(d.screen(), d.screen().contains("2025年三率查询") && !d.screen().contains("期中考试"));
        // 下一年 returns to the year with exams so 期中考试 can be clicked.
        d.click("下一年");
        d.click("期中考试");
        d.waitFor(SanLvChaXun.class);
        d.waitForText("优秀数", 10000);
        // The screen text joins cells with " | ", so one contains check fixes both the content and
        // the column order of the whole table.
        assertTrue(d.screen(), d.screen().contains("科目 | 数学 | 语文 | 英语 | 老师 | 王磊 | 李华 | 陈静 | 总人数 | 5 | 6 | 6 | 平均分 | 78.4 | 79.2 | 75.7"));
    }
}
