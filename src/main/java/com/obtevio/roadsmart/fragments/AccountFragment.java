/*
 * Shows and edits the signed-in user's account: avatar, rating, username and email, plus controls
 * to change or link a password, link Facebook and log out. In onStart the fragment registers on
 * the Otto bus and, when it holds no user yet, asks UserManager for the data. The reply event
 * feeds setUser, which fills every view and writes the user as JSON to the default
 * SharedPreferences. Edits to username or email go out through ToolsManager and come back as
 * OnUserDataChangedEvent, which updates the held user. The views must be injected in onCreateView
 * before any handler touches them, and mSimpleFacebook is set only from onStart on.
 */
package com.obtevio.roadsmart.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.obtevio.roadsmart.BusProvider;
import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.activities.ChangePasswordActivity;
import com.obtevio.roadsmart.activities.LinkPasswordActivity;
import com.obtevio.roadsmart.activities.LoginActivity;
import com.obtevio.roadsmart.activities.MakeAvatarActivity;
import com.obtevio.roadsmart.events.OnFacebookLinkedEvent;
import com.obtevio.roadsmart.events.OnUserDataChangedEvent;
import com.obtevio.roadsmart.events.OnUserDataLoadedEvent;
import com.obtevio.roadsmart.helper.DateTime;
import com.obtevio.roadsmart.manager.ToolsManager;
import com.obtevio.roadsmart.manager.UserManager;
import com.obtevio.roadsmart.model.User;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnProfileListener;

import icepick.State;

import java.util.List;

public class AccountFragment extends BaseFragment {

    //region VIEWS

    @InjectView(R.id.iv_avatar)
    ImageView avatarImageView;

    @InjectView(R.id.rb_user_rating)
    RatingBar userRatingBar;

    @InjectView(R.id.edt_username)
    EditText userNameEditText;

    @InjectView(R.id.edt_email)
    EditText emailEditText;

    @InjectView(R.id.btn_password)
    TextView passwordButton;

    @InjectView(R.id.btn_facebook)
    TextView facebookButton;

    @InjectView(R.id.tv_fb_info)
    TextView facebookInfoLabel;

    @InjectView(R.id.tv_password_info)
    TextView passwordInfoLabel;

    @InjectView(R.id.btn_change_info)
    Button changeUserInfoButton;

    @InjectView(R.id.pgb_loading)
    ProgressBar loadingProgressbar;

    @InjectView(R.id.data_container)
    ViewGroup dataContainer;

    //endregion

    @State
    User user;

    /**
     * Set in every onStart. onActivityResult and the Facebook button both rely on it, so it is
     * null until the fragment has started once.
     */
    private SimpleFacebook mSimpleFacebook;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this the fragment's onCreateOptionsMenu is never called and the logout item does
        // not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items added by the activity or other fragments, so the menu shows
        // only this screen's entries.
        menu.clear();
        inflater.inflate(R.menu.menu_fragment_account, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_account_settings, container, false);
        // Fills the view fields and their listeners. setUser and showLoading dereference these
        // fields, so neither may run before this call.
        ButterKnife.inject(this, v);

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding the result lets SimpleFacebook finish the login started in
        // onFacebookButtonClicked.
        super.onActivityResult(requestCode, resultCode, data);

        // Callback for FB Login.
        mSimpleFacebook.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // A user already held, for example one restored from saved state, refills the freshly
        // inflated views at once. onStart then skips the server request.
        super.onViewCreated(view, savedInstanceState);

        // Set user if saved-state is present
        if (user != null)
            setUser(user);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the logout item is handled here. Every item, logout included, still goes on to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.menu_logout:
                logout();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void logout() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // clear removes every key in the default preferences, including the user and email written
        // by saveUserToPref.
        sharedPreferences.edit().clear().apply();

        Intent i = new Intent(getActivity(), LoginActivity.class);

