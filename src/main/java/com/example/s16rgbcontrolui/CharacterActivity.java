/*
 * Shows the character layout as its whole screen, with no listeners or state of its own.
 */
package com.example.s16rgbcontrolui;

import android.app.Activity;
import android.os.Bundle;

public class CharacterActivity extends Activity{
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.character);
	}
}
