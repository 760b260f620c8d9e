/*
 * Backs the "media" authority in tests with one in-memory SQLite table whose schema grows on
 * demand. Every identifier found in inserted keys, projections, selections or sort orders becomes
 * a column before the SQL runs. where() turns a URI's kind segment and numeric last segment into
 * filters placed ahead of the caller's selection, so the same rows are seen both through kind URIs
 * and through .../file. openFile fills in _data for rows that lack it, and call() records a delete
 * request that confirmDelete() later carries out.
 */
package testutil;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test stand-in for the host's media provider (authority "media"): one in-memory SQLite table for every
 * volume, with a kind column (video, images, audio) taken from the URI; content://media/VOLUME/file sees
 * all kinds. Columns are added as values or projections name them.
 */
public class MediaStoreProvider extends ContentProvider {

    /**
     * Serves both as the test of a safe column name and as the word scanner for SQL fragments.
     */
    private static final Pattern COLUMN = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");
    private SQLiteDatabase db;
    /**
     * Case-insensitive like SQLite's own column names, so "_DATA" after "_data" counts as known
     * and no duplicate ALTER TABLE is tried.
     */
    private final Set<String> columns = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

    /** Registers a fresh provider for the "media" authority and returns it. */
    public static MediaStoreProvider install() {
        // As on a device, the public folders (DCIM, Music ...) lie in the external storage directory.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
        // Robolectric creates the provider, runs onCreate and registers it under
        // MediaStore.AUTHORITY.
        return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** FileProvider keeps each authority's roots for the process, but every test has its own storage folders. */
    public static void forgetFileProviderRoots() {
        try {
            // FileProvider's static cache maps authorities to their roots; clearing it makes the
            // next lookup read the roots again from the current storage folders.
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so all rows vanish with this provider instance.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT)");
        columns.add("_id");
        columns.add("kind");
        return true;
    }

    private void ensure(Iterable<String> names) {
        for (String name : names) {
            // Names that are not plain identifiers, such as "count(*)", are skipped and passed to
            // SQLite unchanged; columns.add returns false for known names, so each ALTER runs
            // once.
            if (name != null && COLUMN.matcher(name).matches() && columns.add(name)) {
                db.execSQL("ALTER TABLE files ADD COLUMN " + name);
            }
        }
    }

    private void ensureIn(String sql) {
        if (sql == null) return;
        List<String> names = new ArrayList<>();
        // Quoted literals are removed first so their words do not become columns: "relative_path
        // LIKE 'DCIM/%' AND _size>0" yields relative_path and _size, since LIKE and AND are
        // filtered out and no identifier starts with a digit.
        Matcher m = COLUMN.matcher(sql.replaceAll("'[^']*'", ""));
        while (m.find()) {
            String w = m.group();
            if (!w.matches("(?i)AND|OR|NOT|LIKE|IS|NULL|IN|ASC|DESC|COLLATE|NOCASE|LIMIT|BETWEEN|GLOB|ESCAPE")) names.add(w);
        }
        ensure(names);
    }

    private static String kind(Uri uri) {
        List<String> s = uri.getPathSegments();
        return s.size() > 1 && !"file".equals(s.get(1)) ? s.get(1) : null;
    }

    private static Long id(Uri uri) {
        String last = uri.getLastPathSegment();
        // ".../media/5" gives 5, while ".../media" and a name like "5a" give null, which means no
        // row filter.
        return last != null && last.matches("\\d+") ? Long.valueOf(last) : null;
    }

    private String where(Uri uri, String selection, List<String> args, String[] selectionArgs) {
        // Starting with "1" lets every filter be appended with " AND". The args order matches the
        // order of the ? marks: video/media/5 with "_size>?" and ["0"] gives "1 AND kind=? AND
        // _id=? AND (_size>?)" with ["video","5","0"].
        StringBuilder sb = new StringBuilder("1");
        if (kind(uri) != null) { sb.append(" AND kind=?"); args.add(kind(uri)); }
        if (id(uri) != null) { sb.append(" AND _id=?"); args.add(String.valueOf(id(uri))); }
        if (selection != null && !selection.isEmpty()) {
            sb.append(" AND (").append(selection).append(")");
            if (selectionArgs != null) for (String a : selectionArgs) args.add(a);
        }
        return sb.toString();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Columns are added before querying, so a column that was never written reads as null
        // instead of failing the SQL.
        if (projection != null) ensure(java.util.Arrays.asList(projection));
        ensureIn(selection);
        ensureIn(sortOrder);
        List<String> args = new ArrayList<>();
        String w = where(uri, selection, args, selectionArgs);
        return db.query("files", projection, w, args.toArray(new String[0]), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The copy keeps the "kind" put below out of the caller's ContentValues.
        ContentValues v = new ContentValues(values);
        ensure(v.keySet());
        // The URI decides the kind and overrides any "kind" value given; rows inserted through
        // .../file get a null kind and appear only under .../file.
        v.put("kind", kind(uri));
        long id = db.insert("files", null, v);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ensure(values.keySet());
        ensureIn(selection);
        List<String> args = new ArrayList<>();
        return db.update("files", values, where(uri, selection, args, selectionArgs), args.toArray(new String[0]));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        ensureIn(selection);
        List<String> args = new ArrayList<>();
        return db.delete("files", where(uri, selection, args, selectionArgs), args.toArray(new String[0]));
    }

    /** Opens a row's file; a row without _data gets its device path from relative_path and _display_name. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String data;
        // Going through query() creates the three columns if no insert has named them yet; only
        // the first matching row is used.
        try (Cursor c = query(uri, new String[]{"_data", "relative_path", "_display_name"}, null, null, null)) {
            if (!c.moveToFirst()) throw new FileNotFoundException(uri.toString());
            // With _data null, relative_path "DCIM/Camera/" and _display_name "a.mp4", the path is
            // <external storage>/DCIM/Camera/a.mp4.
            data = c.isNull(0) ? new File(new File(Environment.getExternalStorageDirectory(), c.getString(1)), c.getString(2)).getPath() : c.getString(0);
        }
        // The folder must exist before a write mode can create the file.
        new File(data).getParentFile().mkdirs();
        ContentValues v = new ContentValues();
        v.put("_data", data);
        // Storing the path lets later queries and confirmDelete find the file.
        update(uri, v, null, null);
        return ParcelFileDescriptor.open(new File(data), ParcelFileDescriptor.parseMode(mode));
    }

    /** Uris of the last MediaStore.createDeleteRequest; confirmDelete() does what the user's OK does there. */
    public final List<Uri> deleteRequest = new ArrayList<>();

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Every call is handled as a delete request whatever the method, with the URIs read from
        // the "clip_data" extra; the method string only becomes the intent's action.
        ClipData clip = extras.getParcelable("clip_data");
        // Only the latest request is kept.
        deleteRequest.clear();
        for (int i = 0; i < clip.getItemCount(); i++) deleteRequest.add(clip.getItemAt(i).getUri());
        Bundle result = new Bundle();
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, new Intent(method), PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    /** The system's side of an accepted delete request: each row goes, with its file. */
    public void confirmDelete() {
        for (Uri uri : deleteRequest) {
            // The file paths are read before the rows are deleted, since _data is gone afterwards.
            try (Cursor c = query(uri, new String[]{"_data"}, null, null, null)) {
                while (c.moveToNext()) new File(c.getString(0)).delete();
            }
            delete(uri, null, null);
        }
    }

    @Override
    public String getType(Uri uri) {
        String k = kind(uri);
        // The type depends only on the URI's kind, so any kind other than video and images gives
        // audio/mpeg, and file URIs give null.
        return k == null ? null : ("video".equals(k) ? "video/mp4" : "images".equals(k) ? "image/jpeg" : "audio/mpeg");
    }
}
