/*
 * Receives actions and bundles from a service in the same package and routes them: message
 * bundles, which may be split into chunks, are reassembled, parsed and handed to push dispatch as
 * requests or to the remote agent as responses, while token actions go to an extension loaded by
 * class name from manifest metadata. The constructor creates the agent and callback, registers the
 * agent with LWP and PushDispatch, then binds. On connect, the service's interface goes to the
 * agent and the callback is registered with the service, so remote calls arrive through
 * onReceiveFromRemote.
 */
package com.selrovel.protocol.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.selrovel.protocol.IAidlService.IAidlServiceStub;
import com.selrovel.protocol.NotifierService;
import com.selrovel.protocol.NotifierServiceStub;
import com.selrovel.protocol.android.agent.RemoteAgent;
import com.selrovel.protocol.core.Message;
import com.selrovel.protocol.core.PacketParser;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.push.PushDispatch;
import com.selrovel.protocol.util.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class NotifyReceiver {
    Context context;
    RemoteAgent remoteAgent;
    Extension extension;
    /**
     * Partial messages keyed by their "bundle-id" string, held across calls so chunks of one
     * message that arrive in separate calls build up in one entry.
     */
    Map<String, PacketParser.ChunkedBundle> bundleChunkMap = new HashMap<String, PacketParser.ChunkedBundle>();
    NotifierService notifierService;

    /**
     * On connect the agent gets the binder's interface and the service gets notifierService so it
     * can call back; on disconnect the agent's service becomes null. A RemoteException while
     * registering is only printed, so the agent still holds the service even though no callback
     * was registered.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d("lwp", String.format("connected to %s %s", name.getClassName(), name.getPackageName()));
            remoteAgent.setService(IAidlServiceStub.asInterface(service));
            try {
                IAidlServiceStub.asInterface(service).setNotifier(notifierService);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d("lwp", String.format("disconnected to %s %s", name.getClassName(), name.getPackageName()));
            remoteAgent.setService(null);
        }
    };

    /**
     * Remote-facing callback that hands each received action and bundle straight to
     * onReceiveFromRemote.
     */
    class INotifierServiceImpl extends NotifierServiceStub {
        @Override
        public void onReceive(String action, Bundle obj) {
            onReceiveFromRemote(action, obj);
        }
    }

    /**
     * Order matters: notifierService and remoteAgent must exist before bindService, because
     * onServiceConnected uses both, and the agent is registered with LWP and PushDispatch first so
     * they hold the same instance that later receives the service.
     */
    public NotifyReceiver(Context context) {
        this.context = context;
        this.notifierService = new INotifierServiceImpl();
        remoteAgent = new RemoteAgent();
        this.extension = getExtension();
        LWP.setAgent(remoteAgent);
        PushDispatch.setRemoteAgent(remoteAgent);
        bindService();
    }

    /**
     * A null or empty action is ignored. For MESSAGE, a bundle without "bundle-id" is parsed as it
     * is; a chunk returns early until its message is complete, and then the assembled bundle is
     * parsed instead. Any parsed message that is not a Request is cast to Response for the agent.
     */
    public void onReceiveFromRemote(String action, Bundle bundle) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        LWP.Action lwpAction = LWP.Action.of(action);
        switch (lwpAction) {
            case MESSAGE:
                PacketParser.ChunkedBundle chunkedBundle = receiveBundle(bundle);
                if (chunkedBundle != null) {
                    if (!chunkedBundle.isComplete()) {
                        return;
                    }
                    bundle = chunkedBundle.bundle;
                }
                Message message = PacketParser.parse(bundle);
                if (message instanceof Request) {
                    PushDispatch.dispatch((Request)message);
                } else {
                    remoteAgent.onResponse((Response)message);
                }
                break;
            case TOKEN_INVALID:
                extension.tokenInvalid();
                break;
            case TOKEN_REQUIRED:
                extension.tokenRequired();
                break;
        }
    }

    /**
     * Reads the class name stored under "lwp.extension" and builds it through its one-argument
     * Context constructor; absent metadata, a missing class or constructor, or a failed cast all
     * give null.
     */
    private Extension getExtension() {
        try {
            String extensionClass = getMetaData("lwp.extension");
            if (null != extensionClass) {
                return (Extension) Class.forName(extensionClass).getConstructor(Context.class).newInstance(context);
            }
        } catch (Exception e) {
            //Ignore
        }
        return null;
    }

    /**
     * Looks up a string in the application's manifest metadata; a NameNotFoundException leaves the
     * result null.
     */
    private String getMetaData(String key) {
        String metaData = null;
        try {
            metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData
                    .getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            //Not happen
        }
        return metaData;
    }

    /**
     * Returns null for an unchunked bundle. Otherwise the payload is added under "bundle-seq" to
     * the entry for its id, created on the first chunk, and the chunk carrying "bundle-total"
     * becomes the base bundle whose other keys parse later reads. For example, chunks of one id
     * arriving in three calls all return the same entry, and the caller goes on only once
     * isComplete reports true.
     */
    private PacketParser.ChunkedBundle receiveBundle(Bundle bundle) {
        PacketParser.ChunkedBundle chunkedBundle = null;
        if (bundle.containsKey("bundle-id")) {
            String bundleId = bundle.getString("bundle-id");
            int seq = bundle.getInt("bundle-seq");
            byte[] payload = bundle.getByteArray("payload");
            chunkedBundle = bundleChunkMap.get(bundleId);
            if (null == chunkedBundle) {
                chunkedBundle = new PacketParser.ChunkedBundle();
                bundleChunkMap.put(bundleId, chunkedBundle);
            }
            if (bundle.containsKey("bundle-total")) {
                int total = bundle.getInt("bundle-total");
                chunkedBundle.bundle = bundle;
                chunkedBundle.total = total;
            }
            chunkedBundle.addChunk(seq, payload);
            if (chunkedBundle.isComplete()) {
                // join the chunks in sequence order into the payload of the bundle
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                for (int i=0; i<chunkedBundle.chunks.size(); i++) {
                    try {
                        baos.write(chunkedBundle.chunks.get(i));
                    } catch (IOException e) {
                        //ingore
                    }
                }
                chunkedBundle.bundle.putByteArray("payload", baos.toByteArray());
                // toByteArray has already copied the bytes, so closing the stream does not affect
                // the stored payload.
                IOUtils.closeQuietly(baos);
            }
        }
        return chunkedBundle;
    }

    /**
     * Binds explicitly to LWPService in this app's package; BIND_AUTO_CREATE starts it if needed.
     * The return value only tells whether binding was accepted, since the connection arrives later
     * through serviceConnection.
     */
    private void bindService() {
        ComponentName name = new ComponentName(context.getPackageName(), LWPService.class.getName());
        Intent intent = new Intent();
        intent.setComponent(name);
        if (context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            Log.w("lwp", "[Processor] bind success");
        } else {
            Log.e("lwp", "[Processor] bind failed");
        }
    }
}
