package app.ui

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainHandlers {
    val DEFAULT_FLAG: Int = 0

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Builds the main-looper wrapper; any failure is swallowed
        runCatching { getAsyncHandler(Looper.getMainLooper()).asCoroutineDispatcher() }.getOrNull()
    }

    fun getAsyncHandler(looper: Looper): Handler {
        // From API 28 the static Handler.createAsync(Looper) is used; being static, it is invoked
        // with a null receiver.
        if (Build.VERSION.SDK_INT >= 28) {
            val methodParams = arrayOf<Class<*>>(Looper::class.java)
            val method = Handler::class.java.getDeclaredMethod("createAsync", *methodParams)
            val result = method.invoke(null, looper)
            return result as Handler
        }
        try {
            // Below API 28, async message support comes in the form of a hidden
            // constructor which we invoke reflectively.
            val constructorParams = arrayOf<Class<*>>(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType!!)
            val constructor = Handler::class.java.getDeclaredConstructor(*constructorParams)
            // A null callback leaves dispatch to posted runnables and handleMessage, and true
            // marks every message async.
            return constructor.newInstance(looper, null, true)
        } catch (e: NoSuchMethodException) {
            // could not get the async constructor
            return Handler(looper)
        }
    }
}
