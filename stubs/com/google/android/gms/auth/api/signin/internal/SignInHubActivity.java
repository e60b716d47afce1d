// Stand-in for Google's sign-in screen (it runs in Google Play services, which can't be had here): it asks for the
// account's e-mail and name and hands them back as the sign-in result, "email", "name" and the account's "id" (the
// same for the same e-mail), or a cancel. It knows no account and holds no key.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public class SignInHubActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        EditText email = new EditText(this);
        email.setHint("E-mail");
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        EditText name = new EditText(this);
        name.setHint("Name");
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        signIn.setOnClickListener(v -> {
            String address = email.getText().toString().trim();
            // Only the format of the address is checked. Google's real sign-in, by contrast, signs
            // in an actual account through Play services.
            if (!Patterns.EMAIL_ADDRESS.matcher(address).matches()) {
                email.setError("Enter your e-mail");
                return;
            }
            // Lowercasing first makes the name-based UUID ignore letter case in the address.
            String id = UUID.nameUUIDFromBytes(address.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8)).toString();
            setResult(RESULT_OK, new Intent().putExtra("email", address)
                    .putExtra("name", name.getText().toString().trim()).putExtra("id", id));
            finish();
        });
        cancel.setOnClickListener(v -> finish());
        form.addView(email);
        form.addView(name);
        form.addView(signIn);
        form.addView(cancel);
        setContentView(form);
    }
}
