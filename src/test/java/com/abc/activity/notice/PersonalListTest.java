/*
 * Checks that PersonalListAct, opened with name "3" and then left, unregisters its PERSON_RESTART
 * receiver.
 */
package com.abc.activity.notice;

import com.abc.activity.kaoping.Teacher;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The teachers' picker (a copy of the staff directory). */
@RunWith(RobolectricTestRunner.class)
public class PersonalListTest {
    @Test
    public void leavingStopsItsReloadReceiver() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.start(new Intent(AppDriver.app(), PersonalListAct.class).putExtra("name", "3"));
        d.back();
        // After back, no receiver in the app matches a PERSON_RESTART intent, so a later reload
        // broadcast reaches no closed screen.
        assertTrue(shadowOf(AppDriver.app()).getReceiversForIntent(new Intent("PERSON_RESTART")).isEmpty());
    }
}
