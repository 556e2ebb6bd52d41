package com.abc.wechat;

import com.abc.activity.jiaxiao.OnlyAllBean;
import com.abc.testing.AppDriver;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import server.Store;

/** The teacher 王磊 (head teacher of 高一(1)班, teaching 高一(2)班 too) signed in down to the main screen. */
public class DevLogin {
    static AppDriver signedIn() throws Exception {
        OnlyAllBean.instance = null;
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        return d;
    }

    /** Signed in, then the main screen's tile of the module tapped. */
    static AppDriver tile(String module) throws Exception {
        AppDriver d = signedIn();
        d.openTile(module);
        return d;
    }

    /**
     * A command of the stand-in server that answers, as on a slow network, only when the test lets a request go
     * (go.release()), one request at a time; closing lets the rest go and puts the command back as it was.
     */
    public static class Held implements AutoCloseable {
        public final Semaphore go = new Semaphore(0);
        private final Store store;
        private final String name;
        private final Store.Command real;

        @SuppressWarnings("unchecked")
        public Held(AppDriver d, String name) throws ReflectiveOperationException {
            store = d.server.store;
            this.name = name;
            Field commands = Store.class.getDeclaredField("commands");
            commands.setAccessible(true);
            real = ((Map<String, Store.Command>) commands.get(store)).get(name);
            store.command(name, (req, st) -> {
                go.acquire();
                return real.run(req, st);
            });
        }

        /**
         * The command's replies held until the test lets one go or 10 s pass (so that a screen that waits for one on
         * the main thread still comes up).
         */
        public static Held slow(AppDriver d, String name) throws ReflectiveOperationException {
            Held held = new Held(d, name);
            CompletableFuture.delayedExecutor(10, TimeUnit.SECONDS).execute(held.go::release);
            return held;
        }

        @Override
        public void close() {
            go.release(100);
            store.command(name, real);
        }
    }
}
