package com.ixdevia.iwan2.module.dfu2;

class ExitResetTask implements Runnable {
    final DfuActivity activity;
    ExitResetTask(DfuActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        // A second back press within 1 s is needed to leave.
        activity.exitRequested = false;
    }
}
