package com.abc.activity.deyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.abc.activity.kaoping.Teacher;
import com.abc.testing.AppDriver;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Class competition: an item of a category scored for a class in the items × classes grid, seen in today's summary. */
@RunWith(RobolectricTestRunner.class)
public class ClassCompetitionTest {
    /** 班级考核's 卫生 items × classes grid, as its tile opens it. */
    static XiangMuPingBi hygiene(AppDriver d) throws Exception {
        Teacher.as("wanglei");
        d.startAction("com.abc.activity.deyu.BanJiPingBi");
        d.click("班级考核");
        d.waitFor(BanJiPingBi_Item.class);
        d.waitForText("两操", 10000);
        d.click("卫生");
        XiangMuPingBi grid = d.waitFor(XiangMuPingBi.class);
        d.waitForText("包干区卫生", 10000);
        return grid;
    }

    @Test
    public void scoreAClass() throws Exception {
        AppDriver d = new AppDriver();
        hygiene(d);
        // the cell of 教室卫生 in the second class's column
        View item = (View) d.findText("教室卫生").getParent();
        ((ViewGroup) item.getParent()).getChildAt(2).performClick();
        d.settle(500);
        d.click("加2分");
        d.settle(2000);
        assertEquals("评分成功.", AppDriver.toast());
        assertTrue(d.screen(), d.screen().contains("教室卫生 | 加2分 | 包干区卫生"));
        List<JSONObject> rows = d.server.store.find("eva_detail", r -> "21".equals(r.getString("dsp_id")) && "102".equals(r.getString("class_id")));
        assertEquals(rows.toString(), 1, rows.size());
        assertEquals("2", rows.get(0).getString("score"));
        // the score counts in today's summary
        d.startAction("com.abc.activity.kaoping.KaoPingHui");
        d.click("今日考评汇总");
        d.waitFor(com.abc.activity.kaoping.KaoPingHui_Query.class);
        d.click("查询");
        d.settle(1000);
        assertTrue(d.screen(), d.screen().contains("高一：违规0人,扣分0;表彰1人,加分2。"));
    }

    /** An item's lowest score (its largest deduction) is offered and saved. */
    @Test
    public void lowestScoreIsOffered() throws Exception {
        AppDriver d = new AppDriver();
        hygiene(d);
        ((ViewGroup) d.findText("包干区卫生").getParent().getParent()).getChildAt(2).performClick();
        d.settle(500);
        d.click("扣-3分");
        assertEquals("评分成功.", AppDriver.toast());
        List<JSONObject> rows = d.server.store.find("eva_detail", r -> "22".equals(r.getString("dsp_id")) && "102".equals(r.getString("class_id")));
        assertEquals(rows.toString(), 1, rows.size());
        assertEquals("-3", rows.get(0).getString("score"));
    }

    /** A tap on an item's name cell (no class) opens no score dialog. */
    @Test
    public void nameCellOpensNoScore() throws Exception {
        AppDriver d = new AppDriver();
        hygiene(d);
        d.click("教室卫生");
        d.settle(500);
        assertTrue(d.screen(), d.findText("加2分") == null);
    }

    /** 拍照 on a class's cell: the photo is kept and shown in the cell, and the score then given carries it. */
    @Test
    public void photoGoesWithTheScore() throws Exception {
        AppDriver d = new AppDriver();
        java.io.File png = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "卫生.png");
        AppDriver.picture(png, 40, 30);
        XiangMuPingBi grid = hygiene(d);
        View cell = ((ViewGroup) d.findText("教室卫生").getParent().getParent()).getChildAt(2);
        cell.performClick();
        d.click("拍照");
        d.click("从相册选择");
        org.robolectric.Shadows.shadowOf(grid).receiveResult(d.nextIntent(2000), android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(png)));
        d.waitFor(com.abc.activity.notice.CropImageActivity.class);
        d.click(com.abc.oa.R.id.crop_ok);
        d.back();
        assertEquals("图片上传成功!", AppDriver.toast());
        assertEquals(View.VISIBLE, cell.findViewById(com.abc.oa.R.id.imageView1).getVisibility());
        cell.performClick();
        d.click("加2分");
        assertEquals("评分成功.", AppDriver.toast());
        List<JSONObject> rows = d.server.store.find("eva_detail", r -> "21".equals(r.getString("dsp_id")) && "102".equals(r.getString("class_id")));
        JSONObject score = rows.get(rows.size() - 1);
        JSONObject photo = d.server.store.first("dy_files", "id", score.getString("save_path"));
        assertTrue(rows.toString(), photo != null && photo.getString("path").contains("/pics/dy/crop_"));
    }
}
