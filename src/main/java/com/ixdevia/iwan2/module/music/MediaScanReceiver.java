/*
 * Reacts to media scanner broadcasts for the music library screen. A start shows a scanning
 * dialog. A finish rebuilds the song list from scratch, closes that dialog if one was shown, and
 * shows a toast.
 */
package com.ixdevia.iwan2.module.music;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdevia.fitband.R;

import dolphin.tools.util.ToastUtil;

class MediaScanReceiver extends BroadcastReceiver {

    final MusicLib lib;
    private AlertDialog.Builder builder = null;
    private AlertDialog dialog = null;

    MediaScanReceiver(MusicLib lib) {
        super();
        this.lib = lib;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action)) {
            // The builder and dialog are kept in fields so the finish branch can cancel the same
            // dialog that this branch showed.
            this.builder = new AlertDialog.Builder(context);
            this.builder.setMessage(R.string.scanning);
            this.dialog = this.builder.create();
            this.dialog.show();
        } else if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
            // loadSongs appends to this list, so it is cleared first to keep songs already listed
            // from appearing twice.
            this.lib.songs.clear();
            this.lib.loadSongs();
            // the scan may have started before this receiver was registered
            if (this.dialog != null) {
                this.dialog.cancel();
            }
            ToastUtil.show(context, this.lib.getString(R.string.scanned));
        }
    }

}
