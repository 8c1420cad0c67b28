// Stand-in for the providers' own sign-in screens (Facebook Login's screen, Google's One Tap sheet): a plain screen
// that offers this device's account of the provider. Continue answers RESULT_OK with a token for that provider and
// account (the account is made once per provider and kept on the device); Cancel or Back answers RESULT_CANCELED.
package signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.UUID;

public class SignInActivity extends Activity {
    public static final String EXTRA_PROVIDER = "provider", EXTRA_TOKEN = "token", EXTRA_USER = "user";

    public static Intent intent(Context context, String provider) {
        return new Intent(context, SignInActivity.class).putExtra(EXTRA_PROVIDER, provider);
    }

    /** The account's name that the provider's sign-in gives with the token (an ID token's name, the Graph profile's). */
    public static String nameOf(String token) {
        int dash = token.indexOf('-');
        return dash < 0 || token.length() < dash + 9 ? null : "User " + token.substring(dash + 1, dash + 9);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String provider = getIntent().getStringExtra(EXTRA_PROVIDER);
        SharedPreferences prefs = getSharedPreferences("signin_accounts", MODE_PRIVATE);
        String user = prefs.getString(provider, null);
        if (user == null) {
            user = UUID.randomUUID().toString();
            prefs.edit().putString(provider, user).apply();
        }
        final String account = user;
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Sign in with " + provider + " as " + nameOf(provider + "-" + account));
        column.addView(title);
        Button ok = new Button(this);
        ok.setText("Continue");
        ok.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_TOKEN, provider + "-" + account).putExtra(EXTRA_USER, account));
            finish();
        });
        column.addView(ok);
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> finish());
        column.addView(cancel);
        setContentView(column);
        setResult(RESULT_CANCELED);
    }
}
