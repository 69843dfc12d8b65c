/*
 * Continuation state object for KiwoRepository.withTokenRetry. On resume it keeps the incoming
 * value in value (not result), sets the sign bit of stateBits and calls withTokenRetry again with
 * null and this object. repo, block, mutex and result are not set here.
 */
package app.auth;

public final class TokenRetryContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final KiwoRepository client;
    public KiwoRepository repo;
    public int stateBits;
    public kotlin.jvm.functions.Function2 block;
    public kotlinx.coroutines.sync.Mutex mutex;
    public Object result;
    public Object value;

    public TokenRetryContinuation(KiwoRepository apiRepository, kotlin.coroutines.jvm.internal.ContinuationImpl continuation2) {
        super(continuation2);
        this.client = apiRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return KiwoRepository.withTokenRetry(this.client, null, this);
    }
}
