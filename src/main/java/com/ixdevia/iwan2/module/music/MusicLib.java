/*
 * Activity that lists the device's audio from MediaStore. onCreate wires the title bar and done
 * button to a shared click listener and loads the song list. It then registers a
 * MediaScanReceiver, which clears the shared songs list and calls loadSongs again when a scan
 * finishes. The receiver is unregistered in onDestroy. loadSongs reads the external audio table,
 * appends one Song per row and installs a fresh SongAdapter on the list view.
 */
package com.ixdevia.iwan2.module.music;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevia.fitband.R;

import java.util.ArrayList;
import java.util.List;

public class MusicLib extends Activity {

    private RelativeLayout titleLayout;
    private MediaScanReceiver scanReceiver;
    /**
     * Shared with MediaScanReceiver, which clears it before each reload; it is null until onCreate
     * runs.
     */
    List<Song> songs = null;

    TextView titleView;
    MusicScanner songLoader;

    ListView libraryList;
    Button completeButton;

    private String[] sleepOptions = null;

    private AlertDialog.Builder noMusicDialogBuilder = null;
    private AlertDialog noMusicDialog = null;

    boolean scanning = false;

    SongAdapter songAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.music_lib);
        this.completeButton = (Button) this.findViewById(R.id.complish);
        this.titleLayout = (RelativeLayout) this.findViewById(R.id.relative_title);
        this.titleLayout.setOnClickListener(this.clickListener);
        this.titleView = ((TextView) this.findViewById(R.id.tv_title));
        this.titleView.setText(this.getString(R.string.music_song));
        this.completeButton.setOnClickListener(this.clickListener);
        this.libraryList = ((ListView) this.findViewById(R.id.lib_list));
        // The list must exist before loadSongs, which only appends into it.
        this.songs = new ArrayList<Song>();
        this.songLoader = new MusicScanner(this);
        this.loadSongs();

        this.sleepOptions = this.getResources().getStringArray(
                R.array.music_sleep_array);

        // Scanner broadcasts carry a file: URI for the scanned volume, and a filter with no data
        // scheme does not match intents that have data, so the scheme is added below.
        final IntentFilter scanFilter = new IntentFilter(
                Intent.ACTION_MEDIA_SCANNER_STARTED);
        scanFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        scanFilter.addDataScheme("file");

        this.scanReceiver = new MediaScanReceiver(this);
        this.registerReceiver(this.scanReceiver, scanFilter);
    }

    /**
     * Opens MusicMain only when its isRunning flag is false, then finishes this activity in either
     * case.
     */
    final void returnToMain() {
        if (!MusicMain.isRunning) {
            this.startActivity(new Intent(this, MusicMain.class));
        }
        this.finish();
    }

    @Override
    public void onBackPressed() {
        this.returnToMain();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; Android logs a leaked-receiver error if an
        // activity is destroyed with a receiver still registered.
        this.unregisterReceiver(this.scanReceiver);
        super.onDestroy();
    }

    /**
     * Field initialisers run before onCreate, so this listener already exists when onCreate
     * attaches it to the title bar and done button.
     */
    View.OnClickListener clickListener = new LibClickListener(this);

    /**
     * Queries title, duration, artist, id, display name, data path and album key, in that order,
     * for each external audio item. The column indices read below follow this projection, so
     * reordering it means renumbering them. Rows are appended to songs, so a caller that reloads
     * must clear the list first.
     */
    final void loadSongs() {
        Cursor songCursor = null;
        try {
            final ContentResolver resolver = this.getContentResolver();
            songCursor = resolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{
                            AudioColumns.TITLE, AudioColumns.DURATION, AudioColumns.ARTIST,
                            AudioColumns._ID, AudioColumns.DISPLAY_NAME, AudioColumns.DATA,
                            AudioColumns.ALBUM_KEY}, null, null, null);
            // With zero rows a no-music dialog is shown, the loop below runs no passes, and an
            // empty adapter is still installed.
            if (songCursor == null || songCursor.getCount() == 0) {
                this.noMusicDialogBuilder = new AlertDialog.Builder(this);
                this.noMusicDialogBuilder.setMessage(R.string.nomusic)
                        .setPositiveButton(R.string.sure_str, null);
                this.noMusicDialog = this.noMusicDialogBuilder.create();
                this.noMusicDialog.show();
            }
            songCursor.moveToFirst();
            // Each pass reads the current row by projection index, for example 3 for _ID and 6 for
            // ALBUM_KEY, then advances the cursor.
            for (int i = 0; i < songCursor.getCount(); i++) {
                final Song song = new Song();
                song.setId(songCursor.getInt(3));
                song.setDisplayName(songCursor.getString(4));
                song.setArtist(songCursor.getString(2));
                song.setDuration(songCursor.getInt(1));
                song.setData(songCursor.getString(5));
                song.setAlbumKey(songCursor.getString(6));
                this.songs.add(song);
                songCursor.moveToNext();
            }
            this.songAdapter = new SongAdapter(this, this.songs,
                    this.sleepOptions);
            this.songAdapter.notifyDataSetChanged();
            this.libraryList.setAdapter(this.songAdapter);
        } catch (Exception e) {
        } finally {
            // Runs whether the load finished or threw, so the cursor is closed in both cases.
            if (songCursor != null) {
                songCursor.close();
            }
        }
    }

}
