/*
 * Pairs a suspending progress callback with a fixed percentage, which invoking it reports.
 */
package com.taltania.client.view.record

class ZipProgressReporter(
    private val progressCallback: suspend (progress: Int) -> Unit,
    private val currentProgress: Int
) {
    suspend operator fun invoke() {
        progressCallback(currentProgress)
    }
}
