// Stand-in for the A/B center SDK's user-tag bridge: keeps the tags set on the device and tells observers of each change.
package com.drarania.abcenter.bridge;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AbUserTagManager {
    private static final AbUserTagManager INSTANCE = new AbUserTagManager();
    private final Map<String, String> tags = new TreeMap<>();
    private final List<Observer> observers = new CopyOnWriteArrayList<>();

    public interface Observer {
        void onChanged(AbUserTagData data);
    }

    public static AbUserTagManager get() {
        return INSTANCE;
    }

    public synchronized AbUserTagData generaAbUserTagData() {
        return new AbUserTagData(tags);
    }

    public void observeAbUserTagChange(Observer observer) {
        observers.add(observer);
    }

    public void setMoFlowDomainTag(Map<String, String> values) {
        synchronized (this) {
            if (values != null) tags.putAll(values);
        }
        AbUserTagData data = generaAbUserTagData();
        for (Observer o : observers) o.onChanged(data);
    }
}
