/*
 * Coroutine body that brings parental-control preferences in line with secure storage. It first
 * records a one-off flag when a parental PIN exists, then moves any plaintext restricted-category
 * set into encrypted storage. Neither part does anything when secure storage is unavailable.
 */
package app.auth;

import android.content.SharedPreferences;

import java.util.Set;

import app.ui.actions.SecureStorage;

public final class PinAndCategorySync extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AuthRepository repo;

    public PinAndCategorySync(AuthRepository authRepository, kotlin.coroutines.Continuation continuation2) {
        super(2, continuation2);
        this.repo = authRepository;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
        return new PinAndCategorySync(this.repo, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object obj) {
        return ((PinAndCategorySync) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) obj)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        AuthRepository authRepo = this.repo;
        // Record once in the preferences that a parental PIN is set
        if (!(authRepo.getParentalPin() == null || !authRepo.secureStorage.isAvailable())) {
            SharedPreferences pParentalFlag = authRepo.prefs;
            // Both cached values are dropped only at the moment the flag first flips. Later runs
            // find the flag already set and leave the caches alone.
            if (!pParentalFlag.getBoolean("parental_pin_set", false)) {
                pParentalFlag.edit().putBoolean("parental_pin_set", true).apply();
                authRepo.restrictedCategoryCache = null;
                authRepo.parentalUnlockedCache = null;
            }
        }

        // One-time migration: restrictedCategories from SharedPreferences to encrypted storage
        {
            SecureStorage pSsParCat = authRepo.secureStorage;
            if (pSsParCat.isAvailable()) {
                String pEncParCat = pSsParCat.get("restricted_categories");
                SharedPreferences pParRestr = authRepo.prefs;
                // When an encrypted copy exists, it wins: the plaintext key is deleted and never
                // merged into it.
                if (pEncParCat != null) {
                    // Encrypted storage already has it; clean up plaintext if present
                    if (pParRestr.contains("restricted_categories"))
                        pParRestr.edit().remove("restricted_categories").apply();
                } else {
                    Set<String> pLegacyRestr = pParRestr.getStringSet("restricted_categories", null);
                    if (pLegacyRestr != null) {
                        // lockCategories runs before the plaintext key is removed, so if it
                        // throws, the legacy set stays in preferences for the next run. An empty
                        // stored set is still migrated and removed.
                        authRepo.lockCategories(pLegacyRestr);
                        pParRestr.edit().remove("restricted_categories").apply();
                    }
                }
            }
        }

        return kotlin.Unit.INSTANCE;
    }
}
