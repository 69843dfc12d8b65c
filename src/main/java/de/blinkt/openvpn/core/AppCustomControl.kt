/*
 * Turns an ACC management argument of the form protocol,flag,base64 into an AccMessage.
 */
package de.blinkt.openvpn.core

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

class AppCustomControl {
    companion object {
        @OptIn(ExperimentalEncodingApi::class)
        @JvmStatic
        fun parseAccMessage(argument: String): AccMessage {
            // Limit 3 keeps any commas in the third field, so "tcp,0,a,b" gives the parts tcp, 0
            // and a,b.
            val parts = argument.split(delimiters = charArrayOf (','), limit = 3)
            // An empty argument, or a two-field one such as "tcp,1", fails here before any
            // decoding.
            if (parts.count() < 3) {
                throw IllegalArgumentException("Malformed ACC management message")
            }
            val protocol = parts[0]
            val rawMessage = parts[2]
            // Only the exact text 1 sets the flag; 0, true and an empty field all give false.
            val fragment = parts[1] == "1"
            return AccMessage(
                protocol = protocol,
                fragment = fragment,
                message = Base64.decode(source = rawMessage)
            )
        }
    }
}
