package com.abc.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.abc.activity.ye.life.QianDao;
import com.abc.activity.ye.life.ShiPuDesc;
import com.abc.activity.ye.photos.Album_Detail;
import com.abc.activity.ye.photos.Album_Item;
import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Kindergarten life: the weekly menu and the growth album. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class KindergartenTest {

    /** 食谱: a weekday's header opens that day's four meals. */
    @Test
    public void weeklyMenuOpensTheDay() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        d.openTile("食谱");
        d.click("星期三");
        d.waitFor(ShiPuDesc.class);
        String s = d.screen();
        assertTrue(s, s.contains("星期三食谱") && s.contains("什锦饭") && s.contains("胡萝卜玉米猪骨汤"));
        d.back();
        d.click("星期五");
        assertTrue(d.waitFor(ShiPuDesc.class) != null && d.screen().contains("宫保鸡丁"));
    }

    /** 成长档案: each student with his published photos; a photo's details; like and unlike are kept. */
    @Test
    public void growthAlbumLikeIsKept() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        d.openTile("成长档案");
        d.waitForText("张伟(2)", 10000);
        String s = d.screen();
        assertTrue(s, s.contains("高一(1)班") && s.contains("李娜(1)") && s.contains("王芳(0)"));
        // another class: its students and their photos
        d.click(com.abc.oa.R.id.tv_value);
        d.click("高一(2)班");
        d.click("查询");
        d.waitForText("赵磊(1)", 10000);
        assertTrue(d.screen(), d.screen().contains("黄敏(0)") && !d.screen().contains("张伟"));
        d.click(com.abc.oa.R.id.tv_value);
        d.click("高一(1)班");
        d.click("查询");
        d.waitForText("张伟(2)", 10000);
        d.click("张伟(2)");
        d.waitFor(Album_Item.class);
        d.waitForText("晨读", 10000);
        s = d.screen();
        assertTrue(s, s.contains("张伟(2)") && s.contains("晨读") && !s.contains("草稿"));
        d.click("晨读");
        d.waitFor(Album_Detail.class);
        assertTrue(d.screen(), d.screen().contains("未赞") && d.screen().contains("该图描述:晨读"));
        d.click("未赞");
        assertTrue(d.screen(), d.screen().contains("已赞"));
        assertEquals("1", d.server.store.first("photos", "upload_id", "9001").getString("favour_count"));
        d.back();
        d.click("晨读");
        d.waitFor(Album_Detail.class);
        assertTrue(d.screen(), d.screen().contains("已赞"));
        d.click("已赞");
        assertEquals("0", d.server.store.first("photos", "upload_id", "9001").getString("favour_count"));
    }

    /** A student's album when the picture server fails its query: the failure shows. */
    @Test
    public void albumOfAFailedQuerySaysSo() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        d.openTile("成长档案");
        d.waitForText("张伟(2)", 10000);
        java.util.Map<String, server.Store.Route> routes = org.robolectric.util.ReflectionHelpers.getField(d.server.store, "routes");
        server.Store.Route real = routes.get("/pics/query.php");
        d.server.store.route("/pics/query.php", (path, query, body) -> server.Store.error(1, "图片查询失败").toJSONString());
        try {
            d.click("张伟(2)");
            d.waitFor(Album_Item.class);
            d.waitForText("发生错误!图片查询失败", 10000);
        } finally {
            d.server.store.route("/pics/query.php", real);
        }
    }

    /** A student's album comes up while the picture server takes its time, and shows the pictures when it answers. */
    @Test
    public void albumShowsWhileItsQueryIsAwaited() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        d.openTile("成长档案");
        d.waitForText("张伟(2)", 10000);
        java.util.Map<String, server.Store.Route> routes = org.robolectric.util.ReflectionHelpers.getField(d.server.store, "routes");
        server.Store.Route real = routes.get("/pics/query.php");
        java.util.concurrent.Semaphore go = new java.util.concurrent.Semaphore(0);
        // the query's answer comes when the test lets it go, as on a slow network (at most 10 s on)
        d.server.store.route("/pics/query.php", (path, query, body) -> {
            go.tryAcquire(10, java.util.concurrent.TimeUnit.SECONDS);
            return real.serve(path, query, body);
        });
        try {
            d.click("张伟(2)");
            d.waitFor(Album_Item.class);
            assertTrue(d.screen(), d.screen().contains("张伟(2)") && !d.screen().contains("晨读"));
            go.release();
            d.waitForText("晨读", 10000);
        } finally {
            d.server.store.route("/pics/query.php", real);
        }
    }

    /** 签到情况 of a grade: 查询 lists every punch, 异常查询 only those with a known action. */
    @Test
    public void signInOfAGrade() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        // the class list of 签到情况 (RenKeBanJi, as the older module grid LayoutA opens it) opens the picked class's grade
        com.abc.activity.jiaxiao.OnlyAllBean.instance = null; // the class lists that an earlier test left
        d.start(new Intent(AppDriver.app(), com.abc.activity.hudong.RenKeBanJi.class).putExtra("Type", "签到情况"));
        d.waitForText("高一(1)班", 10000);
        d.click("高一(1)班");
        d.waitFor(QianDao.class);
        d.waitForText("张伟", 10000);
        String s = d.screen();
        assertTrue(s, s.contains("1.张伟") && s.contains("2026-11-02 08:31:00 未知") && s.contains("赵磊") && !s.contains("孙浩"));
        d.click("异常查询");
        d.settle(1000);
        s = d.screen();
        assertTrue(s, s.contains("李娜") && s.contains("离校") && !s.contains("未知"));
        d.click("查询");
        d.waitForText("未知", 10000);
    }

    @Test
    public void signInsQueriedTwiceQuicklyListEachOnce() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        com.abc.activity.jiaxiao.OnlyAllBean.instance = null; // the class lists that an earlier test left
        d.start(new Intent(AppDriver.app(), com.abc.activity.hudong.RenKeBanJi.class).putExtra("Type", "签到情况"));
        d.waitForText("高一(1)班", 10000);
        d.click("高一(1)班");
        d.waitFor(QianDao.class);
        d.waitForText("张伟", 10000);
        int once = ((AdapterView<?>) d.view(com.abc.oa.R.id.gridview)).getAdapter().getCount();
        // the user taps 查询 twice in quick succession
        View query = d.findText("查询");
        query.performClick();
        query.performClick();
        d.settle(1000);
        assertEquals(d.screen(), once, ((AdapterView<?>) d.view(com.abc.oa.R.id.gridview)).getAdapter().getCount());
    }

    /** The photo viewer (as a repair report opens it): the picture at "url"; a tap closes it. */
    @Test
    public void photoViewerClosesOnTap() throws Exception {
        AppDriver d = new AppDriver();
        android.app.Activity a = d.start(new Intent(AppDriver.app(), com.abc.activity.ye.photos.PhotoDisplayActivity.class)
                .putExtra("url", d.server.store.base() + "/pics/photos/s/9001.jpg"));
        d.click(com.abc.oa.R.id.layout);
        assertTrue(a.isFinishing());
    }
}
