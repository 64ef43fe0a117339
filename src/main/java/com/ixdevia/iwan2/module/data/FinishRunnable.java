/*
 * Finishes the activity that owns the given date dialog listener; it is posted with a delay after
 * a sync has started.
 */
package com.ixdevia.iwan2.module.data;

class FinishRunnable implements Runnable {
    final DateDialogClickListener dateDialogListener;

    FinishRunnable(final DateDialogClickListener dateDialogListener) {
        this.dateDialogListener = dateDialogListener;
    }

    @Override
    public void run() {
        dateDialogListener.activity.finish();
    }
}
