/*
 * Tests the heartbeat and usage components by creating them through their registrars' factories
 * with a hand-built container, then checking the heartbeat tag and the usage states. The shared
 * HeartbeatStore and the UsageStore singleton are reset before and after each test, so no test
 * sees another's heartbeats or preferences binding.
 */
package app;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.heartbeat.Heartbeat;
import app.heartbeat.HeartbeatInfo;
import app.heartbeat.HeartbeatRegistrar;
import app.heartbeat.HeartbeatStore;
import app.heartbeat.KotlinVersionProvider;
import app.usage.DataUsageRegistrar;
import app.usage.DataUsageTracker;
import app.usage.DataUsageTracker.UsageState;
import app.usage.UsageStore;

import com.google.firebase.components.ComponentContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Handed out by setOf for every type; tag refills it before each component is created.
     */
    private final Set<Heartbeat> heartbeats = new LinkedHashSet<>();

    /** Does a container's part: gives the app's Context and the heartbeats. */
    private final ComponentContainer container = new ComponentContainer() {
        // Returns the Application for whatever type is asked, so any component that wants a
        // Context gets the app.
        @Override
        @SuppressWarnings("unchecked")
        public <T> T get(Class<T> type) {
            return (T) RuntimeEnvironment.getApplication();
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> Set<T> setOf(Class<T> type) {
            return (Set<T>) heartbeats;
        }
    };

    /**
     * HeartbeatStore's set lives for the whole JVM, and nulling UsageStore.instance makes the next
     * getInstance build a store on the current test's Application instead of reusing one from an
     * earlier test.
     */
    @Before
    @After
    public void clearStores() throws Exception {
        HeartbeatStore.getInstance().getHeartbeats().clear();
        Field instance = UsageStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private String tag(Heartbeat... given) {
        heartbeats.clear();
        heartbeats.addAll(Arrays.asList(given));
        // A new HeartbeatInfo is built for each call, so each tag reflects only the heartbeats
        // given here plus those stored.
        return ((HeartbeatInfo) HeartbeatRegistrar.createComponent().getFactory().create(container)).getHeartbeatTag();
    }

    /**
     * Each call makes a new tracker, but state lives in the UsageStore singleton, which is why a
     * fresh tracker still sees earlier usage.
     */
    private DataUsageTracker tracker() {
        return (DataUsageTracker) DataUsageRegistrar.createComponent().getFactory().create(container);
    }

    @Test
    public void heartbeatTagJoinsTheGivenThenTheStoredHeartbeats() {
        assertEquals("", tag());
        assertEquals("kotlin/" + KotlinVersionProvider.getKotlinVersion(),
                tag(new Heartbeat("kotlin", KotlinVersionProvider.getKotlinVersion())));
        assertEquals("a/1 b/2", tag(new Heartbeat("a", "1"), new Heartbeat("b", "2")));

        HeartbeatStore.getInstance().getHeartbeats().add(new Heartbeat("stored", "3"));
        assertEquals("a/1 stored/3", tag(new Heartbeat("a", "1")));
        // With nothing given, the separator before the stored part remains, so the tag starts with
        // a space.
        assertEquals(" stored/3", tag());
    }

    @Test
    public void kotlinVersionIsTheStdlibOnTheClassPath() {
        assertEquals(kotlin.KotlinVersion.CURRENT.toString(), KotlinVersionProvider.getKotlinVersion());
    }

    /**
     * Traced: a is unrecorded (NONE); a again finds its own record (SDK); b is new but a counts as
     * another SDK (GLOBAL); a then has both its own and b's record (COMBINED), and that state
     * survives a new tracker.
     */
    @Test
    public void usageStateMovesThroughItsFourStates() {
        DataUsageTracker tracker = tracker();
        assertEquals(UsageState.NONE, tracker.getUsageState("a"));
        assertEquals(UsageState.SDK, tracker.getUsageState("a"));
        assertEquals(UsageState.GLOBAL, tracker.getUsageState("b"));
        assertEquals(UsageState.COMBINED, tracker.getUsageState("a"));
        assertEquals(UsageState.COMBINED, tracker().getUsageState("b"));
    }

    @Test
    public void usageFromAnEarlierDayDoesNotCount() {
        UsageStore store = UsageStore.getInstance(RuntimeEnvironment.getApplication());
        // Thirty hours back is always a different calendar day, so neither a's nor b's record is
        // earlier on the same day.
        long yesterday = System.currentTimeMillis() - 30L * 60 * 60 * 1000;
        store.hasSdkUsage("a", yesterday);
        store.hasSdkUsage("b", yesterday);

        assertEquals(UsageState.NONE, tracker().getUsageState("a"));
    }
}
