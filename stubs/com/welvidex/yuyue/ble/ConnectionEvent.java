// Stand-in for the Yuwell meters' Bluetooth SDK (com.welvidex.yuyue): the base of a meter connection's callbacks.
package com.welvidex.yuyue.ble;

public interface ConnectionEvent {
}
