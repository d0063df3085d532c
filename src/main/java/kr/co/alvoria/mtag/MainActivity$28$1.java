package kr.co.alvoria.mtag;

import android.content.DialogInterface;

/**
 * OK handler of the error-code dialog: it sends the task to the background and closes
 * MainActivity.
 */
class MainActivity$28$1 implements android.content.DialogInterface.OnClickListener {

	final MainActivity$28 owner;

	MainActivity$28$1(MainActivity$28 o) {
		owner = o;
	}

			    public void onClick(DialogInterface dialog, int which) {
			        dialog.dismiss();
		           
					// Throws if MainActivity has no live instance when OK is pressed.
					MainActivity.instance().moveTaskToBack(true);					
					MainActivity.instance().finish();
			    }
			    
			    }
