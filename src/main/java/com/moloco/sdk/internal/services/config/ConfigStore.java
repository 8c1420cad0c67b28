package com.moloco.sdk.internal.services.config;

import com.moloco.sdk.ConfigValue;

/**
 * This interface defines the contract for managing configuration values.
 */
public interface ConfigStore {

    /**
     * Checks if a key exists in the configuration.
     * @param key The key to check
     * @return true if the key exists, false otherwise
     */
    boolean hasKey(String key);

    /**
     * Gets a value of the given type, or the default value.
     *
     * @param type         The expected type of the value
     * @param defaultValue The value to fall back to
     * @param <T>          The expected type of the value
     * @return The stored value or defaultValue
     */
    <T> T getOrDefault(Class<T> type, T defaultValue);

    /**
     * Gets a string value for the given key.
     *
     * @param key The key to look up
     * @return The string value associated with the key
     */
    String getString(String key);

    /**
     * Sets a new config.
     * @param config the new config to set
     */
    void setConfig(ConfigValue config);
}
