package com.dorvoza.util.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dorvoza.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BootReceiverTest extends AppTestBase {

    @Test
    public void restartsTheMessageServiceOnlyWhenItReportsItsEnd() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.dorvoza.message_service.destroy.action"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.dorvoza.message.service",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
    }
}
