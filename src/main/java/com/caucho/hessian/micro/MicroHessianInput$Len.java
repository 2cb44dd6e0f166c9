package com.caucho.hessian.micro;

/**
 * Length read after an 'l' tag. It may be negative, which the list reader rejects.
 */
public class MicroHessianInput$Len {
    private final int len;

    public MicroHessianInput$Len(MicroHessianInput in, int len) {
      this.len = len;
    }

    public int getLen()
    {
      return len;
    }
  }
