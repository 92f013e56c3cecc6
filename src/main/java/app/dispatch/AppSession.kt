/*
 * Implements a coroutine main dispatcher over an Android Handler: blocks are posted to it, delays
 * and timeouts become delayed posts that are removed on cancellation, and the immediate variant
 * skips posting on the handler's own looper.
 */
package app.dispatch

import android.os.Handler
import android.os.Looper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * The main-thread dispatcher: runs blocks through [handler]; [immediate] runs them in place when
 * already on the handler's thread.
 */
class AppSession(private val handler: Handler, private val invokeImmediately: Boolean = false) :
    MainHandlerDispatcher() {

    override val immediate: MainCoroutineDispatcher =
        if (invokeImmediately) this else AppSession(handler, true)

    /**
     * A normal instance always posts; the immediate one posts only when called from any thread but
     * the handler's.
     */
    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        !invokeImmediately || Looper.myLooper() != handler.looper

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        val block = Runnable { with(continuation) { resumeUndispatched(Unit) } }
        // The cap at Long.MAX_VALUE / 2 keeps postDelayed from overflowing when it adds the delay
        // to the current uptime.
        handler.postDelayed(block, timeMillis.coerceAtMost(Long.MAX_VALUE / 2))
        continuation.invokeOnCancellation { handler.removeCallbacks(block) }
    }

    override fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle {
        handler.postDelayed(block, timeMillis.coerceAtMost(Long.MAX_VALUE / 2))
        return DisposableHandle { handler.removeCallbacks(block) }
    }
}
