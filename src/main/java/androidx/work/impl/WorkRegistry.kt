package androidx.work.impl

import androidx.work.impl.model.WorkGenerationalId
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.generationalId

/**
 * Thread-safe registry of [WorkIdHolder]s keyed by their [WorkGenerationalId].
 */
internal class WorkRegistry {
    /**
     * Every read and write of tasks goes through this lock.
     */
    private val lock = Any()
    private val tasks = LinkedHashMap<WorkGenerationalId, WorkIdHolder>()

    operator fun contains(id: WorkGenerationalId): Boolean {
        synchronized(lock) {
            return tasks.containsKey(id)
        }
    }

    /**
     * Removes work from the registry
     */
    fun remove(id: WorkGenerationalId): WorkIdHolder? {
        synchronized(lock) {
            return tasks.remove(id)
        }
    }

    /**
     * Removes ALL work from the registry by [workSpecId]
     */
    fun removeAllByWorkSpecId(workSpecId: String): List<WorkIdHolder> {
        // Matches are collected first and removed afterwards, so tasks is never modified while it
        // is being iterated.
        synchronized(lock) {
            val map = LinkedHashMap<WorkGenerationalId, WorkIdHolder>()
            tasks.forEach { (key, value) ->
                if (key.workSpecId == workSpecId) map[key] = value
            }
            for (key in map.keys) {
                tasks.remove(key)
            }
            // Holders come back in registration order; an unknown workSpecId gives an empty list
            // and leaves tasks unchanged.
            return map.values.toList()
        }
    }

    /**
     * Creates and registers a new [WorkIdHolder] or returns an existing one
     * with the specified [workGenerationalId] id from registry.
     */
    fun getOrCreate(workGenerationalId: WorkGenerationalId): WorkIdHolder {
        synchronized(lock) {
            // Lookup and insert share one lock, so concurrent callers with the same id always get
            // the same holder.
            return tasks[workGenerationalId] ?: WorkIdHolder(workGenerationalId)
                .also { tasks[workGenerationalId] = it }
        }
    }

    /**
     * Creates and registers a new [WorkIdHolder] or returns an existing one
     * with the specified [WorkSpec] [workSpec] from registry.
     */
    fun getOrCreateFromSpec(workSpec: WorkSpec): WorkIdHolder {
        return getOrCreate(workSpec.generationalId())
    }
}
