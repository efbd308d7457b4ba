/*
 * Shows an animated, typed-out message chosen by the "size" extra. onCreate loads the layout and
 * makes the TypeWriter view scrollable. It then picks whichever of four string resources matches
 * 512MB, 256MB, 1GB or 2GB, ignoring case.
 */
package com.ixnora.downloadmoreram;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;

public class Act_dl extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView (R.layout.lyt_dling);

		TypeWriter writer=findViewById(R.id.dl_string);
		writer.setMovementMethod (new ScrollingMovementMethod ());

		Intent intent=getIntent ();
		String which=intent.getStringExtra ("size");
		intent.getStringExtra ("num");

		// Any other size value starts no animation.
		if (which.equalsIgnoreCase ("512MB")) {
			writer.animateText (getResources ().getString (R.string.t_512));
		} else if (which.equalsIgnoreCase ("256MB")) {
			writer.animateText (getResources ().getString (R.string.t_256));
		} else if (which.equalsIgnoreCase ("1GB")) {
			writer.animateText (getResources ().getString (R.string.t_1gb));
		} else if (which.equalsIgnoreCase ("2GB")) {
			writer.animateText (getResources ().getString (R.string.t_2gb));
		}
	}


}
