/*
 * Drives the meeting screens under Robolectric as a signed-in teacher: SMS delivery status and
 * resend, manual sign-in with lateness, sign-in counts, and uploading minutes from a picked file
 * or a camera photo. Each test builds its own AppDriver, picks the user through Teacher.as, opens
 * a screen with the meeting helper's intent, then clicks by visible text. It asserts on the
 * pipe-joined screen text, on toasts or on rows in the driver's server store. Meeting 1501 is the
 * one every test uses, so the store's attendees, statuses and attachments decide the expected
 * strings.
 */
package com.abc.activity.notice;

import com.abc.activity.kaoping.Teacher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.abc.testing.AppDriver;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

/** Meetings: the SMS status after saving, the organiser's manual sign-in. */
@RunWith(RobolectricTestRunner.class)
public class MeetingTest {
    /**
     * Builds the launch intent the meeting screens read. The id is not a plain string extra: it
     * goes into a HashMap, the map into a SerMap, and the SerMap into the extras under "meeting".
     * For id "1501" the extras hold meeting -> SerMap{meeting_list_id=1501}. The intent names cls
     * explicitly against the app context, so no intent filter is involved.
     */
    static Intent meeting(Class<?> cls, String id) {
        HashMap<String, String> m = new HashMap<>();
        m.put("meeting_list_id", id);
        SerMap s = new SerMap();
        s.setMap(m);
        Bundle b = new Bundle();
        b.putSerializable("meeting", s);
        return new Intent(AppDriver.app(), cls).putExtras(b);
    }

    @Test
    public void smsStatusShowsAndAFailedOneIsSentAgain() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("liuqiang");
        d.start(meeting(JumpAct.class, "1501"));
        d.click("查看短信发送情况");
        d.waitFor(MeetingMSGAct.class);
        // Each recipient is followed by their result. Here one succeeded and one failed, and the
        // resend label comes right after the failed one, which ties the button to that row.
        assertTrue(d.screen(), d.screen().contains("李华 | 成功 | 赵敏 | 失败 | 重发"));
        // The status is checked right after the click with no settle or wait in between, so the
        // row must switch to sending at once.
        d.click("重发");
        assertTrue(d.screen(), d.screen().contains("赵敏 | 发送中"));
    }

    @Test
    public void manualSignInMarksLateAndSignsInTheRest() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("liuqiang");
        d.start(meeting(ManuallySignAct.class, "1501"));
        assertTrue(d.screen(), d.screen().contains("王磊"));
        // Choosing late first makes the next tap on a name record lateness rather than a plain
        // sign-in, as the status "2" checked below shows.
        d.click("迟到");
        d.click("王磊");
        // p is fetched once and never fetched again, so the check after the bulk sign-in sees the
        // new statuses only if the store updates these same row objects in place.
        List<JSONObject> p = d.server.store.find("meeting_people", r -> "1501".equals(r.getString("meeting_list_id")));
        // User 1001 is the attendee tapped after choosing late, and "2" is the late status stored
        // for them.
        assertEquals("2", p.stream().filter(r -> "1001".equals(r.getString("user_id"))).findFirst().get().getString("sign_in_status"));
        d.click("未签到的全部签到");
        // After the bulk action no attendee of 1501 is left at "0", the status of someone not yet
        // signed in.
        assertTrue(p.stream().noneMatch(r -> "0".equals(r.getString("sign_in_status"))));
        // the meeting's sign-in details, as its page opens them
        d.start(new Intent(AppDriver.app(), ReturnReceiptDetailsAct.class).putExtra("type", "1").putExtra("meeting_list_id", "1501").putExtra("num", "2"));
        // The late list now counts two: the attendee marked here plus the one already late before
        // this test, the same one the counts test sees as its single late attendee.
        assertTrue(d.screen(), d.screen().contains("迟到名单2人 | 赵敏 | 王磊"));
    }

    @Test
    public void signInDetailsShowTheirCounts() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.start(new Intent(AppDriver.app(), ReturnReceiptDetailsAct.class).putExtra("type", "1").putExtra("meeting_list_id", "1501").putExtra("num", "3"));
        String s = d.screen();
        // Opened as another teacher with num "3", the details page reports one attendee in each of
        // the three states.
        assertTrue(s, s.contains("已签到1人") && s.contains("迟到1人") && s.contains("未签到1人"));
    }

    @Test
    public void minutesFilePickedFromStorageIsUploaded() throws Exception {
        AppDriver d = new AppDriver();
        // A small .doc is written into external storage before the screen opens, so the file
        // picker has something to list. Its parent directory is created first because Files.write
        // does not create directories.
        java.io.File doc = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "会议纪要.doc");
        doc.getParentFile().mkdirs();
        java.nio.file.Files.write(doc.toPath(), "一、期中考试安排".getBytes("UTF-8"));
        Teacher.as("liuqiang");
        d.start(meeting(MeetingMinutesAct.class, "1501"));
        // add_minutes offers the choice between a file and a picture.
        d.click(com.abc.oa.R.id.add_minutes);
        d.click("文件");
        d.waitFor(SelectFileAct.class);
        d.click("会议纪要.doc");
        d.click("确定");
        // a result crosses processes as a copy; Robolectric hands the very list over, which the screen clears first
        Intent result = org.robolectric.Shadows.shadowOf(d.current()).getResultIntent();
        result.putExtra("file", new java.util.ArrayList<>((List<?>) result.getSerializableExtra("file")));
        // Going back returns to the minutes screen, which must then list the picked file by name.
        d.back();
        assertTrue(d.screen(), d.screen().contains("会议纪要.doc"));
        d.click("上传");
        // settle(1000) gives the upload time to finish before the toast and the meeting_attachment
        // rows are read.
        d.settle(1000);
        assertEquals("上传成功", AppDriver.toast());
        assertEquals(1, d.server.store.find("meeting_attachment", r -> "1501".equals(r.getString("meeting_list_id"))).size());
    }

    @Test
    public void minutesPhotoTakenWithTheCameraIsUploaded() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("liuqiang");
        d.start(meeting(MeetingMinutesAct.class, "1501"));
        d.click(com.abc.oa.R.id.add_minutes);
        d.click("图片");
        SelectPhotoAct photos = d.waitFor(SelectPhotoAct.class);
        // the first tile takes a photo
        android.widget.GridView grid = (android.widget.GridView) d.view(com.abc.oa.R.id.image_gv);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        d.click("拍照");
        // The camera intent is captured rather than launched. Its EXTRA_OUTPUT uri names the file
        // the app expects the photo in.
        Intent camera = d.nextIntent(2000);
        android.net.Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // Bytes are written at that path, so the file exists when the result comes back, as a
        // camera would leave it.
        java.nio.file.Files.write(new java.io.File(out.getPath()).toPath(), new byte[] {1, 2, 3});
        // receiveResult hands RESULT_OK back to the picker with no data intent, so the photo can
        // only be found through the output path. The picker then counts one picture selected.
        org.robolectric.Shadows.shadowOf(photos).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        assertTrue(d.screen(), d.screen().contains("已选图片: 1张"));
        d.click("确定");
        d.back();
        // The minutes screen lists the photo by the last segment of the output uri, which is its
        // file name.
        assertTrue(d.screen(), d.screen().contains(out.getLastPathSegment()));
        d.click("上传");
        d.settle(1000);
        assertEquals("上传成功", AppDriver.toast());
        assertEquals(1, d.server.store.find("meeting_attachment", r -> "1501".equals(r.getString("meeting_list_id"))).size());
    }
}
