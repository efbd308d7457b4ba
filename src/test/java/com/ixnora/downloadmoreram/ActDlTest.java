/*
 * Checks what Act_dl's dl_string view shows after the main looper has run for one minute of
 * Robolectric time. Opened through each of the four main-screen buttons, the view is expected to
 * end showing the matching string resource in full. Opened directly with an unknown size, it is
 * expected to stay empty. typed advances the looper so that delayed posts run before the text is
 * read.
 */
package com.ixnora.downloadmoreram;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.MediaStoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class ActDlTest {

	@Test
	public void eachSizeEndsWithItsOwnTextWhole() throws Exception {
		MediaStoreStandIn.install();
		Activity main = RunApp.launch();
		int[] texts = {R.string.t_256, R.string.t_512, R.string.t_1gb, R.string.t_2gb};
		// Index i pairs texts[i] with RunApp.BUTTONS[i], so both arrays must keep the same size
		// order.
		for (int i = 0; i < texts.length; i++) {
			main.findViewById(RunApp.BUTTONS[i]).performClick();
			Activity dl = RunApp.start(shadowOf(main).getNextStartedActivity());
			assertEquals(main.getString(texts[i]), typed(dl, 1, TimeUnit.MINUTES));
		}
	}

	@Test
	public void sizeThatMatchesNoneLeavesTheViewEmpty() {
		// "3GB" matches none of the four sizes.
		assertEquals("", typed(open("3GB"), 1, TimeUnit.MINUTES));
	}

	private static Activity open(String size) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Act_dl.class).putExtra("size", size);
		return Robolectric.buildActivity(Act_dl.class, intent).setup().get();
	}

	private static String typed(Activity dl, long time, TimeUnit unit) {
		// idleFor moves the looper clock forward and runs every post that falls due in that span.
		shadowOf(Looper.getMainLooper()).idleFor(time, unit);
		return ((TextView) dl.findViewById(R.id.dl_string)).getText().toString();
	}
}
