/*
 * Checks the caller-id window shown for an incoming call. Each test signs in and fakes a ringing
 * call through the phone-state broadcast. It then searches the window manager's windows for ones
 * that contain the tv_showTel label. A guardian's number must give exactly one such window, with
 * the class-and-student line. A number on no roster must give none.
 */
package com.abc.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.abc.oa.R;
import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/** Job 8: a ringing call from a guardian's number shows the class and student. */
@RunWith(RobolectricTestRunner.class)
public class CallerIdTest {
    /** The caller-id windows that show after a ringing call from number. */
    private List<View> ring(AppDriver d, String number) {
        // The shadowed telephony service is set to ringing before the broadcast goes out, so the
        // state already reads ringing when the broadcast is handled.
        shadowOf((TelephonyManager) AppDriver.app().getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING);
        AppDriver.app().sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("incoming_number", number));
        // settle(3000) lets the app handle the broadcast and add its window before the window list
        // is read.
        d.settle(3000);
        WindowManager wm = (WindowManager) AppDriver.app().getSystemService(Context.WINDOW_SERVICE);
        List<View> shown = new ArrayList<>();
        // Windows are kept only if they contain tv_showTel, so the app's other windows don't
        // count. The list is empty when no caller-id window was added.
        for (View v : ((ShadowWindowManagerImpl) shadowOf(wm)).getViews())
            if (v.findViewById(R.id.tv_showTel) != null) shown.add(v);
        return shown;
    }

    @Test
    public void aGuardianCallShowsTheClassAndStudent() throws Exception {
        AppDriver d = DevLogin.signedIn();
        List<View> views = ring(d, "13900000014");
        // Exactly one window: a second caller-id window for the same ring would fail here.
        assertEquals(1, views.size());
        assertEquals("高一(1)班李娜的家长来电话", ((TextView) views.get(0).findViewById(R.id.tv_showTel)).getText().toString());
    }

    @Test
    public void anUnknownNumberShowsNothing() throws Exception {
        AppDriver d = DevLogin.signedIn();
        assertTrue(ring(d, "13311112222").isEmpty());
    }
}
