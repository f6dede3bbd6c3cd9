package com.alibaba.doraemon.statistics;

/**
 * Registered with Statistics to follow what it records.
 */
public interface StatisticsListener {
}
