/*
 * Checks the show hooks of JAnalyticsPluginInterface, which take the place of the platform's show
 * calls. Each hook must still display its toast, dialog, dialog fragment, popup menu or popup
 * window, as Robolectric's shadow records confirm. Null arguments must show nothing and must not
 * throw, and the hooks that return a value give null or -1 then. The last tests check that the
 * connection and loadUrl hooks pass their input through, that the click hooks return false, and
 * that Currency offers CNY and USD.
 */
package cn.jiguang.analytics.android.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.location.Location;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShowHooksTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets its own freshly set-up
     * FragmentActivity.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void toastAndDialogHooksShowTheRealUi() {
        Toast toast = Toast.makeText(activity, "saved", Toast.LENGTH_SHORT);
        // ShadowToast only records a toast once show is called, so this proves the hook really
        // showed it.
        JAnalyticsPluginInterface.showToast(toast);
        assertSame(toast, ShadowToast.getLatestToast());

        Dialog dialog = new Dialog(activity);
        AlertDialog alert = new AlertDialog.Builder(activity).setMessage("alert").create();
        // The picker values and null listeners only satisfy the constructors; the test checks that
        // the dialogs are showing, not what gets picked.
        TimePickerDialog time = new TimePickerDialog(activity, null, 9, 30, true);
        DatePickerDialog date = new DatePickerDialog(activity, null, 2026, 11, 12);
        ProgressDialog progress = new ProgressDialog(activity);
        JAnalyticsPluginInterface.showDialog(dialog);
        JAnalyticsPluginInterface.showAlertDialog(alert);
        JAnalyticsPluginInterface.showTimePickerDialog(time);
        JAnalyticsPluginInterface.showDatePickerDialog(date);
        JAnalyticsPluginInterface.showProgressDialog(progress);
        // Every one of the five dialog hooks must leave its dialog showing.
        for (Dialog shown : List.of(dialog, alert, time, date, progress)) {
            assertTrue(shown.isShowing());
        }
        // The builder hook has to return the dialog it created, and that dialog must be both
        // showing and the latest one Robolectric saw.
        AlertDialog built = JAnalyticsPluginInterface.showAlertDialogBuilder(new AlertDialog.Builder(activity).setMessage("built"));
        assertTrue(built.isShowing());
        assertSame(built, ShadowDialog.getLatestDialog());
    }

    @Test
    public void dialogFragmentHooksAddThroughManagerAndTransaction() {
        // Both the framework and the support DialogFragment are tried in the two forms of show,
        // one taking a FragmentManager and one a FragmentTransaction.
        android.app.FragmentManager manager = activity.getFragmentManager();
        android.app.DialogFragment viaManager = new android.app.DialogFragment();
        android.app.DialogFragment viaTransaction = new android.app.DialogFragment();
        JAnalyticsPluginInterface.showDialogFragment(viaManager, manager, "manager");
        JAnalyticsPluginInterface.showDialogFragment(viaTransaction, manager.beginTransaction(), "transaction");
        // Both forms commit without running the transaction, so pending transactions are run
        // before looking the fragments up by tag.
        manager.executePendingTransactions();
        assertSame(viaManager, manager.findFragmentByTag("manager"));
        assertSame(viaTransaction, manager.findFragmentByTag("transaction"));

        android.support.v4.app.FragmentManager supportManager = activity.getSupportFragmentManager();
        DialogFragment supportViaManager = new DialogFragment();
        DialogFragment supportViaTransaction = new DialogFragment();
        JAnalyticsPluginInterface.showDialogFragment(supportViaManager, supportManager, "manager");
        // The transaction form returns the commit's result; since addToBackStack was called, the
        // commit gives a back stack id of zero or more rather than a negative value.
        int commit = JAnalyticsPluginInterface.showDialogFragment(supportViaTransaction,
                supportManager.beginTransaction().addToBackStack(null), "transaction");
        supportManager.executePendingTransactions();
        assertTrue(commit >= 0);
        assertSame(supportViaManager, supportManager.findFragmentByTag("manager"));
        assertSame(supportViaTransaction, supportManager.findFragmentByTag("transaction"));
    }

    @Test
    public void popupHooksShowTheirPopups() {
        View anchor = new View(activity);
        // Setting the anchor as content view attaches it to the activity's window, which the
        // popups need to be shown against it.
        activity.setContentView(anchor);
        PopupMenu menu = new PopupMenu(activity, anchor);
        JAnalyticsPluginInterface.showPopupMenu(menu);
        assertSame(menu, ShadowPopupMenu.getLatestPopupMenu());

        // Four windows, one for each popup overload, each with its own content view and a 10 by 10
        // size.
        PopupWindow[] windows = new PopupWindow[4];
        for (int i = 0; i < windows.length; i++) {
            windows[i] = new PopupWindow(new View(activity), 10, 10);
        }
        JAnalyticsPluginInterface.showAsDropDown(windows[0], anchor);
        JAnalyticsPluginInterface.showAsDropDown(windows[1], anchor, 1, 2);
        JAnalyticsPluginInterface.showAsDropDown(windows[2], anchor, 1, 2, Gravity.END);
        // showAtLocation uses the anchor only to get a window token; the position comes from the
        // gravity and offsets.
        JAnalyticsPluginInterface.showAtLocation(windows[3], anchor, Gravity.CENTER, 0, 0);
        for (PopupWindow window : windows) {
            assertTrue(window.isShowing());
        }
    }

    @Test
    public void nullArgumentsShowNothing() {
        // Each call must return quietly; a throw here fails the test.
        JAnalyticsPluginInterface.showToast(null);
        JAnalyticsPluginInterface.showDialog(null);
        JAnalyticsPluginInterface.showAlertDialog(null);
        JAnalyticsPluginInterface.showPopupMenu(null);
        JAnalyticsPluginInterface.showAsDropDown(null, new View(activity));
        JAnalyticsPluginInterface.showDialogFragment((android.app.DialogFragment) null, activity.getFragmentManager(), "none");
        // The hooks that return a value report missing input with null for the builder and -1 for
        // the support transaction.
        assertNull(JAnalyticsPluginInterface.showAlertDialogBuilder(null));
        assertEquals(-1, JAnalyticsPluginInterface.showDialogFragment((DialogFragment) null,
                activity.getSupportFragmentManager().beginTransaction(), "none"));
        // Robolectric clears these records between tests, so any toast, dialog or popup menu found
        // here came from the null calls above.
        assertNull(ShadowToast.getLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowPopupMenu.getLatestPopupMenu());
        assertNull(activity.getFragmentManager().findFragmentByTag("none"));
    }

    @Test
    public void passThroughAndNoOpHooks() throws Exception {
        // openConnection on a URL does not connect yet, so no network is needed; the hook must
        // hand back the same connection object.
        URLConnection connection = new URL("http://localhost/").openConnection();
        assertSame(connection, JAnalyticsPluginInterface.openConnection(connection));
        // With null arguments each click hook returns false, so the caller would not treat the
        // event as handled.
        assertFalse(JAnalyticsPluginInterface.onItemClick(null, null, 0, 0));
        assertFalse(JAnalyticsPluginInterface.onOptionsItemSelected(activity, null));
        assertFalse(JAnalyticsPluginInterface.onGroupClick(activity, null, null, 0, 0));
        assertFalse(JAnalyticsPluginInterface.onChildClick(activity, null, null, 0, 0, 0));
        assertFalse(JAnalyticsPluginInterface.onMenuItemClick(activity, null));
        // These two return nothing; the test only requires that they do not throw.
        JAnalyticsPluginInterface.onNewIntent(activity, new Intent());
        JAnalyticsPluginInterface.handleClickResult(activity);

        WebView webView = new WebView(activity);
        JAnalyticsPluginInterface.loadUrl(webView, "file:///android_asset/page.html");
        // The hook must still load the page, which the shadow records as the last loaded URL.
        assertEquals("file:///android_asset/page.html", shadowOf(webView).getLastLoadedUrl());

        JAnalyticsPluginInterface.onLocationChanged(activity, new Location("gps"));
        // The location hook's observable effect is a log line; the newest line under the tag must
        // start with the method name.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("JAnalyticsPluginInterfa");
        assertTrue(logs.get(logs.size() - 1).msg.startsWith("onLocationChanged object name:"));
    }

    @Test
    public void currencyOffersCnyAndUsd() {
        // values() must hold exactly these two constants in this order, so adding, removing or
        // reordering a constant fails the test.
        assertArrayEquals(new Currency[]{Currency.CNY, Currency.USD}, Currency.values());
    }
}
