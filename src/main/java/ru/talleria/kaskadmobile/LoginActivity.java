package ru.talleria.kaskadmobile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import org.mindrot.jbcrypt.BCrypt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ru.talleria.kaskadmobile.models.User;

/**
 * Login screen: database and language choice, login and password checked against sys_users.
 * A user with flag_temp 1 sets a new password through PasswordChangeDialog first.
 */
public class LoginActivity extends ToirActivity implements PasswordChangeDialog.OnPasswordChangedListener {

    EditText mLogin;
    EditText mPassword;

    /**
     * The user whose password matched; kept for the password change dialog.
     */
    User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_login);

        findViewById(R.id.login_progress).setVisibility(View.GONE);
        mLogin = (EditText) findViewById(R.id.login);
        mPassword = (EditText) findViewById(R.id.password);

        // Databases 1..7; a name stored by the administrator's sync (it starts with its number, as
        // in "1-Электростанция") shows instead of the number.
        SharedPreferences commonPref = getSharedPreferences(KaskadApplication.COMMON_PREFS_NAME, MODE_PRIVATE);
        String[] dbNames = new String[7];
        for (int i = 0; i < dbNames.length; i++) {
            String dbName = commonPref.getString("dbName" + Integer.toString(i + 1), "");
            dbNames[i] = dbName.isEmpty() ? Integer.toString(i + 1) : dbName;
        }
        KaskadApplication.translateStringArray(dbNames);
        Spinner dbChoose = (Spinner) findViewById(R.id.dbChoose);
        ArrayAdapter<String> dbAdapter = new ArrayAdapter<>(this, R.layout.item_spinner, dbNames);
        dbAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        dbChoose.setAdapter(dbAdapter);
        int dbNum = commonPref.getInt("db_num", 1);
        dbChoose.setSelection(dbNum >= 1 && dbNum <= 7 ? dbNum - 1 : 0);
        dbChoose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((KaskadApplication) getApplication()).switchToDb(position + 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The position is KaskadApplication.lang: 0 RU, 1 EN, 2 GE. A change re-creates the screen
        // so that attachBaseContext applies the locale.
        Spinner langChoose = (Spinner) findViewById(R.id.langChoose);
        ArrayAdapter<String> langAdapter = new ArrayAdapter<>(this, R.layout.item_spinner, new String[]{"RU", "EN", "GE"});
        langAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        langChoose.setAdapter(langAdapter);
        langChoose.setSelection(KaskadApplication.lang);
        langChoose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != KaskadApplication.lang) {
                    KaskadApplication.lang = position;
                    recreate();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });

        KaskadApplication.translateViews(this);
    }

    /**
     * Refuses an empty field, an unknown login or a wrong password with a message and stores
     * nothing.
     */
    void attemptLogin() {
        String login = mLogin.getText().toString();
        String password = mPassword.getText().toString();
        if (login.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, getString(R.string.login_empty), Toast.LENGTH_LONG).show();
            return;
        }

        try {
            Dao<User, Integer> userDao = getHelper().getDao(User.class);
            List<User> users = userDao.queryBuilder().where().eq("login", new SelectArg(login)).query();
            if (users.isEmpty()) {
                users = getDemoUsers(login);
            }
            if (users.isEmpty()) {
                Toast.makeText(this, getString(R.string.login_unknown), Toast.LENGTH_LONG).show();
                return;
            }
            for (User user : users) {
                if (isPasswordCorrect(password, user.getPassword())) {
                    mUser = user;
                    if (user.getFlagTemp() == 1) {
                        new PasswordChangeDialog().show(getFragmentManager(), "password");
                    } else {
                        enter();
                    }
                    return;
                }
            }
            Toast.makeText(this, getString(R.string.login_wrong_password), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            showError(e.getMessage());
        }
    }

    /**
     * The users of the demo data set of the current database (assets demo_dbs/<db_num>/sys_users),
     * so that the demo user can log in before MainActivity.fillWithDemo has loaded them.
     */
    List<User> getDemoUsers(String login) {
        List<User> users = new ArrayList<>();
        int dbNum = getSharedPreferences(KaskadApplication.COMMON_PREFS_NAME, MODE_PRIVATE).getInt("db_num", 0);
        String path = "demo_dbs/" + Integer.toString(dbNum) + "/sys_users";
        try {
            for (String file : getAssets().list(path)) {
                for (User user : new ObjectMapper().readValue(getAssets().open(path + "/" + file), User[].class)) {
                    if (login.equals(user.getLogin())) {
                        users.add(user);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return users;
    }

    /**
     * A missing or malformed hash makes BCrypt throw; such a password does not match.
     */
    boolean isPasswordCorrect(String password, String hash) {
        try {
            return BCrypt.checkpw(password, hash);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Called by PasswordChangeDialog once both entries match: the new hash is stored and marked
     * for upload, then the login goes on.
     */
    @Override
    public void onPasswordChangeComplete(String password) {
        mUser.setPassword(BCrypt.hashpw(password, BCrypt.gensalt()));
        mUser.setFlagTemp(0);
        mUser.setFlag_edit(1);
        try {
            Dao<User, Integer> userDao = getHelper().getDao(User.class);
            userDao.update(mUser);
        } catch (Exception e) {
            e.printStackTrace();
            showError(e.getMessage());
            return;
        }
        enter();
    }

    /**
     * Stores the user in the current database's settings and opens the main menu, which leads an
     * ordinary user into a sync (NeedSync).
     */
    void enter() {
        SharedPreferences.Editor editor = getSharedPreferences(KaskadApplication.PREFS_NAME, MODE_PRIVATE).edit();
        editor.putInt("user_id", mUser.getId());
        editor.putString("user_name", mUser.getName());
        editor.putInt("usergroup_id", mUser.getUserGroup_lid());
        editor.apply();

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("NeedSync", true);
        startActivity(intent);
        finish();
    }
}
