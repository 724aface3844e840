package app.vpn.tasks;

import G1.d_2;
import I1.c_2;

public final class ProcessContinuation extends c_2 {
   public VpnRepository savedRepository;
   public String savedText;
   public long savedFirst;
   public long savedSecond;
   public Object result;
   public int label;
   public final VpnRepository repository;

   public ProcessContinuation(VpnRepository repository, d_2 completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sign bit of label flags a resume; savedText, savedFirst and savedSecond carry process's
      // locals across the suspension.
      this.label |= Integer.MIN_VALUE;
      return this.repository.process(this);
   }
}
