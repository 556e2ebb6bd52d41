package com.abc.start;

import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): starts the stand-in server, launches the app from its launcher entry and prints
 * the screen it lands on; given -Daccount=… -Dpassword=… (and -Dschool=… to pick one of several schools), it
 * enters them where the app asks and prints each next screen, down to the main screen's tiles on each page.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void run() throws Exception {
        AppDriver d = new AppDriver();
        String account = System.getProperty("account");
        if (account == null) {
            d.launch();
            d.nextScreen();
            System.out.println("== " + d.screen());
            return;
        }
        d.login(account, System.getProperty("password", ""), System.getProperty("school"), s -> System.out.println("== " + s));
        if (d.at().equals("MainActivity")) {
            for (int page = 1; page < 5; page++) {
                d.page(page);
                System.out.println("== page " + page + ": " + d.screen());
            }
        }
    }
}
