/*
 * Drives the teacher-management screens end to end under Robolectric through an AppDriver. Each
 * test signs in, opens TeacherManageAct by its action name and moves from the list to a teacher's
 * record, then to one of the edit, password, filter or department screens. Results are checked in
 * three ways: the last toast, the text dumped by `screen()`, and rows in the driver's server
 * store. `open()` is the common starting point, and the other two helpers build on it; `edit()`
 * reaches a section's edit button without scrolling. Some tests change a store row before
 * navigating, so the screens load that altered data.
 */
package com.abc.activity.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.abc.activity.notice.ImageItem;

import com.abc.oa.R;
import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** 教师管理: the list, a teacher's record, editing it, the filter menu, the account screen. */
@RunWith(RobolectricTestRunner.class)
public class TeacherManageTest {
    /** Signs in and opens 教师管理 as its tile does for a teacher holding both rights (edit: ld, accounts: js). */
    private static AppDriver open() throws Exception {
        // A new driver per call; in every test here the login comes before `start`, so the screen
        // opens as that signed-in account.
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        // The rights travel as the string extras "ld" and "js"; "1" grants them, and another test
        // passes "0" for both to withhold them.
        d.start(new Intent("com.abc.activity.teacher.TeacherManageAct").putExtra("ld", "1").putExtra("js", "1"));
        return d;
    }

    /** Opens the list once it shows and filters it to 女, up to the filter's result screen. */
    private static AppDriver openWomenTeachers() throws Exception {
        AppDriver d = open();
        // Waiting for the first row ensures the list has loaded before the filter icon is tapped;
        // the wait gives up after 10000 ms.
        d.waitForText("王磊  13800000001", 10000);
        d.click(R.id.ivcehua);
        d.click("女");
        d.click("确定");
        d.waitFor(ScreeningAct.class);
        return d;
    }

    /**
     * Unlike the other helpers this one is not static; it opens teacher 1002's record rather than
     * the signed-in teacher's.
     */
    private AppDriver openLiHua() throws Exception {
        AppDriver d = open();
        d.waitForText("李华  13800000002", 10000);
        d.click("李华  13800000002");
        d.waitFor(TeacherPerInfoAct.class);
        ((ExpandableListView) d.view(R.id.ex_lv)).expandGroup(0);
        // Group 0 was expanded just before, so its rows are rendered; waiting for the former name
        // shows the record's data has arrived.
        d.waitForText("李小华", 5000);
        return d;
    }

    /** Taps the edit button of one section of the record (0 basic … 4 contact). */
    private static void edit(AppDriver d, int section) {
        // The section's header view is built straight from the adapter with no convertView, and
        // its edit button is clicked. This needs no scrolling or text lookup: section 0 leads to
        // EditBasicInfoAct, 2 to EditOrgOthersAct and 4 to EditContactAct.
        ExpandableListView lv = (ExpandableListView) d.view(R.id.ex_lv);
        lv.getExpandableListAdapter().getGroupView(section, false, null, lv).findViewById(R.id.edit).performClick();
    }

    @Test
    public void leaderEditsBasicInfoAndAnUnchangedFormIsRefused() throws Exception {
        AppDriver d = openLiHua();
        d.click("编辑");
        d.waitFor(EditBasicInfoAct.class);
        // Submitting before any change must be refused; only then is the former name changed and
        // submitted again.
        d.click("提交");
        assertEquals("当前暂未修改信息!", AppDriver.toast());
        d.type(R.id.old_name, "李晓华");
        d.click("提交");
        d.waitForText("修改成功", 5000); // the reply comes on the request's own thread
        assertEquals("修改成功", AppDriver.toast());
        // The store row of teacher 1002 must now hold the typed former name.
        assertEquals("李晓华", d.server.store.first("teacher_info", "teacher_id", "1002").get("used_name"));
    }

