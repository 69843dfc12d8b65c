/*
 * One case of UiResult that carries a failure message.
 */
package app.vpn

data class Failed(val message: String) : UiResult()
