/*
 * Lets the user edit a display name kept under "namedisplay" in the default shared preferences.
 * onCreate loads the stored value into the text field, or "Enter Name" when none is stored. The
 * save button writes the field back and closes the screen, and cancel closes it without writing.
 */
package com.PELTALIA.PipLockScreen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class ChangeName extends Activity {
	String after,aftera;
	String incomingcall;
	String pickupnow;
	EditText etxt;
	Button save,cancel;
	SharedPreferences prefer,pref;
	SharedPreferences.Editor editor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_name);
		
		try {
	      // prefer and pref both come from the default shared preferences, so this editor writes
	      // to the same store that after is read from.
	      prefer = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	      editor=prefer.edit();
	 	  
	     pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	     after = pref.getString("namedisplay", "Enter Name");
	     etxt=(EditText)findViewById(R.id.editText1);
	     etxt.setText(after);
				
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		
		save=(Button)findViewById(R.id.btnsave);
		cancel=(Button)findViewById(R.id.btncancel);
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				after=etxt.getText().toString();
				editor.putString("namedisplay",after);
		 		// commit writes synchronously, so the name is stored before finish closes the
		 		// screen.
		 		editor.commit();
				System.out.println(after);
				finish();
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		etxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	
	
}
