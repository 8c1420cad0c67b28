package ads.core;

/** The US-privacy (CCPA) choice given to the kit at init. */
public class PrivacyConsent {
    private static volatile boolean usPrivacyAgreed;

    public static void set(boolean agreed) { usPrivacyAgreed = agreed; }
    public static boolean isUsPrivacyAgreed() { return usPrivacyAgreed; }
}
