/*
 * Edits a nickname (text_type 1) or a signature (text_type 2) and returns the text to the caller
 * through the overridden finish, which every exit path goes through.
 */
package com.lanrerix.client.ui.membership;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.priveto.hb.R;
import com.lanrerix.client.base.BaseActivity;

public class MemberTextActivity extends BaseActivity implements View.OnClickListener {
	private EditText nickname_or_sigin;
	private Button nickname_modify_btn;

	private TextView center;
  String content="";
  int type=-1;

	private void init() {
		setContentView(R.layout.member_text_ui);
		nickname_modify_btn = (Button) findViewById(R.id.nickname_modify_btn);
		nickname_modify_btn.setOnClickListener(this);
		nickname_or_sigin = (EditText) findViewById(R.id.nickname_or_sigin);
		center = (TextView) findViewById(R.id.center);
		center.setVisibility(View.VISIBLE);

		type = getIntent().getIntExtra("text_type", -1);
		if (type == 1) {
			content = getIntent().getStringExtra("name");
		} else if (type == 2) {
			content = getIntent().getStringExtra("signature");
		}
		
		// Any type other than 1, including the default -1, gets the signature title.
		center.setText(getString(type == 1 ? R.string.info_nick : R.string.user_signature));
		nickname_or_sigin.setText(content);
		// Puts the cursor at the end of the prefilled text.
		nickname_or_sigin.setSelection(content.length());

		View view = findViewById(R.id.left_ll);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nickname_modify_btn:
			// Only this button reads the edited text; leaving through the back button returns the
			// content as it was passed in.
			content = nickname_or_sigin.getText().toString().trim();
			finish();
			break;
		case R.id.left_ll:
			finish();
			break;
		}
	}
	
	// returns the edited text to the caller with a result code per text type
	@Override
	public void finish() {
		Intent intent = new Intent();
		// Result code 4 marks a nickname and 5 a signature; for any other type no result is set.
		if (type == 1) {
			intent.putExtra("content", content);
			setResult(4, intent);
		} else if (type == 2) {
			intent.putExtra("content", content);
			setResult(5, intent);
		}
		super.finish();
	}
}