    @Test
    public void withoutTheEditRightThePoliticalStatusStaysAsItIs() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        d.start(new Intent("com.abc.activity.teacher.TeacherManageAct").putExtra("ld", "0").putExtra("js", "0"));
        // With both rights "0", the signed-in teacher's own record is opened instead of another's.
        d.click("我的信息");
        d.waitForText("组织及其他信息", 10000);
        edit(d, 0);
        d.waitFor(EditBasicInfoAct.class);
        d.click(R.id.political_status);
        String s = d.screen();
        assertFalse(s, s.contains("确定")); // the picker did not open
    }

    @Test
    public void aPostWithoutADepartmentDoesNotStopTheOrgEdit() throws Exception {
        AppDriver d = open();
        d.server.store.first("teacher_dept_office", "teacher_id", "1004").put("dept_id", "0"); // her post has no department yet
        d.click("陈静  13800000004");
        d.waitFor(TeacherPerInfoAct.class);
        // Section 2 is the organisation section; submitting it unchanged must still succeed even
        // though the post's dept_id is "0".
        edit(d, 2);
        d.waitFor(EditOrgOthersAct.class);
        d.click("提交");
        assertEquals("修改成功", AppDriver.toast());
    }

    @Test
    public void resetPasswordNeedsAModeAndTakesThePhonesLastFourDigits() throws Exception {
        AppDriver d = openLiHua();
        d.click("编辑");
        d.waitFor(EditBasicInfoAct.class);
        // The refresh button on the basic edit screen leads to ResetPasswordAct.
        d.click(R.id.refresh);
        d.waitFor(ResetPasswordAct.class);
        d.click("修改");
        assertEquals("请选择密码修改形式!!!", AppDriver.toast());
        // After the refusal, the first mode option is chosen and the submit is repeated.
        d.view(R.id.select1).performClick();
        d.click("修改");
        // The phone listed for teacher 1002 ends in 0002, so the expected password is exactly
        // "0002".
        assertEquals("0002", d.server.store.first("users", "user_id", "1002").get("password"));
    }

    @Test
    public void filterMenuListsTheTeachersThatMatchAndMyTabShowsMine() throws Exception {
        AppDriver d = openWomenTeachers();
        String s = d.screen();
        // Women matched by the filter must appear and the one man must not.
        assertTrue(s, s.contains("李华") && s.contains("赵敏") && s.contains("陈静"));
        assertFalse(s, s.contains("刘强"));
        d.back();
        d.click("我的信息");
        d.waitForText("组织及其他信息", 10000);
        ((ExpandableListView) d.view(R.id.ex_lv)).expandGroup(2);
        d.waitForText("学而不厌，诲人不倦", 5000);
    }

    @Test
    public void aSecondFilterIndexesOnlyItsOwnTeachers() throws Exception {
        AppDriver d = openWomenTeachers();
        d.back();
        d.click(R.id.ivcehua);
        // The reset clears the first filter's choice, so only the party-member option applies.
        d.click("重置");
        d.click("中共党员");
        d.click("确定");
        d.waitFor(ScreeningAct.class);
        // The side bar's private `mList` holds the index letters; it must list only the initials
        // of this filter's matches, not leftovers from the first filter.
        assertEquals(d.screen(), java.util.Arrays.asList("L", "W"), ReflectionHelpers.getField(d.view(R.id.all_sideBar), "mList"));
    }

    @Test
    public void aSearchWidenedAgainShowsTheTeachersItMatches() throws Exception {
        AppDriver d = open();
        d.waitForText("王磊  13800000001", 10000);
        d.type(R.id.edittext, "02");
        // The 200 ms settle lets the list refilter after each typing.
        d.settle(200);
        assertFalse(d.screen(), d.screen().contains("王磊  13800000001"));
        // Typing "0" replaces "02", widening the match so that the first teacher's row returns
        // beside 1002's.
        d.type(R.id.edittext, "0");
        d.settle(200);
        assertTrue(d.screen(), d.screen().contains("王磊  13800000001") && d.screen().contains("李华  13800000002"));
    }

    @Test
    public void contactEditAfterTheAccountScreenStillEditsThatTeacher() throws Exception {
        AppDriver d = openLiHua();
        edit(d, 4);
        // The returned activity instance is kept so that its `onRestart` can be called once the
        // account screen is left.
        EditContactAct a = d.waitFor(EditContactAct.class);
        d.click(R.id.refresh);
        d.waitFor(ResetPasswordAct.class);
        d.back();
        // `onRestart` is invoked directly on the kept contact screen, reproducing the return to
        // it.
        ReflectionHelpers.callInstanceMethod(a, "onRestart");
        d.type(R.id.wx, "lihua_new");
        d.click("提交");
        assertEquals("lihua_new", d.server.store.first("teacher_info", "teacher_id", "1002").get("wechat"));
        // The signed-in teacher's row 1001 keeps its old WeChat value, which proves the edit went
        // to 1002 only.
        assertEquals("wanglei85", d.server.store.first("teacher_info", "teacher_id", "1001").get("wechat"));
    }

    @Test
    public void theLoginPhoneMustBeOneNoOtherTeacherHolds() throws Exception {
        AppDriver d = openLiHua();
        edit(d, 0);
        d.waitFor(EditBasicInfoAct.class);
        d.click(R.id.refresh);
        d.waitFor(ResetPasswordAct.class);
        // The first number is already held by teacher 1001 and the second is free; each pass
        // reopens the edit and types the number twice.
        for (String phone : new String[] {"13800000001", "13912345678"}) {
            d.click(R.id.edit);
            d.type(R.id.new_account, phone);
            d.type(R.id.new_account_t, phone);
            d.click(R.id.btn_myinfo_sure);
        }
        // The toast read here is the one from the second pass; the store then holds the free
        // number.
        assertEquals("登录手机已修改", AppDriver.toast());
        assertEquals("13912345678", d.server.store.first("users", "user_id", "1002").get("mobile_number"));
    }

    @Test
    public void aLifePhotoPickedFromTheAlbumIsUploaded() throws Exception {
        AppDriver d = open();
        d.waitForText("王磊  13800000001", 10000);
        d.click("我的信息");
        d.waitForText("组织及其他信息", 10000);
        edit(d, 2);
        d.waitFor(EditOrgOthersAct.class);
        d.click(R.id.image_a);
        d.waitFor(GeneralLightingAct.class);
        d.click(R.id.image_b);
        d.click("从相册选择");
        // the album is a device: the test hands in the picture it would give back
        Intent pick = d.nextIntent(5000);
        // The picked picture is a fresh temp file wrapped in an ImageItem, returned under the
        // "image" extra as the album result.
        ImageItem picture = new ImageItem();
        picture.setImagePath(File.createTempFile("life", ".jpg").getPath());
        shadowOf(d.current()).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("image", picture));
        d.click("提交");
        // One second lets the upload finish before the toast is read.
        d.settle(1000);
        assertEquals("上传成功", AppDriver.toast());
        // The file stored for attachment 2 must no longer be named "life_1001_2.jpg", which shows
        // a new upload replaced it.
        assertTrue(!"life_1001_2.jpg".equals(d.server.store.first("teacher_photos", "attachement_id", "2").get("file")));
    }

    @Test
    public void departmentViewOpensAPersonFromItsDepartment() throws Exception {
        AppDriver d = open();
        d.waitForText("王磊  13800000001", 10000);
        // The `image_qie` button switches the list to the department view, where a department and
        // then a person are tapped.
        d.click(R.id.image_qie);
        d.click("教务处");
        d.click("王磊");
        d.waitFor(TeacherPerInfoAct.class);
        // The opened record's `personnel` must be teacher 1001, the person tapped inside the
        // department.
        assertEquals("1001", ((TeacherPerInfoAct) d.current()).personnel.getTeacher_id());
    }
}
