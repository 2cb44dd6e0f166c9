package com.caucho.hessian.micro;

/**
 * Symbolic type encountered in the input stream. Usually discarded.
 */
class MicroHessianInput$Type {
    /**
     * Created for a 't' tag; the type number is not kept, and readers skip the marker.
     */
    public MicroHessianInput$Type(MicroHessianInput in, int type) {
    }
}
