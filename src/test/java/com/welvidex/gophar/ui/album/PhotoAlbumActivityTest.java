/*
 * Tests picking a photo from the album and reading media file paths, with a small provider
 * registered under MediaStore.AUTHORITY as the device's media store. Before each test, two JPEG
 * files are written to a temporary folder and their paths put in the static list the provider
 * reads. The activities and MediaPathUtils therefore see the same two images. The pick test goes
 * from album to preview and back to album, then checks the path and slot returned; the other test
 * checks path lookup by id and the rotation read from EXIF.
 */
package com.welvidex.gophar.ui.album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;

import com.welvidex.zunyiyun.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A plain Application is used, so no LocalServer is started for these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoAlbumActivityTest {
    /**
     * A new folder for each test, deleted after it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The device's media store: its images, newest first, with their files. */
    static final List<String> paths = new ArrayList<String>();

    /**
     * Answers media queries from paths. The image at index i gets id 100+i and the value 1000-i in
     * every other column, so index 0 has the largest value and is read as the newest.
     */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has exactly the columns asked for, in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < paths.size(); i++) {
                long id = 100 + i;
                // A selection of the form "_id=N" keeps only the row with that id: with two files,
                // "_id=101" returns only the second path and "_id=999" returns none. Any other
                // selection, or none, returns every row.
                if (selection != null && selection.startsWith(MediaStore.Images.Media._ID + "=")
                        && !selection.equals(MediaStore.Images.Media._ID + "=" + id)) {
                    continue;
                }
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    // DATA gets the path, _ID the id as a long, and every other column 1000-i as a
                    // long.
                    row[c] = projection[c].equals(MediaStore.Images.Media.DATA) ? paths.get(i)
                            : projection[c].equals(MediaStore.Images.Media._ID) ? (Object) id : (Object) (1000L - i);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as a JPEG; insert, delete and update do nothing and report no
            // change.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void mediaStore() throws Exception {
        // paths is static, so it is cleared before each test to hold only this test's files.
        paths.clear();
        for (int i = 0; i < 2; i++) {
            File file = folder.newFile("photo" + i + ".jpg");
            // Two 600x480 bitmaps with slightly different fill colours, saved as JPEG at quality
            // 90.
            Bitmap bitmap = Bitmap.createBitmap(600, 480, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff336699 + i);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            paths.add(file.getPath());
        }
        // Registers the provider for the media store authority, so queries through the content
        // resolver reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    private static void waitFor(GridView grid, int count) throws InterruptedException {
        // Polls up to 200 times, sleeping 10 ms and running the main looper each time, until the
        // grid shows count cells. It then asserts the count, so a load that never completes fails
        // here.
        for (int i = 0; i < 200 && grid.getAdapter().getCount() != count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, grid.getAdapter().getCount());
    }

    @Test
    public void pickedPictureIsPreviewedAndHandedBackAsItsPath() throws Exception {
        // the consult screen opens the album for the picture slot it wants filled
        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class,
                new Intent().putExtra("position", 2)).setup().get();
        GridView grid = (GridView) album.findViewById(R.id.gridView);
        // Three cells: the camera cell and the two photos.
        waitFor(grid, 3);

        // the first cell is the camera; the second is the newest photo
        grid.performItemClick(grid.getChildAt(1), 1, grid.getAdapter().getItemId(1));
        // The preview gets the ids of both photos, 100 and 101, in the provider's order.
        Intent previewIntent = shadowOf(album).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), previewIntent.getComponent().getClassName());
        assertArrayEquals(new long[]{100, 101}, previewIntent.getLongArrayExtra("items"));

        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, previewIntent)
                .setup().get();
        // The title is checked after the focus callback and a looper idle; it shows position 1 of
        // 2.
        preview.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("浏览(1/2)", ((android.widget.TextView) preview.findViewById(R.id.txtTitleName)).getText().toString());
        ((CheckBox) preview.findViewById(R.id.btnSelect)).setChecked(true);
        // Checking the box updates the send button to show 1 selected of 2.
        assertEquals("完成(1/2)", ((Button) preview.findViewById(R.id.btnSend)).getText().toString());
        preview.findViewById(R.id.btnSend).performClick();
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());

        // The preview's result is handed to the album, which sets its own result: the path of the
        // picked photo, paths[0] (id 100), and the slot 2 it was opened with.
        shadowOf(album).receiveResult(previewIntent, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        Intent picked = shadowOf(album).getResultIntent();
        assertArrayEquals(new String[]{paths.get(0)}, picked.getStringArrayExtra("data"));
        assertEquals(2, picked.getIntExtra("position", 0));
    }

    @Test
    public void pathsAndRotationOfMediaFiles() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Id 101 maps to the second file through the provider's "_id=" selection; id 999 has no
        // row and gives null.
        assertEquals(paths.get(1), MediaPathUtils.getFilePath(activity, 101));
        assertEquals(null, MediaPathUtils.getFilePath(activity, 999));
        // A fresh JPEG without an orientation tag reads as 0 degrees; writing
        // ORIENTATION_ROTATE_90 into the second file makes it read 90.
        assertEquals(0, MediaPathUtils.getRotateDegree(paths.get(0)));
        android.media.ExifInterface exif = new android.media.ExifInterface(paths.get(1));
        exif.setAttribute(android.media.ExifInterface.TAG_ORIENTATION,
                String.valueOf(android.media.ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        assertEquals(90, MediaPathUtils.getRotateDegree(paths.get(1)));
    }
}
