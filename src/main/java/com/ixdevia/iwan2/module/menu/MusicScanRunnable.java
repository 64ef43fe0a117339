package com.ixdevia.iwan2.module.menu;

import com.ixdevia.iwan2.module.music.MusicScanner;

/**
 * Scans the phone's music on a worker thread, started by the menu when no earlier scan is stored.
 */
class MusicScanRunnable implements Runnable {
    final MenuFragment menuFragment;
    final MusicScanner scanner;

    MusicScanRunnable(MenuFragment menuFragment, MusicScanner scanner) {
        this.menuFragment = menuFragment;
        this.scanner = scanner;
    }

    @Override
    public void run() {
        scanner.scan();
    }
}
