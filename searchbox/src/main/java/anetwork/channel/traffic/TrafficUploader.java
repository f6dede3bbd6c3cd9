/*
 * Receives one day's traffic snapshot from TrafficStatistics to send elsewhere.
 */
package anetwork.channel.traffic;

interface TrafficUploader {
    void upload(TrafficStatistics.TrafficStatsDO trafficStatsDO);
}
