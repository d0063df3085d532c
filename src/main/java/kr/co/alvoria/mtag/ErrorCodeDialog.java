/*
 * Shows a dialog that turns a numeric failure result into one of the error-code messages, using
 * the unsupported-product message for any other value. Pressing OK sends MainActivity's task to
 * the back and finishes it. The dialog is built on MainActivity.instance(), so that instance must
 * be non-null when run() executes. It also has to run on a thread that may show dialogs.
 */
package kr.co.alvoria.mtag;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.View;

class ErrorCodeDialog implements Runnable {
    /**
     * The numeric result chosen at construction; run() reads it once to pick the message.
     */
    private final int failureResult;

				    ErrorCodeDialog(int i) {
						this.failureResult = i;
					}

				    public void run() {

				        ContextThemeWrapper ctw = new ContextThemeWrapper(MainActivity.instance(), R.style.AlertDialogCustom1);
				        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
				        builder.setTitle(R.string.app_name);

				        // Only the nine listed codes have their own text. Any other value takes
				        // the final branch, so 4 or 0 shows no_support_product.
				        if(failureResult == 1) builder.setMessage(R.string.error_code_001);
				        else if(failureResult == 2) builder.setMessage(R.string.error_code_002);
				        else if(failureResult == 3) builder.setMessage(R.string.error_code_003);
				        else if(failureResult == 7) builder.setMessage(R.string.error_code_007);
				        else if(failureResult == 16) builder.setMessage(R.string.error_code_016);
				        else if(failureResult == 17) builder.setMessage(R.string.error_code_017);
				        else if(failureResult == 18) builder.setMessage(R.string.error_code_018);
				        else if(failureResult == 156) builder.setMessage(R.string.error_code_156);
				        else if(failureResult == 255) builder.setMessage(R.string.error_code_255);
				        else builder.setMessage(R.string.no_support_product);
				        
				        // With cancelling off, Back and outside touches do nothing, so OK is the
				        // only way out and the app always closes.
				        builder.setCancelable(false);
				        builder.setPositiveButton(android.R.string.ok, new OkListener(this));
				        
				        AlertDialog dialog = builder.show();
				        // Unlike AppBlockedDialog and RegistrationFailureDialog, this dialog does not center its title or message;
				        // only the divider is tinted.
				        int titleDividerId = MainActivity.instance().getResources().getIdentifier("titleDivider", "id", "android");
				        // getIdentifier returns 0 when the platform has no titleDivider id, and
				        // findViewById then finds nothing, so the tint is guarded by the null
				        // check.
				        View	titleDivider = dialog.findViewById(titleDividerId);
				        if (titleDivider != null) titleDivider.setBackgroundColor(Color.rgb(179, 7, 56));
				        
				        dialog.show();
				        
				    }

	/**
	 * Static nested listener that keeps a reference to the dialog runnable that created it.
	 */
	static class OkListener implements DialogInterface.OnClickListener {

		final ErrorCodeDialog owner;

		OkListener(ErrorCodeDialog o) {
			owner = o;
		}

				    public void onClick(DialogInterface dialog, int which) {
				        dialog.dismiss();
		           
						// The task goes to the background first and then MainActivity finishes, so
						// the app leaves the screen rather than revealing another activity.
						MainActivity.instance().moveTaskToBack(true);					
						MainActivity.instance().finish();
				    }
			    
				    }
}
