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

import java.util.List;

/** Job 8: a ringing call from a guardian's number shows the class and student. */
@RunWith(RobolectricTestRunner.class)
public class CallerIdTest {
    private List<View> ring(AppDriver d, String number) {
        shadowOf((TelephonyManager) AppDriver.app().getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING);
        AppDriver.app().sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("incoming_number", number));
        d.settle(3000);
        WindowManager wm = (WindowManager) AppDriver.app().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) shadowOf(wm)).getViews();
    }

    @Test
    public void aGuardianCallShowsTheClassAndStudent() throws Exception {
        AppDriver d = new AppDriver();
        DevLogin.signIn();
        List<View> views = ring(d, "13900000014");
        assertEquals(1, views.size());
        assertEquals("高一(1)班李娜的家长来电话", ((TextView) views.get(0).findViewById(R.id.tv_showTel)).getText().toString());
    }

    @Test
    public void anUnknownNumberShowsNothing() throws Exception {
        AppDriver d = new AppDriver();
        DevLogin.signIn();
        assertTrue(ring(d, "13311112222").isEmpty());
    }
}
