/*
 * Starts each picker activity directly, passing the school year and term the logged-in app holds,
 * and then reads back the result code and result intent that the picker sets. Rows are picked by
 * clicking their shown text, so the assertions tie each display label to the extras returned. The
 * scan picker runs in two setups: with no activity for the SCAN action, and with a scanner
 * component registered in the shadow package manager, whose result the test injects through
 * receiveResult.
 */
package com.abc.activity.chengjiguanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.testing.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The pickers that the score, record and message screens of several parts open for a result. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    AppDriver d;
    MobileOAApp app;

    @Before
    public void setUp() throws Exception {
        d = new AppDriver();
        d.login("wanglei", "123456");
        // The app object is kept so the tests can read the school year, term and school number it
        // holds.
        app = (MobileOAApp) AppDriver.app();
    }

    private Intent call(Class<? extends Activity> cls) {
        // Every picker here receives the app's current SchoolYear and SchoolTerm as extras.
        return new Intent(AppDriver.app(), cls).putExtra("SchoolYear", app.getSchoolYear()).putExtra("SchoolTerm", app.getSchoolTerm());
    }

    /** With a barcode scanner app on the phone, ScanBarCode as the school number's scan opens it. */
    Activity scanning() {
        // The activity needs both the SCAN action and the default category in its filter for an
        // implicit SCAN intent to resolve to it.
        IntentFilter f = new IntentFilter("com.google.zxing.client.android.SCAN");
        f.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName scanner = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
        shadowOf(AppDriver.app().getPackageManager()).addActivityIfNotPresent(scanner);
        shadowOf(AppDriver.app().getPackageManager()).addIntentFilterForActivity(scanner, f);
        // Registration has to come first, because the no-scanner test shows the picker cancels as
        // soon as it starts.
        Activity a = d.start(call(ScanBarCode.class).putExtra("Mode", "schoolno"));
        return a;
    }

    @Test
    public void classPickerReturnsTheClassWithItsTeachers() {
        // The classes listed here span several grades, since both a 高二 row and a 高三 row are
        // clicked with DefGrade 0.
        Activity a = d.start(call(SelectClassNum.class).putExtra("DefGrade", 0));
        d.click("高二(1)班");
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        assertEquals("201", r.getStringExtra("ClassID"));
        assertEquals("高二(1)班", r.getStringExtra("ClassName"));
        assertEquals("陈静", r.getStringExtra("Master"));
        // Teachers come back as a list of subject：name strings.
        assertTrue(r.getStringArrayListExtra("Teacher").contains("英语：陈静"));
    }

    @Test
    public void classWithoutTeachersIsMarked() {
        Activity a = d.start(call(SelectClassNum.class).putExtra("DefGrade", 0));
        d.click("高三(1)班");
        // 高三(1)班 has a teacher but no class teacher in the seed: "未指定"
        assertEquals("未指定", shadowOf(a).getResultIntent().getStringExtra("Master"));
    }

    @Test
    public void studentPickerListsTheClassBySeat() {
        Activity a = d.start(call(SelectStuID.class).putExtra("ClassID", "102"));
        // Rows read seat_name, so 3_周涛 is seat 3. The result carries both the school number as
        // StuID and the student_id.
        d.click("3_周涛");
        Intent r = shadowOf(a).getResultIntent();
        assertEquals("2026010203", r.getStringExtra("StuID"));
        assertEquals("30009", r.getStringExtra("student_id"));
    }

    @Test
    public void nameSearchFindsStudentsAndRefusesAnEmptyName() {
        Activity a = d.start(call(FindStu.class).putExtra("FindName", ""));
        d.click(R.id.stuFindBtn);
        // An empty name is refused with an alert, and the alert must be dismissed before a name
        // can be typed.
        assertTrue(d.screen().contains("查询姓名太短！"));
        ShadowDialog.getLatestDialog().dismiss();
        d.type(R.id.stuNameEdt, "王芳");
        d.click(R.id.stuFindBtn);
        d.click("2026010103");
        Intent r = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("2026010103", r.getStringExtra("StuID"));
        // GradeId is an int extra, and using 0 as the default makes a missing extra fail the
        // check.
        assertEquals(1, r.getIntExtra("GradeId", 0));
    }

    @Test
    public void scanWithoutScannerCancels() {
        Activity a = d.start(call(ScanBarCode.class).putExtra("Mode", "schoolno"));
        // With nothing resolving the SCAN intent, the picker cancels at once and shows a toast.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertTrue(AppDriver.toast().contains("未找到二维码扫描模块"));
    }

    @Test
    public void scanReadsTheSchoolNumberOfACard() {
        Activity a = scanning();
        Intent scan = d.nextIntent(1000);
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        // The injected SCAN_RESULT is a card string, and the picker takes 2026010104 from it both
        // as the schoolNo result and as the app's school number.
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "CARD012026010104-2@张"));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("2026010104", shadowOf(a).getResultIntent().getStringExtra("schoolNo"));
        assertEquals("2026010104", app.getSchoolNo());
    }

    @Test
    public void scanOfAnotherShortCodeCancels() {
        Activity a = scanning();
        Intent scan = d.nextIntent(1000);
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "hello"));
        // A text not shaped like a card yields a cancel, even though the scan itself returned OK.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }
}
