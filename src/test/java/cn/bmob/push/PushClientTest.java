/*
 * Drives the push client against a real PushService that Robolectric binds. Messages the service
 * pushes reach an observer on the client once connect has run and the binding has completed. They
 * stop reaching it after disconnect.
 */
package cn.bmob.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import cn.bmob.push.lib.service.PushService;

@RunWith(RobolectricTestRunner.class)
public class PushClientTest {

    @Test
    public void pushedMessagesReachObserversUntilDisconnect() throws Exception {
        // Before any client is built, the no-argument getInstance returns null rather than
        // creating one.
        assertNull(PushClient.getInstance());
        Application app = RuntimeEnvironment.getApplication();
        PushService service = Robolectric.buildService(PushService.class).create().get();
        // Makes bindService for PushService return this service's binder, which connect needs.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class), service.onBind(null));
        final List<Object> received = new ArrayList<>();
        PushClient client = PushClient.getInstance(app);
        client.addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object message) {
                received.add(message);
            }
        });

        assertTrue(client.connect());
        // Runs the pending bind callback; without it the pushes below would find no connection.
        shadowOf(Looper.getMainLooper()).idle();
        service.onPushMessage("第一条");
        service.onPushMessage("second");
        assertEquals(Arrays.asList("第一条", "second"), received);

        client.disconnect();
        service.onPushMessage("third");
        // The count stays at two because the message pushed after disconnect is not delivered.
        assertEquals(2, received.size());
    }
}
