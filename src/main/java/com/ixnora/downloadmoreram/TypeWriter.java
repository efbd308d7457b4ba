package com.ixnora.downloadmoreram;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that types its text out, one character more at each step.
 */
public class TypeWriter extends TextView {

	/**
	 * Milliseconds between steps.
	 */
	private static final long DELAY = 50;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private CharSequence text = "";
	private int index;

	private final Runnable characterAdder = new Runnable() {
		@Override
		public void run() {
			// Pre-increment: the first step shows one character, and the chain ends once all show.
			setText(text.subSequence(0, ++index));
			if (index < text.length()) {
				handler.postDelayed(characterAdder, DELAY);
			}
		}
	};

	public TypeWriter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the text from its start, one more character every DELAY milliseconds. */
	public void animateText(CharSequence text) {
		this.text = text;
		index = 0;
		setText("");
		// Stops a chain left from an earlier call; two chains would each add a character per step.
		handler.removeCallbacks(characterAdder);
		handler.postDelayed(characterAdder, DELAY);
	}
}
