package cn.jiguang.analytics.android.api;

/**
 * Currency codes offered to callers; only these two values exist.
 */
public enum Currency {
    /**
     * {@link #CNY} refers to ChinaRMB
     */
    CNY,
    /**
     * {@link #USD} refers to US Dollars
     */
    USD
}
