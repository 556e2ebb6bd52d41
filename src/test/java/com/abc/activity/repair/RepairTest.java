/*
 * Exercises the repair module against the fake server: submitting a request, a worker's accept,
 * progress and complete, a manager's transfer, rating, edit, delete, search, photos and rebuilding
 * the screen. Most tests begin with open(), then use the private helpers. Each helper opens a
 * picker, waits for it, picks, confirms with 确定 and backs out to the calling screen. Results are
 * checked in the server's repairs rows, found by description or by the seeded ids 9001, 9003 and
 * 9004, so each test depends on those rows and their starting statuses.
 */
package com.abc.activity.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.abc.oa.R;
import com.abc.testing.AppDriver;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Repair requests (报修管理): apply with a place and an item, and the worker's accept → progress → complete. */
@RunWith(RobolectricTestRunner.class)
public class RepairTest {

    @Test
    public void applyForARepair() throws Exception {
        AppDriver d = open();
        openApplyForm(d);
        d.click("提交申请");
        // Submitting the empty form first shows the item is required; the toast asks for the item
        // before anything else is checked.
        assertEquals("请选择报修设备", AppDriver.toast());

        pickTheProjector(d, "请选择报修设备");
        pickALabRoom(d, "1", "S101(物理实验室)");
        submitRequest(d, "投影仪灯泡坏了");
        d.settle(1000);
        assertEquals("报修提交成功", AppDriver.toast());

        JSONObject r = d.server.store.first("repairs", "description", "投影仪灯泡坏了");
        assertEquals("物理实验室", r.getString("place"));
        // 1002 is the teacher_id stored for the projector pick, the same id the transfer test
        // expects after picking it. Status 00 marks a new request.
        assertEquals("1002", r.getString("teacher_id"));
        assertEquals("00", r.getString("status"));
    }

    @Test
    public void anItemAndAPlaceTypedAfterListedOnesAreTheOnesSent() throws Exception {
        AppDriver d = open();
        openApplyForm(d);
        pickTheProjector(d, "请选择报修设备");
        d.click(R.id.tv_items);
        d.waitFor(SelectItemsAct.class);
        // Picking 主管指派 after the projector replaces it, so the request goes out without a set
        // worker: teacher_id 0 below.
        d.click("主管指派");
        d.click("确定");
        d.back();
        pickALabRoom(d, "1", "S101(物理实验室)");
        d.click(R.id.tv_address);
        d.waitFor(SelectAddressAct.class);
        // Choosing 其他 and typing a place replaces the lab room picked earlier; the stored place is
        // the typed text.
        d.click("其他");
        d.type(R.id.other, "操场东侧");
        d.click("确定");
        d.back();
        submitRequest(d, "路灯不亮");
        d.settle(1000);
        assertEquals("报修提交成功", AppDriver.toast());

        JSONObject r = d.server.store.first("repairs", "description", "路灯不亮");
        assertEquals("主管指派", r.getString("cate_name"));
        assertEquals("0", r.getString("teacher_id"));
        assertEquals("操场东侧", r.getString("place"));
    }

    @Test
    public void workerAcceptsProgressesAndCompletes() throws Exception {
        AppDriver d = open();
        openRequest(d, "我的任务", "物理实验室-投影仪无法开机");
        d.click("受理");
        // The row is read right after 受理 with no wait, so the accept must already be stored.
        // Status moves from 00 through 10 here to 20 after 完成报修.
        JSONObject r = d.server.store.first("repairs", "id", "9001");
        assertEquals("10", r.getString("status"));
        d.click("确定");
        d.type(R.id.process_edit, "明天上午更换灯泡");
        d.click("发送");
        assertTrue(d.screen(), d.screen().contains("明天上午更换灯泡"));
        d.click("完成报修");
        d.click("确定");
        assertEquals("20", r.getString("status"));
        assertTrue(d.screen(), d.screen().contains("已完成"));
    }

    @Test
    public void managerTransfersAndReporterRatesOnce() throws Exception {
        AppDriver d = open();
        openRequest(d, "任务管理", "化学实验室-水龙头漏水");
        // On the details screen the item picker opens from 选择, so the same helper serves with that
        // opener.
        pickTheProjector(d, "选择");
        d.type(R.id.transfer_edit, "请李老师处理");
        d.click("转交");
        JSONObject r = d.server.store.first("repairs", "id", "9004");
        assertEquals("1002", r.getString("teacher_id"));
        assertTrue(d.screen(), d.screen().contains("已转派"));
        d.back();

        d.click("全部报修");
        openRequest(d, "我的报修", "高二(1)班教室-电脑蓝屏");
        d.type(R.id.evaluation_edit, "修得很快");
        d.click("评价");
        JSONObject done = d.server.store.first("repairs", "id", "9003");
        // The newest status_log entry, at index size−1, must be 已评价.
        assertEquals("已评价", done.getJSONArray("status_log").getJSONObject(done.getJSONArray("status_log").size() - 1).getString("status"));
        // findText returning null means no view still shows 评价, so the request cannot be rated
        // twice.
        assertNull(d.screen(), d.findText("评价")); // rated once: the rating and its button are gone
    }

