/*
 * Checks the pair DeviceIdentity returns for the app context: a colon-separated lower-case hex MAC
 * whose first octet marks it unicast and locally administered, and a fingerprint of 64 hex digits.
 */
package app.core

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeviceIdentityTest {
    @Test
    fun macIsLocallyAdministeredUnicastAndFingerprintIsFullHmac() {
        val (mac, fp) = DeviceIdentity.getDeviceIdentity(ApplicationProvider.getApplicationContext())
        assertTrue(mac, Regex("([0-9a-f]{2}:){5}[0-9a-f]{2}").matches(mac))
        val first = mac.substring(0, 2).toInt(16)
        // The low two bits of the first octet must read 10: bit 0 clear for unicast, bit 1 set for
        // locally administered; 0x06 passes, 0x03 fails.
        assertEquals(0x02, first and 0x03)
        assertTrue(fp, Regex("[0-9a-f]{64}").matches(fp))
    }
}
