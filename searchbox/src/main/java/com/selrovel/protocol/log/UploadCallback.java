/*
 * Outcome hooks called by LogReporter's upload paths when a log or perf-log upload finishes.
 */
package com.selrovel.protocol.log;

public interface UploadCallback {

    void onSuccess();

    void onFailure();

}
