/*
 * A base screen that every other screen builds on. In onCreate it installs the shared header and
 * content frame, and it sends any screen except the login screen to LoginActivity when no user id
 * is stored in the app's shared preferences. It also applies the language chosen in
 * KaskadApplication before any resources load, and it starts ServerQueryService once per process
 * on resume. Subclasses fill the content frame through setContent and use the helpers that follow:
 * raw SQL helpers over the application's ORMLite helper, which all pass through getCursor, plus
 * readers for the logged-in user and shift from preferences, spinner and adapter position lookup,
 * permission requests, image file and byte handling, and simple alert dialogs.
 */
package ru.talleria.kaskadmobile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.LocaleList;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import ru.talleria.kaskadmobile.services.ServerQueryService;

/**
 * Абстрактный класс, с описанием логики авторизации пользователя, общих действий по компоновки экрана
 *
 */
public abstract class ToirActivity extends Activity {

    /**
     * Request codes for activity results and keys for intent extras, shared through this base
     * class; each extra key's value equals its own name.
     */
    public static int FIRM_REQUEST_CODE = 101;
    public static int ORDER_REFRESH_CODE = 201;
    public static int ORDER_OPER_REFRESH_CODE = 202;
    public static int LOG_EQ_REFRESH_CODE = 203;
    public static int LOG_RES_REFRESH_CODE = 204;
    public static int LOG_MAT_REFRESH_CODE = 205;
    public static int EQ_PROPS_REFRESH_CODE = 206;
    public static String STD_VALUE_ID_EXTRA = "STD_VALUE_ID_EXTRA";
    public static String STD_VALUE_POSITION_EXTRA = "STD_VALUE_POSITION_EXTRA";
    public static String ORDER_GUID_EXTRA = "ORDER_GUID_EXTRA";
    public static String ORDER_ID_EXTRA = "ORDER_ID_EXTRA";
    public static String ORDER_OPER_ID_EXTRA = "ORDER_OPER_ID_EXTRA";
    public static String LOG_EQ_ID_EXTRA = "LOG_EQ_ID_EXTRA";
    public static String LOG_RES_ID_EXTRA = "LOG_RES_ID_EXTRA";
    public static String LOG_MAT_ID_EXTRA = "LOG_MAT_ID_EXTRA";

