/*
 * Robolectric tests of the content provider that serves asset files at content URIs made of
 * GalleryTest.PROVIDER followed by an asset path. The streamed bytes are compared with the asset
 * read directly, and the single metadata row a query returns is checked column by column. A
 * missing asset must still yield a row with its name but no size, while opening it throws
 * FileNotFoundException carrying the app's message.
 */
package com.mivorio.dev660614.app712371;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /**
     * A path relative to the assets folder; the same string is appended to the provider base to
     * form the Uri.
     */
    private static final String PHOTO = GalleryTest.FOLDER + "photo_2.jpg";

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    /**
     * Drains a stream into a byte array and closes it, so each comparison covers the whole file.
     */
    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void servesTheAssetBehindASharedUri() throws IOException {
        byte[] asset = read(context.getAssets().open(PHOTO));
        // Byte-for-byte equality shows the provider streams the asset unchanged.
        assertArrayEquals(asset, read(resolver.openInputStream(Uri.parse(GalleryTest.PROVIDER + PHOTO))));

        Cursor cursor = resolver.query(Uri.parse(GalleryTest.PROVIDER + PHOTO), null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        // SIZE is compared with the number of bytes actually read from the asset above.
        assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        // DATA holds only the file name, with no folder part.
        assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
    }

    @Test
    public void aMissingAssetHasNoSizeAndCannotOpen() {
        Uri missing = Uri.parse(GalleryTest.PROVIDER + GalleryTest.FOLDER + "missing.jpg");
        Cursor cursor = resolver.query(missing, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        // A getColumnIndex of -1 means the SIZE column is left out of the row for a missing file,
        // not set to 0.
        assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        try {
            resolver.openInputStream(missing);
            // Reached only when opening a missing asset did not throw.
            fail();
        } catch (FileNotFoundException e) {
            // The message is unable_to_open_file formatted with the Uri itself.
            assertEquals(context.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
    }
}
