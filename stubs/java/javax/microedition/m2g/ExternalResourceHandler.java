/*
 * Stands in for javax.microedition.m2g.ExternalResourceHandler of the JSR-226 API (Scalable 2D
 * Vector Graphics) that the phone provides. The program only passes null for it.
 */
package javax.microedition.m2g;

public interface ExternalResourceHandler {
}
