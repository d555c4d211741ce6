/*
 * Measures how long a page is shown: onPageStart stores the monotonic elapsedRealtime clock under
 * the page name in a shared static map, and onPageEnd removes that entry and logs the milliseconds
 * since. Both methods are synchronized on the class, so calls from different threads take turns on
 * the map.
 */
package cn.jiguang.analytics.android.api;

import android.content.Context;
import android.os.SystemClock;

import cn.jiguang.analytics.android.util.Log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Page statistics: a page start records when the page began, its end logs the time spent on it.
 */
public class JAnalyticsInterface {
    private static final String TAG = "JAnalyticsInterface";
    private static final Map<String, Long> pageStarts = new HashMap<>();

    public static synchronized void onPageStart(Context context, String pageName) {
        // A second start for the same name before its end overwrites the earlier time, so the
        // duration counts from the latest start.
        pageStarts.put(pageName, SystemClock.elapsedRealtime());
        Logger.dd(TAG, "onPageStart page:" + pageName);
    }

    public static synchronized void onPageEnd(Context context, String pageName) {
        // Removing the entry means a repeated end for one page finds nothing and takes the error
        // branch.
        Long start = pageStarts.remove(pageName);
        if (start == null) {
            Logger.e(TAG, "onPageEnd page was not started:" + pageName);
            return;
        }
        Logger.dd(TAG, "onPageEnd page:" + pageName + ",duration:" + (SystemClock.elapsedRealtime() - start) + "ms");
    }
}
