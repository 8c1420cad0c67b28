/*
 * Holds gatekeeper switches per app id in concurrent maps. saveGateKeepers replaces an app's whole
 * set, and getGateKeepers returns a fresh list built from it.
 */
package gatekeeper

import java.util.concurrent.ConcurrentHashMap

class GateKeeperStore {
    /**
     * 第一层key appId
     * 第二层key gateKeeper name
     */
    private val gateKeepers: ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>> = ConcurrentHashMap()

    fun getGateKeepers(appId: String): List<GateKeeper>? {
        val gateKeeperMap = gateKeepers[appId] ?: return null
        val gateKeeperList = ArrayList<GateKeeper>(gateKeeperMap.size)
        gateKeeperMap.entries.forEach {
            gateKeeperList.add(it.value)
        }

        return gateKeeperList
    }

    fun saveGateKeepers(appId: String, gateKeeperList: List<GateKeeper>) {
        val gateKeeperMap: ConcurrentHashMap<String, GateKeeper> = ConcurrentHashMap()
        gateKeeperList.forEach {
            gateKeeperMap[it.name] = it
        }

        // A later entry with a duplicate name overwrites an earlier one, and the finished map is
        // swapped in whole.
        this.gateKeepers[appId] = gateKeeperMap
    }
}
