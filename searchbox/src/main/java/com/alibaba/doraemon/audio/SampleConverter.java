package com.alibaba.doraemon.audio;

/**
 * Turns a recorder amplitude into the level that the record listener gets.
 */
public interface SampleConverter {
    Number convertTo(int amplitude);
}
