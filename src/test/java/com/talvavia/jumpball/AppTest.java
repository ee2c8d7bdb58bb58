/*
 * Robolectric tests of start-up and the small utilities. They check that the manifest's
 * Application registers itself as the instance, that PacketUtil reads the version name and code
 * from the manifest, and that ToastUtil keeps reusing one Toast.
 */
package com.talvavia.jumpball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Toast;

import com.talvavia.jumpball.config.JBApplication;
import com.talvavia.jumpball.util.PacketUtil;
import com.talvavia.jumpball.util.ToastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startCreatesTheApplicationFromTheManifest() {
        assertSame(RuntimeEnvironment.getApplication(), JBApplication.getInstance());
    }

    @Test
    public void versionComesFromTheManifest() {
        assertEquals("1.2.0", PacketUtil.getVersionName());
        assertEquals(3, PacketUtil.getVersionCode());
    }

    @Test
    public void toastReusesOneToastAndShowsNoEmptyText() {
        ToastUtil.show("hello");
        // Idling the main looper runs whatever was posted to it before the shadow is read.
        shadowOf(Looper.getMainLooper()).idle();
        Toast first = ShadowToast.getLatestToast();
        ToastUtil.show("%d coins", 5);
        // The empty text is expected to show nothing, so the count below stays at 2: one for
        // "hello" and one for "5 coins".
        ToastUtil.show("");
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame means the second text went onto the Toast captured after the first show, not
        // onto a new one.
        assertSame(first, ShadowToast.getLatestToast());
        assertEquals("5 coins", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());

        // Cancelling is checked on that same captured Toast, so cancel has to reach the reused
        // instance.
        ToastUtil.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(first).isCancelled());
    }
}
