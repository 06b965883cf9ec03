// Stand-in for a stream use-case base whose library package the sources do not name ("unnamed"):
// a use case that answers with a stream.
package unnamed

import kotlinx.coroutines.flow.Flow

abstract class MyFlowUseCase<P, R> {
    abstract fun doWork(params: P): Flow<R>
    operator fun invoke(params: P): Flow<R> = doWork(params)
}