    @Test
    public void aNameTypedAfterAListedWorkerGetsTheTransfer() throws Exception {
        AppDriver d = open();
        openRequest(d, "任务管理", "化学实验室-水龙头漏水");
        pickTheProjector(d, "选择");
        d.click("选择");
        d.waitFor(SelectItemsAct.class);
        d.click("其他");
        // 其他 opens a dialog first, so two 确定 taps are needed: the dialog's, then the picker's
        // after the name is typed.
        d.click("确定"); // the dialog's
        d.type(R.id.other_edit, "张师傅");
        d.click("确定");
        d.back();
        d.click("转交");
        JSONObject r = d.server.store.first("repairs", "id", "9004");
        // A typed worker name leaves teacher_id at 0 and stores the name in repair_name.
        assertEquals("0", r.getString("teacher_id"));
        assertEquals("张师傅", r.getString("repair_name"));
    }

    @Test
    public void editThenDelete() throws Exception {
        AppDriver d = open();
        d.click("编辑"); // on the user's own row that is not yet accepted
        d.waitFor(ApplyAct.class);
        d.click("删除报修");
        d.settle(500);
        assertEquals("报修已删除", AppDriver.toast());
        // After the delete, no row with id 9004 is left in the store.
        assertNull(d.server.store.first("repairs", "id", "9004"));
    }

    /** A search shows only the matching rows, and the row tapped opens its own request. */
    @Test
    public void searchShowsTheMatchesAndOpensTheOneTapped() throws Exception {
        AppDriver d = open();
        android.widget.EditText search = (android.widget.EditText) d.view(R.id.edittext);
        search.setText("电脑");
        // Calling onEditorAction with IME_ACTION_SEARCH runs the search the way the keyboard's
        // search key does.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        d.settle(200);
        assertNull(d.screen(), d.findText("化学实验室-水龙头漏水"));
        d.click("高二(1)班教室-电脑蓝屏");
        d.waitFor(ReportDetailsAct.class);
        assertTrue(d.screen(), d.screen().contains("电脑蓝屏"));
    }

    /** Two camera photos, each saved in the doodle screen, go with the request; its details list them and open one. */
    @Test
    public void photosAreKeptAndOpenFromTheDetails() throws Exception {
        AppDriver d = open();
        ApplyAct apply = openApplyForm(d);
        // Two photos are taken so the grid must hold 2 entries and position 1 is the second one.
        for (int i = 0; i < 2; i++) photograph(d, apply);
        pickTheProjector(d, "请选择报修设备");
        pickALabRoom(d, "3", "S301(多功能报告厅)");
        submitRequest(d, "音响没有声音");
        // Uploading photos delays the reply, so this polls for any toast for up to 10 s before
        // checking its text.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && AppDriver.toast() == null; ) d.settle(100);
        assertEquals("报修提交成功", AppDriver.toast());
        d.back();
        d.click("多功能报告厅-音响没有声音");
        d.waitFor(ReportDetailsAct.class);
        android.widget.GridView grid = (android.widget.GridView) d.view(R.id.grid_view);
        assertEquals(2, grid.getCount());
        // Clicking position 1 must open the second photo.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        com.abc.activity.ye.photos.PhotoDisplayActivity shown = d.waitFor(com.abc.activity.ye.photos.PhotoDisplayActivity.class);
        String url = shown.getIntent().getStringExtra("url");
        // The URL must come from the local fake server and equal index 1 of the stored
        // ATTACHMENT_File array, so the grid order follows the stored order.
        assertTrue(url, url.startsWith("http://127.0.0.1:") && url.equals(d.server.store.first("repairs", "description", "音响没有声音").getJSONArray("ATTACHMENT_File").getString(1)));
    }

