/*
 * Builds and shows an alert over MainActivity.myActivity saying the app is blocked, styled with
 * the AlertDialogCustom1 theme, with a centered title and message and a recolored title divider.
 * The dialog cannot be cancelled, so its OK button is the only way out. OkListener then sends
 * MainActivity's task to the background and finishes it. Because run() creates and changes views,
 * it has to execute on the main thread.
 */
package kr.co.alvoria.mtag;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

class AppBlockedDialog implements Runnable {
				    public void run(){
				        // MainActivity.myActivity must already be set when run() executes; the
				        // theme wrapper applies AlertDialogCustom1 to this dialog only.
				        ContextThemeWrapper ctw = new ContextThemeWrapper(MainActivity.myActivity, R.style.AlertDialogCustom1);
				        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
				        
				        builder.setTitle(R.string.app_name);
				        builder.setMessage(R.string.app_blocked);
				        // With cancelable off, neither the back key nor a touch outside the dialog
				        // dismisses it.
				        builder.setCancelable(false);
				        
				        builder.setPositiveButton(android.R.string.ok, new OkListener(this));
				        
				        AlertDialog dialog = builder.show();
				        // The title view has no public id constant, so its id is looked up by name
				        // in the android package.
				        TextView titleText = (TextView)dialog.findViewById(MainActivity.myActivity.getApplicationContext().getResources().getIdentifier("alertTitle", "id", "android"));
				        titleText.setGravity(Gravity.CENTER);
				        
				        TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
				        messageText.setGravity(Gravity.CENTER);
				        
				        int titleDividerId = MainActivity.myActivity.getResources().getIdentifier("titleDivider", "id", "android");
				        View	titleDivider = dialog.findViewById(titleDividerId);
				        // Not every dialog layout has a title divider, hence the null check; when
				        // it exists it is painted rgb(179, 7, 56).
				        if (titleDivider != null) titleDivider.setBackgroundColor(Color.rgb(179, 7, 56));               
				        
				        dialog.show();
				    
				    }

	static class OkListener implements DialogInterface.OnClickListener {

		final AppBlockedDialog owner;

		OkListener(AppBlockedDialog o) {
			owner = o;
		}

		    public void onClick(DialogInterface dialog, int which) {
		        dialog.dismiss();
	        
				// The true argument moves the whole task to the background even when MainActivity
				// is not its root activity; finish() then closes MainActivity.
				MainActivity.instance().moveTaskToBack(true);					
				MainActivity.instance().finish();
		    }
	        
		        }
}
