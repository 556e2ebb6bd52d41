/*
 * Drives the teacher-profile screen under Robolectric and checks two things: what the screen
 * shows, and what reaches the fake server's store. Each test builds a fresh AppDriver, sets the
 * teacher with Teacher.as, and only then starts the screen by its action name. The first test
 * changes the motto and saves it. The second adds a gallery photo through the crop screen before
 * saving. It then checks the stored photo path and the picture the reopened profile loads.
 */
package com.abc.activity.notice;

import com.abc.activity.kaoping.Teacher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.abc.oa.R;
import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 教师风采 as its tile opens it: the teacher's own motto and introduction, edited and saved, alone or with a photo. */
@RunWith(RobolectricTestRunner.class)
public class TeacherProfileTest {
    @Test
    public void ownProfileIsEditedAndSaved() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.startAction("com.abc.activity.notice.Teacher_Info");
        // Both the name line and the seeded motto must show before any edit, so the later check of
        // 教学相长 proves a change rather than a leftover value.
        assertTrue(d.screen(), d.screen().contains("王磊 | 13800000001") && d.screen().contains("学高为师，身正为范"));
        d.click("修改");
        d.type(R.id.edit_maxim, "教学相长");
        d.click("保存");
        assertEquals("保存成功", AppDriver.toast());
        // Reading the teacher_elegant row for teacher_id 1001 right after the toast confirms the
        // save reached the server, not just the edit field.
        assertEquals("教学相长", d.server.store.first("teacher_elegant", "teacher_id", "1001").getString("maxim"));
        // Starting the screen again makes it load the profile afresh, so the saved motto must come
        // back from the server.
        d.startAction("com.abc.activity.notice.Teacher_Info");
        assertTrue(d.screen(), d.screen().contains("教学相长"));
    }

    @Test
    public void photoPickedFromTheGalleryIsCroppedAndSentWithTheText() throws Exception {
        AppDriver d = new AppDriver();
        // A 40×30 picture is written to external storage so the gallery result below points at a
        // real file that the crop screen can open.
        java.io.File png = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "头像.png");
        AppDriver.picture(png, 40, 30);
        Teacher.as("wanglei");
        d.startAction("com.abc.activity.notice.Teacher_Info");
        d.click(R.id.teacher_head);
        d.click("从相册选择");
        // the gallery hands back the picked picture
        android.content.Intent pick = d.nextIntent(2000);
        org.robolectric.Shadows.shadowOf(d.current()).receiveResult(pick, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(png)));
        d.waitFor(CropImageActivity.class);
        d.click(R.id.crop_ok);
        d.back();
        d.type(R.id.edit_maxim, "教学相长");
        d.click("保存");
        // With a photo the save completes later, so this polls every 100 ms for up to 5 s until
        // the toast contains 保存成功; a null toast keeps it waiting.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && (AppDriver.toast() == null || !AppDriver.toast().contains("保存成功")); ) d.settle(100);
        assertTrue(AppDriver.toast(), AppDriver.toast().contains("保存成功"));
        assertEquals("教学相长", d.server.store.first("teacher_elegant", "teacher_id", "1001").getString("maxim"));
        // the photo is kept: the profile, opened again, shows it (the server's 48×48 picture of it)
        String photo = d.server.store.first("teacher_elegant", "teacher_id", "1001").getString("photo_path");
        // The stored path must sit under /teacher/1001/, the folder of this teacher's id.
        assertTrue(photo, photo.startsWith("/teacher/1001/"));
        d.back();
        d.startAction("com.abc.activity.notice.Teacher_Info");
        android.widget.ImageView head = (android.widget.ImageView) d.view(R.id.teacher_head);
        // The picture loads asynchronously. Waiting for a BitmapDrawable exactly 48 wide tells the
        // server's 48×48 picture apart from the 40-wide source and from any placeholder.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && !(head.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 48); ) d.settle(100);
        assertEquals(48, ((android.graphics.drawable.BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
        assertTrue(d.screen(), d.screen().contains("教学相长"));
    }
}
