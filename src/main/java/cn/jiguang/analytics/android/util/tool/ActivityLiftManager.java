package cn.jiguang.analytics.android.util.tool;

/**
 * Keeps the fragment whose page is current; null when none is.
 */
public class ActivityLiftManager {
    private static final ActivityLiftManager INSTANCE = new ActivityLiftManager();
    /**
     * Only one fragment is held. Each set replaces the last, and null clears it.
     */
    private Object fragment;

    public static ActivityLiftManager getInstance() {
        return INSTANCE;
    }

    public void setFragment(Object fragment) {
        this.fragment = fragment;
    }
}
