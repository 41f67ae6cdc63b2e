/*
 * Lets a new user sign up and then moves them into the main screen. Input checks run first, then a
 * RegisterUser request goes through UserManager while an uncancellable progress dialog shows. The
 * answer comes back as an OnUserRegisteredEvent on the bus. Its login data is written to default
 * shared preferences. If an avatar arrived as a Base64 "photo" extra, ToolsManager links it, and
 * OnAvatarLinkedEvent stores the URL before MainActivity opens; without an avatar, MainActivity
 * opens at once. Bus events reach this activity only between onStart and onStop.
 */
package com.obtevio.roadsmart.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obtevio.roadsmart.BusProvider;
import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.app.BaseActivity;
import com.obtevio.roadsmart.callmodels.RegisterUser;
import com.obtevio.roadsmart.constants.UrlConstants;
import com.obtevio.roadsmart.events.OnAvatarLinkedEvent;
import com.obtevio.roadsmart.events.OnUserRegisteredEvent;
import com.obtevio.roadsmart.manager.ToolsManager;
import com.obtevio.roadsmart.manager.UserManager;
import com.obtevio.roadsmart.model.LoginModel;
import com.obtevio.roadsmart.model.UrlAvatar;
import com.obtevio.roadsmart.model.User;
import com.obtevio.roadsmart.utils.CustomTabUtils;
import com.obtevio.roadsmart.utils.ValidatorUtils;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.util.Locale;

public class RegisterActivity extends BaseActivity {

    @InjectView(R.id.textview_tems_conditions)
    TextView textViewTermsConditions;

    @InjectView(R.id.button_avatar)
    Button buttonAvatar;

    @InjectView(R.id.edt_email)
    EditText editTextEmail;

    @InjectView(R.id.edittext_password)
    EditText editTextPassword;

    @InjectView(R.id.edittext_password_confirmation)
    EditText editTextPasswordConfirmation;

    @InjectView(R.id.edt_username)
    EditText editTextUsername;

    private String mPhotoString;

    private RegisterUser mRegisterUser;

    private ProgressDialog mProgressDialog;

    private SharedPreferences mSharedPreferences;

    private String mUserGuid;

    private String mPassword;

    private String mEmail;

