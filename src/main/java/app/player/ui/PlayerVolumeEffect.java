package app.player.ui;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.work.impl.s_2;

import C2.M_2;
import Y1.L_2;
import sync.d_2;
import e2.a_2;
import f2.j_2;
import q2.p;

/**
 * Coroutine that applies the sound switch to the player once per run; it never suspends.
 */
public final class PlayerVolumeEffect extends j_2 implements p {
    public final ExoPlayer player;
    public final boolean soundOn;

    public PlayerVolumeEffect(ExoPlayer exoPlayer, boolean z, d_2 continuation) {
        super(2, continuation);
        this.player = exoPlayer;
        this.soundOn = z;
    }

    @Override
    public final d_2 create(Object obj, d_2 continuation) {
        return new PlayerVolumeEffect(this.player, this.soundOn, continuation);
    }

    @Override // q2.p
    public final Object invoke(Object obj, Object obj2) {
        return ((PlayerVolumeEffect) create((M_2) obj, (d_2) obj2)).invokeSuspend(L_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        s_2.A(obj);
        // Sound off sets volume 0, which mutes without pausing playback; sound on restores full
        // volume 1.
        float f = this.soundOn ? 1.0f : 0.0f;
        this.player.setVolume(f);
        return L_2.a;
    }
}
