package ads.settings;

/**
 * Developer overrides of the ad kit (force the local/test config, stage server, test ads). The
 * screen that sets them is not part of this app, so all of them stay off.
 */
public class LocalForceSettings {
    private static final LocalForceSettings instance = new LocalForceSettings();
    private boolean forceLocal;
    private boolean stageEnabled;
    private boolean testMode;
    private String testConfigPath;

    public static LocalForceSettings getInstance() { return instance; }

    public boolean isForceLocal() { return forceLocal; }
    public boolean isForceLocalConfig() { return forceLocal; }
    public boolean isTestConfigEnabled() { return testConfigPath != null; }
    public String getTestConfigPath() { return testConfigPath; }
    public boolean isStageEnabled() { return stageEnabled; }
    public boolean isTestMode() { return testMode; }
}
