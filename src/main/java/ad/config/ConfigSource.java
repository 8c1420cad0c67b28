/*
 * Config origins, remote or local, each carrying its lowercase string value.
 */
package ad.config;

public enum ConfigSource {
    REMOTE("remote"),
    LOCAL("local");

    private final String value;

    ConfigSource(String value) {this.value = value;}

    public String getValue() {
        return value;
    }
}
