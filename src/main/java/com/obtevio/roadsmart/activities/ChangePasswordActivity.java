package com.obtevio.roadsmart.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obtevio.roadsmart.BusProvider;
import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.app.BaseActivity;
import com.obtevio.roadsmart.events.OnNetworkErrorEvent;
import com.obtevio.roadsmart.events.OnPasswordChangedEvent;
import com.obtevio.roadsmart.events.OnRoadSmartErrorEvent;
import com.obtevio.roadsmart.manager.ToolsManager;
import com.squareup.otto.Subscribe;

/**
 * Replaces the account's password; the server checks the current one.
 */
public class ChangePasswordActivity extends BaseActivity {

    private EditText editTextOldPassword;
    private EditText editTextNewPassword;
    private EditText editTextPasswordConfirmation;

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        editTextOldPassword = (EditText) findViewById(R.id.edittext_old_password);
        editTextNewPassword = (EditText) findViewById(R.id.edittext_password);
        editTextPasswordConfirmation = (EditText) findViewById(R.id.edittext_password_confirmation);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.change_password_title);

        findViewById(R.id.btn_save_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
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

    /**
     * The fields are checked in screen order, like the sign-up form: the current password must be
     * given, the new one must have at least 6 characters, and the confirmation must match.
     */
    private void changePassword() {
        String oldPassword = editTextOldPassword.getText().toString();
        String newPassword = editTextNewPassword.getText().toString();

        if (oldPassword.equals("")) {
            editTextOldPassword.setError(getString(R.string.errorPassword));
            editTextOldPassword.requestFocus();
        } else if (newPassword.equals("")) {
            editTextNewPassword.setError(getString(R.string.errorPassword));
            editTextNewPassword.requestFocus();
        } else if (newPassword.length() < 6) {
            editTextNewPassword.setError(getString(R.string.errorCorrectPassword));
            editTextNewPassword.requestFocus();
        } else if (!newPassword.equals(editTextPasswordConfirmation.getText().toString())) {
            Toast.makeText(this, getString(R.string.errorPasswordDontMatch), Toast.LENGTH_SHORT).show();
        } else {
            mProgressDialog = ProgressDialog.show(this, null, null, true, false);
            ToolsManager.getInstance().changeUserPassword(oldPassword, newPassword);
        }
    }

    @Subscribe
    public void onPasswordChanged(OnPasswordChangedEvent event) {
        hideLoadingDialog();
        Toast.makeText(this, R.string.password_changed, Toast.LENGTH_SHORT).show();
        finish();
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

    private void hideLoadingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
