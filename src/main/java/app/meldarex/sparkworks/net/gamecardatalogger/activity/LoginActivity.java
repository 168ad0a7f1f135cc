/*
 * Shows a login form with three ways on. The anonymous link opens MainActivity2_ only if
 * SyncService holds a cached driver, and the create-account link opens RegisterActivity_. The
 * login button checks the credentials on a background thread. On success the username and password
 * go into Prefs under "username" and "code", the profile's username is broadcast to the logger,
 * and Splash_ takes over.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.activity;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.activities.MainActivity2_;
import app.meldarex.sparkworks.net.gamecardatalogger.util.Communications;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.sw.aa.SwAAProfileResponse;

import com.pixplicity.easyprefs.library.Prefs;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Logs in through Communications and keeps the credentials for AsyncLoginTask. A refused login
 * stays here with an error on the password field.
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends AppCompatActivity {
    @ViewById
    LinearLayout loginFormLayout;
    @ViewById
    LinearLayout progressLayout;
    @ViewById
    LinearLayout registrationTermsLayout;
    @ViewById
    EditText loginUsername;
    @ViewById
    EditText loginPassword;
    @ViewById
    Button btnLogin;
    @ViewById
    TextView linkAnonymous;
    @ViewById
    AppCompatTextView loginCreateAccount;
    @ViewById
    AppCompatTextView disclaimerTextView;

    /**
     * Runs once the ViewById fields are set, so the links exist when their listeners are attached.
     */
    @AfterViews
    void afterViews() {
        // The anonymous link goes on offline with the cached data.
        linkAnonymous.setOnClickListener((View v) -> {
            if (SyncService.getMyDriver() == null) { // nothing cached to go on with
                ServiceUtils.showShortToast(this, R.string.start_no_cached_data);
                return;
            }
            startActivity(new Intent(this, MainActivity2_.class));
            // finish drops the login screen from the back stack, so Back from the next screen does
            // not return here.
            finish();
        });
        loginCreateAccount.setOnClickListener((View v) -> {
            startActivity(new Intent(this, RegisterActivity_.class));
            finish();
        });
    }

    /**
     * The fields are read here on the UI thread and passed on as strings, since doLogin runs on a
     * background thread.
     */
    @Click
    void btnLogin() {
        showProgress();
        doLogin(loginUsername.getText().toString(), loginPassword.getText().toString());
    }

    /**
     * Runs on a background thread, so each change to the screen goes through hideProgress,
     * runOnUiThread or loadMain.
     */
    @Background
    void doLogin(String username, String password) {
        Communications communications = new Communications();
        if (!communications.login(username, password)) {
            hideProgress();
            // The error sits on the password field and shows there once hideProgress has brought
            // the form back.
            runOnUiThread(() -> loginPassword.setError(getString(R.string.start_login_refused)));
            return;
        }
        // Stored only after a successful login, so a refused attempt leaves any earlier
        // credentials in place.
        Prefs.putString("username", username);
        Prefs.putString("code", password);
        SwAAProfileResponse profile = communications.getProfile();
        // A missing profile only skips the logger broadcast; the login still goes on to Splash_.
        if (profile != null)
            ServiceUtils.sendIntent(this, "app.meldarex.sparkworks.net.meldarex.logger.LOG", "userIdentifier", profile.getUsername());
        loadMain();
    }

    /**
     * Goes through Splash_, so the sync runs before the main screen opens.
     */
    @UiThread
    void loadMain() {
        startActivity(new Intent(this, Splash_.class));
        finish();
    }

    @UiThread
    void showProgress() {
        loginFormLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
    }

    @UiThread
    void hideProgress() {
        progressLayout.setVisibility(View.GONE);
        loginFormLayout.setVisibility(View.VISIBLE);
    }
}
