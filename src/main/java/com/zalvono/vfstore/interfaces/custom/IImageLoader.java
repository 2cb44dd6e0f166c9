package com.zalvono.vfstore.interfaces.custom;

/**
 * Queued image loader. The returned byte arrays may be null, so callers check them. ILoaderEvents
 * reports completion or failure later.
 */
public interface IImageLoader {

	public void destroy();
	/**
	 * Adds the passed image uri to the currently loading queue.
	 * 
	 * @param uri
	 *            key for the request. Also server download addres.
	 * @param listener
	 * @return
	 */
	public byte[] appendRequest(String uri, ILoaderEvents listener);

	/**
	 * Adds the passed image uri to the currently loading queue.
	 * 
	 * @param uri
	 *            key for the request. Also server download addres.
	 * @param MaxWidth
	 *            The max width allowed to be downloaded.
	 * @param MaxHeight
	 *            The max height allowed to be downloaded.
	 * @return
	 */
	public byte[] appendRequest(String uri, ILoaderEvents listener,
			int MaxWidth, int MaxHeight);

	public byte[] addRequest(String uri, ILoaderEvents listener);

	public byte[] addRequest(String uri, ILoaderEvents listener, int MaxWidth,
			int MaxHeight);

	/**
	 * Adds the passed image uri to the currently loading queue.
	 * 
	 * @param uri
	 *            key for the request. Also server download addres.
	 * @param MaxWidth
	 *            The max width allowed to be downloaded.
	 * @param MaxHeight
	 *            The max height allowed to be downloaded.
	 * @param noCache
	 *            If true, the persistent cache is neither read nor written for this request.
	 * @return byte[] Check for null object when this method is called
	 */
	public byte[] addRequest(String uri, ILoaderEvents listener, int MaxWidth,
			int MaxHeight,boolean noCache);

	public void abortRequest(String url);

	public void cleanRequestQueue();

	public byte[] getImage(String uri, int w, int h);

	public void dbg_cleanCache();

	/**
	 * pauseLoadings and resumeLoadings are meant to be used as a pair around work that should not
	 * compete with downloads.
	 */
	public void pauseLoadings();

	public void resumeLoadings();

	public interface ILoaderEvents {

		/**
		 * Delivers the bytes together with their width and height, keyed by the uri of the
		 * request.
		 */
		public void imageReady(String uri, byte[] data,int w,int h);

		/**
		 * Called when error loading it from server, or error parsing.
		 * 
		 * @param uri
		 */
		public void errorLoading(String uri);

	}

}
