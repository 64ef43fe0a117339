/*
 * Runnable that calls finish on the DfuActivity it was given.
 */
package com.ixdevia.iwan2.module.dfu2;

class FinishTask implements Runnable {
    final DfuActivity activity;
    FinishTask(DfuActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.finish();
    }
}
