package io.ixlaro.damagestats.stats.save;

/** What a storage cleanup removes; NONE removes nothing and only asks for the overview. */
public enum StorageCleanupTarget {
    TEMPORARY_AND_BACKUPS, EXPORTS, ALL_RECORDS, NONE
}
