/*
 * Runs the app end to end under Robolectric and prints what happens at each step. It also gives
 * the other tests their launch and start helpers. run launches the app from its launcher intent
 * and taps the button whose label equals the size property, 1GB by default. It then prints the
 * copied file's size, the media store rows for its volume, the three default sound settings and
 * the ringer mode. Last, it starts the next activity, runs the looper for one minute and prints
 * the dl_string text.
 */
package com.ixnora.downloadmoreram;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.MediaStoreStandIn;

/** The app's start, with Robolectric as its host: mvn -q test -Dtest=RunApp -Dsize=1GB */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	/**
	 * The order is 256MB, 512MB, 1GB, 2GB. Other tests index this array in step with their own
	 * arrays.
	 */
	static final int[] BUTTONS = {R.id.btn_256, R.id.btn_512, R.id.btn_1gb, R.id.btn_2gb};

	/** Starts the activity that the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	static Activity start(Intent intent) throws ClassNotFoundException {
		// The activity class is resolved from the class name in the intent's component, so the
		// intent must name one explicitly.
		Class<?> type = Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity((Class<Activity>) type, intent).setup().get();
	}

	/** Starts the app as a phone's launcher would. */
	static Activity launch() throws ClassNotFoundException {
		Context app = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage resolves the activity that the manifest declares as the
		// launcher entry.
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	@Test
	public void run() throws Exception {
		MediaStoreStandIn.install();
		Context app = RuntimeEnvironment.getApplication();
		String size = System.getProperty("size", "1GB");
		Activity main = launch();
		Button tapped = null;
		// Every label is printed. If two labels matched, the last one would be the one tapped.
		for (int id : BUTTONS) {
			Button button = main.findViewById(id);
			System.out.println("button: " + button.getText());
			if (button.getText().toString().equals(size)) {
				tapped = button;
			}
		}
		// An unknown size ends the run after the labels are listed, and the test does not fail.
		if (tapped == null) {
			System.out.println("no button reads " + size);
			return;
		}
		tapped.performClick();

		File sound = new File(Environment.getExternalStorageDirectory(), "myRingtonFolder/Audio/ram_phone.mp3");
		System.out.println("copied: " + sound + " (" + sound.length() + " bytes)");
		try (Cursor row = app.getContentResolver().query(MediaStore.Audio.Media.getContentUriForPath(sound.getPath()),
				new String[] {"_id", "title", "artist"}, null, null, null)) {
			while (row.moveToNext()) {
				System.out.println("media store row " + row.getLong(0) + ": " + row.getString(1) + ", by " + row.getString(2));
			}
		}
		// These settings keys hold the URIs for the default ringtone, notification sound and
		// alarm.
		for (String type : new String[] {Settings.System.RINGTONE, Settings.System.NOTIFICATION_SOUND, Settings.System.ALARM_ALERT}) {
			System.out.println(type + ": " + Settings.System.getString(app.getContentResolver(), type));
		}
		int ringer = app.getSystemService(AudioManager.class).getRingerMode();
		// Any mode other than normal is printed as its raw int value.
		System.out.println("ringer mode: " + (ringer == AudioManager.RINGER_MODE_NORMAL ? "normal" : ringer));

		Intent next = shadowOf(main).getNextStartedActivity();
		System.out.println("opens " + next.getComponent().getShortClassName() + " with " + next.getExtras());
		Activity dl = start(next);
		// A minute of looper time lets any delayed posts from Act_dl run before its text is
		// printed.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MINUTES);
		System.out.println("shows: " + ((TextView) dl.findViewById(R.id.dl_string)).getText());
	}
}
