/*
 * Each of four buttons passes its size label to change_sounds. That method forces normal ringer
 * mode, makes sure an mp3 copy of a raw sound resource sits in a folder on external storage, and
 * registers the copy with the media store. Once the file exists, it scans the alarm sounds listed
 * by RingtoneManager for a title containing "RAM". It sets the match as the default ringtone,
 * notification and alarm sound, then opens Act_dl with the size and the count of listed sounds.
 */
package com.ixnora.downloadmoreram;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Act_main extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lyt_main_act);

		Button bigOne = findViewById(R.id.btn_1gb);
		bigOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				change_sounds("1GB");
			}
		});

		Button smallOne = findViewById(R.id.btn_256);
		smallOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				change_sounds("256MB");
			}
		});

		Button medOne = findViewById(R.id.btn_512);
		medOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				change_sounds("512MB");
			}
		});
		Button bigger = findViewById(R.id.btn_2gb);
		bigger.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				change_sounds("2GB");
			}
		});

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * dl_size is passed through unchanged as the "size" extra, so it must be one of the labels
	 * Act_dl recognises for any text to appear.
	 */
	public void change_sounds(String dl_size) {
		// FIRST set the ringer mode
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

		File ringtoneFolder = new File(Environment.getExternalStorageDirectory(),
		"/myRingtonFolder/Audio/");
		if (!ringtoneFolder.exists()) // folder structure is created only once
		{
			ringtoneFolder.mkdirs();
		}

		String name = "ram_phone";// this is the ringtone file name
		String RingtonePath = Environment
		        .getExternalStorageDirectory()
		        .getAbsolutePath()
		        + "/myRingtonFolder/Audio/";
		File file = new File(RingtonePath + "/", name + ".mp3");

		// The cursor lists only alarm-type sounds, so the file's IS_ALARM flag set below is what
		// lets the second pass find it.
		RingtoneManager manager = new RingtoneManager(Act_main.this);
		manager.setType(RingtoneManager.TYPE_ALARM);
		Cursor cursor = manager.getCursor();

		int x = 0;
		// Sized from this pass's cursor; the same length is sent to Act_dl as "num".
		Uri[] array = new Uri[cursor.getCount()];

		// The first call copies the raw resource and registers it, then calls itself again; only
		// the second pass, with the file present, searches, sets defaults and starts Act_dl. A failed
		// copy is deleted and ends the tap.
		if (!(file.exists())) {
			// copy the raw resource to storage and register it with the media store

			Uri newUri = Uri
			        .parse("android.resource://" + getPackageName() + "/raw/"
			                + name);
			ContentResolver mCr = getContentResolver();
			AssetFileDescriptor soundFile = null;

			try {
				soundFile = mCr.openAssetFileDescriptor(newUri, "r");
			} catch (FileNotFoundException e) {
				soundFile = null;

			}
			try {

				// Copies in 1024-byte chunks until read returns -1; for example, a 2500-byte sound
				// takes three writes of 1024, 1024 and 452 bytes.
				byte[] readData = new byte[1024];
				FileInputStream fis = soundFile.createInputStream();
				FileOutputStream fos = new FileOutputStream(file);
				int i = fis.read(readData);

				while (i != -1) {
					fos.write(readData, 0, i);
					i = fis.read(readData);
				}

				fos.close();
				fis.close();
			} catch (IOException io) {
				// Removing the partial file keeps the next tap from seeing it as present and
				// skipping the copy.
				file.delete();
				return;
			}
			// The DATA column points the media store at the copied file, and the four IS_ flags
			// mark it usable as ringtone, notification, alarm and music.
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, "RAM RAM RAM");
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.MediaColumns.SIZE, file.length());
			values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			values.put(MediaStore.Audio.Media.IS_MUSIC, true);

			Uri uri = MediaStore.Audio.Media.getContentUriForPath(file
			        .getAbsolutePath() + name + ".mp3");
			mCr.insert(uri, values);

			// the recursive call finishes the work, including starting Act_dl
			change_sounds(dl_size);
			return;
		} else {

			// look for the RAM ringtone among the listed sounds
			while (!cursor.isAfterLast() && cursor.moveToNext()) {
				x = cursor.getPosition();
				array[x] = manager.getRingtoneUri(x);
				Ringtone ring = RingtoneManager.getRingtone(
				        getApplicationContext(), array[x]);
				String title = ring.getTitle(getApplicationContext());
				if (title.contains("RAM")) {
					break;
				}

			}

			// now set it as the default ringtone, notification and alarm
			if (!(array.length == 0) && !cursor.isAfterLast()) {
				RingtoneManager.setActualDefaultRingtoneUri(
				        getApplicationContext(), RingtoneManager.TYPE_RINGTONE,
				        array[x]);
				RingtoneManager.setActualDefaultRingtoneUri(
				        getApplicationContext(),
				        RingtoneManager.TYPE_NOTIFICATION, array[x]);
				RingtoneManager
				        .setActualDefaultRingtoneUri(getApplicationContext(),
				                RingtoneManager.TYPE_ALARM, array[x]);
			}
		}
		// Reached only when the file already existed, whether or not a match was found.
		Intent intent = new Intent(this, Act_dl.class);
		intent.putExtra("size", dl_size);
		intent.putExtra("num", String.valueOf(array.length));
		startActivity(intent);
	}

}
