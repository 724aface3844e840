/*
 * Holds suspended-call state for ApiClientHolder.process, with slots for a text and two long
 * values beside the repository. invokeSuspend records the resume value, sets the sign bit of label
 * and re-enters process with this object.
 */
package app.vpn.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessContinuation extends ContinuationImpl {
   public ApiClientHolder savedRepository;
   public String savedText;
   public long savedFirst;
   public long savedSecond;
   public Object result;
   public int label;
   public final ApiClientHolder repository;

   public ProcessContinuation(ApiClientHolder repository, Continuation completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.repository.process(this);
   }
}
