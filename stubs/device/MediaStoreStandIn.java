/*
 * Stand-in for the device's media store and media player, for the start (RunApp) and the tests
 * under Robolectric. Robolectric's own media provider refuses the DATA column that the legacy
 * media store took, and its MediaPlayer refuses sources it knows nothing of.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MediaStoreStandIn extends ContentProvider {

	private static final String COLUMNS = "(_id INTEGER PRIMARY KEY, _data, title, title_key,"
			+ " mime_type, _size, artist, is_ringtone, is_notification, is_alarm, is_music)";

	private SQLiteDatabase db;

	/** Puts this provider in place of Robolectric's for "media", and lets MediaPlayer take any source. */
	public static void install() {
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE internal " + COLUMNS);
		db.execSQL("CREATE TABLE external " + COLUMNS);
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		values.put(MediaStore.Audio.Media.TITLE_KEY,
				MediaStore.Audio.keyFor(values.getAsString(MediaStore.MediaColumns.TITLE)));
		return ContentUris.withAppendedId(uri, db.insertOrThrow(volume(uri), null, values));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		String id = uri.getLastPathSegment();
		if (TextUtils.isDigitsOnly(id)) {
			selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
			args = DatabaseUtils.appendSelectionArgs(args, new String[] {id});
		}
		return db.query(volume(uri), projection, selection, args, null, null, sort);
	}

	@Override
	public String getType(Uri uri) {
		try (Cursor row = query(uri, new String[] {MediaStore.MediaColumns.MIME_TYPE}, null, null, null)) {
			return row.moveToFirst() ? row.getString(0) : null;
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		// Nothing is changed here and 0 is returned; the real media store updates the matching
		// rows.
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		// Likewise nothing is deleted, unlike the real media store.
		return 0;
	}

	private static String volume(Uri uri) {
		return uri.getPathSegments().get(0);
	}
}
