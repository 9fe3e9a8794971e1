package com.yt.ythyflylibrary.base.surround;

/**
 * 航线模式：
 * LINE_POINT   线点模式
 * SURROUND     环绕模式
 * TEST         测试模式
 */
public enum FlyMode {
    /**
     * Reordering these constants changes their ordinal() values and how they compare to each
     * other.
     */
    LINE_POINT,
    SURROUND,
    TEST
}
