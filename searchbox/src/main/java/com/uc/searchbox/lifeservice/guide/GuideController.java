/*
 * Shows one of three full-screen guide overlays, types 101, 102 and 103, on top of an activity's
 * decor view. It records in AppPrefs which ones have been shown as a string of '1' (not shown) and
 * '0' (shown) flags, one position per type. A caller posts a request with sendShowGuide; on the
 * main looper the handler checks shouldShowGuide, inflates the layout in showGuideView and either
 * adds it at once or re-posts a SHOW_GUIDE message after the delay. Each overlay's click listeners
 * call hideGuide, which also goes through the handler, and the button listeners report action 301
 * to the GuideListener.
 */
package com.uc.searchbox.lifeservice.guide;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.uc.searchbox.baselib.config.AppPrefs;
import com.uc.searchbox.baselib.util2.MessageCallback;
import com.uc.searchbox.baselib.util2.WeakHandler;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;

public class GuideController implements MessageCallback {

    /**
     * Handler message codes: show after the prefs check, add a view that was already inflated, and
     * remove the current view.
     */
    private final static int SHOW_GUIDE_IMMEDIATE = 201;
    private final static int SHOW_GUIDE = 202;
    private final static int HIDE_GUIDE = 203;

    private Activity mActivity;
    private WeakHandler handler;
    private ViewGroup container;
    private View guideView;
    private ImageView myServiceButton;
    private ImageView appointmentButton;
    private ImageButton certificationButton;
    /**
     * True from the moment a guide view is added until a HIDE_GUIDE message is handled.
     */
    private boolean guideShown = false;
    /**
     * Package-private so the click listeners in this package can check it and report actions to
     * it.
     */
    GuideListener listener;
    /**
     * Cached from prefs by shouldShowGuide; updateGuideStatus starts from this value when a guide
     * is added.
     */
    private String guideStatus;

    private GuideController() {

    }

    public GuideController(Activity context){
        mActivity = context;
        init();
    }

    private void init(){
        // Bound to the main looper, so every view change in handleMessage runs on the UI thread,
        // whichever thread calls sendShowGuide or hideGuide.
        handler = new WeakHandler(Looper.getMainLooper(), this);
    }

    private void showGuideView(int guideType) {

        // The decor view is looked up once and reused as the container for every guide.
        if (container == null) {
            container = (ViewGroup) mActivity.getWindow().getDecorView();
        }
        switch (guideType) {
            case 101: // my services
                // Each call inflates a new view into guideView; for a type other than 101 to 103,
                // guideView keeps its previous value.
                guideView = LayoutInflater.from(mActivity).inflate(
                        LayoutRes.guide_lifeservice_myservices, null);
                myServiceButton = (ImageView) guideView.findViewById(LifeServiceViewIds.guide_myservice_button);

                guideView.setOnClickListener(new MyServiceRootClickListener(this));
                myServiceButton.setOnClickListener(new MyServiceButtonClickListener(this));

                break;
            case 102: // make appointment
                guideView = LayoutInflater.from(mActivity).inflate(
                    LayoutRes.guide_lifeservice_makeappointment, null);
                appointmentButton = (ImageView) guideView.findViewById(LifeServiceViewIds.guide_makeappointment_button);

                guideView.setOnClickListener(new AppointmentRootClickListener(this));
                appointmentButton.setOnClickListener(new AppointmentButtonClickListener(this));

                break;
            case 103: // certification
                guideView = LayoutInflater.from(mActivity).inflate(
                        LayoutRes.guide_lifeservice_certification, null);
                certificationButton = (ImageButton) guideView.findViewById(LifeServiceViewIds.guide_certification_button);

                guideView.setOnClickListener(new CertificationRootClickListener(this));
                certificationButton.setOnClickListener(new CertificationButtonClickListener(this));

                break;
        }

    }

    public void hideGuide(){
        // Does nothing before any guide view exists; the removal itself is done by handleMessage.
        if (container != null && guideView != null) {
            handler.sendEmptyMessage(HIDE_GUIDE);
        }
    }

