package kr.co.alvoria.mtag;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.View;

/**
 * Shows a dialog that cannot be cancelled for a numeric failure code and closes MainActivity on
 * OK.
 */
class MainActivity$28 implements Runnable {
    private final int failureResult;

				    MainActivity$28(int i) {
						this.failureResult = i;
					}

				    public void run() {

				        ContextThemeWrapper ctw = new ContextThemeWrapper(MainActivity.instance(), R.style.AlertDialogCustom1);
				        AlertDialog.Builder builer = new AlertDialog.Builder(ctw);
				        builer.setTitle(R.string.app_name);

				        // Only codes 1, 2, 3, 7, 16, 17, 18, 156 and 255 have their own message.
				        // Any other value, for example 4, shows the no_support_product text.
				        if(failureResult == 1) builer.setMessage(R.string.error_code_001);
				        else if(failureResult == 2) builer.setMessage(R.string.error_code_002);
				        else if(failureResult == 3) builer.setMessage(R.string.error_code_003);
				        else if(failureResult == 7) builer.setMessage(R.string.error_code_007);
				        else if(failureResult == 16) builer.setMessage(R.string.error_code_016);
				        else if(failureResult == 17) builer.setMessage(R.string.error_code_017);
				        else if(failureResult == 18) builer.setMessage(R.string.error_code_018);
				        else if(failureResult == 156) builer.setMessage(R.string.error_code_156);
				        else if(failureResult == 255) builer.setMessage(R.string.error_code_255);
				        else builer.setMessage(R.string.no_support_product);
				        
				        builer.setCancelable(false);
				        builer.setPositiveButton(android.R.string.ok, new MainActivity$28$1(this));
				        
				        AlertDialog dialog = builer.show();
				        // Unlike $23 and $24, this dialog does not center its title or message;
				        // only the divider is tinted.
				        int titleDividerId = MainActivity.instance().getResources().getIdentifier("titleDivider", "id", "android");
				        View	titleDivider = dialog.findViewById(titleDividerId);
				        if (titleDivider != null) titleDivider.setBackgroundColor(Color.rgb(179, 7, 56));
				        
				        dialog.show();
				        
				    }
				}
