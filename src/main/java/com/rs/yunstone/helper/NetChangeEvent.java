package com.rs.yunstone.helper;

/**
 * EventBus event: the network connection came back. WindowParamsWebFragment reloads a page that
 * failed to load.
 */
public class NetChangeEvent {
}
