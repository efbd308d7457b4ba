/*
 * Checks the main screen under Robolectric: the labels on its four buttons, and what a tap is
 * expected to do. A tap should copy the raw ram_phone sound to a fixed file on external storage
 * and record it as one media store row, with a fixed title and the app's name as artist. It should
 * make that row the default ringtone, notification and alarm, switch a silent ringer to normal,
 * and start Act_dl with the tapped size. Two further cases cover a file that exists but has no
 * matching row, and a copy that cannot be written. MediaStoreStandIn is installed before each
 * test.
 */
package com.ixnora.downloadmoreram;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.MediaStoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class ActMainTest {

	/**
	 * These are the three default kinds that every tap is expected to point at the same row.
	 */
	private static final int[] DEFAULTS = {RingtoneManager.TYPE_RINGTONE,
			RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * A tap is expected to write the sound to this path. The tests read the file back, and two of
	 * them create something there first.
	 */
	private final File sound = new File(Environment.getExternalStorageDirectory(), "myRingtonFolder/Audio/ram_phone.mp3");

	@Before
	public void installDevice() {
		MediaStoreStandIn.install();
	}

	@Test
	public void launcherShowsTheFourSizes() throws Exception {
		Activity main = RunApp.launch();
		String[] sizes = {"256MB", "512MB", "1GB", "2GB"};
		for (int i = 0; i < sizes.length; i++) {
			assertEquals(sizes[i], ((Button) main.findViewById(RunApp.BUTTONS[i])).getText().toString());
		}
	}

	@Test
	public void tapsMakeTheSoundTheDefaultsOnceAndOpenActDl() throws Exception {
		AudioManager audio = app.getSystemService(AudioManager.class);
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		Activity main = RunApp.launch();

		Uri row = tap(main, R.id.btn_512, "512MB");
		// The copied file must match the raw resource byte for byte.
		assertArrayEquals(app.getResources().openRawResource(R.raw.ram_phone).readAllBytes(), Files.readAllBytes(sound.toPath()));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		// A second tap with another size must return the same row. tap also asserts a count of
		// one, so the second tap must not add a duplicate row.
		assertEquals(row, tap(main, R.id.btn_2gb, "2GB"));
	}

	@Test
	public void soundOnStorageButNotInMediaStoreLeavesDefaultsUnset() throws Exception {
		// The file already exists, and the only media store row is an unrelated internal alarm, so
		// no row matches the file's path.
		sound.getParentFile().mkdirs();
		Files.write(sound.toPath(), new byte[] {1, 2, 3});
		ContentValues beep = new ContentValues();
		beep.put("title", "Beep");
		beep.put("is_alarm", true);
		app.getContentResolver().insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, beep);
		Activity main = RunApp.launch();
		main.findViewById(R.id.btn_1gb).performClick();

		for (int type : DEFAULTS) {
			assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, type));
		}
		// An activity is still started, and its intent is expected to carry "num" set to "1".
		assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("num"));
	}

	@Test
	public void failedCopyEndsTheTap() throws Exception {
		sound.getParentFile().getParentFile().mkdirs();
		// A plain file sits where the Audio directory belongs, so nothing can be written beneath
		// it.
		sound.getParentFile().createNewFile();
		Activity main = RunApp.launch();
		main.findViewById(R.id.btn_1gb).performClick();
		// After the failed copy, no activity is expected to start.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** Taps, then checks the one media store row, that it is each default, and the start of Act_dl. */
	private Uri tap(Activity main, int button, String size) {
		main.findViewById(button).performClick();
		// getContentUriForPath picks the volume URI from the file's path. The query then reads
		// every row of that volume.
		Uri volume = MediaStore.Audio.Media.getContentUriForPath(sound.getPath());
		Uri row;
		try (Cursor rows = app.getContentResolver().query(volume, new String[] {"_id", "title", "artist"}, null, null, null)) {
			assertEquals(1, rows.getCount());
			rows.moveToFirst();
			assertEquals("RAM RAM RAM", rows.getString(1));
			assertEquals(app.getString(R.string.app_name), rows.getString(2));
			row = ContentUris.withAppendedId(volume, rows.getLong(0));
		}
		// The same row must be the default for all three kinds.
		for (int type : DEFAULTS) {
			assertEquals(row, RingtoneManager.getActualDefaultRingtoneUri(app, type));
		}
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(Act_dl.class.getName(), next.getComponent().getClassName());
		assertEquals(size, next.getStringExtra("size"));
		return row;
	}
}
