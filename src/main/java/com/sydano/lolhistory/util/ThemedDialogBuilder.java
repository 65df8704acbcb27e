/*
 * AlertDialog builder whose dialogs use the Holo Light theme with a dark action bar, applied by
 * wrapping the given context in that theme.
 */
package com.sydano.lolhistory.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;

public class ThemedDialogBuilder extends AlertDialog.Builder {

	public ThemedDialogBuilder(Context context) {
		super(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_DarkActionBar));
	}

}
