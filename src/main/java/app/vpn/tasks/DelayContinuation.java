/*
 * Holds suspended-call state for ApiClientHolder.delay. invokeSuspend records the resume value,
 * sets the sign bit of label and re-enters delay with 0 and this object.
 */
package app.vpn.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DelayContinuation extends ContinuationImpl {
   public ApiClientHolder savedRepository;
   public long savedDelay;
   public Object result;
   public int label;
   public final ApiClientHolder repository;

   public DelayContinuation(ApiClientHolder repository, Continuation completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      Object outcome = this.repository.delay(0L, this);
      // A suspension marker is passed up as is; any other outcome goes through boxResult first.
      return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : ResultBoxingKt.boxResult(outcome);
   }
}
