/*
 * Holds process-wide state for the app: static fields keep the settings file name, flags and the
 * language index, and the instance keeps the active OrmLite database helper. At startup it selects
 * database 1 through switchToDb. switchToDb maps a number to one of seven helper classes, replaces
 * the OrmLite helper, records the choice in a common preferences file and adds a default
 * administrator row with id -9 if none exists. The static translate methods walk an activity's
 * view tree and replace known captions from a built-in table when lang is 2. Any other lang value
 * leaves text unchanged.
 */
package ru.talleria.kaskadmobile;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;

import ru.talleria.kaskadmobile.db.DatabaseHelper;
import ru.talleria.kaskadmobile.db.DatabaseHelperFifth;
import ru.talleria.kaskadmobile.db.DatabaseHelperForth;
import ru.talleria.kaskadmobile.db.DatabaseHelperSecond;
import ru.talleria.kaskadmobile.db.DatabaseHelperSeventh;
import ru.talleria.kaskadmobile.db.DatabaseHelperSixth;
import ru.talleria.kaskadmobile.db.DatabaseHelperThird;
import ru.talleria.kaskadmobile.models.User;
import ru.talleria.kaskadmobile.services.ServerQueryService;
import org.mindrot.jbcrypt.BCrypt;

/**
 * The main Application class. Contain id of current user, Shift etc.
 */
public class KaskadApplication extends Application {

    /**
     * Helper for the current database, replaced by switchToDb. It stays null until a switch
     * obtains one, and in that case getHelper falls back to DatabaseHelper.
     */
    private volatile OrmLiteSqliteOpenHelper mHelper;
    private Class<? extends OrmLiteSqliteOpenHelper> mHelperClass;

    /**
     * Name of the per-database settings file, "kaskadmobile<N>.settings". For example,
     * switchToDb(3) sets it to kaskadmobile3.settings, so getUserID reads user_id from the current
     * database's file.
     */
    public static String PREFS_NAME = "kaskadmobile1.settings"; //changed by switchToDb method
    public final static String COMMON_PREFS_NAME = "kaskadmobilecommon.settings";
    public final static int DATABASE_VERSION = 151;

    public static String shiftName;
    public static Boolean serverQueryFlag;
    /**
     * The chained assignment sets serverQueryFlag to false first and then gives newServerDataFlag
     * the same value, so both start false.
     */
    public static Boolean newServerDataFlag = serverQueryFlag = false;
    public final static String ACTION_REFRESH_MAIN = "ACTION_REFRESH_MAIN";
    public static Context appContext;
    public static ServerQueryService serverQueryService;
    public static int lang = 0;

    /** Called when the application is starting, before any other application objects have been created. */
    @Override
    public void onCreate() {

        super.onCreate();

        appContext = this.getApplicationContext();

        // db_num persists across restarts. If it is already 1, this call returns early, mHelper
        // stays null and getHelper later opens DatabaseHelper lazily; any other stored number is
        // switched back to 1.
        switchToDb(1);
    }

    public int getUserID() {

        // Returns -1 when the current database's settings file has no saved user_id.
        int userID = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getInt("user_id", -1);

        return userID;
    }
    
    /** switch database DB by dbNum and create first user, if need. */
    public boolean switchToDb(int dbNum) {

        // Reads 0 when nothing has been stored yet, so any requested database from 1 to 7 goes
        // ahead.
        int currentDb = getSharedPreferences(COMMON_PREFS_NAME, MODE_PRIVATE).getInt("db_num", 0);
        // Rejects 0, and treats a request for the already recorded database as a no-op that
        // returns false.
        if (dbNum == 0 || currentDb == dbNum)
            return false;

        PREFS_NAME = "kaskadmobile" + dbNum + ".settings";

        if(dbNum==1)
            mHelperClass = DatabaseHelper.class;
        else if(dbNum==2)
            mHelperClass = DatabaseHelperSecond.class;
        else if(dbNum==3)
            mHelperClass = DatabaseHelperThird.class;
        else if(dbNum==4)
            mHelperClass = DatabaseHelperForth.class;
        else if(dbNum==5)
            mHelperClass = DatabaseHelperFifth.class;
        else if(dbNum==6)
            mHelperClass = DatabaseHelperSixth.class;
        else if(dbNum==7)
            mHelperClass = DatabaseHelperSeventh.class;

        // Releases the previous helper and clears the registered class, so that the following
        // getHelper call can register a different helper class.
        if (mHelper != null) {
            OpenHelperManager.releaseHelper();
            OpenHelperManager.setOpenHelperClass(null);
        }
        mHelper = OpenHelperManager.getHelper(this, mHelperClass);

        // db_num is written only after the new helper has been obtained; apply() saves
        // asynchronously.
        getSharedPreferences(COMMON_PREFS_NAME, MODE_PRIVATE).edit().putInt("db_num", dbNum).apply();

        // create first user
        try {

            Dao<User,Integer> userDao = mHelper.getDao(User.class);
            // Id -9 is kept for the seeded administrator; queryForId gives null when that row is
            // absent.
            User adm = userDao.queryForId(-9);
            if (adm == null) {

                // The password is stored as a bcrypt hash with a fresh salt, so each seeding
                // produces different hash text.
                User firstUser = new User(
                    -9, 0, 0, 0, "login",
                    BCrypt.hashpw("1234", BCrypt.gensalt()),
                    getString(R.string.user_adm),
                    0, 0
                );
                userDao.create(firstUser);
            }
            // Returns true both when the administrator was just created and when it already
            // existed.
            return true;
            
        } catch (SQLException e) {
            // On failure the method returns false, but the helper and db_num have already been
            // switched.
            Log.e(this.getClass().getName(), e.getMessage());
        }

        return false;
    }

