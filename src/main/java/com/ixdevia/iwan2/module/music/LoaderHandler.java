/*
 * Runs on its looper's thread and hands each finished load to the callback that asked for it.
 */
package com.ixdevia.iwan2.module.music;

import android.os.Handler;
import android.os.Message;

class LoaderHandler extends Handler {

    final AsyncBitmapLoader owner;

    LoaderHandler(AsyncBitmapLoader owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be an ImageLoadTask; any other object makes this cast throw.
        ImageLoadTask load = (ImageLoadTask) msg.obj;
        load.callback.onImageLoaded(load.path, load.bitmap);
    }

}
