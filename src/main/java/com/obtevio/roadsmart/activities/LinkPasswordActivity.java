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
import com.obtevio.roadsmart.events.OnPasswordLinkedEvent;
import com.obtevio.roadsmart.events.OnRoadSmartErrorEvent;
import com.obtevio.roadsmart.manager.ToolsManager;
import com.squareup.otto.Subscribe;

/**
 * Gives an account without a password (a Facebook account) one, so it can also sign in with
 * e-mail.
 */
public class LinkPasswordActivity extends BaseActivity {

    private EditText editTextPassword;
    private EditText editTextPasswordConfirmation;

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_password);

        editTextPassword = (EditText) findViewById(R.id.edittext_password);
        editTextPasswordConfirmation = (EditText) findViewById(R.id.edittext_password_confirmation);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.link_password_title);

        findViewById(R.id.btn_save_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linkPassword();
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
     * Same password rules as the sign-up form: given, at least 6 characters, confirmed.
     */
    private void linkPassword() {
        String password = editTextPassword.getText().toString();

        if (password.equals("")) {
            editTextPassword.setError(getString(R.string.errorPassword));
            editTextPassword.requestFocus();
        } else if (password.length() < 6) {
            editTextPassword.setError(getString(R.string.errorCorrectPassword));
            editTextPassword.requestFocus();
        } else if (!password.equals(editTextPasswordConfirmation.getText().toString())) {
            Toast.makeText(this, getString(R.string.errorPasswordDontMatch), Toast.LENGTH_SHORT).show();
        } else {
            mProgressDialog = ProgressDialog.show(this, null, null, true, false);
            ToolsManager.getInstance().linkPassword(password);
        }
    }

    @Subscribe
    public void onPasswordLinked(OnPasswordLinkedEvent event) {
        hideLoadingDialog();
        Toast.makeText(this, R.string.password_linked, Toast.LENGTH_SHORT).show();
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
