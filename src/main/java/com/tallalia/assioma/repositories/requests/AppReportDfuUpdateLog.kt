/*
 * Records whether a DFU update succeeded, together with its log lines.
 */
package com.tallalia.assioma.repositories.requests

data class AppReportDfuUpdateLog(
    val isSuccess: Boolean,
    val logs: List<String>
)
