/*
 * Covers sign-up and its side trips: the register form with its local and backend checks, the
 * avatar screen that hands a photo back to the form, and the terms link. A successful registration
 * starts MainActivity and writes "logged in", "email" and "userguid" into the app preferences,
 * plus "avatar" when there is a photo; the tests read these back. Several tests recreate an
 * activity while work is pending, to show that the result reaches the new instance. nextStarted
 * both consumes the next started intent and checks its target, so the calls must follow the order
 * in which screens were started.
 */
package com.obtevio.roadsmart.jobs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.customtabs.CustomTabsIntent;
import android.widget.EditText;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.activities.LoginActivity;
import com.obtevio.roadsmart.activities.LoginWithEmailActivity;
import com.obtevio.roadsmart.activities.MainActivity;
import com.obtevio.roadsmart.activities.MakeAvatarActivity;
import com.obtevio.roadsmart.activities.RegisterActivity;
import com.obtevio.roadsmart.constants.UrlConstants;
import com.obtevio.roadsmart.settings.UserPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;

import static com.obtevio.roadsmart.AppTestSupport.closeScreens;
import static com.obtevio.roadsmart.AppTestSupport.newEmail;
import static com.obtevio.roadsmart.AppTestSupport.openScreen;
import static com.obtevio.roadsmart.AppTestSupport.prefs;
import static com.obtevio.roadsmart.AppTestSupport.recreateScreen;
import static com.obtevio.roadsmart.AppTestSupport.server;
import static com.obtevio.roadsmart.AppTestSupport.settle;
import static com.obtevio.roadsmart.AppTestSupport.signUp;
import static com.obtevio.roadsmart.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

    /**
     * Image bytes used both as the camera's output file and as a provider's stream content;
     * decoded once when the class loads.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");

    @Before
    public void setUp() {
        // The backend helper is called before any screen opens. First launch is marked as done so
        // the login screen does not start the guide, which would otherwise be the first started
        // intent that nextStarted reads.
        server();
        UserPreferences.setFirstAppLaunch(false);
    }

    @After
    public void tearDown() {
        closeScreens();
    }

    @Test
    public void registeringOpensMainAndTheAccountSignsInAgain() {
        LoginActivity login = openScreen(LoginActivity.class, null);
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity register = openScreen(RegisterActivity.class, nextStarted(login, RegisterActivity.class));
        String email = newEmail();

        submit(register, email, "Jonas", "secret1", "secret1");
        // The device is rotated while the backend answers: the new screen gets the result.
        RegisterActivity rotated = recreateScreen(register, recreated -> { });

        // The rotated screen, not the original, is the one that starts main.
        waitFor("the main screen", () -> shadowOf(rotated).peekNextStartedActivity() != null);
        nextStarted(rotated, MainActivity.class);
        // Login state written by registration; the guid is kept so the sign-in below can be
        // compared with it.
        assertTrue(prefs().getBoolean("logged in", false));
        assertEquals(email, prefs().getString("email", null));
        String guid = prefs().getString("userguid", null);

        // The account is kept: the same email and password sign in to the same user.
        prefs().edit().clear().commit();
        LoginWithEmailActivity again = openScreen(LoginWithEmailActivity.class, null);
        ((EditText) again.findViewById(R.id.edt_email)).setText(email);
        ((EditText) again.findViewById(R.id.edittext_password)).setText("secret1");
        again.findViewById(R.id.btn_login).performClick();
        waitFor("the main screen", () -> shadowOf(again).peekNextStartedActivity() != null);
        // Signing in with the same email and password after the preferences were cleared writes
        // back the same guid, so registration created a lasting account.
        assertEquals(guid, prefs().getString("userguid", null));
    }

    @Test
    public void formChecksAndATakenEmailKeepTheUserOnTheForm() {
        String taken = newEmail();
        signUp("Eva", taken, "secret1");
        // signUp leaves the user logged in; clearing the preferences starts the form signed out,
        // which the final "logged in" check relies on.
        prefs().edit().clear().commit();
        RegisterActivity register = openScreen(RegisterActivity.class, null);
        EditText email = register.findViewById(R.id.edt_email);
        EditText password = register.findViewById(R.id.edittext_password);

        // The address has no "@", so the email field gets errorCorrectEmail.
        submit(register, "jonas.example.com", "Jonas", "secret1", "secret1");
        assertEquals(register.getString(R.string.errorCorrectEmail), String.valueOf(email.getError()));

        // A five-character password is rejected, while the seven-character "secret1" used
        // elsewhere passes.
        submit(register, newEmail(), "Jonas", "abc12", "abc12");
        assertEquals(register.getString(R.string.errorCorrectPassword), String.valueOf(password.getError()));

        // A confirmation that does not match is reported in a toast, not as a field error.
        submit(register, newEmail(), "Jonas", "secret1", "secret2");
        assertEquals(register.getString(R.string.errorPasswordDontMatch), ShadowToast.getTextOfLatestToast());

        // The form is valid but the email belongs to the account created above, so the refusal
        // comes from the backend as a toast.
        submit(register, taken, "Jonas", "secret1", "secret1");
        waitFor("the backend's message", () -> "An account with this email address already exists."
                .equals(ShadowToast.getTextOfLatestToast()));
        // settle lets pending work finish, so the absence of a started activity is not checked too
        // early.
        settle();
        assertNull(shadowOf(register).getNextStartedActivity());
        assertFalse(prefs().getBoolean("logged in", false));
    }

    @Test
    public void photoTakenForTheAvatarIsLinkedAfterRegistering() throws Exception {
        RegisterActivity register = openScreen(RegisterActivity.class, null);
        register.findViewById(R.id.button_avatar).performClick();
        // The avatar screen is started with the reg extra set to true.
        Intent choose = nextStarted(register, MakeAvatarActivity.class);
        assertTrue(choose.getBooleanExtra("reg", false));
        MakeAvatarActivity avatar = openScreen(MakeAvatarActivity.class, choose);
        // The camera is set up before the take-photo click so the capture intent has an activity
        // to resolve to.
        deviceHasACamera();

        avatar.findViewById(R.id.btn_takephoto).performClick();
        // The request code is peeked before getNextStartedActivity consumes the intent, so the
        // same code can be used when the result is delivered later.
        int request = shadowOf(avatar).peekNextStartedActivityForResult().requestCode;
        Intent capture = shadowOf(avatar).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The bytes are written to the path the capture intent named in EXTRA_OUTPUT, which is
        // where the photo is read from.
        Files.write(new File(output.getPath()).toPath(), PNG);
        // Android ended the avatar screen while the camera app was in front; the photo comes back
        // to the new one.
        MakeAvatarActivity back = recreateScreen(avatar, recreated -> shadowOf(recreated)
                .callOnActivityResult(request, Activity.RESULT_OK, null));

        // The recreated avatar screen starts the form with the photo in the "photo" extra.
        Intent withPhoto = nextStarted(back, RegisterActivity.class);
        RegisterActivity registerWithPhoto = openScreen(RegisterActivity.class, withPhoto);
        submit(registerWithPhoto, newEmail(), "Jonas", "secret1", "secret1");

        waitFor("the main screen", () -> shadowOf(registerWithPhoto).peekNextStartedActivity() != null);
        nextStarted(registerWithPhoto, MainActivity.class);
        String url = prefs().getString("avatar", null);
        // The avatar URL must end with the user's guid plus ".jpg"; the URL itself is the failure
        // message.
        assertTrue(url, url.endsWith("/" + prefs().getString("userguid", null) + ".jpg"));
        // The photo extra is Base64 text read with the MIME decoder, which skips line breaks; the
        // bytes downloaded from the avatar URL must equal it.
        assertArrayEquals(Base64.getMimeDecoder().decode(withPhoto.getStringExtra("photo")), download(url));
    }

    @Test
    public void pictureFromAProviderWithoutAFileIsReadFromItsAddress() {
        // As on a device, what is no image decodes to nothing.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Intent choose = new Intent().putExtra("reg", true);
        MakeAvatarActivity avatar = openScreen(MakeAvatarActivity.class, choose);
        Uri picked = Uri.parse("content://com.example.cloud/photos/7");
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        // One row whose DATA column is null, so the provider gives no file path and the picture
        // has to come from the stream registered for the uri.
        row.setResults(new Object[][]{{null}});
        ShadowContentResolver resolver = shadowOf(avatar.getContentResolver());
        resolver.setCursor(picked, row);
        // Opening an input stream on the picked uri yields the PNG constant's bytes.
        resolver.registerInputStream(picked, new ByteArrayInputStream(PNG));

        avatar.findViewById(R.id.btn_gallery_photo).performClick();
        // The intent that the gallery pick started is answered with the picked uri as its data.
        shadowOf(avatar).receiveResult(shadowOf(avatar).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(picked));

        // A non-null photo extra shows the picture was read from the stream and passed on to the
        // form.
        assertNotNull(nextStarted(avatar, RegisterActivity.class).getStringExtra("photo"));
    }

    @Test
    public void termsLinkOpensABrowserTab() {
        RegisterActivity register = openScreen(RegisterActivity.class, null);

        register.findViewById(R.id.textview_tems_conditions).performClick();

        Intent browse = shadowOf(register).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(UrlConstants.URL_TERMS_AND_CONDITIONS, browse.getDataString());
        // CustomTabsIntent adds EXTRA_SESSION to its view intent, so this extra tells a custom tab
        // apart from a plain view intent.
        assertTrue(browse.hasExtra(CustomTabsIntent.EXTRA_SESSION));
    }

    private static void submit(RegisterActivity register, String email, String username, String password,
                               String confirmation) {
        ((EditText) register.findViewById(R.id.edt_email)).setText(email);
        ((EditText) register.findViewById(R.id.edt_username)).setText(username);
        ((EditText) register.findViewById(R.id.edittext_password)).setText(password);
        ((EditText) register.findViewById(R.id.edittext_password_confirmation)).setText(confirmation);
        // All four fields are set on every call, so text from an earlier submit never carries
        // over; the form is sent through the mn_sign_in menu item.
        shadowOf(register).clickMenuItem(R.id.mn_sign_in);
    }

    private static Intent nextStarted(Activity from, Class<? extends Activity> expected) {
        // If nothing was started, intent is null and the next line throws NullPointerException
        // instead of failing the assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void deviceHasACamera() {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        // Turns on the camera feature, registers an activity that resolves ACTION_IMAGE_CAPTURE
        // and marks external storage as mounted. The package and class names given to that
        // activity are arbitrary.
        shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(packageManager).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static byte[] download(String url) throws Exception {
        // Opens the avatar URL and reads the whole response body; try-with-resources closes the
        // stream.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }
}
