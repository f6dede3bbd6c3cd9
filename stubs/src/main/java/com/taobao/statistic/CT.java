/*
 * Stand-in for the user-tracking statistics SDK (com.taobao.statistic), which no registry
 * serves: the kinds of control a tracked event names.
 */
package com.taobao.statistic;

public enum CT {
    Button, ListItem, Image, Text, Other
}
