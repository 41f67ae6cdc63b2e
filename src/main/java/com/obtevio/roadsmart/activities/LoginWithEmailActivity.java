package com.obtevio.roadsmart.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtevio.roadsmart.BusProvider;
import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.app.BaseActivity;
import com.obtevio.roadsmart.callmodels.EmailLogin;
import com.obtevio.roadsmart.callmodels.ForgotPassword;
import com.obtevio.roadsmart.events.OnEmailLoginSuccessEvent;
import com.obtevio.roadsmart.events.OnNetworkErrorEvent;
import com.obtevio.roadsmart.events.OnPostPasswordForgotSuccessEvent;
import com.obtevio.roadsmart.events.OnRoadSmartErrorEvent;
import com.obtevio.roadsmart.manager.ToolsManager;
import com.obtevio.roadsmart.manager.UserManager;
import com.obtevio.roadsmart.model.LoginModel;
import com.obtevio.roadsmart.settings.UserPreferences;
import com.obtevio.roadsmart.utils.ValidatorUtils;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

/**
 * Signs in with e-mail and password, and sends a new password on request.
 */
public class LoginWithEmailActivity extends BaseActivity {

    private EditText editTextEmail;
    private EditText editTextPassword;

    private ProgressDialog mProgressDialog;

    private String mEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_email);

        editTextEmail = (EditText) findViewById(R.id.edt_email);
        editTextPassword = (EditText) findViewById(R.id.edittext_password);
        TextView forgotPasswordView = (TextView) findViewById(R.id.tv_forgot_password);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.login_email_title);

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        forgotPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendForgotPassword();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        BusProvider.getInstance().unregister(this);
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void login() {
        if (isEmailValid() && isPasswordGiven()) {
            showLoadingDialog();
            EmailLogin emailLogin = new EmailLogin(mEmail, editTextPassword.getText().toString(), "MANDROID", "ANDROID");
            UserManager.getInstance().loginWithEmail(emailLogin);
        }
    }

    private void sendForgotPassword() {
        if (isEmailValid()) {
            showLoadingDialog();
            ToolsManager.getInstance().postForgotPassword(new ForgotPassword(mEmail));
        }
    }

    /**
     * Reads the e-mail field into mEmail. An empty or malformed address gets an error and focus,
     * as on the sign-up screen.
     */
    private boolean isEmailValid() {
        mEmail = editTextEmail.getText().toString().trim();
        if (mEmail.equals("")) {
            editTextEmail.setError(getString(R.string.errorEmail));
            editTextEmail.requestFocus();
            return false;
        }
        if (!ValidatorUtils.isEmailValid(mEmail)) {
            editTextEmail.setError(getString(R.string.errorCorrectEmail));
            editTextEmail.requestFocus();
            return false;
        }
        return true;
    }

    private boolean isPasswordGiven() {
        if (editTextPassword.getText().toString().equals("")) {
            editTextPassword.setError(getString(R.string.errorPassword));
            editTextPassword.requestFocus();
            return false;
        }
        return true;
    }

    @Subscribe
    public void onEmailLoginSuccess(OnEmailLoginSuccessEvent event) {
        hideLoadingDialog();
        saveUserInSharedPref(event.loginModel);
        Intent intent = new Intent(this, MainActivity.class);
        // The login screens and the start screen below are left behind.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Subscribe
    public void onPasswordForgotSent(OnPostPasswordForgotSuccessEvent event) {
        hideLoadingDialog();
        String message = (event.message != null && !event.message.equals(""))
                ? event.message : getString(R.string.forgot_password_sent);
        new AlertDialog.Builder(this)
                .setTitle(R.string.forgot_password)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    // The error itself is shown by BaseActivity; here the form is released for another try.
    @Subscribe
    public void onRoadSmartError(OnRoadSmartErrorEvent event) {
        hideLoadingDialog();
    }

    @Subscribe
    public void onNetworkError(OnNetworkErrorEvent event) {
        hideLoadingDialog();
    }

    /**
     * Stores the session under the same keys as LoginActivity, plus the e-mail address that
     * FeedbackActivity sends along.
     */
    private void saveUserInSharedPref(LoginModel loginModel) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        editor.putString("user", new Gson().toJson(loginModel.getUser_data()));
        editor.putString("userguid", loginModel.getUserguid());
        editor.putString("accesstoken", loginModel.getOauth().getAccesstoken());
        editor.putString("refreshtoken", loginModel.getOauth().getRefreshtoken());
        editor.putString("email", mEmail);
        UserPreferences.setExpireDate(loginModel.getUser_data().getExpiredate());
        editor.putBoolean("logged in", true);
        editor.apply();
    }

    private void showLoadingDialog() {
        mProgressDialog = ProgressDialog.show(this, null, null, true, false);
    }

    private void hideLoadingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