        startActivity(i);
    }

    @Override
    public void onStart() {
        super.onStart();

        getActivity().setTitle(R.string.title_account);

        // Init fb
        mSimpleFacebook = SimpleFacebook.getInstance(getActivity());

        // Init Bus for response of getUserInfo
        BusProvider.getInstance().register(this);

        // Data is fetched only when no user is held, so restarting the fragment with a user
        // already in hand does not reload it.
        if (user == null) {
            getUserInfo();
        }
    }

    @Override
    public void onStop() {
        // Unregistering before super pairs with the register in onStart, so a stopped fragment
        // receives no bus events that touch its views.
        BusProvider.getInstance().unregister(this);
        super.onStop();
    }

    /**
     * Get user-data
     */
    private void getUserInfo() {
        // The progress bar stays up until onUserDataLoaded receives the answer as
        // OnUserDataLoadedEvent.
        showLoading(true);
        UserManager.getInstance().getUserData();
    }

    @Subscribe
    public void onUserDataLoaded(OnUserDataLoadedEvent event) {
        showLoading(false);
        setUser(event.user);
    }

    /**
     * Show Progressbar when loading-data, show content afterwards
     *
     * @param showLoading showLoading?
     */
    private void showLoading(boolean showLoading) {
        // The two views are always toggled in opposite directions, so after each call one of them
        // is shown and the other is gone.
        if (showLoading) {
            loadingProgressbar.setVisibility(View.VISIBLE);
            dataContainer.setVisibility(View.GONE);
        } else {
            loadingProgressbar.setVisibility(View.GONE);
            dataContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param user user
     */
    private void setUser(User user) {
        // Needs a non-null user with a non-null rating, because getRating().floatValue() is called
        // on it. It is reached both with fresh server data and with restored state.
        this.user = user;

        saveUserToPref(user);

        // The fields are about to show the stored values, so there is nothing to submit until a
        // field is touched again.
        changeUserInfoButton.setVisibility(View.GONE);

        initPasswordView(user.hasPassword());

        initFacebookView(user.isFacebookUser());

        initAvatar(user.isFacebookUser(), user.getAvatar());

        userNameEditText.setText(user.getUsername());

        userRatingBar.setRating(user.getRating().floatValue());

        emailEditText.setText(user.getEmail());
    }

    /**
     * Shows the change-info button when a user-info field is touched
     *
     * @return false, so the touch is not consumed
     */
    @OnTouch({R.id.edt_username, R.id.edt_email})
    public boolean onUserInfoEditTextTouched() {
        changeUserInfoButton.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * Save user
     */
    private void saveUserToPref(User user) {
        // The whole user is stored under "user" as Gson JSON, and the email is stored again on its
        // own under "email". apply writes in the background, so this call does not wait for the
        // disk.
        Gson gson = new Gson();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("user", gson.toJson(user));
        editor.putString("email", user.getEmail());
        editor.apply();
    }

    /**
     * Show FAcebook view if user is normal-user
     *
     * @param isFacebookUser is fb-user
     */
    private void initFacebookView(boolean isFacebookUser) {
        // A Facebook user is already linked, so the link button and its info label are hidden.
        // Other users see both.
        if (isFacebookUser) {
            facebookInfoLabel.setVisibility(View.GONE);
            facebookButton.setVisibility(View.GONE);
        } else {
            facebookInfoLabel.setVisibility(View.VISIBLE);
            facebookButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * InitPasswordView, show if user has password or not
     *
     * @param hasPassword hasPassword
     */
    private void initPasswordView(boolean hasPassword) {
        if (hasPassword) {
            // The same hasPassword flag decides in onPasswordButtonClicked whether the change
            // screen or the link screen opens, so the label matches the action.
            passwordButton.setText(getString(R.string.change_password));
            passwordInfoLabel.setVisibility(View.GONE);
        } else {
            passwordButton.setText(R.string.link_password);
            passwordInfoLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Show Avatar in top-left-position
     *
     * @param isFacebookUser isFB
     */
    public void initAvatar(boolean isFacebookUser, String avatarUrl) {
        // Example: a non-Facebook url "U" becomes "U?t=" followed by the current time as 14
        // digits. That gives a new URL each second, so Picasso, which caches by URL, fetches a
        // changed avatar instead of reusing the old image. Facebook urls are used unchanged.
        String url = avatarUrl;
        if (!isFacebookUser) {
            url += "?t=" + DateTime.datetime("yyyyMMddHHmmss");
        }

        // The default user image shows while the avatar loads and stays if the load fails.
        Picasso.with(getActivity())
                .load(url)
                .placeholder(R.drawable.default_user_image)
                .error(R.drawable.default_user_image)
                .into(avatarImageView);
    }

    @Subscribe
    public void onFacebookLinked(OnFacebookLinkedEvent event) {
        Toast.makeText(getContext(), "Uw facebook account is gelinked.", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.btn_change_info)
    void onChangeUserInfoButtonClicked() {
        // Both fields are compared with the held user. If neither has changed, a dialog says so
        // and nothing is sent.
        String email = emailEditText.getText().toString();
        String userName = userNameEditText.getText().toString();

        // check som data veranderd is
        if (email.equals(user.getEmail()) && userName.equals(user.getUsername())) {
            // The OK listener is empty, so pressing it only dismisses the dialog.
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.same_values)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        } else {
            // update data at server
            updateUserInfo(email, userName);
        }
    }

    /**
     * @param email    email
     * @param userName userName
     */
    private void updateUserInfo(String email, String userName) {
        // Example: with the email unchanged and the username edited, this calls
        // changeUserData(null, newName). The spinner stays until onUserDataChanged hides it.
        showLoading(true);

        // send only the changed values: the username if the email is unchanged, the email if the
        // username is unchanged, otherwise both
        if (email.equals(user.getEmail()))
            ToolsManager.getInstance().changeUserData(null, userName);
        else if (userName.equals(user.getUsername()))
            ToolsManager.getInstance().changeUserData(email, null);
        else
            ToolsManager.getInstance().changeUserData(email, userName);
    }

    @Subscribe
    public void onUserDataChanged(OnUserDataChangedEvent event) {
        // The user field and the saved user take the values the server now has, so a later edit
        // is compared with them.
        user.setEmail(event.properties.getEmail());
        user.setUsername(event.properties.getUsername());
        saveUserToPref(user);
        // Ends the loading state begun in updateUserInfo.
        showLoading(false);
        Toast.makeText(getActivity(), R.string.profile_change_complete, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.iv_avatar)
    void onAvatarClicked() {
        // Needs a held user. For Facebook users the tap does nothing.
        if (!user.isFacebookUser()) {
            Intent i = new Intent(getActivity(), MakeAvatarActivity.class);
            startActivity(i);
        }
    }

    @OnClick(R.id.btn_facebook)
    void onFacebookButtonClicked() {
        // Login runs first. Only after it succeeds is the profile with email, id and name
        // requested, and its Facebook id is then passed to ToolsManager.linkFacebook.
        mSimpleFacebook.login(new OnLoginListener() {
            @Override
            public void onLogin(String accessToken, List<Permission> acceptedPermissions, List<Permission> declinedPermissions) {
                Profile.Properties properties = new Profile.Properties.Builder()
                        .add("email")
                        .add("id")
                        .add("name")
                        .build();
                mSimpleFacebook.getProfile(properties, new OnProfileListener() {
                    @Override
                    public void onComplete(Profile response) {
                        super.onComplete(response);
                        ToolsManager.getInstance().linkFacebook(response.getId());
                    }
                });
            }

            // The cancel, failure and exception callbacks are empty, so in those cases the screen
            // stays as it was and shows no message.
            @Override
            public void onCancel() {
            }

            @Override
            public void onFail(String reason) {
            }

            @Override
            public void onException(Throwable throwable) {
            }
        });
    }

    /**
     * onPasswordButtonClicked
     */
    @OnClick(R.id.btn_password)
    void onPasswordButtonClicked() {
        // The same flag set the button label in initPasswordView. A user without a password is
        // sent to link one instead of changing it.
        if (user.hasPassword()) {
            //change password, start activity
            Intent i = new Intent(getActivity(), ChangePasswordActivity.class);
            startActivity(i);
        } else {
            //link password, start activity
            Intent i = new Intent(getActivity(), LinkPasswordActivity.class);
            startActivity(i);
        }
    }
}
