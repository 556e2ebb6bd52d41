/*
 * Robolectric tests that log in through AppDriver and drive the single-person picker. One checks
 * that tapping a listed teacher is broadcast locally and closes the screen. Another checks that
 * the list loads again after the activity is recreated. A third checks that shortening the search
 * text brings back rows a longer search had hidden.
 */
package com.abc.activity.addressbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.abc.oa.R;
import com.abc.testing.AppDriver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The single-person picker hands the one teacher tapped back to the screen that opened it, and closes. */
@RunWith(RobolectricTestRunner.class)
public class RadioPersonTest {
    @Test
    public void tappingATeacherHandsHimBack() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        // A one-element array lets the anonymous receiver store the picked person for the
        // assertions that follow.
        final Personnel[] picked = new Personnel[1];
        // Registered before the picker starts, so the local broadcast sent on a tap, carrying the
        // person under the "student" extra, is caught.
        LocalBroadcastManager.getInstance(AppDriver.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                picked[0] = (Personnel) intent.getSerializableExtra("student");
            }
        }, new IntentFilter("com.abc.activity.addressbook.RADIOSELECT"));
        d.start(RadioPersonAct.class);
        d.waitForText("陈静  13800000004", 10000);
        d.click("陈静  13800000004");
        assertEquals("1004", picked[0].getTeacher_id());
        // Handing the person back must also finish the picker.
        assertEquals(true, d.current().isFinishing());
    }

    @Test
    public void madeAgainItStillListsTheTeachersToPick() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        d.start(RadioPersonAct.class);
        d.waitForText("陈静  13800000004", 10000);
        // made again, as a turn of the phone makes it
        List<ActivityController<?>> stack = ReflectionHelpers.getField(d, "stack");
        // The driver's private activity stack is read by reflection so its top activity can be
        // recreated, and the row must then load again in the new instance.
        stack.get(stack.size() - 1).recreate();
        d.waitForText("陈静  13800000004", 10000);
    }

    @Test
    public void aShorterSearchShowsTheTeachersItMatchesAgain() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        d.start(RadioPersonAct.class);
        d.waitForText("陈静  13800000004", 10000);
        d.type(R.id.edittext, "13800000004");
        // A short settle lets the filter apply before the test checks that the non-matching row is
        // gone.
        d.settle(200);
        assertNull(d.screen(), d.findText("王磊  13800000001"));
        // Dropping the last digit leaves a prefix that both phone numbers share, so the hidden row
        // must return.
        d.type(R.id.edittext, "1380000000");
        d.waitForText("王磊  13800000001", 5000);
    }
}
