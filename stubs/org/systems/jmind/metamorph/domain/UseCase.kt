// Stand-in for the use-case base of an outside library (org.systems.jmind.metamorph), which no
// registry serves: a use case does its work on its dispatcher; invoking one whose work is a stream
// gives each value of that stream as a success, or the failure that ended it.
package org.systems.jmind.metamorph.domain

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

abstract class UseCase<P, R> {
    abstract val dispatcher: CoroutineDispatcher
    abstract suspend fun doWork(params: P): R
}

class Result<out T>(val data: T?, val error: Throwable?) {
    /** [block] on the data of a success; null for a failure. */
    fun <R> doSuccess(block: (T?) -> R): R? = if (error == null) block(data) else null
}

operator fun <P, T> UseCase<P, Flow<T>>.invoke(params: P): Flow<Result<T>> =
    flow { emitAll(doWork(params).map { Result(it, null) }) }
        .catch { emit(Result(null, it)) }
        .flowOn(dispatcher)
