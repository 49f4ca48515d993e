package com.torvilio.nexkoth.koth;

/**
 * Every state except INACTIVE counts as running.
 */
public enum KothState {
    INACTIVE,    // KOTH is not running
    ACTIVE,      // KOTH is running but no one is capturing
    CAPTURING,   // Someone is actively capturing
    CONTESTED    // Multiple players in region
}
