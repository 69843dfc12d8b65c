/*
 * Holds one parsed ACC management message: the protocol name, the fragment flag and the decoded
 * payload bytes.
 */
package de.blinkt.openvpn.core

data class AccMessage(
    val protocol: String,
    val fragment: Boolean,
    val message: ByteArray,
)
