/*
 * Posted from DfuActivity.onCreate, it sets exitAllowed so back can end the screen.
 */
package com.ixdevia.iwan2.module.dfu2;

class ExitEnableTask implements Runnable {
    final DfuActivity activity;
    ExitEnableTask(DfuActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.exitAllowed = true;
    }
}
