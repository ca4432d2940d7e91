// Stand-in for Android's MediaProvider (MediaStore.Images, authority "media"), which Robolectric lacks: serves the image files of a folder (a setting) and takes inserts.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The media store of one volume ("external"): every image file under the folder named by the system property
 * {@value #DIR_PROPERTY} (default {@value #DEFAULT_DIR}) is a row of content://media/external/images/media, its
 * bucket being the file's folder. A missing folder is first filled with the sample images of {@value #SAMPLES_DIR}.
 * Queries run as SQL over a table of these rows (synced with the folder on each call), so selections, their
 * arguments and sort orders behave as on a device. insert() places the file at the folder's RELATIVE_PATH/DISPLAY_NAME;
 * openFile() opens a row's file for reading or writing (ContentResolver.openInputStream/openOutputStream).
 *
 * Registration (Robolectric's ContentResolver only reaches providers registered with it): the start and the tests call
 * {@link #register()}, which runs {@code Robolectric.setupContentProvider(MediaStoreStandIn.class, "media")}
 * (Robolectric is on the test class path only, hence the reflective call).
 */
public class MediaStoreStandIn extends ContentProvider {
    /** System property naming the folder that holds the media files. */
    public static final String DIR_PROPERTY = "mediastore.standin.dir";
    /** The folder used when the property is not set, relative to the project folder. */
    public static final String DEFAULT_DIR = "target/media";
    /** Sample images copied into a folder that does not exist yet, relative to the project folder. */
    public static final String SAMPLES_DIR = "stubs/media";

    private static final String TABLE = "images";

    private File root;
    private SQLiteDatabase db;

    /** Registers the stand-in under the authority "media" with Robolectric's ContentResolver. */
    public static MediaStoreStandIn register() {
        try {
            return (MediaStoreStandIn) Class.forName("org.robolectric.Robolectric")
                    .getMethod("setupContentProvider", Class.class, String.class)
                    .invoke(null, MediaStoreStandIn.class, MediaStore.AUTHORITY);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("media store stand-in needs Robolectric", e);
        }
    }

    public static File folder() {
        return new File(System.getProperty(DIR_PROPERTY, DEFAULT_DIR)).getAbsoluteFile();
    }

    @Override
    public boolean onCreate() {
        root = folder();
        if (!root.exists()) {
            copySamples(new File(SAMPLES_DIR), root);
        }
        root.mkdirs();
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + MediaStore.Images.Media._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + MediaStore.Images.Media.DATA + " TEXT UNIQUE, "
                + MediaStore.Images.Media.DISPLAY_NAME + " TEXT, "
                + MediaStore.Images.Media.RELATIVE_PATH + " TEXT, "
                + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " TEXT, "
                + MediaStore.Images.Media.MIME_TYPE + " TEXT, "
                + MediaStore.Images.Media.SIZE + " INTEGER, "
                + MediaStore.Images.Media.DATE_ADDED + " INTEGER, "
                + MediaStore.Images.Media.DATE_MODIFIED + " INTEGER)");
        return true;
    }

    private static void copySamples(File from, File to) {
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        to.mkdirs();
        for (File file : files) {
            File target = new File(to, file.getName());
            if (file.isDirectory()) {
                copySamples(file, target);
            } else {
                try {
                    Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException ignored) {
                    // A sample that can't be copied is simply not in the store.
                }
            }
        }
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        if (!uri.getPath().contains("/images/media")) {
            // Only the images table is kept; other tables (e.g. the thumbnails Glide asks for) have no rows.
            return new MatrixCursor(projection == null ? new String[0] : projection);
        }
        scan();
        String where = selection;
        String[] args = selectionArgs;
        if (isItem(uri)) {
            where = MediaStore.Images.Media._ID + " = ?" + (selection == null ? "" : " AND (" + selection + ")");
            args = new String[(selectionArgs == null ? 0 : selectionArgs.length) + 1];
            args[0] = String.valueOf(ContentUris.parseId(uri));
            if (selectionArgs != null) {
                System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
            }
        }
        Cursor cursor = db.query(TABLE, projection, where, args, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String name = values.getAsString(MediaStore.Images.Media.DISPLAY_NAME);
        String relativePath = values.getAsString(MediaStore.Images.Media.RELATIVE_PATH);
        if (name == null) {
            name = String.valueOf(System.currentTimeMillis());
        }
        if (relativePath == null) {
            relativePath = Environment.DIRECTORY_PICTURES;
        }
        File file = new File(new File(root, relativePath), name);
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        ContentValues row = rowOf(file);
        String mimeType = values.getAsString(MediaStore.Images.Media.MIME_TYPE);
        if (mimeType != null) {
            row.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        }
        long id = db.insertWithOnConflict(TABLE, null, row, SQLiteDatabase.CONFLICT_REPLACE);
        if (id < 0) {
            return null;
        }
        Uri itemUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        getContext().getContentResolver().notifyChange(itemUri, null);
        return itemUri;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = fileOf(uri);
        if (file == null) {
            throw new FileNotFoundException("No media item " + uri);
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public synchronized String getType(Uri uri) {
        if (!isItem(uri)) {
            return "vnd.android.cursor.dir/image";
        }
        try (Cursor cursor = db.query(TABLE, new String[] {MediaStore.Images.Media.MIME_TYPE},
                MediaStore.Images.Media._ID + " = ?", new String[] {String.valueOf(ContentUris.parseId(uri))},
                null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The app deletes no media");
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The app updates no media");
    }

    private synchronized File fileOf(Uri uri) {
        if (!isItem(uri)) {
            return null;
        }
        try (Cursor cursor = db.query(TABLE, new String[] {MediaStore.Images.Media.DATA},
                MediaStore.Images.Media._ID + " = ?", new String[] {String.valueOf(ContentUris.parseId(uri))},
                null, null, null)) {
            return cursor.moveToFirst() ? new File(cursor.getString(0)) : null;
        }
    }

    private static boolean isItem(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+");
    }

    /**
     * Brings the table in line with the folder: new image files get rows (new ids), vanished files lose theirs, and
     * the size and modification time of the others are refreshed (a written insert gets its final size).
     */
    private void scan() {
        List<File> files = new ArrayList<>();
        collect(root, files);
        List<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
        List<String> known = new ArrayList<>();
        try (Cursor cursor = db.query(TABLE, new String[] {MediaStore.Images.Media.DATA},
                null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                known.add(cursor.getString(0));
            }
        }
        for (String path : known) {
            String[] whereArgs = {path};
            if (paths.remove(path)) {
                File file = new File(path);
                ContentValues changed = new ContentValues();
                changed.put(MediaStore.Images.Media.SIZE, file.length());
                changed.put(MediaStore.Images.Media.DATE_MODIFIED, file.lastModified() / 1000);
                db.update(TABLE, changed, MediaStore.Images.Media.DATA + " = ?", whereArgs);
            } else {
                db.delete(TABLE, MediaStore.Images.Media.DATA + " = ?", whereArgs);
            }
        }
        for (String path : paths) {
            db.insert(TABLE, null, rowOf(new File(path)));
        }
    }

    private static void collect(File folder, List<File> into) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, into);
            } else if (mimeTypeOf(file.getName()) != null) {
                into.add(file);
            }
        }
    }

    private ContentValues rowOf(File file) {
        ContentValues row = new ContentValues();
        String relative = root.toURI().relativize(file.getParentFile().toURI()).getPath();
        row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        row.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        row.put(MediaStore.Images.Media.RELATIVE_PATH, relative);
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        row.put(MediaStore.Images.Media.MIME_TYPE, mimeTypeOf(file.getName()));
        row.put(MediaStore.Images.Media.SIZE, file.length());
        row.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        row.put(MediaStore.Images.Media.DATE_MODIFIED, file.lastModified() / 1000);
        return row;
    }

    private static String mimeTypeOf(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".webp")) {
            return "image/webp";
        }
        return null;
    }
}
