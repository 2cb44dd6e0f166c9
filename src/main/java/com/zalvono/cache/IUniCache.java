package com.zalvono.cache;

/**
 * Byte-array cache keyed by a country string, each entry with a lifeTime.
 */
public interface IUniCache {
	// save in cache
	public void add(String country, byte[] data, int lifeTime);
	
	public void set(String country, byte[] data, int lifeTime);
	
	// try to take data from cache 
	public byte[] get(String country);
	
	// compare data in cache with the given data
	public boolean compare(String country, byte[] data);
	
	// clear all cache
	public void clearAll();
}
