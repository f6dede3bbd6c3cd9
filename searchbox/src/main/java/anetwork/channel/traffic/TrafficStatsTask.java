/*
 * Runs TrafficStatistics persistence or recovery off the main thread through AsyncTask, picking
 * the operation from the first Boolean argument.
 */
package anetwork.channel.traffic;

import android.os.AsyncTask;

class TrafficStatsTask extends AsyncTask<Boolean, Void, Void> {

    final TrafficStatistics statistics;

    TrafficStatsTask(TrafficStatistics statistics) {
        this.statistics = statistics;
    }

    @Override
    protected Void doInBackground(Boolean... params) {
        return runTask(params);
    }

    // true persists the current stats, false recovers the stored ones
    protected Void runTask(Boolean... params) {
        // params must hold at least one non-null Boolean; a null element fails on unboxing.
        if (params[0]) {
            statistics.persistTrafficStats();
        } else {
            statistics.recoverTrafficStats();
        }
        return null;
    }
}
