/*
 * Runs a small shop screen under Robolectric and prints what happens to stdout. The activity's
 * onCreate builds a Buy button wired to the click hook and adds a support fragment. The test then
 * drives the activity to resumed, lets 2.5 seconds of simulated time pass, clicks the button and
 * pauses. Reading the output shows the logged page lines and the button id before and after the
 * click.
 */
package cn.jiguang.analytics.android.api;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's example: Robolectric plays the host for an app activity and fragment that use the
 * library. Run it with mvn test -Dtest=Example.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    public static class ShopActivity extends JAnalyticsFragmentActivity {
        Button buy;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            buy = new Button(this);
            buy.setText("Buy");
            // what an app's compiled click listener calls
            buy.setOnClickListener(v -> JAnalyticsPluginInterface.onClick(v));
            setContentView(buy);
            getSupportFragmentManager().beginTransaction().add(new CartFragment(), "cart").commit();
        }
    }

    public static class CartFragment extends JAnalyticsFragmentV4 {
    }

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        ActivityController<ShopActivity> controller = Robolectric.buildActivity(ShopActivity.class).setup();
        // Idling the main looper also moves SystemClock forward, so anything timed from resume to
        // the pause below sees 2500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Button buy = controller.get().buy;
        // A button built in code starts with View.NO_ID (-1); the second print shows the id it has
        // after the click hook ran.
        System.out.println("button id before click: " + buy.getId());
        buy.performClick();
        System.out.println("button id after click: " + buy.getId());
        controller.pause();
    }
}
