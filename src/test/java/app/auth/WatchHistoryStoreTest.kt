/*
 * Checks WatchHistoryStore against a private SharedPreferences file named "t". Resume positions
 * are stored only inside a middle range of the duration, and re-adding an item moves it to the
 * head of its history without duplicating it.
 */
package app.auth

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WatchHistoryStoreTest {
    private val store = WatchHistoryStore(
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("t", Context.MODE_PRIVATE), Gson()
    )

    @Test
    fun resumePositionIsKeptOnlyBetweenThirtySecondsAndNinetyFivePercent() {
        // 20 s of a 100 s item is below the 30-second floor, so no position is stored.
        store.savePosition("a", 20_000, 100_000)
        assertNull(store.getPosition("a"))
        // 96 s of 100 s is past 95%, so this save also leaves no position.
        store.savePosition("a", 96_000, 100_000)
        assertNull(store.getPosition("a"))
        store.savePosition("a", 60_000, 100_000)
        // 60 s sits inside both bounds and comes back as a Long under "pos".
        assertEquals(60_000L, store.getPosition("a")!!["pos"])
    }

    @Test
    fun rewatchedItemMovesToTopOnce() {
        // Ids as Gson reads them from the server's JSON.
        store.addToHistory("movie", mapOf("stream_id" to 1.0, "name" to "One"))
        // The pauses keep the three adds at distinct milliseconds.
        Thread.sleep(2)
        store.addToHistory("movie", mapOf("stream_id" to 2.0, "name" to "Two"))
        Thread.sleep(2)
        // Id 1.0 again: the history still holds two entries, with One now ahead of Two.
        store.addToHistory("movie", mapOf("stream_id" to 1.0, "name" to "One"))
        assertEquals(listOf("One", "Two"), store.getHistory("movie").map { it["name"] })
    }
}
