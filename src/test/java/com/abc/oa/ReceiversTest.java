/*
 * Sends system broadcasts to the application and runs the main looper so its receivers act. A
 * connectivity change with no active network must clear the app's private netConnected flag, which
 * the test reads by reflection. A boot broadcast aimed at the package must start OAService.
 */
package com.abc.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Job 12: the app's network state follows the device's; a boot starts OAService. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    @Test
    public void networkStateFollowsTheDevice() {
        MobileOAApp app = (MobileOAApp) AppDriver.app();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the queued broadcast before the flag is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse((Boolean) ReflectionHelpers.getField(app, "netConnected"));
    }

    @Test
    public void bootStartsTheService() {
        MobileOAApp app = (MobileOAApp) AppDriver.app();
        // setPackage limits the broadcast to this app's own receivers.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(OAService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
