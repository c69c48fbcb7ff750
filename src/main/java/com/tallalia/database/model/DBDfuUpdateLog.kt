/*
 * Pairs a success flag with a DBDfuUpdateLogs wrapper holding the log lines.
 */
package com.tallalia.database.model

data class DBDfuUpdateLog constructor(
    val isSuccess: Boolean,
    val log: DBDfuUpdateLogs
)
