/*
 * Keeps the state for loading bitmaps: a map from string keys to soft-referenced bitmaps, a list
 * of pending load tasks, and a handler that passes finished loads to their callbacks.
 */
package com.ixdevia.iwan2.module.music;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class AsyncBitmapLoader {
    Context context;

    private ArrayList<ImageLoadTask> pendingLoads;
    private HashMap<String, SoftReference<Bitmap>> bitmapCache;
    /**
     * Built during field initialisation, so the handler binds to the looper of the thread that
     * constructs this loader.
     */
    private Handler handler = new LoaderHandler(this);

    public AsyncBitmapLoader(Context context) {
        this.bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
        this.context = context;
        this.pendingLoads = new ArrayList<ImageLoadTask>();
    }
}
