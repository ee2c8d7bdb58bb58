package com.talvavia.jumpball;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.welib.http.Callback;
import com.welib.http.entity.ErrorInfo;
import com.welib.http.entity.Result;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import payserver.PayServer;

/**
 * The host's part for the tests and the start: the pay server stand-in and the main looper.
 */
public class Host {

    /**
     * Runs the pay server stand-in around each test.
     */
    public static class PayServerRule extends ExternalResource {

        public HttpServer server;

        @Override
        public void before() throws Exception {
            server = PayServer.start();
        }

        @Override
        public void after() {
            server.stop(0);
        }
    }

    /**
     * Runs the main looper, its clock moved on to each delayed task, until done or until the
     * given real time has passed.
     */
    public static void loop(BooleanSupplier done, long millis) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            if (looper.getNextScheduledTaskTime().isZero()) {
                Thread.sleep(5);
            } else {
                looper.runToNextTask();
            }
        }
    }

    /**
     * Keeps what a callback hears: the data of each success, or the ErrorInfo of each failure.
     */
    public abstract static class Heard<T> extends Callback<T> {

        public final List<Object> answers = new CopyOnWriteArrayList<>();

        @Override
        public void onSuccess(Result<T> result) {
            answers.add(result.data);
        }

        @Override
        public void onFail(ErrorInfo error) {
            answers.add(error);
        }

        public Object await() throws InterruptedException {
            loop(() -> !answers.isEmpty(), 5000);
            return answers.isEmpty() ? null : answers.get(0);
        }
    }
}
