/*
 * Checks page timing by replaying the lines logged under the JAnalyticsInterface tag and comparing
 * them with expected start and end pairs. Activity subclasses are expected to start a page on
 * resume and end it on pause. Fragment subclasses are expected to follow resume and pause, the
 * user-visible hint and hide or show, and to log nothing while the fragment is not resumed or is
 * hidden. Simulated time comes from idling the Robolectric main looper, so the logged durations
 * are exact.
 */
package cn.jiguang.analytics.android.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PageStatisticsTest {

    public static class PageActivity extends JAnalyticsActivity {
    }

    public static class PageFragmentActivity extends JAnalyticsFragmentActivity {
    }

    public static class PageFragment extends JAnalyticsFragment {
    }

    public static class PageFragmentV4 extends JAnalyticsFragmentV4 {
    }

    /**
     * Lines logged at error level get a leading "E " so that an expected list states which lines
     * must be errors and which must not.
     */
    private static List<String> pageLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JAnalyticsInterface")) {
            lines.add((item.type == Log.ERROR ? "E " : "") + item.msg);
        }
        return lines;
    }

    /**
     * Pages are named by canonical class name, so a nested page class shows up with its package
     * and outer class, for example PageStatisticsTest.PageActivity.
     */
    private static List<String> startEnd(Class<?> page, String duration) {
        String name = page.getCanonicalName();
        return List.of("onPageStart page:" + name, "onPageEnd page:" + name + ",duration:" + duration);
    }

    @Test
    public void activitiesStartOnResumeAndEndWithTheirTimeOnPause() {
        List<String> expected = new ArrayList<>();
        for (Class<? extends Activity> type : List.of(PageActivity.class, PageFragmentActivity.class)) {
            // Only create, start and resume are driven here, so the page start is logged on resume
            // and the pause below ends it.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).create().start().resume();
            // The looper's clock only moves when idled, so exactly 1500 ms pass between the start
            // and the end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            controller.pause();
            expected.addAll(startEnd(type, "1500ms"));
        }
        // Both activities' pairs must appear in order and nothing else may be logged: a lost
        // start, an extra end or an error line fails the test.
        assertEquals(expected, pageLog());
    }

    /** Resumed with its activity, hint off and on, hide and show, then pause. */
    private static void assertVisibilityCycle(Class<?> page, Consumer<Boolean> hint, Consumer<Boolean> hide, Runnable pause) {
        // The fragment is already resumed, so one page is open; hint false ends it, hint true
        // starts another, hide ends it, show starts the third, and pause ends that, giving three
        // pairs.
        hint.accept(false);
        hint.accept(true);
        hide.accept(true);
        hide.accept(false);
        pause.run();
        // No looper time passes between these calls, so every duration is 0ms.
        List<String> cycle = startEnd(page, "0ms");
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            expected.addAll(cycle);
        }
        assertEquals(expected, pageLog());
    }

    @Test
    public void fragmentPagesFollowResumeVisibilityAndHiding() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        FragmentManager manager = controller.get().getFragmentManager();
        PageFragment fragment = new PageFragment();
        // setup() has already resumed the activity, and commitNow attaches the fragment at once,
        // so it reaches resumed before the cycle begins.
        manager.beginTransaction().add(fragment, "page").commitNow();
        assertVisibilityCycle(PageFragment.class, fragment::setUserVisibleHint, hidden -> {
            if (hidden) {
                manager.beginTransaction().hide(fragment).commitNow();
            } else {
                manager.beginTransaction().show(fragment).commitNow();
            }
        }, controller::pause);
    }

    @Test
    public void supportFragmentPagesFollowResumeVisibilityAndHiding() {
        // Same cycle as the framework test, but support transactions run through commit followed
        // by executePendingTransactions instead of commitNow.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        android.support.v4.app.FragmentManager manager = controller.get().getSupportFragmentManager();
        PageFragmentV4 fragment = new PageFragmentV4();
        manager.beginTransaction().add(fragment, "page").commit();
        // commit only queues the transaction; running it here makes the fragment resumed before
        // the hint is first changed.
        manager.executePendingTransactions();
        assertVisibilityCycle(PageFragmentV4.class, fragment::setUserVisibleHint, hidden -> {
            if (hidden) {
                manager.beginTransaction().hide(fragment).commit();
            } else {
                manager.beginTransaction().show(fragment).commit();
            }
            // Flushing each hide or show makes it take effect before the next step, so the log
            // order matches the expected order.
            manager.executePendingTransactions();
        }, controller::pause);
    }

    @Test
    public void fragmentNotResumedOrHiddenStartsNothing() {
        // create() alone attaches and creates the activity without starting or resuming it, so the
        // fragment added below is never resumed until the later resume.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        android.support.v4.app.FragmentManager manager = controller.get().getSupportFragmentManager();
        PageFragmentV4 fragment = new PageFragmentV4();
        manager.beginTransaction().add(fragment, "page").commit();
        manager.executePendingTransactions();
        // attached but not resumed: the hint starts nothing
        fragment.setUserVisibleHint(true);
        // hidden before resume: an end with no start is an error, not a throw
        manager.beginTransaction().hide(fragment).commit();
        // The hide runs before any start, so the page end finds no stored time and logs the error
        // instead of a duration.
        manager.executePendingTransactions();
        // and the resume of a hidden fragment starts nothing
        controller.start().resume();
        // Exactly one line is expected: the error from hiding. A start from the hint or from
        // resuming the hidden fragment would add a line and fail.
        assertEquals(List.of("E onPageEnd page was not started:" + PageFragmentV4.class.getCanonicalName()), pageLog());
    }
}
