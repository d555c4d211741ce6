/*
 * FragmentActivity base class whose onResume and onPause, after the framework's own work, pass
 * this activity to JAnalyticsPluginInterface to start and end its page.
 */
package cn.jiguang.analytics.android.api;

import android.support.v4.app.FragmentActivity;

/**
 * 集成了极光数据统计页面统计的 FragmentActivity, 用户的 Activity 继承自 FragmentActivity 可以不用手动添加页面统计的代码
 */
public class JAnalyticsFragmentActivity extends FragmentActivity {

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
