/*
 * Fragment base class that forwards resume, pause, user-visible-hint and hidden-state callbacks to
 * JAnalyticsPluginInterface after the framework handles each one, so a subclass gets page start
 * and end reports without any code of its own.
 */
package cn.jiguang.analytics.android.api;

import android.app.Fragment;

/**
 * 集成了极光数据统计页面统计的 android.app.Fragment, 用户的 android.app.Fragment 继承自 JAnalyticsFragment 可以不用手动添加页面统计的代码
 */
public class JAnalyticsFragment extends Fragment {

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

    /**
     * The plugin acts on the new hint only while this fragment is already resumed; before that,
     * onResume reads the hint instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        JAnalyticsPluginInterface.fragmentSetUserVisibleHint(this, isVisibleToUser);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        JAnalyticsPluginInterface.fragmentOnHiddenChanged(this, hidden);
    }

}
