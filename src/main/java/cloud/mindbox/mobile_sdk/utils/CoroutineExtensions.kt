/*
 * Awaits deferred results, bounded by a time limit.
 */
package cloud.mindbox.mobile_sdk.utils

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withTimeoutOrNull

suspend fun <T> Collection<Deferred<T>>.awaitAllWithTimeout(
    timeMillis: Long,
): List<T> =
    withTimeoutOrNull(timeMillis) {
        // On timeout, only finished, uncancelled entries are returned, in collection order.
        awaitAll()
    } ?: filter { it.isCompleted && !it.isCancelled }.map { it.getCompleted() }
