/*
 * Static entry points that turn page lifecycle events, clicks and UI show calls into analytics
 * work. Activities start a page in onResume and end it in onPause under their canonical class
 * name. Fragments do the same only while they are shown and user-visible, and they also start or
 * end a page when their visibility hint or hidden state flips. Each fragment page start stores
 * that fragment in the ActivityLiftManager singleton and each end sets it back to null, so the
 * singleton holds the fragment whose page was started last. The show methods log the object and
 * then perform the show call they stand in for, so replacing a direct call with them keeps its
 * effect.
 */
package cn.jiguang.analytics.android.api;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.jiguang.analytics.android.util.Log.Logger;
import cn.jiguang.analytics.android.util.tool.ActivityLiftManager;
import cn.jiguang.analytics.android.util.tool.JAnalyticsJsHelper;
import cn.jiguang.analytics.android.util.tool.ViewUtils;

import java.net.URLConnection;

/**
 * 页面生命周期、控件点击和弹窗显示的统计入口
 */
public class JAnalyticsPluginInterface {
    /**
     * Tag text is cut short to the 23 characters that older Android versions allow for a log tag.
     */
    private static final String TAG = "JAnalyticsPluginInterfa";
    /**
     * {@link #onClick(View)} 的返回值
     */
    public static boolean isNormalMode = true;

    /**
     * An activity always starts a page named by its canonical class name. A fragment starts one
     * against its host activity only when it is not hidden and its user-visible hint is true. Any
     * other type is logged and otherwise ignored, and a null object is only logged.
     */
    public static void onResume(Object object) {
        if (object == null) {
            Logger.dd(TAG, "onResume object is null");
            return;
        }
        Logger.dd(TAG, "onResume object name:" + object.getClass().getCanonicalName());

        if (object instanceof Activity) {
            JAnalyticsInterface.onPageStart((Context) object, object.getClass().getCanonicalName());
        } else if (object instanceof FragmentActivity) {
            JAnalyticsInterface.onPageStart((Context) object, object.getClass().getCanonicalName());
        } else if (object instanceof android.app.Fragment) {
            if (!((android.app.Fragment) object).isHidden() && ((android.app.Fragment) object).getUserVisibleHint()) {
                ActivityLiftManager.getInstance().setFragment(object);
                JAnalyticsInterface.onPageStart(((android.app.Fragment) object).getActivity(), object.getClass().getCanonicalName());
            }
        } else if (object instanceof android.support.v4.app.Fragment) {
            if (!((android.support.v4.app.Fragment) object).isHidden() && ((android.support.v4.app.Fragment) object).getUserVisibleHint()) {
                JAnalyticsInterface.onPageStart(((android.support.v4.app.Fragment) object).getActivity(), object.getClass().getCanonicalName());
                ActivityLiftManager.getInstance().setFragment(object);
            }
        }
    }

    /**
     * Mirrors onResume with the same visibility test, so a fragment ends a page on pause only when
     * the same hidden and hint state would have started one on resume. The current fragment is
     * cleared before the end is reported.
     */
    public static void onPause(Object object) {
        if (object == null) {
            Logger.dd(TAG, "onPause object is null");
            return;
        }
        Logger.dd(TAG, "onPause object name:" + object.getClass().getCanonicalName());
        if (object instanceof Activity) {
            JAnalyticsInterface.onPageEnd((Context) object, object.getClass().getCanonicalName());
        } else if (object instanceof FragmentActivity) {
            JAnalyticsInterface.onPageEnd((Context) object, object.getClass().getCanonicalName());
        } else if (object instanceof android.app.Fragment) {
            if (!((android.app.Fragment) object).isHidden() && ((android.app.Fragment) object).getUserVisibleHint()) {
                ActivityLiftManager.getInstance().setFragment(null);
                JAnalyticsInterface.onPageEnd(((android.app.Fragment) object).getActivity(), object.getClass().getCanonicalName());
            }
        } else if (object instanceof android.support.v4.app.Fragment) {
            if (!((android.support.v4.app.Fragment) object).isHidden() && ((android.support.v4.app.Fragment) object).getUserVisibleHint()) {
                ActivityLiftManager.getInstance().setFragment(null);
                JAnalyticsInterface.onPageEnd(((android.support.v4.app.Fragment) object).getActivity(), object.getClass().getCanonicalName());
            }
        }

    }

