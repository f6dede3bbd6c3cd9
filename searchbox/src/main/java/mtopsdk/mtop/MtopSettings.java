package mtopsdk.mtop;

/**
 * Settings of the mtop SDK: which app key of the security store signs requests online and which
 * in the daily (test) environment.
 */
public class MtopSettings {
    static int onlineAppKeyIndex = 0;
    static int dailyAppKeyIndex = 0;

    public static void setAppKeyIndex(int onlineIndex, int dailyIndex) {
        onlineAppKeyIndex = onlineIndex;
        dailyAppKeyIndex = dailyIndex;
    }
}
