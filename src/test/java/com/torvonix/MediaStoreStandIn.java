/*
 * Keeps a static list of file paths whose 1-based positions become the ids of content Uris. add or
 * call registers a path, and file or query turns a Uri back into it. onCreate empties the list, so
 * each provider registration starts numbering again; insert, delete and update change nothing.
 */
package com.torvonix;

import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Stands in for the phone's media store, as far as the photo pickers use it (Robolectric has none):
 * a scanned file gets a content Uri (the camera intent's output is converted so), a query for that
 * Uri gives the file's path.
 */
public class MediaStoreStandIn extends ContentProvider {
	public static final List<String> files = new ArrayList<>();

	public static Uri add(String path) {
		files.add(path);
		// Example: the first path added gives .../media/1, and file() subtracts 1 to read index 0.
		return Uri.parse("content://media/external/images/media/" + files.size());
	}

	public static File file(Uri uri) {
		return new File(files.get(Integer.parseInt(uri.getLastPathSegment()) - 1));
	}

	/** A real JPEG of the given size and colour, as the camera or the album has it. */
	public static void writeJpeg(File file, int w, int h, int rgb) throws Exception {
		// Missing parent directories are created first, so the write does not fail on a new path.
		file.getParentFile().mkdirs();
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				img.setRGB(x, y, rgb);
			}
		}
		// TYPE_INT_RGB has no alpha channel. ImageIO.write returns false when no writer accepts
		// the image, and the assertion turns that into a failure.
		assertTrue(ImageIO.write(img, "jpg", file));
	}

	@Override
	public boolean onCreate() {
		files.clear();
		return true;
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		// Whatever the method name, arg is taken as a path, and its new Uri is returned under
		// EXTRA_STREAM.
		out.putParcelable(Intent.EXTRA_STREAM, add(arg));
		return out;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		// Projection, selection and sort are ignored; the cursor always has one DATA row holding
		// the path.
		MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
		c.addRow(new Object[] {file(uri).getPath()});
		return c;
	}

	@Override
	public String getType(Uri uri) {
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
