package com.caucho.hessian.micro;

/**
 * Stands in for null map values, which Hashtable cannot hold. Every instance equals every other
 * instance.
 */
public class CommonMicroHessian$Null {
        public boolean equals(Object o) {
            if (o == null || (o instanceof CommonMicroHessian$Null) == false) {
                return false;
            } else {
                return true;
            }
        }
}
