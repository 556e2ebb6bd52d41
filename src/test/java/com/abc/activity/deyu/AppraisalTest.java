/*
 * Runs the moral-education appraisal screens from a DeYu intent that carries one student's
 * identity, so no menu navigation is needed. The long test follows a score from the item list
 * through the result screen into eva_detail, then to the parents as an fsi_messages row, into
 * today's summary, and finally out again by deletion. Each later step relies on the record that
 * the earlier steps made. A second test swaps the app's session id before the items load to check
 * the failure text. A third registers a record from another screen and checks who received the
 * parent message.
 */
package com.abc.activity.deyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.abc.activity.kaoping.Teacher;
import com.abc.activity.xiaonei.tongxunlu.FaxinXiaonei;
import com.abc.oa.R;
import com.abc.testing.AppDriver;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Moral-education appraisal of one student: the records, an item scored through DeYu_Item and DeYu_Result, sent to the parents, seen in today's summary, deleted. */
@RunWith(RobolectricTestRunner.class)
public class AppraisalTest {
    @Test
    public void scoreAStudent() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.start(new Intent("com.abc.activity.deyu.DeYu").putExtra("Type", "33").putExtra("school_no", "2026010103")
                .putExtra("student_name", "王芳").putExtra("class_name", "高一(1)班").putExtra("seat_no", "3").putExtra("sex", "女")
                .putExtra("student_id", "30003"));
        d.waitForText("暂无考核信息...", 10000);
        d.click("学生考核");
        d.waitFor(DeYu_Item.class);
        d.waitForText("好人好事", 10000);
        // The item list for this student does not include 卫生.
        assertTrue(d.screen(), !d.screen().contains("卫生"));
        d.click("纪律");
        d.waitFor(DeYu_Result.class);
        d.waitForText("减2分到5分", 10000);
        d.click("课堂违纪");
        d.click("设置");
        // settle gives the save time to reach the server store before the store is read.
        d.settle(2000);
        List<JSONObject> rows = d.server.store.find("eva_detail", r -> "2026010103".equals(r.getString("stu_no")));
        // rows.toString() as the message prints the rows that were found if the count is off.
        assertEquals(rows.toString(), 1, rows.size());
        assertEquals("-5", rows.get(0).getString("score"));
        d.back();
        d.click("返回");
        d.back();
        // The record line joins the item, the score and a name in brackets.
        d.waitForText("课堂违纪-5分(王磊)", 10000);
        // the record sent on to the parents
        d.click("发短信");
        d.click("是");
        d.settle(1000);
        // The parent message starts with the record's own text.
        assertEquals(1, d.server.store.find("fsi_messages", m -> String.valueOf(m.get("msg")).startsWith("课堂违纪-5分(王磊)")).size());
        // the score counts in today's summary
        d.startAction("com.abc.activity.kaoping.KaoPingHui");
        d.click("今日考评汇总");
        d.waitFor(com.abc.activity.kaoping.KaoPingHui_Query.class);
        d.click("查询");
        d.settle(1000);
        // The summary counts one violation of -5 and no awards for the grade, and other grades are
        // absent.
        assertTrue(d.screen(), d.screen().contains("高一：违规1人,扣分-5;表彰0人,加分0。") && !d.screen().contains("高二"));
        // and deleted
        d.back();
        d.back();
        d.click("删除");
        d.click("是");
        d.settle(1000);
        assertEquals("该记录刪除成功！", AppDriver.toast());
        assertTrue(d.screen(), !d.screen().contains("课堂违纪"));
        // Deleting on screen removes the student's eva_detail row from the store as well.
        assertEquals(0, d.server.store.find("eva_detail", r -> "2026010103".equals(r.getString("stu_no"))).size());
    }

    /** The items of 学生考核 when the server has ended the session meanwhile: the failed load is told. */
    @Test
    public void itemsAfterAnEndedSessionSayTheLoadFailed() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.start(new Intent("com.abc.activity.deyu.DeYu").putExtra("Type", "33").putExtra("school_no", "2026010103")
                .putExtra("student_name", "王芳").putExtra("class_name", "高一(1)班").putExtra("seat_no", "3").putExtra("sex", "女")
                .putExtra("student_id", "30003"));
        d.waitForText("暂无考核信息...", 10000);
        ((com.abc.oa.MobileOAApp) AppDriver.app()).setSessionId("ended");
        d.click("学生考核");
        d.waitFor(DeYu_Item.class);
        d.waitForText("数据加载失败", 10000);
    }

    @Test
    public void aRecordGoesToTheParent() throws Exception {
        AppDriver d = new AppDriver();
        StudentRecordsTest.record(d, "wanglei"); // 德育评比 → 高一(1)班 → 王芳
        d.click("登记");
        d.click("纪律");
        d.click("迟到");
        d.click("-3");
        d.waitForText("迟到-3分", 10000);
        d.longClick("迟到-3分");
        d.click("通知家长");
        d.waitForText("王芳的家长", 10000); // the guardian is looked up off the UI thread
        d.click(R.id.ivmessage);
        d.waitFor(FaxinXiaonei.class);
        d.click("确定");
        assertEquals("发送成功", AppDriver.toast());
        List<JSONObject> sent = d.server.store.find("fsi_messages", x -> String.valueOf(x.get("msg")).contains("迟到-3分"));
        assertEquals(1, sent.size());
        // Recipients are linked to the message by message_id, so a single row means the message
        // went to one receiver.
        List<JSONObject> to = d.server.store.find("fsi_recipients", r -> sent.get(0).get("message_id").equals(r.get("message_id")));
        assertEquals(to.toString(), 1, to.size());
        assertEquals("30003", to.get(0).getString("recv_id")); // 王芳, whose parents read it
    }
}
