package com.abc.module.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.abc.oa.R;
import com.abc.testing.AppDriver;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Print jobs (印刷管理): apply with an audience typed in AddUseAct; the print manager accepts and completes. */
@RunWith(RobolectricTestRunner.class)
public class PrintingTest {

    @Test
    public void applyForAPrintJob() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        d.startAction("com.abc.module.printing.PrintingAct"); // as its tile (印刷管理) launches it
        d.click("印刷申请");
        d.waitFor(ApplyPrintAct.class);
        d.click(R.id.apply);
        assertEquals("请选择适用对象!!!", AppDriver.toast());

        d.click(R.id.use_people);
        d.waitFor(AddUseAct.class);
        d.click("其他");
        d.type(R.id.editText1, "高一年级");
        d.click("确定");
        d.back();
        d.type(R.id.page_num, "2");
        d.type(R.id.print_num, "120");
        d.type(R.id.print_demand, "A4双面");
        d.view(R.id.paper).performClick(); // a radio button has no click listener of its own for d.click to find
        d.click(R.id.apply);
        d.settle(500);
        assertEquals("申请提交成功", AppDriver.toast());
        JSONObject p = d.server.store.first("prints", "remark", "A4双面");
        assertEquals("高一年级", p.getString("applicable_object"));
        assertEquals("10", p.getString("file_submission"));
        assertEquals("00", p.getString("status"));
    }

    @Test
    public void managerAcceptsAndCompletes() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        d.startAction("com.abc.module.printing.PrintingAct"); // as its tile (印刷管理) launches it
        d.click("试卷");
        d.waitFor(SeePrintAct.class);
        d.click("受理");
        JSONObject p = d.server.store.first("prints", "print_manage_id", "8001");
        assertEquals("10", p.getString("status"));
        d.back();
        d.click("试卷");
        d.waitFor(SeePrintAct.class);
        d.click("已完成");
        d.click("不通知");
        assertEquals("30", p.getString("status"));
        assertTrue(d.screen(), d.screen().contains("已完成"));
    }

    @Test
    public void copyAndEditKeepTypeAndPriority() throws Exception {
        AppDriver d = new AppDriver();
        JSONObject job = d.server.store.first("prints", "print_manage_id", "8001");
        job.put("file_type", "讲义");
        job.put("priority", "C"); // not the type's own priority (B)
        d.login("wanglei", "123456");
        d.startAction("com.abc.module.printing.PrintingAct");
        d.click(R.id.copy_image); // on the first row, this job
        d.waitFor(ApplyPrintAct.class);
        d.waitForText("C(72个小时)", 10000);
        d.type(R.id.print_demand, "再印一份");
        d.click(R.id.apply);
        assertEquals("申请提交成功", AppDriver.toast());
        JSONObject copy = d.server.store.first("prints", "remark", "再印一份");
        assertEquals("讲义", copy.getString("file_type"));
        assertEquals("C", copy.getString("priority"));
        d.back();
        d.click(R.id.edit_image);
        d.waitFor(ApplyPrintAct.class);
        d.waitForText("C(72个小时)", 10000);
        d.click("保存");
        assertEquals("申请修改成功", AppDriver.toast());
        assertEquals("讲义", job.getString("file_type"));
        assertEquals("C", job.getString("priority"));
    }

    @Test
    public void editThenDelete() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        d.startAction("com.abc.module.printing.PrintingAct");
        d.click(R.id.edit_image); // on the user's own row that is not yet accepted
        d.waitFor(ApplyPrintAct.class);
        d.click("删除");
        d.settle(500);
        assertEquals("删除成功", AppDriver.toast());
        assertNull(d.server.store.first("prints", "print_manage_id", "8001"));
    }

    /** An online job with two files picked in SelectFileAct: the job keeps them and its details list them. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1600dp") // a tall screen: the list shows the new row below the others
    public void onlineJobKeepsItsFiles() throws Exception {
        AppDriver d = new AppDriver();
        for (String name : new String[]{"讲义.doc", "答题卡.pdf"})
            java.nio.file.Files.write(new java.io.File(android.os.Environment.getExternalStorageDirectory(), name).toPath(), new byte[]{1, 2, 3});
        d.login("wanglei", "123456");
        d.startAction("com.abc.module.printing.PrintingAct");
        d.click("印刷申请");
        d.waitFor(ApplyPrintAct.class);
        d.click(R.id.use_people);
        d.waitFor(AddUseAct.class);
        d.click("其他");
        d.type(R.id.editText1, "高二年级");
        d.click("确定");
        d.back();
        d.view(R.id.online).performClick();
        d.click(R.id.add_file);
        d.click("文件");
        d.waitFor(com.abc.activity.notice.SelectFileAct.class);
        d.click("讲义.doc");
        d.click("答题卡.pdf");
        d.click("确定");
        // a result crosses processes as a copy; Robolectric hands the very list over, which the screen clears first
        android.content.Intent result = org.robolectric.Shadows.shadowOf(d.current()).getResultIntent();
        result.putExtra("file", new java.util.ArrayList<>((java.util.List<?>) result.getSerializableExtra("file")));
        d.back();
        d.type(R.id.page_num, "4");
        d.type(R.id.print_num, "60");
        d.type(R.id.print_demand, "讲义印刷");
        d.click(R.id.apply);
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && AppDriver.toast() == null; ) d.settle(100);
        assertEquals("申请提交成功", AppDriver.toast());
        d.back();
        d.back();
        d.startAction("com.abc.module.printing.PrintingAct");
        JSONObject p = d.server.store.first("prints", "remark", "讲义印刷");
        d.click("预计完成时间:" + p.getString("expect_take_time"));
        d.waitFor(SeePrintAct.class);
        assertTrue(d.screen(), d.screen().contains("讲义.doc") && d.screen().contains("答题卡.pdf"));
    }

    /** A paper job edited to an online one with a file picked in SelectFileAct: the job keeps the file and its details list it. */
    @Test
    public void onlineEditKeepsItsFile() throws Exception {
        AppDriver d = new AppDriver();
        java.nio.file.Files.write(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "试卷A.doc").toPath(), new byte[]{1, 2, 3});
        d.login("wanglei", "123456");
        d.openTile("印刷管理");
        d.click(R.id.edit_image); // on the user's own row that is not yet accepted (8001)
        d.waitFor(ApplyPrintAct.class);
        d.waitForText("A(24个小时)", 10000);
        d.view(R.id.online).performClick();
        d.click(R.id.add_file);
        d.click("文件");
        d.waitFor(com.abc.activity.notice.SelectFileAct.class);
        d.click("试卷A.doc");
        d.click("确定");
        // a result crosses processes as a copy; Robolectric hands the very list over, which the screen clears first
        android.content.Intent result = org.robolectric.Shadows.shadowOf(d.current()).getResultIntent();
        result.putExtra("file", new java.util.ArrayList<>((java.util.List<?>) result.getSerializableExtra("file")));
        d.back();
        d.click("保存");
        assertEquals("申请修改成功", AppDriver.toast());
        JSONObject p = d.server.store.first("prints", "print_manage_id", "8001");
        assertEquals("00", p.getString("file_submission"));
        d.back();
        d.click("试卷");
        d.waitFor(SeePrintAct.class);
        assertTrue(d.screen(), d.screen().contains("试卷A.doc"));
    }
}