    public static void translateViews (Activity activity) {

        if(activity==null) {
            return;
        }

        ArrayList<TextView> arrayTextViews = getTextViews(activity);

        // Each collected view is translated in place, text first and then hint.
        for(int i=0; i<arrayTextViews.size(); i++) {

            TextView nextTV = arrayTextViews.get(i);

            translateTextView(nextTV);
        }

    }

    /**
     * Overwrites the entries of the given array instead of returning a copy.
     */
    public static void translateStringArray (String[] array) {

        for(int i=0; i<array.length; i++) {

            array[i] = translateString(array[i]);
        }

    }

    private static ArrayList<TextView> getTextViews(Activity activity) {

        ArrayList<TextView> textViews = new ArrayList<TextView>();

        // The decor view is the window's root, so the search covers the whole activity layout.
        ViewGroup container = (ViewGroup) activity.getWindow().getDecorView();

        findTextViews(container, textViews);

        return textViews;
    }

    private static void findTextViews(ViewGroup parent, ArrayList<TextView> textViews) {

        final int count = parent.getChildCount();

        for (int i = 0; i < count; i++) {

            final View child = parent.getChildAt(i);

            // Containers are recursed into and never collected themselves. Subclasses of TextView,
            // such as buttons and edit fields, are collected.
            if (child instanceof ViewGroup) {
                findTextViews((ViewGroup) child, textViews);
            } else if (child instanceof TextView) {
                textViews.add((TextView) child);
            }
        }
    }

    private static void translateTextView(TextView tView) {

        tView.setText(translateString(tView.getText().toString()));

        // Only non-null hints are translated; views without a hint keep none.
        if(tView.getHint()!=null) {

            tView.setHint(translateString(tView.getHint().toString()));
        }
    }

    public static void translateSpinner(Spinner spinner) {

        // Requires the spinner to have a prompt set, since the prompt is converted to a string
        // directly.
        spinner.setPrompt(translateString(spinner.getPrompt().toString()));
    }

    public static String translateString (String stringToTranslate) {

        int languageNumber = lang;

        // Each entry is "source=translation" and is split at its first '='. The table is rebuilt
        // on every call.
        String[] translate =
        {
            "Главное меню=მთავარი მენიუ",
            "Выход=გამოშვება",
            "Вход=შესასვლელი",
            "Язык:=ენა",
            "Смена:=მოვალეობა",
            "БД:=დირექტორია",
            "Прием смены=ცვლილება",
            "Передача смены=გადაცემისი ცვლაში",
            "Обход= შემოვლითი",
            "Наряд-допуск=ნებართვა",
            "Параметры=პარამეტრები",
            "Наработка=ცხოვრებაში",
            "Работы=მუშაობა",
            "Расход ТМЦ=მომხმარების",
            "Перемещ=მოძრავი",
            "Перекл=განდართვის",
            "Дефект= ბრალია",
            "Заказ=შეკვეთით",
            "БДО=აღჭურვილობა",
            "Хроном=დროის განზომილება",
            "ТМЦ получ=მიღების მასალები",
            "ТМЦ возврат=დაბრუნება მასალები",
            "Сервис=სამსახური",
            "Инвентар=ინვენტარი",
            "1-Электростанция=1-სიმძლავრე",
            "2-Химзавод=2-ქიმიური ქარხანა",
            "3-Электропоезд=3-მატარებელი",
            "4-Здание=4-შენობა",
            "5-Район сетей=5-კომპანია ქსელის",
            "6-Судно=6-გემი",
            "Логин=შესვლა",
            "Пароль=პაროლი"
        };

        // Only value 2 looks anything up; 0 and 1 return the input unchanged.
        switch (languageNumber) {                        //0 and 1 leave the string unchanged
            case 0:
                return stringToTranslate;

            case 1:
                return stringToTranslate;

            case 2:
                for (int i=0; i < translate.length; i++) {    //searching for a string to translate
                    // Splitting at the first '=' means a key cannot contain '='. The text after it
                    // is returned untrimmed, including any leading space.
                    int position = translate[i].indexOf("=");       //find a sign "=" position

                    String toTranslate = translate[i].substring(0, position);         //toTranslate = text left of "="
                    String translation = translate[i].substring(position + 1);        //translation = text right of "="

                    // Matches the whole string ignoring case: "главное меню" matches the first
                    // entry, but a caption with any extra text does not.
                    if (toTranslate.equalsIgnoreCase(stringToTranslate)) {
                        return translation;
                    }
                }
                break;
        }
        // Reached when no entry matches or lang has a value that is not handled; the input comes
        // back unchanged.
        return stringToTranslate;
    }

    @SuppressWarnings("unused")
    private void addDbShortcut(int dbNumber, String shortcutTitle, int iconID) {

        // The shortcut relaunches MainActivity with a "db" extra carrying the database number.
        Intent shortcutIntent = new Intent(getApplicationContext(), MainActivity.class);
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        shortcutIntent.putExtra("db", dbNumber);

        final Intent addIntent = new Intent();
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutTitle);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource
                .fromContext(getApplicationContext(), iconID));
        // Asks the launcher to install the shortcut through the legacy launcher broadcast action.
        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        getApplicationContext().sendBroadcast(addIntent);

    }

    public OrmLiteSqliteOpenHelper getHelper() {

        // Used when switchToDb never obtained a helper. It opens database 1 and points PREFS_NAME
        // back at that database's settings file to match.
        if (mHelper == null) {

            PREFS_NAME = "kaskadmobile1.settings";
            mHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }

        return mHelper;
    }
}
