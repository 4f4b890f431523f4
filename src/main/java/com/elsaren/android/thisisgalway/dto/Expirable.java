package com.elsaren.android.thisisgalway.dto;

/**
 * A synced record stamped with the time of the sync that last wrote it, so records missing from a
 * later sync can be pruned.
 */
public interface Expirable {
    /**
     * Every record a sync writes needs this stamp, or it looks stale and can be pruned.
     */
    void setLastSyncDate(long lastSyncDate);
}
