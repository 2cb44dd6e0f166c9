/*
 * Produces image bytes for a URI at a given width and height from, in order, the persistent cache
 * in rmsCache, a bundled resource for "local:" URIs, and the client's "superstore/getimage" call.
 * Callers either block for the bytes or queue an ImageRequest with a listener. A single worker
 * thread, started by the constructor, serves that queue and answers through imageReady or
 * errorLoading. The queue vector is also the monitor the worker waits on, so every enqueue and
 * resume notifies it. Cache reads and writes are synchronized on the loader.
 */
package com.zalvono.vfstore.util;

import com.zalvono.vfnowplus.INowPlusClient;
import com.zalvono.vfstore.interfaces.custom.IImageLoader;
import com.zalvono.vfstore.interfaces.custom.IImageLoader.ILoaderEvents;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ImageLoader implements IImageLoader {

    /**
     * 604800 seconds, or seven days: the expiry given with every image saved to the persistent
     * cache.
     */
    static final int cacheExpirationSeconds = 60*60*24*7;

    private INowPlusClient client = null;
    /**
     * The worker serves index 0 and removes that request only after its callbacks, so the
     * in-flight request stays in the vector while it is processed.
     */
    private Vector requestQueue = null;
    private Hashtable requestParams = null;
    private Thread workerThread = null;
    private Hashtable imageCache = null;
    /**
     * Assigned by the constructor before the worker starts, so getImage can use it at once.
     */
    ImageRmsUtils rmsCache = null;
    /**
     * The worker checks this only when it picks the next request, so a download already under way
     * still finishes.
     */
    private boolean paused = false;

    public ImageLoader(INowPlusClient client) {
        this.client = client;
        requestQueue = new Vector();
        requestParams = new Hashtable();
        imageCache = new Hashtable();
        rmsCache = new ImageRmsUtils("imgcacheV2");
        workerThread = new Thread(new WorkerThread(this));
        workerThread.start();
    }

    /**
     * Blocks the caller. A network result comes from appendRequest with a null listener, which
     * downloads directly without using the queue, and that result is not saved here; this method
     * caches only local resources.
     */
    public byte[] getImage(String imgUri,int width,int height) {

        //persistent cache
        String cacheKey = makeCacheKey(imgUri, width, height);

        LoadedImage cachedImage = loadFromRms(cacheKey);
        if(cachedImage != null) {
            return cachedImage.data;
        }

        //local resource
        if (imgUri.startsWith("local:")) {
            // Drops the six characters of "local:", so "local:/icons/a.png" is looked up as
            // "/icons/a.png".
            String resName = imgUri.substring(6);
            byte[] resData = loadLocalResource(resName);
            if (resData != null) {
                LoadedImage rmsImage = new LoadedImage(this,imgUri,width,height,resData);
                saveToRms(cacheKey,rmsImage,cacheExpirationSeconds);
                return resData;
            }
            else {
                // A missing resource gives null, with no network attempt.
                return null;
            }
        }

        //get from network
        return appendRequest(imgUri, null,width,height);
    }

    public byte[] appendRequest(String imgUri,ILoaderEvents listener) {
        return null;
    }

    /**
     * Without a listener, this downloads on the caller's thread and returns the bytes, bypassing
     * the cache. With a listener, it queues the request at the tail and returns null, and the
     * result arrives later on the worker thread.
     */
    public byte[] appendRequest(String imgUri,ILoaderEvents listener,int width,int height) {

        if (listener == null) {
            return downloadImage(imgUri,width,height);
        }

        ImageRequest req = new ImageRequest(this,imgUri,width,height,listener);
        synchronized (requestQueue) {
            requestQueue.addElement(req);
            requestQueue.notify();
        }
        return null;
    }

    public byte[] addRequest(String imgUri,ILoaderEvents listener) {
        return null;
    }

    /**
     * Same as appendRequest except that the request goes to index 0, so it is served next, ahead
     * of older ones.
     */
    public byte[] addRequest(String imgUri,ILoaderEvents listener,int width,int height) {
        if (listener == null) {
            return downloadImage(imgUri,width,height);
        }

        ImageRequest req;
        req = new ImageRequest(this,imgUri,width,height,listener);
        insertRequestFirst(req);
        return null;
    }

    /**
     * With noCache the worker skips its own cache lookup and save, though getImage, which the
     * worker calls on a miss, still checks the cache.
     */
    public byte[] addRequest(String imgUri,ILoaderEvents listener,int width,int height,boolean noCache) {
        if (listener == null) {
            return downloadImage(imgUri,width,height);
        }

        ImageRequest req;
        req = new ImageRequest(this,imgUri,width,height,listener,noCache);
        insertRequestFirst(req);
        return null;

    }


    /**
     * Only the first request with an equal URL is removed. If the worker is already processing
     * that request, its download and callbacks still happen.
     */
    public void abortRequest(String imgUri) {
        synchronized(requestQueue) {
            Enumeration e = requestQueue.elements();
            while(e.hasMoreElements()) {
                ImageRequest req = (ImageRequest) e.nextElement();
                if (req.url.equals(imgUri)) {
                    requestQueue.removeElement(req);
                    break;
                }
            }
        }
    }

    /**
     * Listeners are cleared first, so a request the worker is already processing, which it still
     * holds, finishes without calling back.
     */
    public void cleanRequestQueue() {
        synchronized(requestQueue) {
            Enumeration e = requestQueue.elements();
            while(e.hasMoreElements()) {
                ImageRequest req = (ImageRequest) e.nextElement();
                req.listener = null;
            }
            requestQueue.removeAllElements();
        }
    }

    /**
     * Synchronized on the loader, so no cache read or write through loadFromRms or saveToRms runs
     * during the clear.
     */
    public synchronized void dbg_cleanCache() {
        imageCache.clear();
        rmsCache.clearAll();
    }


    public void pauseLoadings() {
        paused = true;
    }

    /**
     * The notify lets a waiting worker re-check the flag now rather than after its five-second
     * timeout.
     */
    public void resumeLoadings() {
        paused =false;
        synchronized(requestQueue) {
            requestQueue.notify();
        }
    }

    /**
     * Synchronized with loadFromRms, so the worker and getImage callers never use rmsCache at the
     * same time.
     */
    private synchronized void saveToRms(String cacheKey,LoadedImage image,int expireSeconds) {
        rmsCache.savePngImage(cacheKey,image.data,image.width,image.height,expireSeconds);
    }

    private synchronized LoadedImage loadFromRms(String cacheKey) {
        ImageRmsUtils.RmsCachedImage im = rmsCache.loadPngFromRMS(cacheKey);
        if (im != null) {
            return new LoadedImage(this,cacheKey,im.w,im.h,im.data);
        }
        else {
            return null;
        }
    }

    private void insertRequestFirst(ImageRequest request) {
        synchronized(requestQueue ) {
            requestQueue.insertElementAt(request, 0);
            requestQueue.notify();
        }
    }

    /**
     * Reads a classpath resource into memory in 1 KB chunks. It returns null when the resource is
     * missing or a read fails, and the finally block closes the stream either way.
     */
    private byte[] loadLocalResource(String resName) {
        InputStream is = null;
        byte data[] = null;

        try {
            is = this.getClass().getResourceAsStream(resName);
            if (is == null) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = is.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            data = bytes.toByteArray();
        }
        catch (IOException e){
            data = null;
        }
        finally {
            try { if (is != null) is.close(); } catch (IOException e) { }
        }

        return data;
    }

    /**
     * Peeks at the head without removing it. The loop ends only with a request, so the result is
     * never null, or through InterruptedException from wait, which is how destroy stops the
     * worker.
     */
    private ImageRequest takeNextRequest() throws InterruptedException {

        ImageRequest curReq = null;
        synchronized(requestQueue ) {
            while(curReq == null) {

                if (!paused) {
                    if (!requestQueue.isEmpty()) {
                        curReq = (ImageRequest) requestQueue.firstElement();
                    }

                    if (curReq == null) {
                        // The timeout makes the loop re-check the queue and the pause flag at
                        // least every five seconds, even without a notify.
                        requestQueue.wait(5000);
                    }
                }
                else {
                    requestQueue.wait(5000);
                }
            }
        }
        return curReq;

    }

    /**
     * Width and height are sent only when zero or more. Each call fills a table of its own, so the
     * worker and a synchronous caller never share one.
     */
    private byte[] downloadImage(String uri,int width,int height) {
        Hashtable requestParameters = null;
        requestParameters = new Hashtable();
        requestParameters.put("imageuri",uri);
        if (width > -1) {
          requestParameters.put("width", new Integer(width));
        }
        else {
          requestParameters.remove("width");
        }
        if (height > -1) {
          requestParameters.put("height", new Integer(height));
        }
        else {
          requestParameters.remove("height");
        }
        Hashtable response = null;
        // With a session set the plain call is used; otherwise the app-authenticated one is used.
        if (client.IsSessionSet()) {
            response = client.invokeSync("superstore/getimage", requestParameters);
        }
        else {
            response = client.invokeAppAuthSync("superstore/getimage", requestParameters);
        }

        if (response != null) {
            // Gives null when the client returns no response or the response has no "imagedata"
            // entry.
            return (byte[]) response.get("imagedata");
        }
        else {
            return null;
        }
    }

    /**
     * Example: width 80, height 60 and url "a" give the text "80:60:a", prefixed by its
     * String.hashCode in hex, with a minus sign for a negative hash. Each size of one URL
     * therefore gets its own entry.
     */
    static String makeCacheKey(String url,int width,int height) {
        StringBuffer buf = new StringBuffer();
        buf.append(width).append(':').append(height).append(':').append(url);
        String key = buf.toString();
        return Integer.toString(key.hashCode(),16) + key;
    }

    /**
     * The worker leaves its loop once a wait in takeNextRequest throws InterruptedException.
     */
    public void destroy() {
        workerThread.interrupt();
        rmsCache.close();
    }

    static ImageRequest takeNextRequestOf(ImageLoader loader) throws InterruptedException {
        return loader.takeNextRequest();
    }

    static LoadedImage cachedImageOf(ImageLoader loader, String cacheKey) {
        return loader.loadFromRms(cacheKey);

    }

    static byte[] fetchImage(ImageLoader loader, String url, int width, int height) {
        return loader.downloadImage(url,width,height);
    }

    static void saveCachedImage(ImageLoader loader, String cacheKey, LoadedImage image,
            int expiration) {
        loader.saveToRms(cacheKey,image,expiration);
    }

    /**
     * ImageRequest does not override equals, so removal is by identity. If abortRequest or
     * cleanRequestQueue already dropped the request, nothing happens.
     */
    static void removeRequest(ImageLoader loader, ImageRequest request) {
        synchronized(loader.requestQueue) {
            if (request != null) {
                loader.requestQueue.removeElement(request);
            }
        }
    }

    /**
     * A width or height of -1 means no size is sent to the server.
     */
    static class ImageRequest {
        String url = null;
        int width = -1;
        int height = -1;
        ILoaderEvents listener =null;
        boolean skipCache = false;

        public ImageRequest(ImageLoader loader, String imgUri,int width,int height,ILoaderEvents listener) {
            this.url = imgUri;
            this.width = width;
            this.height = height;
            this.listener = listener;
            this.skipCache = false;
        }

        public ImageRequest(ImageLoader loader, String imgUri,int width,int height,ILoaderEvents listener,boolean nocache) {
            this(loader, imgUri, width, height, listener);
            this.skipCache = nocache;
        }
    }

    /**
     * setAccess counts accesses, so lastAccess is 1 right after construction.
     */
    static class LoadedImage {
        public void setAccess() {
            lastAccess ++;
        }
        int width;
        int height;
        byte data[];
        private long lastAccess = 0;
        public LoadedImage(ImageLoader loader, String url,int width,int height, byte[] data) {
            super();
            this.width = width;
            this.height = height;
            this.data = data;
            this.lastAccess = 0;
            setAccess();
        }
    }

    static class WorkerThread implements Runnable {
        private final ImageLoader loader;

        WorkerThread(ImageLoader loader) {
            this.loader = loader;
        }

        /**
         * Clears the "imgcacheV1" store before serving any request.
         */
        public void run() {
            ImageRmsUtils.clearImageRecordStore("imgcacheV1");

            // Ends only when takeNextRequest throws InterruptedException.
            while(true) {

                    ImageRequest curReq;

                    try {
                        curReq = ImageLoader.takeNextRequestOf(loader);
                    } catch (InterruptedException e) {
                        break;
                    }

                    if (curReq != null) {
                        byte[] data = null;

                        //try local cache
                        LoadedImage image = null;
                        String cacheKey = ImageLoader.makeCacheKey(curReq.url,curReq.width,
                                                             curReq.height);
                        if (!curReq.skipCache) {
                            image = ImageLoader.cachedImageOf(loader, cacheKey);
                        }

                        if (image != null) {
                            //from local cache
                            data = image.data;
                            image.setAccess();
                            // The listener may have been cleared by cleanRequestQueue. Listener
                            // exceptions are swallowed so the worker keeps running.
                            if (curReq.listener != null) {
                                try {
                                    curReq.listener.imageReady(curReq.url, data,
                                                               curReq.width, curReq.height);
                                }
                                catch (Exception e) {

                                }
                            }
                        }
                        else {
                            //try from the jar (local:) or from network
                            data = loader.getImage(curReq.url,
                                                    curReq.width, curReq.height);

                            // null here means the local resource was missing or the download
                            // failed.
                            if (data != null) {

                                //save to local cache
                                if (!curReq.skipCache) {
                                    // For a local resource getImage has already saved these bytes,
                                    // so the same entry is written again.
                                    image = new LoadedImage(loader, curReq.url,
                                                        curReq.width, curReq.height, data);
                                    ImageLoader.saveCachedImage(loader, cacheKey, image,
                                                          ImageLoader.cacheExpirationSeconds);
                                }
                                if (curReq.listener != null) {
                                    try {
                                        curReq.listener.imageReady(curReq.url,
                                                data, curReq.width, curReq.height);
                                    }
                                    catch (Exception e) {

                                    }
                                }
                            }
                            else {
                                //fetch error
                                if (curReq.listener != null) {
                                    try {
                                        curReq.listener.errorLoading(curReq.url);
                                    }
                                    catch (Exception e) {

                                    }
                                }
                            }
                        }
                        // Removed only after the callbacks. Requests inserted at index 0 in the
                        // meantime do not matter, since removal is by identity.
                        ImageLoader.removeRequest(loader, curReq);
                    }

            }

        }
    }
}
