/*
 * Collects login risk data and hands it back encrypted and signed. initPage sets up RdsCollector
 * with app, SDK, user and page details. initObserveViews attaches touch, focus and text listeners
 * so the collector records how the user interacts with the form. initSO starts APSE on a
 * background thread and sets the shared volatile fields apse and isApseInited. getRdsData returns
 * null until that thread has finished successfully; after that it adds "loc", "dev" and "env"
 * sections to the collected JSON and encrypts it. Every entry point except getSafeData first
 * checks checkAPSEDegrade and does nothing while degraded.
 */
package com.ali.user.mobile.login.data;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.login.dataprovider.TaobaoAppProvider;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.info.DeviceInfoUtil;
import com.ali.user.mobile.info.NetWorkInfoUtil;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.util.DeviceProperties;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.rds.RdsCollector;
import com.alipay.rds.collect.EnvChecker;
import com.alipay.mobile.security.senative.APSE;
import com.taobao.securityjni.SecBody;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RDSWraper {
    private static final String TAG = "RDSWraper";
    /**
     * Becomes true only after apse.init returns on the init thread. It is volatile so that
     * getRdsData, running on another thread, sees the write.
     */
    static volatile boolean isApseInited = false;
    static volatile APSE apse;
    /**
     * Stops a second init thread from starting while one is running. The finally block in initSO
     * always clears it.
     */
    private static volatile boolean apseIniting = false;
    /**
     * Returns quietly when degraded. Any exception is logged and swallowed, so the caller is never
     * told that the collector was left unconfigured.
     */
    public static void initPage(Context context, String user, String pagesrc, String page){
        try {
            if(checkAPSEDegrade()){
                return;
            }
            RdsCollector.setContext(context.getApplicationContext());
            Map<String,String> map = new HashMap<String,String>();
            map.put("appname", DataProviderFactory.getDataProvider().getAppName());
            map.put("appver",  DataProviderFactory.getDataProvider().getProductVersion());
            map.put("sdkname", "aliusersdk");
            map.put("sdkver",  AppInfo.getInstance().getSdkVersion());
            // Concatenation turns a null user into the text "null" rather than a null map value.
            map.put("user", user+"");
            map.put("pagesrc", pagesrc);
            map.put("page", page);
            RdsCollector.init(context.getApplicationContext(), map);
        } catch (Exception e) {
        	AliUserLog.e(TAG, e.getMessage()+"");
        }
    }
    
    /**
     * Any of the lists may be null or empty, and null entries are skipped. Each call adds new
     * listeners, so calling it twice on the same views records every event twice.
     */
    public static void initObserveViews(final List<EditText> textInputs, List<EditText> editTexts, List<View> clickInputs, List<View> tgInputs) {
    	if(checkAPSEDegrade()){
            return;
        }
        if (tgInputs != null && tgInputs.size() > 0) {
            for (View view : tgInputs) {
                if (view != null) {
                    view.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            RdsCollector.recordTouch(v, event);
                            // Returning false leaves the touch unconsumed, so the view's own touch
                            // and click handling still runs.
                            return false;
                        }
                    });
                }
            }
        }
        //录制Click事件
        if (clickInputs != null && clickInputs.size() > 0) {
            for (final View view : clickInputs) {
                if (view != null) {
                    //可点击的输入框
                    RdsCollector.recordClick(view);
                    // The focus listener already set is captured and called after RdsCollector.onFocusChange,
                    // so it keeps working. Only listeners attached before this call are chained.
                    final View.OnFocusChangeListener onFocusChangeListener = view
                        .getOnFocusChangeListener();
                    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            RdsCollector.onFocusChange(v, hasFocus);
                            if (onFocusChangeListener != null) {
                                onFocusChangeListener.onFocusChange(v, hasFocus);
                            }

                        }
                    });
                } 
            }
        }

        if (textInputs != null && textInputs.size() > 0) {
            for (final EditText text : textInputs) {
                if (text != null) {
                    // Masks the variation bits of the input type and compares them with the
                    // text-password variation. Fields with that variation get no watcher and their
                    // keystrokes are not recorded.
                    if(InputType.TYPE_TEXT_VARIATION_PASSWORD != (text.getInputType() & InputType.TYPE_MASK_VARIATION)) {
                        text.addTextChangedListener(new TextWatcher() {
                            //录制输入框文本
                            private final EditText currentView = text;
                            @Override
                            public void onTextChanged(CharSequence s,int start,int before,int count){}
                            @Override
                            public void beforeTextChanged(CharSequence s,int start,int before,int after){}
                            @Override
                            public void afterTextChanged(Editable editable){
                                // Runs once per edit and passes the whole current text, not just
                                // the changed characters.
                                RdsCollector.recordKeyDown(currentView, editable);
                            }
                        });
                    }
                }
            }
        }

    }

    public static String getRdsData(Context context){

        // Returns null when degraded, when initSO was never called, while it is still running, or
        // after it failed.
        if(checkAPSEDegrade() || apse == null || !isApseInited){
            AliUserLog.w(TAG,"getRdsData while APSE degrade or APSE.getInstance is null or init failed");
            return null;
        }
        AliUserLog.i(TAG,"start rds encode");
        String rdstext = null;
        System.getProperty("java.vm.name");
        System.getProperty("ro.yunos.version");
        //读取rds采集的数据
        JSONObject jsonObject = (JSONObject)JSON.parse(RdsCollector.getData());
        // Each section is built in its own try block and put into the object only at the end. If
        // building one throws, only that section is left out, and the others are still added.
        try {
            RDSLocation location =new RDSLocation();
            location.bssid = NetWorkInfoUtil.getBssid();
            location.ssid = NetWorkInfoUtil.getSsid();
            location.active = NetWorkInfoUtil.getActive();
            // Longitude and latitude are always sent as empty strings.
            location.lo = "";
            location.la = "";
            location.mcc = DeviceInfoUtil.getMcc();
            location.mnc = DeviceInfoUtil.getMnc();

			location.cid = DeviceInfoUtil.getCellId() + "";
			location.lac = DeviceInfoUtil.getTelLac() + "";
			jsonObject.put("loc", location);
		} catch (Exception e) {
			AliUserLog.e(TAG, e.getMessage());
		}

		try {
			RDSDev dev = new RDSDev();
			// Nested try: if IMEI or IMSI lookup throws, both stay null but the rest of "dev" is
			// still filled in.
			try {
				dev.imei = DeviceInfoUtil.getImei();
				dev.imsi = DeviceInfoUtil.getImsi();
			} catch (Exception e) {
				e.printStackTrace();
			}

			dev.umid = AppInfo.getInstance().getUmid();
			dev.utdid = AppInfo.getInstance().getUtdid();
			dev.tid = DataProviderFactory.getDataProvider()
					.getTID();
			dev.apdid = AppInfo.getInstance().getApdid();
			dev.sensor = "";
			// Height comes first, so a 1080-wide, 1920-tall screen gives "1920x1080".
			dev.px = DeviceInfoUtil.getHeightPix()+"x"+DeviceInfoUtil.getWidthPix();
			dev.w = DeviceInfoUtil.getWidthPix()+"";
			dev.h = DeviceInfoUtil.getHeightPix()+"";
			dev.mac = NetWorkInfoUtil.getWifiMac();
			jsonObject.put("dev", dev);
		} catch (Exception e) {
			AliUserLog.e(TAG, e.getMessage());
		}

		try {
			RDSEnv env = new RDSEnv();
			env.os = "android";
			// Holds the raw value of the ro.secure property, not a derived true/false flag.
			env.root = DeviceProperties.getProperties("ro.secure");
			// "1" when the emulator check passes, otherwise "0".
			env.em  = EnvChecker.isEmulator(context) ? "1" : "0";
			env.board = DeviceProperties.getProperties("ro.product.board");
			env.brand = DeviceProperties.getProperties("ro.product.brand");
			env.device = DeviceProperties.getProperties("ro.product.device");
			env.displayid = DeviceProperties.getProperties("ro.build.display.id");
			env.ncremental = DeviceProperties.getProperties("ro.build.version.incremental");
			env.manufacturer = DeviceProperties.getProperties("ro.product.manufacturer");
			env.model = DeviceProperties.getProperties("ro.product.model");
			env.name = DeviceProperties.getProperties("ro.product.name");
			env.release = DeviceProperties.getProperties("ro.build.version.release");
			env.asdk = DeviceProperties.getProperties("ro.build.version.sdk");
			env.tags = DeviceProperties.getProperties("ro.build.tags");
			env.qemu = DeviceProperties.getProperties("ro.kernel.qemu");
			env.rip = NetWorkInfoUtil.getIPAddress();
			env.ua = DeviceInfoUtil.getUA();
			jsonObject.put("env", env);
		} catch (Exception e) {
			AliUserLog.e(TAG, e.getMessage());
		}

		String jsonString = null;
		// APSE 加密并签名
		try {
			if (jsonObject != null) {
				// fastjson serializes the section objects through their public fields.
				jsonString = JSON.toJSONString(jsonObject);
				byte[] rdsDataByte = apse.encryptAndSignRds(
                    context.getApplicationContext(), jsonString.getBytes());
				// When APSE returns null, the method logs the plain JSON together with whether the
				// application context is null, and returns null.
				if (rdsDataByte == null) {
                    AliUserLog.d(TAG,jsonString+"application context is null or not:"+
                            (context.getApplicationContext() == null));
					return null;
				}
				// Turns the APSE output into a String using the platform default charset.
				rdstext = new String(rdsDataByte);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stays null if serialization or encryption threw.
		return rdstext;
	}

	/**
	 * Needs neither APSE nor the degrade check. The same millisecond timestamp string is passed to
	 * getSecBodyData and also stored under "t". Any exception gives null.
	 */
	public static String getSafeData(Context context) {
		try {
			long timestamp = System.currentTimeMillis();
			String t = timestamp + "";
			SecBody secBody = new SecBody(new ContextWrapper(context));
			String wua = secBody.getSecBodyData(t);
			JSONObject dataJo = new JSONObject();
			dataJo.put("t", t);
			dataJo.put("wua", wua);
			dataJo.put("appKey", DataProviderFactory.getDataProvider().getAppkey());
			return JSON.toJSONString(dataJo);
		} catch (Exception e) {
			AliUserLog.e(TAG, e.getMessage()+"");
		}
		return null;
	}
    
    /**
     * Returns at once if apse is already set, init is already running, the context is null, or APSE is degraded. Init runs
     * on a new thread, so this returns before APSE is ready.
     */
    public static synchronized void initSO(final Context context){
        // Being synchronized, together with apseIniting, means concurrent callers start at most
        // one thread. A failed init leaves apse null, so a later call tries again.
        if(apse != null || apseIniting || context == null){
            return;
        }
        if(checkAPSEDegrade()){
            return;
        }
        apseIniting = true;
        new Thread(){
            public void run() {
                // Degrade is checked again when the thread runs. If it is set, the busy flag is
                // cleared so a later call can retry.
                if(checkAPSEDegrade()){
                    apseIniting = false;
                    return;
                }
                long startTimestamp = System.currentTimeMillis();
                try {
                    // apse is assigned before init finishes, which is why getRdsData also requires
                    // isApseInited.
                    apse = APSE.getInstance(context);
                    apse.init(context);
                    isApseInited = true;
                    AliUserLog.i("APSE", "init apse, useTime="+(System.currentTimeMillis()-startTimestamp));
                } catch (Throwable e) {
                    e.printStackTrace();
                    AliUserLog.w("APSE", "init apse failed");
                    apse = null;
                    isApseInited = false;
                } finally {
                    apseIniting = false;
                }
            };
        }.start();
    }
    
    /**
     * 当前是否降级（不使用APSE）
     */
    public static boolean checkAPSEDegrade() {
        // Degrade is only possible when the provider is a TaobaoAppProvider whose own flag is set.
        // For a null provider or any other provider type this returns false.
        return DataProviderFactory.getDataProvider() != null
                    && DataProviderFactory.getDataProvider() instanceof TaobaoAppProvider
                    && ((TaobaoAppProvider)DataProviderFactory.getDataProvider()).isAPSEDegrade();
    }

    /**
     * The "dev" section of the risk data.
     */
    public static class RDSDev {
        public String imei;
        public String imsi;
        public String umid;
        public String utdid;
        public String tid;
        public String apdid;
        public String sensor;
        public String px;
        public String w;
        public String h;
        public String mac;
    }

    /**
     * The "env" section of the risk data.
     */
    public static class RDSEnv {
        public String os;
        public String root;
        public String em;
        public String board;
        public String brand;
        public String device;
        public String displayid;
        public String name;
        public String manufacturer;
        public String model;
        public String release;
        public String ncremental;
        public String asdk;
        public String tags;
        public String qemu;
        public String rip;
        public String ua;
    }

    /**
     * The "loc" section of the risk data.
     */
    public static class RDSLocation {
        public String bssid;
        public String ssid;
        public String active;
        public String lo;
        public String la;
        public String mcc;
        public String mnc;
        public String cid;
        public String lac;
    }
}
