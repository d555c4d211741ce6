package cn.jiguang.analytics.android.util.tool;

import android.view.View;

import cn.jiguang.analytics.android.api.R;

/**
 * Identifiers for clicked views and the fragment name tag of a fragment's root view.
 */
public class ViewUtils {

    /**
     * A view with no id gets a generated one; a view with an id keeps it.
     */
    public static void makeViewId(View view) {
        if (view.getId() == View.NO_ID) {
            // generateViewId gives ids that do not clash with resource ids built by aapt.
            view.setId(View.generateViewId());
        }
    }

    public static void setFragmetName(View view, String fragmentName) {
        // This is a keyed tag, so the view's plain tag stays free for the app.
        view.setTag(R.id.jpush_analytics_fragment_name, fragmentName);
    }
}
