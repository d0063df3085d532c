/*
 * Shows, over MainActivity.myActivity, a themed alert with the marr_result_failure message, a
 * centered title and text, and a recolored title divider. Pressing OK dismisses it, then
 * backgrounds and finishes MainActivity, so a registration failure ends the main screen. run()
 * creates and changes views and must execute on the main thread.
 */
package kr.co.alvoria.mtag;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Same dialog pattern as AppBlockedDialog, but it shows the result-failure message and cannot be
 * cancelled.
 */
class RegistrationFailureDialog implements Runnable {

				    public void run(){
				    	
				        // MainActivity.myActivity has to be set before run() executes; the wrapper
				        // applies the AlertDialogCustom1 theme to this dialog only.
				        ContextThemeWrapper ctw = new ContextThemeWrapper(MainActivity.myActivity, R.style.AlertDialogCustom1);
				        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
				        
				        builder.setTitle(R.string.app_name);
				        builder.setMessage(R.string.marr_result_failure);
				        builder.setCancelable(false);
				        
				        // Since the dialog is not cancelable, this button is its only exit.
				        builder.setPositiveButton(android.R.string.ok, new OkListener(this));
				        
				        AlertDialog dialog = builder.show();
				        // The title has no public id constant, so its id is resolved by name from
				        // the android package.
				        TextView titleText = (TextView)dialog.findViewById(MainActivity.myActivity.getApplicationContext().getResources().getIdentifier("alertTitle", "id", "android"));
				        titleText.setGravity(Gravity.CENTER);
				        
				        TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
				        messageText.setGravity(Gravity.CENTER);
				        
				        int titleDividerId = MainActivity.myActivity.getResources().getIdentifier("titleDivider", "id", "android");
				        View	titleDivider = dialog.findViewById(titleDividerId);
				        // The divider exists only in some dialog layouts; when found it is painted
				        // rgb(179, 7, 56).
				        if (titleDivider != null) titleDivider.setBackgroundColor(Color.rgb(179, 7, 56));               
				        
				        dialog.show();
				    
				    }

	static class OkListener implements DialogInterface.OnClickListener {

		final RegistrationFailureDialog owner;

		OkListener(RegistrationFailureDialog o) {
			owner = o;
		}

		    public void onClick(DialogInterface dialog, int which) {
		        dialog.dismiss();
	        
				// Dismissing first, then moving the task to the background and finishing
				// MainActivity, leaves no activity of this task in front.
				MainActivity.instance().moveTaskToBack(true);					
				MainActivity.instance().finish();
		    }
	        
		        }
}
