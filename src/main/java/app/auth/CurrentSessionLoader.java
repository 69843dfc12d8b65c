/*
 * Coroutine body that returns the device info held in the repository's state flow. When the flow
 * is still null, it loads the info from storage once. It returns null only when neither the flow
 * nor storage has a value.
 */
package app.auth;

public final class CurrentSessionLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final KiwoRepository repo;

    public CurrentSessionLoader(KiwoRepository apiRepository, kotlin.coroutines.Continuation continuation2) {
        super(2, continuation2);
        this.repo = apiRepository;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
        return new CurrentSessionLoader(this.repo, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object obj) {
        return ((CurrentSessionLoader) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) obj)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        KiwoRepository apiRepo = this.repo;
        DeviceInfo2 info = (DeviceInfo2) apiRepo.deviceInfoState.getValue();
        if (info == null) {
            DeviceInfo2 loaded = KiwoRepository.loadDeviceInfo(apiRepo);
            if (loaded != null) {
                kotlinx.coroutines.flow.MutableStateFlow sf = apiRepo.deviceInfoState;
                // compareAndSet only publishes when the flow is still null, so a value set
                // meanwhile by another writer is kept. The loaded object is returned either way,
                // and may then differ from the flow's value.
                sf.compareAndSet(null, loaded);
                return loaded;
            }
            return null;
        }
        return info;
    }
}
