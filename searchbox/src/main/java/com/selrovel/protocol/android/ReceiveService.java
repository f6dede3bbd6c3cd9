/*
 * A started service that takes the same actions as intents: message extras, which may be split
 * into chunks, are reassembled, parsed and sent to push dispatch as requests or to the remote
 * agent as responses, and token actions go to an extension named in manifest metadata. onCreate
 * creates the agent, registers it with LWP and PushDispatch, loads the extension and binds to
 * LWPService through the application context. The connection only hands the service interface to
 * the agent; inbound traffic comes through onStartCommand, and onBind returning null leaves the
 * service open to starting only, not to binding.
 */
package com.selrovel.protocol.android;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.selrovel.protocol.IAidlService.IAidlServiceStub;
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

@TargetApi(Build.VERSION_CODES.FROYO)
public class ReceiveService extends Service {
    Extension extension;
    RemoteAgent remoteAgent;

    /**
     * Partial messages keyed by "bundle-id"; the map lives as long as the service instance, so
     * chunks delivered by separate start commands join one entry.
     */
    Map<String, PacketParser.ChunkedBundle> bundleChunkMap = new HashMap<String, PacketParser.ChunkedBundle>();

    /**
     * Gives the agent the bound service's interface on connect and clears it on disconnect; no
     * callback is registered with the service here.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d("lwp", String.format("connected to %s %s", name.getClassName(), name.getPackageName()));
            remoteAgent.setService(IAidlServiceStub.asInterface(service));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d("lwp", String.format("disconnected to %s %s", name.getClassName(), name.getPackageName()));
            remoteAgent.setService(null);
        }
    };

    /**
     * The agent is created and registered with LWP and PushDispatch before bindService, because
     * the connection callback sets its service.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        remoteAgent = new RemoteAgent();
        this.extension = getExtension();
        LWP.setAgent(remoteAgent);
        PushDispatch.setRemoteAgent(remoteAgent);
        bindService();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        // Actions without text are dropped, as is the null intent of a sticky restart.
        if (TextUtils.isEmpty(action)) {
            return super.onStartCommand(intent, flags, startId);
        }
        LWP.Action lwpAction = LWP.Action.of(action);
        switch (lwpAction) {
            // A chunk that leaves its message incomplete ends the command early; once complete,
            // the assembled bundle with the joined payload is parsed in place of the extras.
            // Anything parsed that is not a Request is cast to Response.
            case MESSAGE:
                Bundle bundle = intent.getExtras();
                PacketParser.ChunkedBundle chunkedBundle = receiveBundle(bundle);
                if (chunkedBundle != null) {
                    if (!chunkedBundle.isComplete()) {
                        return super.onStartCommand(intent, flags, startId);
                    } else {
                        bundle = chunkedBundle.bundle;
                    }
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
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Builds the class named by "lwp.extension" with the application context; absent metadata or
     * any reflective or cast failure gives null.
     */
    private Extension getExtension() {
        try {
            String extensionClass = getMetaData("lwp.extension");
            if (null != extensionClass) {
                return (Extension) Class.forName(extensionClass).getConstructor(Context.class).newInstance(getApplicationContext());
            }
        } catch (Exception e) {
            //Ignore
        }
        return null;
    }

    /**
     * Reads a string from this application's manifest metadata, or null when the package lookup
     * fails.
     */
    private String getMetaData(String key) {
        String metaData = null;
        try {
            metaData = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
                    .metaData
                    .getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            //Not happen
        }
        return metaData;
    }

    /**
     * Returns null when the bundle has no "bundle-id". Otherwise the payload is added by
     * "bundle-seq" to the entry for that id, the chunk carrying "bundle-total" supplies the base
     * bundle and total, and once isComplete holds, the joined chunks are written over the base
     * bundle's "payload".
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
                IOUtils.closeQuietly(baos);
            }
        }
        return chunkedBundle;
    }

    /**
     * Binds through the application context so the binding is not tied to this service's own
     * context; success is only logged, and the interface arrives later in serviceConnection.
     */
    private void bindService() {
        ComponentName name = new ComponentName(getApplicationContext().getPackageName(), LWPService.class.getName());
        Intent intent = new Intent();
        intent.setComponent(name);
        if (getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            Log.w("lwp", "[Processor] bind success");
        } else {
            Log.e("lwp", "[Processor] bind failed");
        }
    }
}
