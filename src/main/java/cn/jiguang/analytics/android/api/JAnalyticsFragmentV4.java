/*
 * Support-library Fragment base class that forwards resume, pause, user-visible-hint and
 * hidden-state callbacks to JAnalyticsPluginInterface after the framework handles each one, so a
 * subclass gets page start and end reports without its own code.
 */
package cn.jiguang.analytics.android.api;

import android.support.v4.app.Fragment;

/**
 * 集成了极光数据统计页面统计的 android.support.v4.app.Fragment, 用户的 android.support.v4.app.Fragment 继承自 JAnalyticsFragmentV4 可以不用手动添加页面统计的代码
 */
public class JAnalyticsFragmentV4 extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        JAnalyticsPluginInterface.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        JAnalyticsPluginInterface.onPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        JAnalyticsPluginInterface.fragmentSetUserVisibleHint(this, isVisibleToUser);

    }

    /**
     * Hiding ends this fragment's page and showing starts it, whether or not the fragment is
     * resumed.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        JAnalyticsPluginInterface.fragmentOnHiddenChanged(this, hidden);
    }

}