    /**
     * A hint change counts only for a fragment that is attached (getActivity() is non-null) and
     * already resumed; isHidden() is not consulted here. For example, hint true on a resumed
     * fragment stores it as the current fragment and starts its page, and hint false clears it and
     * ends the page. A non-fragment object leaves context null, so nothing happens.
     */
    public static void fragmentSetUserVisibleHint(Object object, boolean isVisibleToUser) {
        if (object == null) {
            Logger.dd(TAG, "fragmentSetUserVisibleHint fragment is null");
            return;
        }
        Logger.dd(TAG, "fragmentSetUserVisibleHint fragment name:" + object.getClass().getCanonicalName());
        Context context = null;
        boolean isResumed = false;
        if (object instanceof android.support.v4.app.Fragment) {
            context = ((android.support.v4.app.Fragment) object).getActivity();
            isResumed = ((android.support.v4.app.Fragment) object).isResumed();
        } else if (object instanceof android.app.Fragment) {
            context = ((android.app.Fragment) object).getActivity();
            isResumed = ((android.app.Fragment) object).isResumed();
        }
        if (context != null && isResumed) {
            if (isVisibleToUser) {
                ActivityLiftManager.getInstance().setFragment(object);
                JAnalyticsInterface.onPageStart(context, object.getClass().getCanonicalName());
            } else {
                ActivityLiftManager.getInstance().setFragment(null);
                JAnalyticsInterface.onPageEnd(context, object.getClass().getCanonicalName());
            }
        }
    }

    /**
     * Unlike the hint path, this needs only an attached activity, not a resumed fragment. Hiding
     * clears the current fragment and ends the page; showing sets it and starts the page.
     */
    public static void fragmentOnHiddenChanged(Object object, boolean hidden) {
        if (object == null) {
            Logger.dd(TAG, "fragmentOnHiddenChanged fragment is null");
            return;
        }
        Logger.dd(TAG, "fragmentOnHiddenChanged fragment name:" + object.getClass().getCanonicalName());
        Context context = null;
        if (object instanceof android.support.v4.app.Fragment) {
            context = ((android.support.v4.app.Fragment) object).getActivity();
        }else if (object instanceof android.app.Fragment) {
            context = ((android.app.Fragment) object).getActivity();
        }
        if (context != null) {
                if (hidden) {
                    ActivityLiftManager.getInstance().setFragment(null);
                    JAnalyticsInterface.onPageEnd(context, object.getClass().getCanonicalName());
                } else {
                    ActivityLiftManager.getInstance().setFragment(object);
                    JAnalyticsInterface.onPageStart(context, object.getClass().getCanonicalName());
                }
        }
    }

    /**
     * Logs the view and passes it to ViewUtils.makeViewId. The result is the shared isNormalMode
     * flag in every case, including a null view, which skips makeViewId.
     */
    public static boolean onClick(View view) {
        if (view == null) {
            Logger.dd(TAG, "onClick view is null");
            return isNormalMode;
        }
        Logger.dd(TAG, "onClick view name:" + view.getClass().getCanonicalName());
        ViewUtils.makeViewId(view);
        return isNormalMode;
    }

    public static void handleClickResult(Object returnValueObject) {
    }

    /**
     * Tags the created view with the fragment's simple class name through
     * ViewUtils.setFragmetName. For a fragment class app.ui.HomeFragment the tag is
     * "HomeFragment", while page events use the canonical "app.ui.HomeFragment". A null argument,
     * or an object that is neither fragment type, logs an error and tags nothing.
     */
    public static void onCreateView(Object fragment, View view) {
        if (fragment != null && view != null) {
            if (!((fragment instanceof android.app.Fragment) || (fragment instanceof android.support.v4.app.Fragment))) {
                Logger.e(TAG, "fragment is not a vaild type:" + fragment.getClass().getCanonicalName());
                return;
            }
        } else {
            Logger.e(TAG, "onCreateView fragment is null or view is null--->fragment:" + fragment + ",view:" + view);
            return;
        }
        // The activity name only feeds the log line, and reading it requires an attached fragment
        // because getActivity() is dereferenced.
        String activityName = "";
        String fragmentName = "";
        if (fragment instanceof android.support.v4.app.Fragment) {
            activityName = ((android.support.v4.app.Fragment) fragment).getActivity().getClass().getSimpleName();
        } else if (fragment instanceof android.app.Fragment) {
            activityName = ((android.app.Fragment) fragment).getActivity().getClass().getSimpleName();
        }
        fragmentName = fragment.getClass().getSimpleName();
        Logger.dd(TAG, "onCreateView activityName:" + activityName + ",fragmentName:" + fragmentName + ",path:" + fragment.getClass().getCanonicalName());
        ViewUtils.setFragmetName(view, fragmentName);
    }

    public static void onNewIntent(Object activity, Intent intent) {
    }

