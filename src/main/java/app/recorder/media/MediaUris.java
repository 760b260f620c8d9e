package app.recorder.media;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.mtp.MtpConstants;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.velvania.app.iscreenrecorder.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MediaUris {
    public final static String TAG=   MediaFiles.class.getSimpleName();
    /**
     * These three environment values may be null; getFileUriCompat only uses them when all are
     * non-empty.
     */
    public static final String emulatedStorageSource=   System.getenv("EMULATED_STORAGE_SOURCE");
    public static final String emulatedStorageTarget=   System.getenv("EMULATED_STORAGE_TARGET");
    public final static String externalStorage=   System.getenv("EXTERNAL_STORAGE");
    public final static String externalStorageDir=   Environment.getExternalStorageDirectory().getPath();
  /**
   * Selection fragment that excludes folder (association) rows and paths under Android/ or in
   * dot-prefixed folders at the storage root; it ends in " and ", so another condition must be
   * appended before use.
   */
  public final static String mediaFilter=   "format!="+MtpConstants.FORMAT_ASSOCIATION+"  and "+   "("+   MediaStore.Files.FileColumns.DATA+   " not like '"+   externalStorageDir+   "/Android/%'"+   " and "+   MediaStore.Files.FileColumns.DATA+   " not like '"+   externalStorageDir+"/.%')"+" and ";
    public static Uri queryMediaUri(    Context context,    String path,    String volumeName){
        Uri contentUri=MediaStore.Files.getContentUri(volumeName);
        String[] projection=new String[]{MediaStore.Files.FileColumns._ID,MediaStore.Files.FileColumns.MEDIA_TYPE};
        // Matches the exact DATA path; only the first row is looked at.
        Cursor cursor=context.getContentResolver().query(contentUri,projection,MediaStore.Files.FileColumns.DATA+" = ?",new String[]{path},null);
        try {
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    int mediaType=cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE));
                    // Media type 0 marks a row with no media type, which yields null just like a
                    // missing row.
                    boolean isFile=mediaType != 0;
                    if (isFile) {
                        long id=cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
                        return Uri.withAppendedPath(contentUri,String.valueOf(id));
                    }
                }
            }
            return null;
        }    finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    public static Uri getFileUri(    File file,    Context context){
        String fileProviderAuthority=context.getPackageName() + ".provider";
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N?FileProvider.getUriForFile(context, fileProviderAuthority, file):Uri.fromFile(file);
    }
    public static Uri getFileUriCompat(  Context context,  File file){
        String authority="com.velvania.app.iscreenrecorder";
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri=FileProvider.getUriForFile(context,authority,file);
                // Dereferencing the result turns a null from getUriForFile into an exception, so
                // that case also takes the fallback path.
                uri.getPath();
            }        catch (Exception e) {
                e.printStackTrace();
                String path=file.getAbsolutePath();
                if (!TextUtils.isEmpty(emulatedStorageSource) && !TextUtils.isEmpty(emulatedStorageTarget) && !TextUtils.isEmpty(externalStorage)) {
                    // With source "/a" and target "/b", "/a/x.mp4" becomes "/b/x.mp4" before the
                    // MediaStore lookup.
                    if (path.startsWith(emulatedStorageSource)) {
                        path=path.replace(emulatedStorageSource,emulatedStorageTarget);
                    }
                }
                uri=queryMediaUri(context,path,"external");
                if (uri == null) {
                    uri=queryMediaUri(context,path,"internal");
                }
                if (uri == null) {
                    uri=Uri.fromFile(file);
                }
            }
        }
        else {
            uri=Uri.fromFile(file);
        }
        return uri;
    }
    public static void shareFiles(  Context context,Uri... uris){
        Intent shareIntent=new Intent();
        // The read grant is added only from API 24 up, where getFileUri hands out FileProvider
        // content Uris.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,"Here are some files.");
        shareIntent.setType("*/*");
        ArrayList<Uri> fileUris=new ArrayList<Uri>();
        Collections.addAll(fileUris,uris);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,fileUris);
        context.startActivity(Intent.createChooser(shareIntent,context.getString(R.string.share)));
    }
}
