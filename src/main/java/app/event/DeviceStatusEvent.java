/*
 * Collects device facts into a "device_status" event: the constructor passes BaseEvent an empty
 * Bundle, and chained setters fill it. Every value is stored as a String except density, which is
 * a double, so numbers such as RAM or storage must be formatted as text by the caller.
 */
package app.event;

import android.os.Bundle;

public class DeviceStatusEvent extends BaseEvent {

    public DeviceStatusEvent() {
        super("device_status", new Bundle());
    }

    public DeviceStatusEvent setCpu(String cpu) {
        params.putString("cpu", cpu);
        return this;
    }

    public DeviceStatusEvent setCpuName(String name) {
        params.putString("cpu_name", name);
        return this;
    }

    public DeviceStatusEvent setRam(String ram) {
        params.putString("ram", ram);
        return this;
    }

    public DeviceStatusEvent setStorage(String storage) {
        params.putString("storage", storage);
        return this;
    }

    public DeviceStatusEvent setAvailableStorage(String storage) {
        params.putString("available_storage", storage);
        return this;
    }

    public DeviceStatusEvent setDpi(String dpi) {
        params.putString("dpi", dpi);
        return this;
    }

    public DeviceStatusEvent setResolution(String resolution) {
        params.putString("resolution", resolution);
        return this;
    }


    /**
     * Uses putDouble, so a reader must fetch "density" with getDouble; getString on this key
     * returns null.
     */
    public DeviceStatusEvent setDensity(double density) {
        params.putDouble("density", density);
        return this;
    }

    public DeviceStatusEvent setNetworkState(String state) {
        params.putString("network_state", state);
        return this;

    }

    public DeviceStatusEvent setDeviceLevel(String level) {
        params.putString("device_level", level);
        return this;
    }

    public DeviceStatusEvent setTabletLevel(String level) {
        params.putString("tablet_level", level);
        return this;
    }

    /**
     * The flag is a String, not a boolean, so the caller chooses its text form.
     */
    public DeviceStatusEvent setIsSmallPhone(String is_small_phone) {
        params.putString("is_small_phone", is_small_phone);
        return this;
    }

}
