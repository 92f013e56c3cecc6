/*
 * Builds Handlers for a Looper and, when the object is first used, wraps an asynchronous
 * main-Looper Handler in the shared main dispatcher.
 */
package app.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting
import java.lang.reflect.Constructor

object MainHandlerUtils {
    @Volatile
    private var choreographer: Choreographer? = null
    @JvmField
    val mainDispatcher: MainHandlerDispatcher? = kotlin.runCatching {
        AppSession(createHandler(Looper.getMainLooper(), true))
    }.getOrNull()

    @JvmStatic
    @VisibleForTesting
    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (!async) {
            return Handler(looper)
        }

        // On API 28 and up, the static createAsync factory is invoked by reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            .invoke(null, looper) as Handler

        // Older APIs use the (Looper, Callback, Boolean) constructor. If that constructor is
        // absent, a plain synchronous Handler is returned.
        val constructor: Constructor<Handler> = try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.java
            )
        } catch (e: NoSuchMethodException) {
            return Handler(looper)
        }
        return constructor.newInstance(looper, null, true)
    }
}
