/*
 * Registration form: after the layout's views are bound, afterViews builds the disclaimer text and
 * makes the already-registered label open the login screen. The register button runs
 * isValidUserRegistration, which wraps each field's text in an input object, checks it, and sets
 * or clears the error shown on that field. Checks run from the password fields up to the first
 * name, and each failure requests focus, so focus ends on the last failing field checked. The back
 * key sends the whole task to the background instead of closing this screen.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.inputs.EmailInput;
import app.meldarex.sparkworks.net.gamecardatalogger.inputs.PasswordInput;
import app.meldarex.sparkworks.net.gamecardatalogger.inputs.TextInput;
import app.meldarex.sparkworks.net.gamecardatalogger.validation.Validators;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_register)
public class RegisterActivity extends Activity {
    private static final String TAG = "RegisterActivity";

    private final Context context = this;

    @ViewById
    LinearLayout registerFormLayout;

    @ViewById
    EditText registerFirstName;

    @ViewById
    EditText registerLastName;

    @ViewById
    EditText registerUsername;

    @ViewById
    EditText registerEmail;

    @ViewById
    EditText registerPassword;

    @ViewById
    EditText registerRepeatPassword;

    @ViewById
    Button btnRegister;

    @ViewById
    AppCompatTextView registerAlreadyRegistered;

    @ViewById
    LinearLayout registerFirstLastNameLayout;

    @ViewById
    AppCompatTextView disclaimerTextView;

    /**
     * Opens the login activity and finishes this one, so pressing back from login does not return
     * here.
     */
    private View.OnClickListener registerLoginListener = (View v) -> {
        startActivity(new Intent(RegisterActivity.this, LoginActivity_.class));
        finish();
    };

    @AfterViews
    public void afterViews() {
        renderDisclaimer();
        initializeAlreadyRegistered();
    }

    private boolean isValidUserRegistration() {
        TextInput registerFirstNameInput = new TextInput("firstName", registerFirstName.getText().toString());
        TextInput registerLastNameInput = new TextInput("lastName", registerLastName.getText().toString());
        TextInput registerUsernameInput = new TextInput("username", registerUsername.getText().toString());
        EmailInput registerEmailInput = new EmailInput("email", registerEmail.getText().toString());
        PasswordInput registerPasswordInput = new PasswordInput("password", registerPassword.getText().toString());
        PasswordInput registerRepeatPasswordInput = new PasswordInput("repeatPassword", registerRepeatPassword.getText().toString());

        // Password checks are nested: required, then equality with the repeat field, then
        // strength. Each check runs only when the earlier one passed, and isStrongPassword and
        // passwordMatches are forced to false on earlier failures, so the final result cannot pass
        // on a default true.
        boolean passwordValidation = registerPasswordInput
                .addValidationRule(Validators.required())
                .validate();
        boolean passwordMatches = true;
        boolean isStrongPassword = true;
        if (passwordValidation){
            registerPassword.setError(null);
            passwordMatches = registerPasswordInput.matches(registerRepeatPasswordInput.getValue());
            if(passwordMatches){
                registerPassword.setError(null);
                isStrongPassword = registerPasswordInput.isStrongPassword();
                if(isStrongPassword){
                    registerPassword.setError(null);
                }else {
                    registerPassword.setError(context.getString(R.string.err_validation_password_not_strong));
                    registerPassword.requestFocus();
                }
            }else{
                registerPassword.setError(context.getString(R.string.err_validation_password_not_match));
                registerPassword.requestFocus();
                isStrongPassword = false;
            }
        }else{
            registerPassword.setError(context.getString(R.string.err_validation_password_required));
            registerPassword.requestFocus();
            isStrongPassword = false;
            passwordMatches = false;
        }
        boolean repeatPasswordValidation = registerRepeatPasswordInput
                .addValidationRule(Validators.required())
                .validate();
        if (repeatPasswordValidation){
            registerRepeatPassword.setError(null);
            // Recomputes passwordMatches from the repeat side, overwriting the value set in the
            // password block.
            passwordMatches = registerRepeatPasswordInput.matches(registerPasswordInput.getValue());
            if(passwordMatches){
                registerRepeatPassword.setError(null);
            }else{
                registerRepeatPassword.setError(context.getString(R.string.err_validation_password_not_match));
            }
        }else{
            registerRepeatPassword.setError(context.getString(R.string.err_validation_repeat_password_required));
            // Focus goes to the repeat field only when the password was present but failed the
            // match or strength check; otherwise the password field is focused.
            if(passwordValidation && !isStrongPassword) {
                registerRepeatPassword.requestFocus();
            }else{
                registerPassword.requestFocus();
            }
        }

        // The email is checked for presence first and for format only when present, so an empty
        // field shows the required message instead of the format one.
        boolean registerEmailRequiredValidation = registerEmailInput
                .addValidationRule(Validators.required())
                .validate();
        boolean registerEmailValidation = true;
        if(registerEmailRequiredValidation){
            registerEmail.setError(null);
            // A second rule is added to the same input and validate runs again, now with the email
            // format rule.
            registerEmailValidation = registerEmailInput
                    .addValidationRule(Validators.isEmail()).validate();
            if(registerEmailValidation){
                registerEmail.setError(null);
            }else {
                registerEmail.setError(context.getString(R.string.err_validation_email_not_valid));
                registerEmail.requestFocus();
            }
        } else{
            registerEmail.setError(context.getString(R.string.err_validation_email_required));
            registerEmail.requestFocus();
            registerEmailValidation = false;
        }

        boolean registerUsernameRequiredValidation = registerUsernameInput
                .addValidationRule(Validators.required())
                .validate();
        if(registerUsernameRequiredValidation){
            registerUsername.setError(null);
        }else {
            registerUsername.setError(context.getString(R.string.err_validation_username_required));
            registerUsername.requestFocus();
        }


        boolean registerLastNameValidation = registerLastNameInput
                .addValidationRule(Validators.required())
                .validate();
        if(registerLastNameValidation){
            registerLastName.setError(null);
        }else {
            registerLastName.setError(context.getString(R.string.err_validation_lastname_required));
            registerLastName.requestFocus();
        }

        // First name is checked last, so if it is empty its requestFocus wins over every earlier
        // one; for example, an invalid email plus an empty first name leaves focus on the first
        // name.
        boolean registerFirstNameValidation = registerFirstNameInput
                .addValidationRule(Validators.required())
                .validate();
        if(registerFirstNameValidation){
            registerFirstName.setError(null);
        }else {
            registerFirstName.setError(context.getString(R.string.err_validation_firstname_required));
            registerFirstName.requestFocus();
        }

        // True only if every flag holds; all checks run before this line, so every invalid field
        // shows its error at once rather than stopping at the first failure.
        return registerFirstNameValidation
                && registerLastNameValidation
                && registerUsernameRequiredValidation
                && registerEmailRequiredValidation
                && registerEmailValidation
                && passwordValidation
                && isStrongPassword
                && repeatPasswordValidation
                && passwordMatches;
    }

    private void initializeAlreadyRegistered() {
        registerAlreadyRegistered.setOnClickListener(registerLoginListener);
    }

    @Click
    void btnRegister() {
        isValidUserRegistration();
    }

    @Override
    public void onBackPressed(){
        // moveTaskToBack(true) moves the task to the background even when this activity is not its
        // root, and this activity stays alive.
        moveTaskToBack(true);
    }

    private void renderDisclaimer() {
        Context context = getApplicationContext();
        String disclaimerTerms = context.getString(R.string.disclaimer_terms_privacy_register);
        String termsOfService = context.getString(R.string.terms_of_service);
        String privacyPolicy = context.getString(R.string.privacy_policy);
        // The format string takes the two link labels as arguments; their positions in the
        // formatted text give each span's bounds, with end equal to start plus label length, e.g.
        // a label starting at index 20 with 16 characters spans 20 to 36.
        String disclaimerTermsApplied = String.format(disclaimerTerms, termsOfService, privacyPolicy);
        int startTermsSpan = disclaimerTermsApplied.indexOf(termsOfService);
        int stopTermsSpan = startTermsSpan + termsOfService.length();
        int startPrivacySpan = disclaimerTermsApplied.indexOf(privacyPolicy);
        int stopPrivacySpan = startPrivacySpan + privacyPolicy.length();

        SpannableString ss = new SpannableString(disclaimerTermsApplied);
        ClickableSpan termsClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {
            }

        };
        ClickableSpan privacyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {
            }

        };

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps each span from growing when text is inserted at its
        // edges.
        ss.setSpan(termsClickableSpan, startTermsSpan, stopTermsSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(privacyClickableSpan, startPrivacySpan, stopPrivacySpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        this.disclaimerTextView.setText(ss, TextView.BufferType.SPANNABLE);
        // LinkMovementMethod is what lets taps on the text reach the ClickableSpan handlers;
        // without it the spans would not respond to touches.
        this.disclaimerTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
