package com.abc.activity.venues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RatingBar;

import com.abc.oa.R;
import com.abc.testing.AppDriver;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Venue booking (场馆预约): apply through place → calendar → time; confirm; rate a finished booking. */
@RunWith(RobolectricTestRunner.class)
public class VenuesTest {

    @Test
    public void applyForAPlace() throws Exception {
        AppDriver d = new AppDriver();
        openApplyForm(d);
        d.click("提交");
        assertEquals("请选择场地和使用时间", AppDriver.toast());

        openS301Calendar(d);
        d.click("20");
        d.waitFor(SelectTimeAct.class);
        pick(d, R.id.start_time, 9);
        pick(d, R.id.end_time, 10);
        d.click(R.id.sure);
        while (!(d.current() instanceof ApplyVenuesAct)) d.back(); // the time, calendar and place screens close together
        d.type(R.id.venues_edit, "年级家长会");
        d.click("提交");
        d.settle(500);
        assertEquals("申请提交成功", AppDriver.toast());
        JSONObject a = d.server.store.first("place_applies", "remark", "年级家长会");
        assertEquals("503", a.getString("teaching_place_id"));
        assertTrue(a.getString("begin_time"), a.getString("begin_time").endsWith(" 09:00"));
        assertEquals("00", a.getString("status"));
    }