    /** A photo taken while editing one's own request goes with the edit: its details list it. */
    @Test
    public void editKeepsANewPhoto() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        d.openTile("报修管理");
        d.click("编辑"); // on the user's own row that is not yet accepted (9004, 化学实验室)
        photograph(d, d.waitFor(ApplyAct.class));
        // The description changes, so the edited row is later found under its new title,
        // 化学实验室-水龙头漏水，见照片.
        d.type(R.id.edittext, "水龙头漏水，见照片");
        d.click("提交编辑");
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && AppDriver.toast() == null; ) d.settle(100);
        assertEquals("报修修改成功", AppDriver.toast());
        d.back();
        d.click("化学实验室-水龙头漏水，见照片");
        d.waitFor(ReportDetailsAct.class);
        android.widget.GridView grid = (android.widget.GridView) d.view(R.id.grid_view);
        assertEquals(1, grid.getCount());
        JSONObject r = d.server.store.first("repairs", "id", "9004");
        assertEquals("水龙头漏水，见照片", r.getString("description"));
        // The store must hold exactly the one new attachment.
        assertEquals(1, r.getJSONArray("ATTACHMENT_File").size());
    }

    /** Made again (a turn of the phone): its pages come back and still show their rows. */
    @Test
    public void theScreenMadeAgainStillShowsItsRows() throws Exception {
        AppDriver d = open();
        d.waitForText("化学实验室-水龙头漏水", 10000);
        // The driver's private stack field is read by reflection; its last entry is the top
        // activity, and recreate() rebuilds it the way a rotation does.
        java.util.List<org.robolectric.android.controller.ActivityController<?>> stack = org.robolectric.util.ReflectionHelpers.getField(d, "stack");
        stack.get(stack.size() - 1).recreate();
        d.settle(500);
        d.waitForText("化学实验室-水龙头漏水", 10000);
        // Switching to each tab after the rebuild checks that every page reloads its own rows, not
        // only the page that was shown.
        d.click("我的任务");
        d.waitForText("物理实验室-投影仪无法开机", 10000);
        d.click("任务管理");
        d.waitForText("化学实验室-水龙头漏水", 10000);
    }

    /** Signs in and opens 报修管理 as its tile launches it. */
    private static AppDriver open() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        d.startAction("com.abc.activity.repair.NewRepairAct");
        return d;
    }

    /** 报修管理's 申请报修 button: the empty request form. */
    private static ApplyAct openApplyForm(AppDriver d) {
        d.click("申请报修");
        // The form activity is returned so photograph can deliver the camera result to it.
        return d.waitFor(ApplyAct.class);
    }

    /** Taps this list (我的任务, 任务管理, 我的报修) and this row in it: the request's details. */
    private static void openRequest(AppDriver d, String list, String row) {
        d.click(list);
        d.click(row);
        d.waitFor(ReportDetailsAct.class);
    }

    /** Taps the text that opens the item list and picks 电教设备's 投影仪 (worker 李华), confirmed. */
    private static void pickTheProjector(AppDriver d, String opener) {
        d.click(opener);
        d.waitFor(SelectItemsAct.class);
        d.click("电教设备");
        d.click("投影仪(维修人:李华)");
        d.click("确定");
        // back() leaves the picker after 确定 and returns to the calling screen.
        d.back();
    }

    /** 请选择报修位置: this floor's room in 实验楼, confirmed. */
    private static void pickALabRoom(AppDriver d, String floor, String room) {
        d.click("请选择报修位置");
        d.waitFor(SelectAddressAct.class);
        d.click("实验楼");
        d.click(floor);
        d.click(room);
        d.click("确定");
        // The room is picked after the building and floor, in that order, since each choice fills
        // the next list.
        d.back();
    }

    /** Types the request's description on the form and taps 提交申请. */
    private static void submitRequest(AppDriver d, String description) {
        d.type(R.id.edittext, description);
        d.click("提交申请");
    }

    /** 拍照 on the form: the camera's picture, saved in GraffitiAct, back on the form. */
    private static void photograph(AppDriver d, ApplyAct form) throws Exception {
        d.click(R.id.image_select);
        d.click(R.id.photograph);
        android.content.Intent camera = d.nextIntent(2000);
        // The camera intent's EXTRA_OUTPUT names the file the form expects. A 40×30 picture is
        // written there before RESULT_OK is sent with null data, so the form must take the photo
        // from that file.
        android.net.Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        AppDriver.picture(new java.io.File(out.getPath()), 40, 30);
        org.robolectric.Shadows.shadowOf(form).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        d.waitFor(com.abc.activity.graffiti.GraffitiAct.class);
        // 保存 keeps the drawn photo; back() returns to the form for the next step.
        d.click("保存");
        d.back();
    }
}
