/*
 * The two playback engines; RadioCheckSuspendLambda accepts only EXO for radio.
 */
package app.player;

public enum PlayerEngine {
    EXO,
    VLC
}
