package mtopsdk.mtop.b;

import android.content.Context;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * The mtop instance of the application; it holds the environment its requests go to.
 */
public class a {
    private static a instance;
    private EnvModeEnum envMode = EnvModeEnum.ONLINE;

    public static synchronized a fM(Context context) {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    public a e(EnvModeEnum mode) {
        envMode = mode;
        return this;
    }

    public EnvModeEnum getEnvMode() {
        return envMode;
    }
}
