/*
 * Keys for the tracker cache in MirrorApp; each value selects one tracker configuration.
 */
package com.minenia.mirror;

public enum TrackerType {
    APP_TRACKER,
    GLOBAL_TRACKER,
    ECOMMERCE_TRACKER,
}
