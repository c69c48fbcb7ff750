/*
 * Wraps a list of log lines; equality compares the lines in order.
 */
package com.tallalia.database.model

data class DBDfuUpdateLogs constructor(
    val logs: List<String>
)