    public static boolean onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        return false;
    }

    public static boolean onOptionsItemSelected(Object object, MenuItem menuItem) {
        return false;
    }

    public static boolean onGroupClick(Object thisObject, ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }

    public static boolean onChildClick(Object thisObject, ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return false;
    }


    public static boolean onMenuItemClick(Object object, MenuItem item) {
        return false;
    }

    /**
     * Installs the client, remembers it in a view tag, and attaches one JAnalyticsJsHelper per
     * WebView. Later calls replace the stored client but keep the helper that is already tagged. A
     * null WebView or a null client returns before anything is set, so a null client leaves the
     * current client in place.
     */
    public static void setWebChromeClient(WebView webView, WebChromeClient webChromeClient) {
        if (webView == null) {
            Logger.dd(TAG, "setWebChromeClient webView is null");
            return;
        }
        if (webChromeClient == null) {
            Logger.dd(TAG, "setWebChromeClient webChromeClient is null");
            return;
        }
        Logger.dd(TAG, "setWebChromeClient webview name:" + webView.getClass().getCanonicalName() + ",webChromeClient:" + webChromeClient);
        webView.setWebChromeClient(webChromeClient);
        webView.setTag(R.id.jpush_analytics_webview_chromeclient, webChromeClient);
        Object tag = webView.getTag(R.id.jpush_analytics_webview_jshelper);
        if (tag == null) {
            JAnalyticsJsHelper jsHelper = new JAnalyticsJsHelper(webView);
            webView.setTag(R.id.jpush_analytics_webview_jshelper, jsHelper);
        }
    }

    /**
     * Straight pass-through to WebView.loadUrl, with no logging.
     */
    public static void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    /**
     * Only logs the view's class; nothing else is recorded.
     */
    public static void clickOn(View v) {
        if (v == null) {
            Logger.dd(TAG, "clickOn view is null");
            return;
        }
        Logger.dd(TAG, "clickOn view name:" + v.getClass().getCanonicalName());
    }

    /**
     * Logs the object and the location only when both are non-null; nothing is stored or
     * forwarded.
     */
    public static void onLocationChanged(Object object, Location location) {
        if (object == null) {
            Logger.dd(TAG, "onLocationChanged object is null");
            return;
        }
        if (location == null) {
            Logger.dd(TAG, "onLocationChanged location is null");
            return;
        }
        Logger.dd(TAG, "onLocationChanged object name:" + object.getClass().getCanonicalName() + ",location :" + location);
    }

    /**
     * Shows the toast after logging it; a null toast is only logged.
     */
    public static void showToast(Toast toast) {
        if (toast == null) {
            Logger.dd(TAG, "showToast Toast is null");
            return;
        }
        Logger.dd(TAG, "showToast Toast name:" + toast.getClass().getCanonicalName());
        toast.show();
    }

    /**
     * Common show path for the typed dialog helpers below, so each of those calls writes two debug
     * lines: its own and this one.
     */
    public static void showDialog(Dialog dialog) {
        if (dialog == null) {
            Logger.dd(TAG, "showDialog dialog is null");
            return;
        }
        Logger.dd(TAG, "showDialog dialog name:" + dialog.getClass().getCanonicalName());
        dialog.show();
    }

    public static void showAlertDialog(AlertDialog dialog) {
        if (dialog == null) {
            Logger.dd(TAG, "showAlertDialog dialog is null");
            return;
        }
        Logger.dd(TAG, "showAlertDialog dialog name:" + dialog.getClass().getCanonicalName());
        showDialog(dialog);
    }

    /**
     * Returns the dialog that AlertDialog.Builder.show() creates and displays, or null when
     * builder is null, so callers that keep the result must handle null.
     */
    public static AlertDialog showAlertDialogBuilder(AlertDialog.Builder builder) {
        if (builder == null) {
            Logger.dd(TAG, "showAlertDialogBuilder builder is null");
            return null;
        }
        Logger.dd(TAG, "showAlertDialogBuilder builder name:" + builder.getClass().getCanonicalName());
        return builder.show();
    }

    public static void showTimePickerDialog(TimePickerDialog dialog) {
        if (dialog == null) {
            Logger.dd(TAG, "showTimePickerDialog dialog is null");
            return;
        }
        Logger.dd(TAG, "showTimePickerDialog dialog name:" + dialog.getClass().getCanonicalName());
        showDialog(dialog);
    }

    public static void showDatePickerDialog(DatePickerDialog dialog) {
        if (dialog == null) {
            Logger.dd(TAG, "showDatePickerDialog dialog is null");
            return;
        }
        Logger.dd(TAG, "showDatePickerDialog dialog name:" + dialog.getClass().getCanonicalName());
        showDialog(dialog);
    }

    public static void showProgressDialog(ProgressDialog dialog) {
        if (dialog == null) {
            Logger.dd(TAG, "showProgressDialog dialog is null");
            return;
        }
        Logger.dd(TAG, "showProgressDialog dialog name:" + dialog.getClass().getCanonicalName());
        showDialog(dialog);
    }

    /**
     * Begins a new transaction on fragmentManager, and DialogFragment.show adds the dialog to it
     * and commits it under the given tag.
     */
    public static void showDialogFragment(android.app.DialogFragment dialogFragment, android.app.FragmentManager
            fragmentManager, String data) {
        if (dialogFragment == null) {
            Logger.dd(TAG, "showDialogFragment dialogFragment is null");
            return;
        }
        Logger.dd(TAG, "showDialogFragment dialogFragment name:" + dialogFragment.getClass().getCanonicalName());
        dialogFragment.show(fragmentManager.beginTransaction(), data);
    }

    /**
     * Uses the caller's transaction as given; DialogFragment.show adds the dialog to it and
     * commits it.
     */
    public static void showDialogFragment(android.app.DialogFragment dialogFragment, android.app.FragmentTransaction fragmentTransaction, String data) {
        if (dialogFragment == null) {
            Logger.dd(TAG, "showDialogFragment activity is null");
            return;
        }
        Logger.dd(TAG, "showDialogFragment activity name:" + dialogFragment.getClass().getCanonicalName());
        dialogFragment.show(fragmentTransaction, data);
    }

    /**
     * Same as the platform overload, but for support-library fragments: a fresh transaction is
     * opened on fragmentManager and committed by show.
     */
    public static void showDialogFragment(android.support.v4.app.DialogFragment fragment, android.support.v4.app.FragmentManager fragmentManager, String data) {
        if (fragment == null) {
            Logger.dd(TAG, "showDialogFragment dialogFragment is null");
            return;
        }
        Logger.dd(TAG, "showDialogFragment dialogFragment name:" + fragment.getClass().getCanonicalName());
        fragment.show(fragmentManager.beginTransaction(), data);
    }

    /**
     * Returns the commit identifier from DialogFragment.show, or -1 when dialogFragment is null.
     */
    public static int showDialogFragment(android.support.v4.app.DialogFragment dialogFragment, android.support.v4.app.FragmentTransaction fragmentTransaction, String tag) {
        if (dialogFragment == null) {
            Logger.dd(TAG, "showDialogFragment dialogFragment is null");
            return -1;
        }
        Logger.dd(TAG, "showDialogFragment dialogFragment name:" + dialogFragment.getClass().getCanonicalName());
        return dialogFragment.show(fragmentTransaction, tag);
    }

    /**
     * Shows the menu after logging it; a null menu is only logged.
     */
    public static void showPopupMenu(PopupMenu popupMenu) {
        if (popupMenu == null) {
            Logger.dd(TAG, "showPopupMenu popupMenu is null");
            return;
        }
        Logger.dd(TAG, "showPopupMenu popupMenu name:" + popupMenu.getClass().getCanonicalName());
        popupMenu.show();
    }

    /**
     * Anchors the popup below view; a null popup is only logged.
     */
    public static void showAsDropDown(PopupWindow popupWindow, View view) {
        if (popupWindow == null) {
            Logger.dd(TAG, "showAsDropDown popupWindow is null");
            return;
        }
        Logger.dd(TAG, "showAsDropDown popupWindow name:" + popupWindow.getClass().getCanonicalName());
        popupWindow.showAsDropDown(view);
    }

    /**
     * Same as the two-argument form, with xoff and yoff passed through unchanged as offsets from
     * the anchor.
     */
    public static void showAsDropDown(PopupWindow popupWindow, View view, int xoff, int yoff) {
        if (popupWindow == null) {
            Logger.dd(TAG, "showAsDropDown popupWindow is null");
            return;
        }
        Logger.dd(TAG, "showAsDropDown popupWindow name:" + popupWindow.getClass().getCanonicalName());
        popupWindow.showAsDropDown(view, xoff, yoff);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void showAsDropDown(PopupWindow popupWindow, View view, int xoff, int yoff, int gravity) {
        if (popupWindow == null) {
            Logger.dd(TAG, "showAsDropDown popupWindow is null");
            return;
        }
        Logger.dd(TAG, "showAsDropDown popupWindow name:" + popupWindow.getClass().getCanonicalName());
        popupWindow.showAsDropDown(view, xoff, yoff, gravity);
    }

    /**
     * Places the popup in the window of view at the given gravity and x, y offsets.
     */
    public static void showAtLocation(PopupWindow popupWindow, View view, int gravity, int x, int y) {
        if (popupWindow == null) {
            Logger.dd(TAG, "showAtLocation popupWindow is null");
            return;
        }
        Logger.dd(TAG, "showAtLocation popupWindow name:" + popupWindow.getClass().getCanonicalName());
        popupWindow.showAtLocation(view, gravity, x, y);
    }

    /**
     * Returns the connection it receives unchanged, so routing a call through here does not alter
     * it.
     */
    public static URLConnection openConnection(URLConnection con) {
        return con;
    }
}
