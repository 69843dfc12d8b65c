/*
 * Toggles the lock on one category in the AuthRepository, then publishes the repository's
 * restricted-category list to a MutableState as a set. Both $r8$classId branches do the same work.
 */
package app.player.ui;

import androidx.compose.runtime.MutableState;

import app.auth.AuthRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SyncSetAction implements Function0 {
    public final int $r8$classId;
    /**
     * f$0 is the repository, f$1 is the category key given to toggleCategoryLock, and f$2 is the
     * state that receives the resulting set.
     */
    public final AuthRepository f$0;
    public final String f$1;
    public final MutableState f$2;

    public SyncSetAction(AuthRepository authRepository, String str, MutableState mutableState, int i) {
        this.$r8$classId = i;
        this.f$0 = authRepository;
        this.f$1 = str;
        this.f$2 = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                AuthRepository authRepository = this.f$0;
                authRepository.toggleCategoryLock(this.f$1);
                // The list is read after the toggle, so the published set already reflects this
                // change. Any duplicates in the list collapse into one entry.
                this.f$2.setValue(kotlin.collections.CollectionsKt.toSet(authRepository.getRestrictedCategories()));
                return Unit.INSTANCE;
            default:
                AuthRepository authRepository2 = this.f$0;
                authRepository2.toggleCategoryLock(this.f$1);
                this.f$2.setValue(kotlin.collections.CollectionsKt.toSet(authRepository2.getRestrictedCategories()));
                return Unit.INSTANCE;
        }
    }
}
