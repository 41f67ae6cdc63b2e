package com.obtevio.roadsmart.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obtevio.roadsmart.BusProvider;
import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.app.BaseActivity;
import com.obtevio.roadsmart.events.OnAvatarLinkedEvent;
import com.obtevio.roadsmart.manager.ToolsManager;
import com.obtevio.roadsmart.utils.PictureUtils;
import com.squareup.otto.Subscribe;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Lets the user pick an avatar from the gallery or take one with the camera,
 * and takes care of the temporary picture file.
 * <p/>
 * During registration the avatar is passed on to the register screen,
 * otherwise it is linked to the current user.
 */
public class MakeAvatarActivity extends BaseActivity {
    /**
     * Both request codes are dispatched in onActivityResult, so they must stay distinct from each
     * other.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 30;
    private static final int REQUEST_PICK_IMAGE = 998;
    /**
     * This is the absolute path of the file the camera app writes to. It is set just before
     * capture starts, kept in the saved state, then decoded and deleted in handleAvatarFromCamera.
     */
    private String mPath;
    private String mUserGuid;

    @InjectView(R.id.iv_avatar)
    ImageView avatarImageView;
    @InjectView(R.id.btn_takephoto)
    LinearLayout takePhoto;
    @InjectView(R.id.btn_gallery_photo)
    LinearLayout galleryPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_avatar);
        ButterKnife.inject(this);
        initActionbar();
        if (savedInstanceState != null) {
            mPath = savedInstanceState.getString("path");
        }
        // When no guid is stored, this falls back to the literal "no userguid", and that value is
        // what linkAvatar sends.
        mUserGuid = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("userguid", "no userguid");
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        galleryPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPhoto();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may outlive this instance; a recreated one reads the picture from here.
        outState.putString("path", mPath);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Events are received only between onStart and onStop. An OnAvatarLinkedEvent posted while
        // the activity is stopped does not reach onAvatarLinked.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BusProvider.getInstance().unregister(this);
    }

    private void initActionbar() {
        getSupportActionBar().setTitle(R.string.choose_avatar_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    private void getPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    public void takePhoto() {
        // Nothing happens, and no message is shown, when the device has no camera or no app
        // handles ACTION_IMAGE_CAPTURE.
        if (getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                try {
                    String state = Environment.getExternalStorageState();
                    if (Environment.MEDIA_MOUNTED.equals(state)) {
                        File file = createImageFile();
                        if (file != null) {
                            // The path is kept because the picture is read back from this file
                            // through EXTRA_OUTPUT, not from the result intent.
                            mPath = file.getAbsolutePath();
                            takePictureIntent
                                    .putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(file));
                            startActivityForResult(takePictureIntent,
                                    REQUEST_IMAGE_CAPTURE);
                        }
                    } else {
                        // The temporary file lives in the public Pictures directory, so capture is
                        // refused unless external storage is mounted.
                        new AlertDialog.Builder(this)
                                .setMessage("Memory problem")
                                .setPositiveButton(R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) { }
                                        }).show();
                    }
                } catch (IOException e) {
                    // A failure to create the file is only logged, and the camera is not started.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Creates an empty .jpg in the public Pictures directory. createTempFile adds a random part
     * after the prefix, giving "JPEG_<yyyyMMdd_HHmmss>_<random>.jpg", so captures in the same
     * second still get distinct names.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(
                imageFileName, /* prefix */
                ".jpg", /* suffix */
                storageDir /* directory */
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, except that a cancelled capture deletes its
        // empty temporary file.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE_CAPTURE:
                    handleAvatarFromCamera();
                    break;
                case REQUEST_PICK_IMAGE:
                    handleAvatarFromGallery(data);
            }
        } else if (requestCode == REQUEST_IMAGE_CAPTURE && mPath != null) {
            new File(mPath).delete();
        }
    }

    /**
     * Scales to 600 and encodes as JPEG at quality 60, as the camera path does. Unlike that path,
     * it does not update the preview image. A picture that can't be read is refused with a
     * message.
     */
    private void handleAvatarFromGallery(Intent data) {
        Bitmap bitmap = getBitmapFromGalleryData(data, this);
        Bitmap scaledImage = PictureUtils.scaleDownBitmap(bitmap, 600, true);
        if (scaledImage == null) {
            Toast.makeText(this, R.string.errorAvatar, Toast.LENGTH_SHORT).show();
            return;
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        scaledImage.compress(Bitmap.CompressFormat.JPEG, 60, outputStream);
        byte[] avatar = outputStream.toByteArray();
        onSetAvatar(avatar);
    }

    /**
     * Resolves the picked content URI to a file path through the MediaStore DATA column and
     * decodes that file. Only the first row is read. Without a readable file (a cloud or document
     * provider) the picture is read from the URI itself; null when neither can be decoded.
     */
    private static Bitmap getBitmapFromGalleryData(Intent data, Context context) {
        Uri selectedImage = data.getData();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(selectedImage,
                filePathColumn, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String picturePath = cursor.getString(columnIndex);
        cursor.close();
        Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
        if (bitmap == null) {
            try (InputStream in = context.getContentResolver().openInputStream(selectedImage)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    private void handleAvatarFromCamera() {
        // mPath stays null unless this instance started a capture.
        if (mPath != null) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(mPath);
                bitmap = PictureUtils.scaleDownBitmap(bitmap, 600, true);
                avatarImageView.setImageBitmap(bitmap);
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, outputStream);
                byte[] avatar = outputStream.toByteArray();
                onSetAvatar(avatar);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.errorAvatar, Toast.LENGTH_SHORT).show();
            } finally {
                // Runs whether decoding and encoding succeeded or threw, so every finished capture
                // removes its temporary file.
                File file = new File(mPath);
                file.delete();
            }
        }
    }

    /**
     * Link user to the new avatar
     */
    private void linkAvatar(String avatarString) {
        ToolsManager.getInstance().linkAvatar(mUserGuid, avatarString);
    }

    /**
     * Opens MainActivity once the avatar is linked, without finishing this screen.
     */
    @Subscribe
    public void onAvatarLinked(OnAvatarLinkedEvent event) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    public void onSetAvatar(byte[] takenPicture) {
        // Base64.DEFAULT wraps lines every 76 characters. The same string goes either to
        // RegisterActivity as "photo" or to linkAvatar.
        String photoString = Base64.encodeToString(takenPicture, Base64.DEFAULT);
        // With the "reg" extra the photo is handed to registration. Without it, the photo is
        // linked to the stored user guid.
        if (getIntent().getBooleanExtra("reg", false)) {
            // while registration
            Intent intent = new Intent(this, RegisterActivity.class);
            intent.putExtra("photo", photoString);
            startActivity(intent);
        } else {
            // if not register
            linkAvatar(photoString);
        }
    }
}
