package com.PELTALIA.PipLockScreen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Sets the passcode of both keypads: Save stores a 4-digit code and closes, Cancel closes without
 * writing anything.
 */
public class PasswordActivity extends Activity {
	EditText etxt;
	Button save, cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password);
		etxt = (EditText) findViewById(R.id.passcode);
		save = (Button) findViewById(R.id.btnsave);
		cancel = (Button) findViewById(R.id.btncancel);

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String code = etxt.getText().toString();
				// The keypads check exactly four digits, so any other code could never unlock.
				if (!code.matches("[0-9]{4}")) {
					Toast.makeText(PasswordActivity.this, R.string.passcode_refused, Toast.LENGTH_SHORT).show();
					return;
				}
				getSharedPreferences("password", MODE_PRIVATE).edit().putString("pass", code).commit();
				getSharedPreferences("passwordp", MODE_PRIVATE).edit().putString("passp", code).commit();
				finish();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
