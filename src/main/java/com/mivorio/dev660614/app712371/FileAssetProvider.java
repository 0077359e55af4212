/*
 * A read-only content provider that exposes files from the app's assets, using the URI path minus
 * its first character as the asset path. Both open methods return an AssetManager descriptor, and
 * query reports name, size and type for one asset. Every result is typed as image/jpeg, and writes
 * change nothing.
 */
package com.mivorio.dev660614.app712371;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

	/**
	 * Formats the URI into the localized unable-to-open message through the application context.
	 */
	private static String buildErrorMessage(Uri uri) {
		return MivorioApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
	}

	private AssetManager assetManager;

	@Override
	public boolean onCreate() {
		assetManager = getContext().getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		// Remove the leading '/' so the path is relative to the assets
		String path = uri.getPath().substring(1);
        if (path != null) {
            try {
                // openFd succeeds only for assets stored uncompressed in the package, and any
                // IOException falls through to FileNotFoundException.
                return assetManager.openFd(path);
            } catch (IOException ignored) {
			}
		}
		throw new FileNotFoundException(buildErrorMessage(uri));
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
			throws FileNotFoundException {
		// Remove the leading '/' so the path is relative to the assets
		String path = uri.getPath().substring(1);
        if (path != null) {
            try {
                return assetManager.openFd(path);
            } catch (IOException ignored) {
			}
		}
		throw new FileNotFoundException(buildErrorMessage(uri));
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	/**
	 * Returns the same type for every URI, whatever the asset's extension.
	 */
	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	/**
	 * insert, delete and update leave the assets untouched and report no new URI or zero rows.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {

		// This stays 0 when the asset cannot be opened, which also drops the size column below.
		long assetSize = 0;

		String path = uri.getPath().substring(1);
		if (path != null) {
			try {
				final AssetFileDescriptor fd = assetManager.openFd(path);
				if (fd != null) {
					assetSize = fd.getLength();
					try {
						// Only the length was needed, so the descriptor is closed right away.
						fd.close();
					} catch (IOException ignored) {
					}
				}
			} catch (IOException ignored) {
			}
		}

		String[] columns;

		if (assetSize == 0) {
			columns = new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.Video.Media.MIME_TYPE,
					MediaStore.MediaColumns.DATA};
		} else {
			columns = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE,
					MediaStore.Video.Media.MIME_TYPE, MediaStore.MediaColumns.DATA};
		}

		MatrixCursor cursor = new MatrixCursor(columns);

		// For example, path /images/cat.jpg of 2048 bytes gives the row cat.jpg, 2048, image/jpeg,
		// cat.jpg, and DATA repeats the file name rather than giving a filesystem path.
		if (assetSize == 0) {
			cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg",
					uri.getLastPathSegment()});
		} else {
			cursor.addRow(new Object[]{uri.getLastPathSegment(), assetSize, "image/jpeg",
					uri.getLastPathSegment()});
		}

		return cursor;
	}
}
