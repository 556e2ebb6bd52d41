package com.abc.activity.kaoping;

import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    @Test
    public void run() throws Exception {
        String[] acts = System.getProperty("acts", "").split(";");
        for (String a : acts) {
            String[] steps = a.split(">");
            AppDriver d = new AppDriver();
            Teacher.as("wanglei");
            try {
                d.startAction(steps[0]);
                d.settle(2500);
                System.out.println("ACT " + steps[0] + " -> " + d.screen());
                for (int i = 1; i < steps.length; i++) {
                    d.click(steps[i]);
                    d.settle(2500);
                    d.nextScreen();
                    d.settle(2500);
                    System.out.println("  CLICK " + steps[i] + " -> " + d.screen());
                }
            } catch (Throwable e) {
                System.out.println("ACT " + a + " !! " + e);
                for (StackTraceElement el : e.getStackTrace()) if (el.getClassName().startsWith("com.abc.activity")) System.out.println("   at " + el);
            }
        }
    }
}
