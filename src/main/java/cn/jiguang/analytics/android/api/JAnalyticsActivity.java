/*
 * Activity base class that reports a page start on resume and a page end on pause through
 * JAnalyticsPluginInterface, each after the framework's own callback has run.
 */
package cn.jiguang.analytics.android.api;

import android.app.Activity;

/**
 * 集成了极光数据统计页面统计的 Activity, 用户的 activity 继承自 JAnalyticsActivity 可以不用手动添加页面统计的代码
 */
public class JAnalyticsActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        JAnalyticsPluginInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JAnalyticsPluginInterface.onPause(this);
    }


}