    private void showGuide(int guideType, int showDelay){
        showGuideView(guideType);

        if (mActivity != null && container != null && guideView != null) {
            // With a delay, the type travels in arg1 and the view is added by the SHOW_GUIDE
            // message; the prefs are only updated when the view is actually added.
            if (showDelay > 0) {
                //延迟显示引导页
                Message msg = handler.obtainMessage(SHOW_GUIDE);
                msg.arg1 = guideType;
                handler.sendMessageDelayed(msg, showDelay);
            } else {
                // Checks that the view is not already attached, since adding a view that already
                // has a parent throws IllegalStateException.
                if (container.indexOfChild(guideView) == -1) {
                    container.addView(guideView);
                    //根据guide类型更新guideStatus
                    AppPrefs.setGuideLifeservice(mActivity.getApplication(), updateGuideStatus(guideStatus, guideType));
                    guideShown = true;
                }
            }
        }
    }

    public void sendShowGuide(int guideType, int showDelay) {
        // Packs the type into arg1 and the delay in milliseconds into arg2; even a zero delay goes
        // through the handler, so the check runs on the main thread.
        Message msg = handler.obtainMessage(SHOW_GUIDE_IMMEDIATE);
        msg.arg1 = guideType;
        msg.arg2 = showDelay;
        handler.sendMessage(msg);
    }

    public boolean shouldShowGuide(int guideType) {

        if (mActivity == null) {
            return false;
        }
        //从sp中获取各个引导页是否显示过，未显示为"1"，已显示为"0"
        guideStatus = AppPrefs.getGuideLifeservice(mActivity.getApplication());
        // A missing or empty stored status means no guide has been shown yet, so every type is
        // shown.
        if(TextUtils.isEmpty(guideStatus)){
            return true;
        }

        String ret = "1";
        switch (guideType) {
            case 101:
                // A string too short for the position counts as "not shown". For "011": 101 reads
                // '0' and is skipped, 102 reads '1' and shows, and 103 reads '1' and shows.
                ret = guideStatus.length() > 0 ? guideStatus.charAt(0) + "" : ret;
                break;
            case 102:
                ret = guideStatus.length() > 1 ? guideStatus.charAt(1) + "" : ret;
                break;
            case 103:
                ret = guideStatus.length() > 2 ? guideStatus.charAt(2) + "" : ret;
                break;
        }
        // A type other than 101 to 103 keeps ret as "1" and is reported as showable.
        return "1".equals(ret);
    }

    public boolean isGuideShown(){
        return guideShown;
    }

    private String updateGuideStatus(String status, int guideType) {
        // An empty status starts from eight '1' flags.
        if (TextUtils.isEmpty(status)) {
            status = "11111111";
        }
        // Clears the flag at the type's position: "11111111" with type 102 becomes "10111111".
        StringBuilder statusBuilder = new StringBuilder(status);
        switch (guideType) {
            case 101:
                statusBuilder.replace(0, 1, "0");
                break;
            case 102:
                statusBuilder.replace(1, 2, "0");
                break;
            case 103:
                statusBuilder.replace(2, 3, "0");
                break;
            default:
                break;
        }
        return statusBuilder.toString();
    }

    public void setGuideListener(GuideListener guideListener) {
        listener = guideListener;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case HIDE_GUIDE: {
                // The flag is cleared even if the view was already detached.
                guideShown = false;
                if (container.indexOfChild(guideView) != -1) {
                    container.removeView(guideView);
                }
                break;
            }
            case SHOW_GUIDE: {
                if (container.indexOfChild(guideView) == -1) {
                    container.addView(guideView);
                    //根据guide类型更新sp中该引导页状态
                    AppPrefs.setGuideLifeservice(mActivity.getApplication(), updateGuideStatus(guideStatus, msg.arg1));
                    guideShown = true;
                }
                break;
            }
            case SHOW_GUIDE_IMMEDIATE: {
                // Reads the prefs again when the message is handled, so a guide shown in the
                // meantime is not shown twice.
                if (shouldShowGuide(msg.arg1)) {
                    showGuide(msg.arg1, msg.arg2);
                }
                break;
            }

        }
    }
}
