package io.itit.lib;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the tests. Robolectric keeps one class loader for a run, so EventBus's default instance would outlive
 * a test with the screens it registered and a main-thread delivery the test's looper dropped: each test gets a
 * new one, as each start of the app does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void newEventBus() {
        // With the static field cleared, the next EventBus.getDefault() creates a fresh bus.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }
}
