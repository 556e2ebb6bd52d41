/*
 * Exercises 上传照片 as wanglei. The first test checks that an empty upload is refused, adds a gallery
 * photo and a camera photo through the crop screen, then tags, describes and uploads them, and
 * checks the toast and the two stored rows. The second test picks two students from a class
 * roster, uploads one photo, and finds it in a student's 成长档案 album. The gallery and camera never
 * run: the test answers their intents with receiveResult.
 */
package com.abc.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.abc.oa.R;
import com.abc.testing.AppDriver;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 上传照片: a gallery photo and a camera photo, cropped, tagged and uploaded. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PhotoUploadTest {

    @Test
    public void uploadTaggedPhoto() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        Activity a = d.openTile("上传照片");
        // nothing picked yet
        d.click("上传");
        assertEquals("图片不存在!", AppDriver.toast());
        // the gallery (a device part: the test hands in the picked file)
        File pic = new File(a.getCacheDir(), "pick.png");
        AppDriver.picture(pic, 40, 30);
        d.click("添加照片");
        d.click(R.id.gl_choose_img);
        Intent pick = d.nextIntent(2000);
        assertEquals("android.intent.action.PICK", pick.getAction());
        // The result's data URI is the picked file's absolute path, handed back as if the gallery
        // had answered.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(pic.getAbsolutePath())));
        // next follows to the screen the result opened, where crop_ok accepts the crop and back
        // returns to the upload form.
        d.next();
        d.click(R.id.crop_ok);
        d.back();
        // and the camera (a device part too: the test writes the photo where the app asked for it)
        d.click("添加照片");
        d.click(R.id.gl_choose_phone);
        Intent shot = d.nextIntent(2000);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The capture intent names its output file in EXTRA_OUTPUT. A 30×40 picture is written
        // there before the OK result, which is why the result intent itself can be null.
        Uri where = shot.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        AppDriver.picture(new java.io.File(where.getPath()), 30, 40);
        shadowOf(a).receiveResult(shot, Activity.RESULT_OK, null);
        d.next();
        d.click(R.id.crop_ok);
        d.back();
        d.type(R.id.ablum_upload_description, "做游戏");
        ((android.widget.RadioGroup) d.view(R.id.bq_group)).check(2);
        d.click("上传");
        d.settle(2000);
        assertEquals("上传成功2条，上传失败0条", AppDriver.toast());
        assertTrue(a.isFinishing());
        List<JSONObject> rows = d.server.store.find("photos", r -> "做游戏".equals(r.getString("desc")));
        assertEquals(2, rows.size());
        assertEquals("游戏", rows.get(0).getString("category"));
        assertEquals("班级", rows.get(0).getString("record_addr"));
        assertEquals("1001", rows.get(0).getString("user_id"));
    }

    /** 添加对象: two students picked in a class; the uploaded picture shows in each one's growth album. */
    @Test
    public void pickedStudentsAlbumsShowTheUpload() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        Activity a = d.openTile("上传照片");
        d.click("添加对象");
        d.waitFor(com.abc.activity.hudong.RenKeBanJi.class);
        d.click("高一(1)班");
        d.waitFor(com.abc.activity.hudong.BanJiMingDan.class);
        d.click("3.王芳");
        d.click("4.刘洋");
        d.click(R.id.button2);
        d.back();
        // Picked names are shown in pick order, each followed by a backquote.
        assertTrue(d.screen(), d.screen().contains("王芳`刘洋`"));
        File pic = new File(a.getCacheDir(), "pick.png");
        AppDriver.picture(pic, 40, 30);
        d.click("添加照片");
        d.click(R.id.gl_choose_img);
        shadowOf(a).receiveResult(d.nextIntent(2000), Activity.RESULT_OK, new Intent().setData(Uri.parse(pic.getAbsolutePath())));
        d.next();
        d.click(R.id.crop_ok);
        d.back();
        d.type(R.id.ablum_upload_description, "运动会");
        d.click("上传");
        // Polls in 100 ms steps for up to 10 s until a toast appears; if none comes, toast stays
        // null and the next assert fails.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && AppDriver.toast() == null; ) d.settle(100);
        assertEquals("上传成功1条，上传失败0条", AppDriver.toast());
        d.back();
        d.openTile("成长档案");
        // The bracketed number is the student's photo count, so 1 shows the upload reached each
        // picked student.
        d.waitForText("王芳(1)", 10000);
        d.click("刘洋(1)");
        d.waitFor(com.abc.activity.ye.photos.Album_Item.class);
        d.waitForText("运动会", 10000);
    }
}
