package mtopsdk.mtop;

import android.content.Context;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * The mtop instance of the application; it holds the environment its requests go to.
 */
public class Mtop {
    private static Mtop instance;
    private EnvModeEnum envMode = EnvModeEnum.ONLINE;

    public static synchronized Mtop getInstance(Context context) {
        if (instance == null) {
            instance = new Mtop();
        }
        return instance;
    }

    public Mtop setEnvMode(EnvModeEnum mode) {
        envMode = mode;
        return this;
    }

    public EnvModeEnum getEnvMode() {
        return envMode;
    }
}
