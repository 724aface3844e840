/*
 * Holds suspended-call state for ApiClientHolder.callService. invokeSuspend records the resume
 * value, sets the sign bit of label and re-enters callService with two null arguments and this
 * object.
 */
package app.vpn.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final ApiClientHolder repository;

   public ServiceContinuation(ApiClientHolder repository, Continuation completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      Object outcome = this.repository.callService(null, null, this);
      // A suspension marker is returned unchanged; other outcomes pass through boxResult.
      return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : ResultBoxingKt.boxResult(outcome);
   }
}
