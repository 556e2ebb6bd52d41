/*
 * Seeds three evaluation rows dated today for one class into the server's store. It then opens the
 * class's evaluation screen with that class id and deletes two rows through their own delete
 * buttons. Afterwards the store must hold exactly one row for today, which shows that each delete
 * reached the row it was tapped on.
 */
package com.abc.activity.notice;

import com.abc.activity.kaoping.Teacher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.abc.testing.AppDriver;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** A class's evaluation records of this week, as RenKeBanJi opens them, and deleting them one after another. */
@RunWith(RobolectricTestRunner.class)
public class ClassEvaluationTest {
    @Test
    public void deletesTheRowsTappedEvenAfterEarlierDeletes() throws Exception {
        AppDriver d = new AppDriver();
        // Today's date in the format of eva_date, so the seeded rows fall in the current week the
        // screen shows.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (String[] r : new String[][] {{"卫生检查", "-2"}, {"课间操", "3"}, {"眼保健操", "1"}}) {
            JSONObject row = new JSONObject(true);
            row.put("eva_id", "");
            row.put("class_id", "101");
            row.put("dsp_name", r[0]);
            row.put("eva_date", today);
            row.put("score", r[1]);
            row.put("eva_user_name", "刘强");
            d.server.store.insert("eva_detail", "eva_id", row);
        }
        Teacher.as("wanglei");
        d.start(new Intent(AppDriver.app(), BanJiKaoPingChaXun.class).putExtra("class_id", "101"));
        // Each row reads as item name, score with 分, and the evaluator in brackets; a negative
        // score keeps its sign.
        assertTrue(d.screen(), d.screen().contains("卫生检查-2分(刘强)") && d.screen().contains("眼保健操1分(刘强)"));
        // The first delete on screen belongs to the first seeded row, and 是 confirms it.
        d.click("删除");
        d.click("是");
        assertFalse(d.screen(), d.screen().contains("卫生检查"));
        // the last row, now second: its delete removes it, not a row below or none
        ((android.view.ViewGroup) d.view(com.abc.oa.R.id.l2)).getChildAt(1).findViewById(com.abc.oa.R.id.button).performClick();
        // A short wait lets the confirmation dialog appear before 是 is tapped.
        d.settle(200);
        d.click("是");
        assertTrue(d.screen(), d.screen().contains("课间操3分") && !d.screen().contains("眼保健操"));
        // Three seeded rows minus two deletes leaves 3 - 2 = 1 row with today's date.
        assertEquals(1, d.server.store.find("eva_detail", r -> today.equals(r.getString("eva_date"))).size());
    }
}
