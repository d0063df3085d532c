/*
 * Settings screen that shows the app's stored state read-only, hosting a PreferenceFragment built
 * from R.xml.alvoria_preferences. The fragment finds each preference by key once in onCreate. On
 * every onResume it overwrites the checkbox states and summaries with values read from
 * MainActivity's appPrefs, so returning to the screen reflects current values. MainActivity must
 * exist whenever the fragment resumes.
 */
package kr.co.alvoria.mtag;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

public class MyPreferencesActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Replacing android.R.id.content makes the fragment the activity's whole content; commit()
		// applies the transaction asynchronously, after onCreate returns.
		getFragmentManager().beginTransaction().replace(android.R.id.content, new MyPreferenceFragment()).commit();
					
	}
	
	/**
	 * Being a static nested class with a no-argument constructor lets the framework recreate the
	 * fragment after a configuration change.
	 */
	public static class MyPreferenceFragment extends PreferenceFragment {

		/**
		 * These fields stay null until onCreate fills them, and onResume relies on that having
		 * happened.
		 */
		CheckBoxPreference agreementCheckBox = null;
		CheckBoxPreference registrationCheckBox = null;
		CheckBoxPreference blockCheckBox = null;
		CheckBoxPreference registerRequiredCheckBox = null;
		CheckBoxPreference barcodeReaderStartCheckBox = null;
		
		Preference deviceUuidPref = null;
		Preference appIdPref = null;
		Preference encKeyPref = null;
		Preference appVersionPref = null;
		Preference codexPref = null;
		Preference codeyPref = null;

		Preference requestCodeTypePref = null;
		Preference requestLocalePref = null;
		Preference requestCodePref = null;
		
		Preference malcPref = null;
		Preference tacPref = null;
		Preference csPref = null;
		Preference urlPref = null;

		Preference brandInfoPref = null;
		Preference brandLogoUrlPref = null;
		Preference corpInfoPref = null;
		Preference productInfoPref = null;
		
		Preference qrCodeConfirmDialoguePref = null;
		Preference serialNumberConfirmDialoguePref = null;
		Preference serialNumberCameraDisplayPref = null;
		
		@Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	 
	        // findPreference returns null for a key missing from this XML, and the casts below
	        // throw if a key names a preference that is not a checkbox.
	        addPreferencesFromResource(R.xml.alvoria_preferences);
	        
	        agreementCheckBox = (CheckBoxPreference)findPreference("alvoria_preferences_agreement_flag");
	        registrationCheckBox = (CheckBoxPreference)findPreference("alvoria_preferences_registration_flag");
	        blockCheckBox = (CheckBoxPreference)findPreference("alvoria_preferences_block_flag");
	        // The XML key is spelled "requried"; onResume reads the value MainActivity writes under
	        // "required".
	        registerRequiredCheckBox = (CheckBoxPreference)findPreference("alvoria_preferences_register_requried_flag");
	        barcodeReaderStartCheckBox = (CheckBoxPreference)findPreference("alvoria_preferences_barcode_reader_start");
	        
	        deviceUuidPref = findPreference("alvoria_preferences_device_uuid");
	        appIdPref = findPreference("alvoria_preferences_appid");
	        encKeyPref = findPreference("alvoria_preferences_enc_key");
	        appVersionPref = findPreference("alvoria_preferences_app_version");
	        codexPref = findPreference("alvoria_preferences_codex");
	        codeyPref = findPreference("alvoria_preferences_codey");
	        
	        requestCodeTypePref = findPreference("alvoria_preferences_request_code_type");
	        requestLocalePref = findPreference("alvoria_preferences_request_locale");
	        requestCodePref = findPreference("alvoria_preferences_request_code");
	        
	        malcPref = findPreference("alvoria_preferences_malc");
	        tacPref = findPreference("alvoria_preferences_tac");
	        csPref = findPreference("alvoria_preferences_cs");
	        urlPref = findPreference("alvoria_preferences_url");

	        brandInfoPref = findPreference("alvoria_preferences_brand_info");
	        brandLogoUrlPref = findPreference("alvoria_preferences_brand_logo_url");
	        corpInfoPref = findPreference("alvoria_preferences_corp_info");
	        productInfoPref = findPreference("alvoria_preferences_product_info");
	        
	        qrCodeConfirmDialoguePref = findPreference("alvoria_preferences_qr_code_confirm_dialogue_display_flag");
	        serialNumberConfirmDialoguePref = findPreference("alvoria_preferences_serial_number_confirm_dialogue_display_flag");
	        serialNumberCameraDisplayPref = findPreference("alvoria_preferences_serial_number_camera_display_flag");

	    }
	    
	    /**
	     * onStart only delegates to the framework.
	     */
	    @Override
		public void onStart() {
			super.onStart();
		}

	    @Override
		public void onResume() {
			super.onResume();
			
			// Values come from MainActivity's appPrefs, not from the fragment's own preference
			// storage, and they are written into the views each time the fragment resumes.
			agreementCheckBox.setChecked(MainActivity.instance().appPrefs.getBoolean("alvoria_preferences_agreement_flag", false));
			registrationCheckBox.setChecked(MainActivity.instance().appPrefs.getBoolean("alvoria_preferences_registration_flag", false));
			blockCheckBox.setChecked(MainActivity.instance().appPrefs.getBoolean("alvoria_preferences_block_flag", false));
			registerRequiredCheckBox.setChecked(MainActivity.instance().appPrefs.getBoolean("alvoria_preferences_register_required_flag", false));
			barcodeReaderStartCheckBox.setChecked(MainActivity.instance().appPrefs.getBoolean("alvoria_preferences_barcode_reader_start", false));
			
			// A key that was never stored shows "NONE"; getString throws ClassCastException if a
			// key holds a non-String value.
			deviceUuidPref.setSummary(MainActivity.instance().appPrefs.getString("alvoria_preferences_device_uuid", "NONE"));
			appIdPref.setSummary(MainActivity.instance().appPrefs.getString("alvoria_preferences_appid", "NONE"));
			encKeyPref.setSummary(MainActivity.instance().appPrefs.getString("alvoria_preferences_enc_key", "NONE"));
			appVersionPref.setSummary(MainActivity.instance().appPrefs.getString("alvoria_preferences_app_version", "NONE"));
			codexPref.setSummary(MainActivity.instance().appPrefs.getString("alvoria_preferences_codex", "NONE"));
			codeyPref.setSummary(MainActivity.instance().appPrefs.getString("alvoria_preferences_codey", "NONE"));
			
			requestCodeTypePref.setSummary(MainActivity.instance().appPrefs.getString("alvoria_preferences_request_code_type", "NONE"));
			requestLocalePref.setSummary(MainActivity.instance().appPrefs.getString("alvoria_preferences_request_locale", "NONE"));
			requestCodePref.setSummary(MainActivity.instance().appPrefs.getString("alvoria_preferences_request_code", "NONE"));
			
			malcPref.setSummary(MainActivity.instance().appPrefs.getString("alvoria_preferences_malc", "NONE"));
			tacPref.setSummary(MainActivity.instance().appPrefs.getString("alvoria_preferences_tac", "NONE"));
			csPref.setSummary(MainActivity.instance().appPrefs.getString("alvoria_preferences_cs", "NONE"));
			urlPref.setSummary(MainActivity.instance().appPrefs.getString("alvoria_preferences_url", "NONE"));

			brandInfoPref.setSummary(MainActivity.instance().appPrefs.getString("alvoria_preferences_brand_info", "NONE"));
			brandLogoUrlPref.setSummary(MainActivity.instance().appPrefs.getString("alvoria_preferences_brand_logo_url", "NONE"));
			corpInfoPref.setSummary(MainActivity.instance().appPrefs.getString("alvoria_preferences_corp_info", "NONE"));
			productInfoPref.setSummary(MainActivity.instance().appPrefs.getString("alvoria_preferences_product_info", "NONE"));
			
			// These three flags are stored as strings. Their defaults, "1", "1" and "0", match the
			// "1" default CertificationSuccessActivity uses for the serial-number confirm flag.
			qrCodeConfirmDialoguePref.setSummary(MainActivity.instance().appPrefs.getString("alvoria_preferences_qr_code_confirm_dialogue_display_flag", "1"));
			serialNumberConfirmDialoguePref.setSummary(MainActivity.instance().appPrefs.getString("alvoria_preferences_serial_number_confirm_dialogue_display_flag", "1"));
			serialNumberCameraDisplayPref.setSummary(MainActivity.instance().appPrefs.getString("alvoria_preferences_serial_number_camera_display_flag", "0"));
	    
		}
		
	}
		

}
