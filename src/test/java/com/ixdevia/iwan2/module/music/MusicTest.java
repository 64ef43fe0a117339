/*
 * Covers three paths of the music feature. The main screen opens the song list, which reads two
 * songs from a content provider registered in the test, and it opens the timer settings, whose
 * choice is stored through SettingSync. A stored switch with no minutes opens with 30. A broadcast
 * to the alarm receiver leads to an alarm broadcast. Each screen is built from the intent the
 * previous click started, as the app would start it, and closed before the stored values are read.
 */
package com.ixdevia.iwan2.module.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevia.iwan2.FixedRowsProvider;
import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.server.AlarmPlayer;
import com.ixdevia.iwan2.common.server.DbTestBase;
import com.ixdevia.iwan2.common.server.SettingSync;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Music: the main screen leads to the song list and the auto-stop timer; the alarm receiver is declared. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest extends DbTestBase {

	/** The media store, holding two songs. */
	public static class MediaProvider extends FixedRowsProvider {
		/**
		 * The second column of each row is the length in milliseconds: 185000 ms is 185 s, shown
		 * in the list as 3:05.
		 */
		@Override
		protected Object[][] rows() {
			return new Object[][] { { "Morning", 185000, "Band A", 1, "morning.mp3", "/music/morning.mp3", "k1" },
					{ "Night", 61000, "Band B", 2, "night.mp3", "/music/night.mp3", "k2" } };
		}
	}

	@Test
	public void mainScreenListsSongsAndSavesTheTimer() throws Exception {
		login("u1");
		// "media" is the media store's authority, so the app's queries for songs reach this
		// provider's two rows.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		ActivityController<MusicMain> mainController = Robolectric.buildActivity(MusicMain.class).setup();
		MusicMain main = mainController.get();
		main.findViewById(R.id.rl_music_lib).performClick();
		// The intent the click started is taken from the shadow and used to build the song list,
		// so the list gets the same extras the app sends.
		ActivityController<MusicLib> libController = Robolectric.buildActivity(MusicLib.class,
				shadowOf(main).getNextStartedActivity()).setup();
		MusicLib lib = libController.get();
		ListView songs = (ListView) lib.findViewById(R.id.lib_list);
		// Both provider rows become list items.
		assertEquals(2, songs.getAdapter().getCount());
		TextView time = (TextView) songs.getAdapter().getView(0, null, songs).findViewById(R.id.tv_song_time);
		assertEquals("3:05", time.getText().toString());
		libController.pause().stop().destroy();

		main.findViewById(R.id.rl_music_set).performClick();
		ActivityController<MusicSet> controller = Robolectric.buildActivity(MusicSet.class,
				shadowOf(main).getNextStartedActivity()).setup();
		MusicSet set = controller.get();
		set.musicCheckBox.setChecked(true);
		// The switch is ticked first, then the third entry of the list is chosen; the check below
		// shows that entry is 90 minutes.
		shadowOf(set.settingsList).performItemClick(2);
		assertEquals(set.getString(R.string.music_auto_str3, "90"), set.stopTimeView.getText().toString());
		controller.pause().stop().destroy();
		// Read after the screen is destroyed, so the switch and minutes are stored by the time it
		// closes; "01,90" is the stored pair for the ticked switch and the 90 minutes.
		assertEquals("01,90", new SettingSync(context, helper).getMusic());
		mainController.pause().stop().destroy();
	}

	@Test
	public void aSwitchStoredWithoutMinutesOpensWithThirty() throws Exception {
		login("u1");
		// Stores the switch as "1" without minutes; the screen must fall back to 30.
		new SettingSync(context, helper).saveMusic("1", false);
		ActivityController<MusicSet> controller = Robolectric.buildActivity(MusicSet.class).setup();
		MusicSet set = controller.get();
		assertTrue(set.musicCheckBox.isChecked());
		assertEquals(set.getString(R.string.music_auto_str3, "30"), set.stopTimeView.getText().toString());
		controller.pause().stop().destroy();
	}

	@Test
	public void alarmManagerBroadcastSoundsTheAlarm() {
		// No login is needed; the receiver only has to send the alarm action.
		context.sendBroadcast(new Intent(context, MusicAlarmManagerReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();
		boolean sounded = false;
		// Robolectric records every broadcast the application sends; any one with the alarm action
		// passes.
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			sounded |= AlarmPlayer.ACTION_ALARM.equals(intent.getAction());
		}
		assertTrue(sounded);
	}
}