    TextView mLogout;
    TextView mActiveUser;
    TextView mActiveShift;
    /**
     * Indexed by KaskadApplication.lang in attachBaseContext, so that value must stay within 0..2.
     */
    private String[] langs = new String[]{"RU","EN","GE"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Autofill is switched off for the whole window on API 26+, where the setting exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        setContentView(R.layout.activity_toir);
        setHeader(getResources().getString(R.string.app_name));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mLogout = findViewById(R.id.logout);
        mActiveUser = findViewById(R.id.active_username);
        mActiveShift = findViewById(R.id.active_shiftname);
        // Only MainActivity reads the "db" extra, falling back to 0, and tells the application
        // which database to use; every later helper call goes through that choice by way of
        // getHelper.
        if (getClass() == MainActivity.class){
            int dbNumber = getIntent().getIntExtra("db",0);
            ((KaskadApplication) getApplication()).switchToDb(dbNumber);
        }
        mLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging out clears only user_id and user_name; the shift and database settings
                // stay for the next login.
                SharedPreferences activeSettings = getSharedPreferences(KaskadApplication.PREFS_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = activeSettings.edit();
                editor.remove("user_id");
                editor.remove("user_name");
                editor.apply();
                Intent loginIntent = new Intent(ToirActivity.this, LoginActivity.class);
                startActivity(loginIntent);
                finish();
            }
        });
        // A stored user_id of -1 means no one is logged in. The login screen stays open and only
        // hides the logout link, while any other screen opens LoginActivity and finishes so that
        // Back cannot return to it.
        if (getSharedPreferences(KaskadApplication.PREFS_NAME, MODE_PRIVATE).getInt("user_id",-1) == -1){
            mLogout.setVisibility(View.GONE);
            if (getClass() != LoginActivity.class) {
                Intent loginIntent = new Intent(this, LoginActivity.class);
                startActivity(loginIntent);
                finish();
            }
        }
        else{
            mActiveUser.setText(getSharedPreferences(KaskadApplication.PREFS_NAME,MODE_PRIVATE).getString("user_name",""));
            // The user name, shift name and logout link appear only on MainActivity; other screens
            // show only the header.
            mActiveUser.setVisibility(getClass() == MainActivity.class ? View.VISIBLE : View.GONE);
            mActiveShift.setVisibility(getClass() == MainActivity.class ? View.VISIBLE : View.GONE);
            mLogout.setVisibility(getClass() == MainActivity.class ? View.VISIBLE : View.GONE);
        }
        mActiveShift.setText(getSharedPreferences(KaskadApplication.PREFS_NAME,MODE_PRIVATE).getString("shift_name",""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String shiftName = getSharedPreferences(KaskadApplication.PREFS_NAME, MODE_PRIVATE).getString("shift_name","");
        mActiveShift.setText(shiftName);
        // The static flag lives on the application class, so the service is started at most once
        // for each process, whichever screen resumes first; if the flag is never reset, returning
        // to a screen does not start it again.
        if (!KaskadApplication.serverQueryFlag) {
            KaskadApplication.serverQueryFlag = true;
            startService(new Intent(this, ServerQueryService.class));
        }
    }

    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Scans every running service the system reports and compares class names, so it returns
        // true only for an exact class match.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    protected void setHeader(String headerText) {
        TextView header = findViewById(R.id.headerText);
        header.setText(headerText);
    }

    // Set main content with a layout
    protected void setContent(int layout) {
        RelativeLayout contentLayout = findViewById(R.id.content);
        // The previous content is removed first, so calling this twice replaces the screen instead
        // of stacking layouts.
        contentLayout.removeAllViews();
        // Inflated with a null parent, so the layout's own root size is lost; full-size params are
        // therefore set by hand before adding.
        @SuppressLint("InflateParams") View generatedView = getLayoutInflater().inflate(layout, null);
        generatedView.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout.addView(generatedView);
    }

    // Get auth user ID
    public int getUserID() {
        return getSharedPreferences(KaskadApplication.PREFS_NAME, MODE_PRIVATE).getInt("user_id", -1);
    }

    // Get auth user Group ID
    protected int getUserGroupId(){
        return getSharedPreferences(KaskadApplication.PREFS_NAME, MODE_PRIVATE).getInt("usergroup_id",-1);
    }

    // Get user photo size
    public int getUserPhotoSize(){
        // Reads the size from sys_users for the current user id; if no row matches, getIntField
        // returns 0.
        return getIntField("select photo_size from sys_users where users_lid = " + Integer.toString(getUserID()));
    }

    // Get current shift
    protected int getShiftId(){
        return getSharedPreferences(KaskadApplication.PREFS_NAME,MODE_PRIVATE).getInt("shift_id", -1);
    }

    protected String getShiftName(){
        return getSharedPreferences(KaskadApplication.PREFS_NAME,MODE_PRIVATE).getString("shift_name", "");
    }

    public OrmLiteSqliteOpenHelper getHelper(){
        return ((KaskadApplication)getApplication()).getHelper();
    }

    protected boolean isDbLoaded() {
        return getSharedPreferences(KaskadApplication.PREFS_NAME, MODE_PRIVATE)
                .getBoolean("is_db_loaded",false);
    }

    // Execute cursor sql query
    protected Cursor getCursor(String sql) {
        // Every helper query goes through this method with no bind arguments, so callers build the
        // values directly into the SQL text; the caller must close the returned cursor.
        SQLiteDatabase db = getHelper().getWritableDatabase();
        String[] params = new String[]{};
        return db.rawQuery(sql, params);
    }

    // Execute sql query and return integer value
    protected int getIntField(String sql) {
        Cursor cursor = getCursor(sql);
        // Only the first column of the first row is read; an empty result gives 0.
        int result = 0;
        if (cursor.moveToFirst()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        return result;
    }

    protected String getStringField(String sql){
        Cursor cursor = getCursor(sql);
        // An empty result gives "", so callers cannot tell "no row" from an empty value.
        String result = "";
        if(cursor.moveToFirst()){
            result = cursor.getString(0);
        }
        cursor.close();
        return result;
    }

    //Execute sql query and return float value
    protected float getFloatField(String sql) {
        Cursor cursor = getCursor(sql);
        // An empty result gives 0.0f.
        float result = 0.0f;
        if (cursor.moveToFirst()) {
            result = cursor.getFloat(0);
        }
        cursor.close();
        return result;
    }

    // Return the next free id: max of the column in the table plus one
    protected int getNextId(String table, String column) {
        Cursor cursor = getCursor("select max(" + column + ") from " + table);
        // Starts at 1 for the case of no row; otherwise it is the max plus one, so a max of 41
        // gives 42.
        int result = 1;
        if (cursor.moveToFirst()) {
            result = cursor.getInt(0) + 1;
        }
        cursor.close();
        return result;
    }

    // Set Spinner item position by id
    protected void setSpinnerPosById(Spinner spinner, int itemId){
        // Compares adapter item ids, not positions; if no item has the id, the current selection
        // is left unchanged.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getAdapter().getItemId(i) == itemId){
                spinner.setSelection(i);
                break;
            }
        }
    }

    protected File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // Uses the app-specific external Pictures folder, which needs no storage permission on API
        // 19+.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile inserts a unique number between prefix and suffix, so two photos taken in
        // the same second still get different files.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return image;
    }

    public byte[] readBytesFromUri(Uri uri) throws IOException{
        // The stream is closed in finally even when reading fails, and the IOException still
        // reaches the caller.
        InputStream inputStream = getContentResolver().openInputStream(uri);
        try {
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int len = 0;
            // Reads 1024-byte chunks until read returns -1, so the whole content is held in
            // memory; a 3000-byte image takes three reads of 1024, 1024 and 952 bytes.
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
            return byteBuffer.toByteArray();
        } finally {
            inputStream.close();
        }
    }

    /** Closes the cursor behind a spinner filled from the database (either kind of cursor adapter). */
    protected void closeSpinnerCursor(Spinner spinner) {
        // A null spinner or a non-cursor adapter leaves c null, so the method does nothing in
        // those cases.
        Adapter adapter = spinner == null ? null : spinner.getAdapter();
        Cursor c = null;
        // Both the framework CursorAdapter and the support-library CursorAdapter are checked,
        // because neither class extends the other.
        if (adapter instanceof android.widget.CursorAdapter)
            c = ((android.widget.CursorAdapter) adapter).getCursor();
        else if (adapter instanceof android.support.v4.widget.CursorAdapter)
            c = ((android.support.v4.widget.CursorAdapter) adapter).getCursor();
        if (c != null)
            c.close();
    }

    //Check camera permission
    protected boolean isCheckCameraPermission() {
        // A false result means the request dialog has only been started; the answer arrives later
        // in onRequestPermissionsResult with request code 99, so the caller must retry the action
        // after that.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 99);
            return false;
        } else {
            return true;
        }
    }

    //Check external file permission
    protected boolean isCheckExternalFilePermission() {
        // Same pattern as the camera check, using request code 98.
        if (ActivityCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 98);
            return false;
        } else {
            return true;
        }
    }

    protected List<String> getSubordList() {
        // Splits the comma string into a mutable list, so callers can add to it or remove from it;
        // the list always contains at least the current user's id.
        return new ArrayList<>(Arrays.asList(getSubordUsers().split(",")));
    }


    protected String getSubordUsers() {
        // The result always begins with the current user's own id, so the list is never empty.
        StringBuilder subordUsers = new StringBuilder(Integer.toString(getUserID()));
        // The union gathers two kinds of link: users under this user (subordtype 1, where this
        // user is the parent) and users above this user (subordtype 2, where this user is the
        // subordinate). Union also removes rows that are exact duplicates.
        Cursor subordCursor = getCursor("select users_lid as id, datefrom, dateto from sys_userssubord where " +
                "parentusers_lid = " + Integer.toString(getUserID()) + "  and subordtype = 1 union select parentusers_lid as id, datefrom, dateto " +
                "from sys_userssubord where users_lid = " + Integer.toString(getUserID()) + "  and subordtype = 2 ");
        if (subordCursor.moveToFirst()) {
            while (!subordCursor.isAfterLast()) {
                // An empty date means that side of the range is open; a non-empty date must match
                // yyyy-MM-dd'T'HH:mm:ss, or DateTime.parse throws.
                DateTime dateFrom = Objects.equals(subordCursor.getString(1), "") ? null : DateTime.parse(subordCursor.getString(1),
                        DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss"));
                DateTime dateTo = Objects.equals(subordCursor.getString(2), "") ? null : DateTime.parse(subordCursor.getString(2),
                        DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss"));
                // A link counts only while now lies strictly between datefrom and dateto. For
                // example, current user 7 with active links to 12 and 15 and an expired link to 20
                // gives "7,12,15".
                if ((dateFrom == null || dateFrom.compareTo(DateTime.now()) < 0) &&
                        (dateTo == null || dateTo.compareTo(DateTime.now()) > 0)) {
                    subordUsers.append(",").append(subordCursor.getString(0));
                }
                subordCursor.moveToNext();
            }
        }
        subordCursor.close();
        return subordUsers.toString();
    }

    public static ContextWrapper wrap(Context context, String language) {
        Configuration config = context.getResources().getConfiguration();
        Resources res = context.getResources();
        Locale sysLocale = new Locale(language);
        // API 24+ needs the locale list set both as the process default and on a new configuration
        // context; API 17–23 needs only setLocale on a new context; older versions change the
        // shared Resources in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // For Android N or more
            config.setLocale(sysLocale);
            LocaleList localeList = new LocaleList(sysLocale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
            context = context.createConfigurationContext(config);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) { // For Jelly Bean + next
            config.setLocale(sysLocale);
            context = context.createConfigurationContext(config);
        } else { // For old devices
            config.locale = sysLocale;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return new ContextWrapper(context);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        String lang = langs[KaskadApplication.lang];
        // The language wrap is applied only above API 25; on older devices the system locale stays
        // in effect.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            super.attachBaseContext(wrap(newBase, lang));
        }else {
            super.attachBaseContext(newBase);
        }
    }

    protected void showMessage(String msg){
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton("ОК", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .show();
    }

    protected byte[] compressImage(byte[] imageBytes){
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes,0,imageBytes.length);
        // Always scales to exactly 800x600, whatever the source's aspect ratio, so portrait photos
        // come out stretched; the result is then JPEG at quality 50.
        Bitmap compressedBitmap = Bitmap.createScaledBitmap(bitmap,800,600, true);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        return stream.toByteArray();
    }

    protected void showError(String msg){
        new AlertDialog.Builder(this)
                .setTitle("Ошибка!")
                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .setMessage(msg)
                .show();
    }

    protected int getAdapterPositionById(Adapter adapter, long itemId) {
        // Returns position 0 when no item has the id, unlike setSpinnerPosById, which leaves the
        // selection alone, so a missing id selects the first item.
        int result = 0;
        int count = adapter.getCount();

        for (int i = 0; i < count; i++){
            if (itemId == adapter.getItemId(i)) {
                result = i;
                break;
            }
        }
        return result;
    }
}
