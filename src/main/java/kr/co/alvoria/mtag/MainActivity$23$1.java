package kr.co.alvoria.mtag;

import android.content.DialogInterface;

/**
 * OK handler of the blocked-app dialog: it sends the task to the background and closes
 * MainActivity.
 */
class MainActivity$23$1 implements android.content.DialogInterface.OnClickListener {

	final MainActivity$23 owner;

	MainActivity$23$1(MainActivity$23 o) {
		owner = o;
	}

	    public void onClick(DialogInterface dialog, int which) {
	        dialog.dismiss();
	        
			// Throws if MainActivity has no live instance by the time OK is pressed.
			MainActivity.instance().moveTaskToBack(true);					
			MainActivity.instance().finish();
	    }
	        
	        }