    private String mUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Must follow setContentView, because injection searches the inflated layout; getPhoto and
        // initOnClickListeners then rely on the injected views.
        ButterKnife.inject(this);
        initActionBar();
        getPhoto();
        initOnClickListeners();
        textViewTermsConditions.setText(Html.fromHtml(getString(R.string.agree_terms_condition)));
        // Only the bus handlers read these preferences, and they run only after a request has been
        // sent.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means results posted while the activity is
        // stopped are not delivered to it.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        BusProvider.getInstance().unregister(this);
        super.onStop();
    }

    private void initActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.register_title);
    }


    private void getPhoto() {
        // The avatar is passed as a Base64 encoded string, if any
        if (getIntent().getStringExtra("photo") != null) {
            // The raw string is kept because linkAvatar later sends it as it stands; only the
            // decoded bitmap is used for display.
            mPhotoString = getIntent().getStringExtra("photo");
            byte[] data = Base64.decode(getIntent().getStringExtra("photo"), Base64.DEFAULT);
            Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
            buttonAvatar.setBackground(new BitmapDrawable(getResources(), bmp));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sign_in, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            // The sign-in menu item is the submit action for this form.
            case R.id.mn_sign_in:
                registerUser();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    private void initOnClickListeners() {
        buttonAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "reg" flag is passed to MakeAvatarActivity; this activity stays on the back
                // stack underneath it.
                Intent i = new Intent(RegisterActivity.this, MakeAvatarActivity.class);
                i.putExtra("reg", true);
                startActivity(i);
            }
        });

        textViewTermsConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToTermsAndConditions();
            }
        });
    }

    private void goToTermsAndConditions() {
        CustomTabUtils.launchUrl(this, UrlConstants.URL_TERMS_AND_CONDITIONS, ContextCompat.getColor(this, R.color.blue));
    }

    public void registerUser() {
        // validateInput also fills mEmail, mPassword and mUsername, which the request built below
        // needs, so it must run first.
        if (validateInput()) {
            // getCountry gives the region code, e.g. "BE" for the locale nl_BE. That value is what
            // User receives as countryCode.
            String countryCode = Locale.getDefault().getCountry();
            mRegisterUser = new RegisterUser(new User(mUsername, mEmail, countryCode), mPassword, "MANDROID", "ANDROID");

            // The request object is already built at this point, but it is only sent when the
            // confirmation text matches exactly. Otherwise a toast is shown and nothing is sent.
            if (mPassword.equals(editTextPasswordConfirmation.getText().toString())) {
                registerNewUser();
            } else {
                Toast.makeText(RegisterActivity.this, getString(R.string.errorPasswordDontMatch), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void registerNewUser() {
        // The dialog is shown before the request goes out, so the matching hide in
        // onRegistrationComplete always has a dialog to close.
        showLoadingDialog();
        UserManager.getInstance().registerUser(mRegisterUser);
    }

    @Subscribe
    public void onRegistrationComplete(OnUserRegisteredEvent event) {
        hideLoadingDialog();
        LoginModel loginModel = event.loginModel;
        // With a null login model, only the dialog is hidden; the user stays on this form with no
        // message.
        if (loginModel != null) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            Gson gson = new Gson();
            String user = gson.toJson(loginModel.getUser_data());
            editor.putString("user", user);
            editor.putString("email", loginModel.getUser_data().getEmail());
            editor.putString("userguid", loginModel.getUserguid());
            editor.putString("accesstoken", loginModel.getOauth().getAccesstoken());
            editor.putString("refreshtoken", loginModel.getOauth().getRefreshtoken());

            // A missing expiry date is stored as the literal "no date", so the "expiredate" key is
            // always written.
            if (loginModel.getUser_data().getExpiredate() == null) {
                editor.putString("expiredate", "no date");
            } else {
                editor.putString("expiredate", loginModel.getUser_data().getExpiredate().toString());
            }
            editor.putBoolean("logged in", true);
            // apply writes asynchronously; the in-memory values are visible to other preference
            // readers right away.
            editor.apply();
            // mUserGuid must be set before linkAvatar, which sends it with the photo.
            mUserGuid = loginModel.getUserguid();

            if (mPhotoString != null) {
                linkAvatar();
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }

        }
    }

    private void showLoadingDialog() {
        // The arguments mean no title, no message, indeterminate, and not cancelable, so the user
        // can't dismiss the dialog while waiting.
        mProgressDialog = ProgressDialog.show(RegisterActivity.this, null, null, true, false);
    }

    private void hideLoadingDialog() {
        // A screen recreated during registration gets the result without having shown the dialog.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    private void linkAvatar() {
        ToolsManager.getInstance().linkAvatar(mUserGuid, mPhotoString);
    }

    @Subscribe
    public void onAvatarLinked(OnAvatarLinkedEvent event) {
        // This runs only after linkAvatar, so navigation for users with an avatar waits until the
        // avatar URL is saved.
        UrlAvatar urlAvatar = event.url;
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("avatar", urlAvatar.getUrl());
        editor.apply();
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
    }

    private boolean validateInput() {
        // The checks run in order, and only the first failing field gets an error and focus. For
        // example, an empty email hides any password problem until the email is fixed.
        boolean inputIsValid = false;

        mEmail = editTextEmail.getText().toString();
        mPassword = editTextPassword.getText().toString();
        mUsername = editTextUsername.getText().toString();

        if (mEmail.equals("")) {
            editTextEmail.setError(getString(R.string.errorEmail));
            editTextEmail.requestFocus();
        } else if (!ValidatorUtils.isEmailValid(mEmail)) {
            editTextEmail.setError(getString(R.string.errorCorrectEmail));
            editTextEmail.requestFocus();
        } else if (mPassword.equals("")) {
            editTextPassword.setError(getString(R.string.errorPassword));
            editTextPassword.requestFocus();
        } else if (mPassword.length() < 6) {
            editTextPassword.setError(getString(R.string.errorCorrectPassword));
            editTextPassword.requestFocus();
        } else if (mUsername.equals("")) {
            editTextUsername.setError(getString(R.string.errorUsername));
            editTextUsername.requestFocus();
        } else {
            inputIsValid = true;
        }

        return inputIsValid;
    }

}
