/*
 * Coroutine body that empties the cast cache of the AuthRepository it was built with, both in
 * memory and on disk. create makes a copy of the job for a new continuation, and invoke runs that
 * copy at once with Unit. All the work happens in invokeSuspend, which never suspends and returns
 * Unit.
 */
package app.auth;

import android.content.SharedPreferences;

import java.util.Iterator;

import app.ui.actions.CastCacheStore;

public final class CacheClearJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AuthRepository repo;

    public CacheClearJob(AuthRepository authRepository, kotlin.coroutines.Continuation continuation2) {
        super(2, continuation2);
        this.repo = authRepository;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
        return new CacheClearJob(this.repo, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object obj) {
        return ((CacheClearJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) obj)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        AuthRepository authRepo = this.repo;

        // Clear the in-memory cache under its lock, then delete the cache
        // file and the legacy preference keys.
        CastCacheStore pCastClear = authRepo.castCache;
        // The whole reset runs under the store's lock, so any code that also synchronizes on it
        // sees either the old state or the fully cleared one.
        synchronized (pCastClear.lock) {
            pCastClear.extras.clear();
            pCastClear.tried.clear();
            pCastClear.dirty = false;
            pCastClear.loaded = true;
            // Each step has its own catch. A failed file delete still lets the legacy keys be
            // removed, and neither failure reaches the caller.
            try {
                pCastClear.cacheFile.delete();
            } catch (Exception ignored) {
            }
            try {
                // All legacy keys are removed through one editor and written with a single apply,
                // which returns without waiting for the disk write.
                SharedPreferences.Editor ed = pCastClear.legacyPrefs.edit();
                Iterator iterator = CastCacheStore.LEGACY_KEYS.iterator();
                while (iterator.hasNext()) ed.remove((String) iterator.next());
                ed.apply();
            } catch (Exception ignored) {
            }
        }

        return kotlin.Unit.INSTANCE;
    }
}
