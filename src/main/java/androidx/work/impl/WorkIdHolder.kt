package androidx.work.impl

import androidx.work.impl.model.WorkGenerationalId

/**
 * Holds the generational id of a work item.
 */
internal class WorkIdHolder(val id: WorkGenerationalId)
