/*
 * Declares a sealed main-thread coroutine dispatcher base that also supports delays.
 */
package app.dispatch

import kotlinx.coroutines.Delay
import kotlinx.coroutines.MainCoroutineDispatcher

sealed class MainHandlerDispatcher : MainCoroutineDispatcher(), Delay