    @Test
    public void confirmThenRate() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        d.startAction("com.abc.activity.venues.VenuesMsgAct"); // as its tile (场馆预约) launches it
        d.click("我的执行");
        d.click("物理实验室");
        d.waitFor(VenuesDetaiksAct.class);
        d.click("确认");
        d.settle(500);
        assertEquals("10", d.server.store.first("place_applies", "id", "7002").getString("status"));
        d.back();
        d.click("全部申请");
        d.click("已结束");
        d.click("多功能报告厅");
        d.waitFor(VenuesDetaiksAct.class);
        d.click("评价");
        d.waitFor(EvaluationAct.class);
        ((RatingBar) d.view(R.id.time)).setRating(5);
        ((RatingBar) d.view(R.id.service)).setRating(4);
        ((RatingBar) d.view(R.id.health)).setRating(4);
        d.type(R.id.pingjia, "场地整洁，设备好用");
        d.click("提交");
        d.settle(500);
        assertEquals("评价成功", AppDriver.toast());
        JSONObject a = d.server.store.first("place_applies", "id", "7001");
        assertEquals("80", a.getString("status"));
        assertEquals("5.0", a.getString("response_time"));
    }

    @Test
    public void anEditedBookingKeepsItsKind() throws Exception {
        AppDriver d = new AppDriver();
        d.login("lihua", "123456");
        d.startAction("com.abc.activity.venues.VenuesMsgAct"); // as its tile (场馆预约) launches it
        d.click("教研会"); // her 会议 booking, not yet confirmed
        d.waitFor(VenuesDetaiksAct.class);
        d.click("编辑");
        d.waitFor(ApplyVenuesAct.class);
        d.waitForText("会议", 10000);
        d.type(R.id.venues_edit, "教研组会议");
        d.click("提交");
        d.waitForText("申请修改成功", 10000); // the toast
        JSONObject a = d.server.store.first("place_applies", "id", "7003");
        assertEquals("教研组会议", a.getString("remark"));
        assertEquals("3", a.getString("event_id"));
        assertEquals("2030-03-12 14:00", a.getString("begin_time"));
    }

    @Test
    public void aTakenSlotCannotBePicked() throws Exception {
        AppDriver d = new AppDriver();
        openTodaysTimesBesideATakenSlot(d);
        pick(d, R.id.start_time, 13);
        pick(d, R.id.end_time, 17);
        assertEquals("当前选择时间段包含其他时间段", AppDriver.toast());
    }

    /** A day tapped after going back from another one is the only day picked. */
    @Test
    public void aSecondDayTappedIsTheOnlyOnePicked() throws Exception {
        AppDriver d = new AppDriver();
        openApplyForm(d);
        openS301Calendar(d);
        d.click("20");
        d.waitFor(SelectTimeAct.class);
        d.back();
        d.click("10");
        d.waitFor(SelectTimeAct.class);
        String s = ((android.widget.TextView) d.view(R.id.time)).getText().toString();
        assertTrue(s, s.contains("月10日"));
    }

    /** A start time inside a booking of the picked day is refused. */
    @Test
    public void aStartInsideATakenSlotCannotBePicked() throws Exception {
        AppDriver d = new AppDriver();
        openTodaysTimesBesideATakenSlot(d);
        d.settle(500);
        pick(d, R.id.start_time, 15);
        assertEquals("当前选择时间在已选时间段中", AppDriver.toast());
        assertEquals("", ((android.widget.TextView) d.view(R.id.start_time)).getText().toString());
    }

    /** 编辑 with a new remark and no new time: the booking keeps its place and times. */
    @Test
    public void editWithoutNewTimeKeepsTheTimes() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        d.startAction("com.abc.activity.venues.VenuesMsgAct");
        d.click("我的申请");
        d.click("物理实验室");
        d.waitFor(VenuesDetaiksAct.class);
        d.click("编辑");
        d.waitFor(ApplyVenuesAct.class);
        // the event kinds come in the background; 提交 needs them
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && ((android.widget.Spinner) d.view(R.id.venues_type)).getCount() == 0; ) d.settle(100);
        d.type(R.id.venues_edit, "物理公开课（改在下午评课）");
        d.click("提交");
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && AppDriver.toast() == null; ) d.settle(100);
        assertEquals("申请修改成功", AppDriver.toast());
        JSONObject a = d.server.store.first("place_applies", "id", "7002");
        assertEquals("物理公开课（改在下午评课）", a.getString("remark"));
        assertEquals("501", a.getString("teaching_place_id"));
        assertEquals("2030-03-12 09:00", a.getString("begin_time"));
        assertEquals("2030-03-12 10:00", a.getString("end_time"));
    }

    /** 全部申请: a booking found by search opens its own detail. */
    @Test
    public void aBookingFoundBySearchOpensItself() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        d.startAction("com.abc.activity.venues.VenuesMsgAct");
        d.click("全部申请");
        d.waitForText("家长会讲座", 10000);
        // the tab's page is the embedded AllAct, whose views a lookup from the outer screen does not reach
        EditText search = (EditText) ((android.app.LocalActivityManager) ReflectionHelpers.getField(d.current(), "manager"))
                .getActivity("0").findViewById(R.id.edittext);
        search.setText("教研");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        d.settle(200);
        d.click("教研会");
        d.waitFor(VenuesDetaiksAct.class);
        d.ready();
        assertTrue(d.screen(), d.screen().contains("教研会") && !d.screen().contains("家长会讲座"));
    }

    /** A square photo for a rating is scaled down as any other. */
    @Test
    public void aSquarePhotoIsScaledDown() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        d.startAction("com.abc.activity.venues.VenuesMsgAct");
        d.click("全部申请");
        d.click("已结束");
        d.click("多功能报告厅");
        d.waitFor(VenuesDetaiksAct.class);
        d.click("评价");
        EvaluationAct form = d.waitFor(EvaluationAct.class);
        d.click(R.id.image_select);
        d.click(R.id.photograph);
        android.content.Intent camera = d.nextIntent(2000);
        String photo = ((android.net.Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath();
        AppDriver.picture(new java.io.File(photo), 1600, 1600);
        org.robolectric.Shadows.shadowOf(form).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        int w = android.graphics.BitmapFactory.decodeFile(photo).getWidth();
        assertTrue(String.valueOf(w), w <= 800);
    }

    /** Leaving the venue booking screen closes the pages it hosts. */
    @Test
    public void leavingClosesItsPages() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        android.app.Activity venues = d.startAction("com.abc.activity.venues.VenuesMsgAct");
        d.waitForText("家长会讲座", 10000);
        android.app.Activity all = ((android.app.LocalActivityManager) ReflectionHelpers.getField(venues, "manager")).getActivity("0");
        d.back();
        assertTrue(all.isDestroyed());
    }

    /** Logs wanglei in and opens the 场地申请 form from the venue booking screen. */
    private static void openApplyForm(AppDriver d) {
        d.login("wanglei", "123456");
        d.startAction("com.abc.activity.venues.VenuesMsgAct"); // as its tile (场馆预约) launches it
        d.click("场地申请");
        d.waitFor(ApplyVenuesAct.class);
    }

    /** From the 场地申请 form, picks 实验楼 floor 3's S301 and waits for its calendar. */
    private static void openS301Calendar(AppDriver d) {
        d.click(R.id.venues_address);
        d.waitFor(SelectVenuesAdrAct.class);
        d.click("实验楼");
        d.click("3");
        d.click("S301(多功能报告厅)");
        d.click("确定");
        d.waitFor(NewCalendarAct.class);
    }

    /** With S301 taken today 14:00 to 16:00, opens the time screen for today on S301's calendar. */
    private static void openTodaysTimesBesideATakenSlot(AppDriver d) {
        insertTodaysTakenSlot(d);
        openApplyForm(d);
        openS301Calendar(d);
        d.click(String.valueOf(java.time.LocalDate.now().getDayOfMonth()));
        d.waitFor(SelectTimeAct.class);
    }

    /** Puts a booking of S301 (place 503) by user 1002 today, 14:00 to 16:00, on the server. */
    private static void insertTodaysTakenSlot(AppDriver d) {
        String today = java.time.LocalDate.now().toString();
        JSONObject taken = new JSONObject();
        taken.put("user_id", "1002");
        taken.put("teaching_place_id", "503");
        taken.put("place_name", "多功能报告厅");
        taken.put("event_id", "3");
        taken.put("begin_time", today + " 14:00");
        taken.put("end_time", today + " 16:00");
        taken.put("status", "00");
        d.server.store.insert("place_applies", "id", taken);
    }

    /** Picks the hour on the time wheel that the field opens. */
    static void pick(AppDriver d, int field, int hour) {
        d.click(field);
        ((NumberPicker) d.view(R.id.hour_pv)).setValue(hour);
        ((NumberPicker) d.view(R.id.minute_pv)).setValue(0);
        d.click(R.id.btn_myinfo_sure);
    }
}
