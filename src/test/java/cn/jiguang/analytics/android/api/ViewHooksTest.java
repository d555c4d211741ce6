/*
 * Checks the view hooks of JAnalyticsPluginInterface against the real Android views they receive.
 * The click hook must give id-less views a generated id, keep existing ids and return the static
 * isNormalMode flag. onCreateView must tag a fragment's root view with the fragment's simple class
 * name and log an error for anything else. setWebChromeClient must install the client and keep it
 * and one JAnalyticsJsHelper in the WebView's keyed tags.
 */
package cn.jiguang.analytics.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.jiguang.analytics.android.util.tool.JAnalyticsJsHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ViewHooksTest {

    /**
     * The application context is enough here because the views made from it are never attached to
     * a window.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the newest line logged under the plugin's tag; if nothing was logged the get throws
     * and the test fails.
     */
    private static ShadowLog.LogItem lastLog() {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("JAnalyticsPluginInterfa");
        return items.get(items.size() - 1);
    }

    @Test
    public void onClickGivesTheViewAnIdAndReturnsNormalMode() {
        Button noId = new Button(context);
        Button withId = new Button(context);
        withId.setId(42);
        // In normal mode the hook returns true, and a view without an id ends up with a generated
        // id different from View.NO_ID.
        assertTrue(JAnalyticsPluginInterface.onClick(noId));
        assertNotEquals(View.NO_ID, noId.getId());
        // isNormalMode is a shared static flag, so the finally block puts it back to true for
        // later tests even if an assertion fails.
        JAnalyticsPluginInterface.isNormalMode = false;
        try {
            assertFalse(JAnalyticsPluginInterface.onClick(withId));
            // A view that already has an id keeps it, here 42.
            assertEquals(42, withId.getId());
            // Null is accepted and gives the same false as the other calls made while the flag is
            // off.
            assertFalse(JAnalyticsPluginInterface.onClick(null));
        } finally {
            JAnalyticsPluginInterface.isNormalMode = true;
        }
        JAnalyticsPluginInterface.clickOn(withId);
        // clickOn logs the view's fully qualified class name, here android.widget.Button.
        assertEquals("clickOn view name:android.widget.Button", lastLog().msg);
    }

    @Test
    public void onCreateViewTagsFragmentRootViewsOnly() {
        FragmentActivity supportActivity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment supportFragment = new Fragment();
        supportActivity.getSupportFragmentManager().beginTransaction().add(supportFragment, "v4").commit();
        supportActivity.getSupportFragmentManager().executePendingTransactions();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        android.app.DialogFragment fragment = new android.app.DialogFragment();
        // Each fragment is attached to a resumed activity before its hook is called, one support
        // and one framework fragment.
        activity.getFragmentManager().beginTransaction().add(fragment, "app").commitNow();

        View supportRoot = new FrameLayout(context);
        View root = new FrameLayout(context);
        JAnalyticsPluginInterface.onCreateView(supportFragment, supportRoot);
        JAnalyticsPluginInterface.onCreateView(fragment, root);
        // The tag value is the simple class name without package: Fragment for the support one and
        // DialogFragment for the framework one.
        assertEquals("Fragment", supportRoot.getTag(R.id.jpush_analytics_fragment_name));
        assertEquals("DialogFragment", root.getTag(R.id.jpush_analytics_fragment_name));
        // The name goes under the keyed tag only; the view's plain tag stays null.
        assertNull(root.getTag());

        View other = new FrameLayout(context);
        // A plain string stands for any object that is not a fragment: the view stays untagged and
        // the newest log line is an error.
        JAnalyticsPluginInterface.onCreateView("not a fragment", other);
        assertNull(other.getTag(R.id.jpush_analytics_fragment_name));
        assertEquals(Log.ERROR, lastLog().type);
    }

    @Test
    public void setWebChromeClientInstallsTheClientAndOneHelper() {
        WebView webView = new WebView(context);
        // A null client installs nothing, so no helper tag appears.
        JAnalyticsPluginInterface.setWebChromeClient(webView, null);
        assertNull(webView.getTag(R.id.jpush_analytics_webview_jshelper));

        WebChromeClient client = new WebChromeClient();
        JAnalyticsPluginInterface.setWebChromeClient(webView, client);
        // The client is set on the WebView itself and also kept under its own tag key.
        assertSame(client, shadowOf(webView).getWebChromeClient());
        assertSame(client, webView.getTag(R.id.jpush_analytics_webview_chromeclient));
        Object helper = webView.getTag(R.id.jpush_analytics_webview_jshelper);
        assertTrue(helper instanceof JAnalyticsJsHelper);

        // A second client does not replace the helper: the same helper instance stays, so each
        // WebView keeps only one.
        JAnalyticsPluginInterface.setWebChromeClient(webView, new WebChromeClient());
        assertSame(helper, webView.getTag(R.id.jpush_analytics_webview_jshelper));
    }
}
