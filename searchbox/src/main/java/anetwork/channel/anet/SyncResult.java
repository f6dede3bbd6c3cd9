/*
 * Buffers a response body in memory and hands it back in one NetworkResponse once the request
 * ends. Stream callbacks append chunks to buffer, and flushBuffer moves them into the response
 * when the data ends or the stream closes cleanly. Error and close codes are mapped onto response
 * status values. get waits on the inherited latch for at most 20 seconds. Once done is set,
 * cancel, notifyError and notifyStreamClosed stop updating the response.
 */
package anetwork.channel.anet;

import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.NetworkResult;
import anetwork.channel.entity.NetworkRequest;
import anetwork.channel.entity.RequestContext;
import anetwork.channel.statist.RequestStatistics;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import mtopsdk.common.util.TBSdkLog;

/**
* 同步结果：缓存全部响应数据，通过 Future 一次性返回
*/

public class SyncResult extends AsyncResult {

    private static final String TAG = "ANet.AResult";

    /**
     * Starts at -10, the same status finish uses when statusCode is still -1.
     */
    private NetworkResponse response = new NetworkResponse(-10);

    /**
     * Set to null by flushBuffer, which is how a second flush is skipped.
     */
    protected ByteArrayOutputStream buffer = new ByteArrayOutputStream();


    @Override
    public Object get() {
        return this.getResult();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException {
        return this.awaitResult(timeout, unit);
    }


    public SyncResult(NetworkRequest request, RequestContext listener, RequestStatistics requestStatistic) {
        super(request, listener, requestStatistic);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // The -5 status is written before super.cancel sets done, since nothing updates the
        // response afterwards.
        if (!done) {
            response.setStatusCode(-5);
        }
        return super.cancel(mayInterruptIfRunning);
    }

    @Override
    public NetworkResult awaitResult(long timeout, TimeUnit unit) throws InterruptedException {
        if (done) {
            this.response.setStatisticData(this.requestStatistic.getStatisticData());
            return this.response;
        }
        // The return value of await is ignored, so a timeout falls through to finish, which stamps
        // the current statusCode and marks done; chunks that arrive later are dropped. After a
        // normal release done is already true and the status is left alone.
        doneLatch.await(timeout, unit);
        this.finish();
        done = true;
        this.response.setStatisticData(this.requestStatistic.getStatisticData());
        return this.response;
    }

    @Override
    public NetworkResult getResult() {
        NetworkResult rst = null;
        try {
            // Waits at most 20 seconds; if the wait is interrupted, the interrupt status is kept
            // and the current response is returned; any other failure returns null.
            rst = awaitResult(20, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            rst = this.response;
        } catch (Exception ignore) {
        }
        return rst;
    }

    @Override
    public void onDataChunk(int streamId, int length, int dataId, byte[] data) {
        // Only the first length bytes of data are kept, and nothing is buffered after done.
        if (!done) {
            buffer.write(data, 0, length);
        }
        super.onDataChunk(streamId, length, dataId, data);
    }

    @Override
    public void onDataFinished() {
        this.flushBuffer();
        super.onDataFinished();
    }

    @Override
    public void onResponseHeaders(int status, Map<String, List<String>> headers) {
        // statusCode is read after the base handler has seen the headers.
        super.onResponseHeaders(status, headers);
        if (!done) {
            this.response.setHeaders(headers);
            this.response.setStatusCode(this.statusCode);
        }
    }

    @Override
    public void notifyStreamClosed(int status) {
        if (!done) {
            TBSdkLog.i(TAG, this.getTag(), "statusCode:" + status);
            // -2005 becomes -5, matching cancel; 0 keeps the status and moves the body into the
            // response; any other code becomes -9.
            switch (status) {
                case -2005:
                    response.setStatusCode(-5);
                    break;
                case 0:
                    this.flushBuffer();
                    break;
                default:
                    response.setStatusCode(-9);
                    break;
            }
        }
        super.notifyStreamClosed(status);
    }

    @Override
    public void notifyError(int statusCode) {
        if (!done) {
            // -3500 becomes -13, -2005 becomes -5 and any other code becomes -11; the value is
            // also kept in statusCode.
            if(statusCode == -3500) {
                this.statusCode = -13;
            } else if(statusCode == -2005) {
                this.statusCode = -5;
            } else {
                this.statusCode = -11;
            }
            response.setStatusCode(this.statusCode);
        }
        super.notifyError(statusCode);
    }


    @Override
    public void finish() {
        TBSdkLog.i(TAG, getTag(), "[doFinish]");
        if (!done) {
            if (statusCode == -1) {
                statusCode = -10;
            }
            response.setStatusCode(statusCode);
        }
        super.finish();
    }

    private void flushBuffer() {
        if (done || null == buffer) {
            return;
        }
        byte[] bytedata = buffer.toByteArray();
        response.setBytedata(bytedata);
        // contentLength becomes the buffered total; three 1000-byte chunks give 3000.
        this.contentLength = bytedata.length;
        try {
            buffer.close();
            buffer = null;
        } catch (Exception ignore) {
        }
    }
}
