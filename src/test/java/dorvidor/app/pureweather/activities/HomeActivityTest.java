/*
 * Checks that opening HomeActivity starts NotificationService and then AutoUpdateService, in that
 * order.
 */
package dorvidor.app.pureweather.activities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import dorvidor.app.pureweather.services.AutoUpdateService;
import dorvidor.app.pureweather.services.NotificationService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Test
    public void openingStartsBothServices() {
        // setup() runs create, start and resume, so onCreate has made both startService calls
        // before the checks.
        Robolectric.buildActivity(HomeActivity.class).setup();

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Robolectric queues started services, so the two reads see them in the order onCreate
        // started them; swapping those calls would fail this check.
        assertEquals(NotificationService.class.getName(),
                app.getNextStartedService().getComponent().getClassName());
        assertEquals(AutoUpdateService.class.getName(),
                app.getNextStartedService().getComponent().getClassName());
    }
}
