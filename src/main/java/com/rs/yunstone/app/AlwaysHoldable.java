package com.rs.yunstone.app;

/**
 * Marks a parent fragment that keeps its web child for good: a child asked to remove itself
 * reloads instead (see WindowParamsWebFragment.removeSelf).
 */
public interface AlwaysHoldable {
}
