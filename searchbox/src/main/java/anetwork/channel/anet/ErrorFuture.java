/*
 * A Future that is complete from construction and holds a NetworkResponse carrying the given
 * status code. Its constructor reports the failure at once by committing a NO NET exception to the
 * statistics and sending a finish event to the listener. After that, get and get with a timeout
 * return the response without blocking, and cancel always fails.
 */
package anetwork.channel.anet;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.NetworkResult;
import anetwork.channel.entity.RequestContext;
import anetwork.channel.statist.RequestStatistics;
import anetwork.channel.statist.StatisticData;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import mtopsdk.common.util.TBSdkLog;

public class ErrorFuture implements Future {

    NetworkResponse response = null;

    @Override
    public Object get() {
        return this.getResult();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) {
        return this.awaitResult(timeout, unit);
    }

    public ErrorFuture(int statusCode, RequestContext listener, RequestStatistics requestStatistic) {
        response = new NetworkResponse(statusCode);
        StatisticData statisticData = null;
        // With a null listener nothing is reported; with null statistics the finish event is still
        // sent, carrying null statistic data.
        if(listener != null) {
            if (requestStatistic != null) {
                requestStatistic.commitException(statusCode, "NO NET", null);
                statisticData = requestStatistic.getStatisticData();
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
                    TBSdkLog.e("anet.ErrorFutureResponse", requestStatistic.getLogTag(), "No Network Error");
                }
            }
            listener.onFinish(
                    new DefaultFinishEvent(statusCode, statisticData)
            );
        }

    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    public NetworkResult getResult() {
        return response;
    }

    public NetworkResult awaitResult(long timeout, TimeUnit unit) {
        return response;
    }

}
