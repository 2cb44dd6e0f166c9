/*
 * Empty abstract base for model data snapshots kept in History entries.
 */
package com.zalvono.vfstore.navigation;

public abstract class ModelDataBag {

}
