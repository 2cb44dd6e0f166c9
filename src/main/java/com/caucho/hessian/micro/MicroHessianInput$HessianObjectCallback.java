package com.caucho.hessian.micro;

public interface MicroHessianInput$HessianObjectCallback {
    /**
     * index is the item's position in a list or the reply, and 0 for a map value. The last
     * argument is the matched configured key.
     */
    public abstract void newHessianObject(MicroHessianInput hessianInput, Object object, int index,
                                 String callbackKeys);
}
