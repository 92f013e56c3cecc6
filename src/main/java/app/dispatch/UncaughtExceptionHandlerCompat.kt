/*
 * A coroutine exception handler that, only on API 26–27, passes each exception to the thread's
 * uncaught-exception pre-handler, which it reaches through reflection. The lookup result is
 * cached.
 */
package app.dispatch

import android.os.Build
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class UncaughtExceptionHandlerCompat : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    // Holds `this` until the reflective lookup has run, afterwards the cached result (possibly null)
    @Volatile
    private var preHandler: Any? = this

    /**
     * Returns the cached result once a lookup has run. Otherwise it keeps the method only if it is
     * public and static. Any reflection failure gives null, which is cached too, so it is not
     * retried.
     */
    private fun lookupPreHandler(): Method? {
        val current = preHandler
        if (current !== this) return current as Method?
        return try {
            Thread::class.java
                .getDeclaredMethod("getUncaughtExceptionPreHandler")
                .takeIf { Modifier.isPublic(it.modifiers) && Modifier.isStatic(it.modifiers) }
        } catch (t: Throwable) {
            null
        }.also {
            preHandler = it
        }
    }

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // On any other API level, this handler ignores the exception.
        if (Build.VERSION.SDK_INT !in Build.VERSION_CODES.O..Build.VERSION_CODES.O_MR1) {
            return
        }

        // The static getter is called with no receiver. If the result is null or not a handler,
        // nothing is forwarded.
        val preHandler = lookupPreHandler()?.invoke(null)
        if (preHandler is Thread.UncaughtExceptionHandler) {
            preHandler.uncaughtException(Thread.currentThread(), exception)
        }
    }
}
