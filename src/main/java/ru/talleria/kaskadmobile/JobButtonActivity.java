/*
 * Builds the jobs menu: after the base activity sets the header and layout, setButtons trims the
 * button table to what the current user may use. It then labels the remaining buttons with counts
 * of log_job rows and wires each button to open JobActivity. Hiding depends on a role lookup
 * through the DAO helper and on counts from getIntField, both keyed by getUserID(). Every button
 * starts JobActivity with the same MENU_EXTRA and its own MENU_JOB value. Whatever that activity
 * returns, this screen finishes.
 */
package ru.talleria.kaskadmobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;

import ru.talleria.kaskadmobile.models.UsersRoles;

public class JobButtonActivity extends ToirActivity {
    /**
     * Assigned in setButtons before the text and listener calls there, which all use these fields.
     */
    Button jobCreateBtn;
    Button jobPrepareBtn;
    Button jobExecBtn;
    Button jobAcceptBtn;
    Button jobControlBtn;
    Button jobTransferBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(getString(R.string.jobs));
        setContent(R.layout.activity_job_button);

        setButtons();
    }

    protected void setButtons() {
        TableLayout   jobButtonsTable = (TableLayout) findViewById(R.id.jobButtonsTable);
        jobCreateBtn = (Button) findViewById(R.id.jobCreateBtn);
        jobPrepareBtn = (Button) findViewById(R.id.jobPrepareBtn);
        jobExecBtn = (Button) findViewById(R.id.jobExecBtn);
        jobAcceptBtn = (Button) findViewById(R.id.jobAcceptBtn);
        jobControlBtn = (Button) findViewById(R.id.jobControlBtn);
        jobTransferBtn = (Button) findViewById(R.id.jobTransferBtn);

        // The create and prepare rows are removed for every user, so only exec, accept, control
        // and transfer can remain.
        jobButtonsTable.removeView(findViewById(R.id.jobCreateRow));
        jobButtonsTable.removeView(findViewById(R.id.jobPrepareRow));

        // Control and transfer are only for users with role 6
        try {
            // Looks for a users-roles row pairing the current user with role 6. If the query
            // throws, the exception is only printed, and both control and transfer stay visible.
            UsersRoles usersRoles = getHelper().getDao(UsersRoles.class).queryBuilder().where().eq("users_lid", getUserID()).and().eq("roles_lid", 6).queryForFirst();
            if (usersRoles == null) {
                jobControlBtn.setVisibility(View.GONE);
                jobButtonsTable.removeView(findViewById(R.id.jobControlRow));

                jobTransferBtn.setVisibility(View.GONE);
                jobButtonsTable.removeView(findViewById(R.id.jobTransferRow));
            }
        } catch (Exception e) {e.printStackTrace();}

        // Transfer needs subordinate users
        int subordCount = getIntField("select count(*) from sys_users where parentusers_lid = " + Integer.toString(getUserID()));
        // Runs even when the role check has already removed the transfer row. Transfer therefore
        // survives only if the user has role 6 and at least one sys_users row names them as
        // parent.
        if (subordCount == 0) {
            jobTransferBtn.setVisibility(View.GONE);
            jobButtonsTable.removeView(findViewById(R.id.jobTransferRow));
        }

        int exec_rec, accept_rec, control_rec, transfer_rec;

        // Counts jobs with status 4 and flag_order 0 for which the current user is the responsible
        // user.
        exec_rec = getIntField("select count(*) from log_job where (status = 4) and (flag_order = 0) and (responce_users_lid = " + Integer.toString(getUserID()) + ")");

        // The union drops duplicate ids, so a status 5 job counts once even if it matches both
        // branches. For example, 3 jobs through the defect list's registerUser and 2 through
        // exploit_lid, with 1 shared, give 4.
        accept_rec = getIntField("select count(*) from (" +
                "      select l.logjob_lid " +
                "      from log_job l " +
                "      join lst_defectlist d on l.defectlist_lid = d.number " +
                "      where l.status = 5 and (flag_order = 0) " +
                "         and d.registerUser = " + Integer.toString(getUserID()) +
                "      union " +
                "      select l.logjob_lid " +
                "      from log_job l " +
                "      where l.status = 5 and (flag_order = 0) " +
                "        and l.exploit_lid = " + Integer.toString(getUserID()) +
                ") t ");

        // A sys_usersdefect row matches an object when top parent and department agree and its
        // class_lid is 0 or equals the object's class. With more than one entry in getSubordList,
        // only jobs whose responsible user is in getSubordUsers are counted. Otherwise every
        // matching status 4 job under the user's role 6 scopes counts.
        if (getSubordList().size() > 1)
            control_rec = getIntField("select count(*) from log_job l join lst_object o on l.object_lid = o.object_lid join sys_usersdefect u on u.object_lid = o.topparent_lid and u.dept_lid = o.dept_lid " +
                    "  and ((u.class_lid = 0) or (u.class_lid = o.class_lid)) join sys_usersroles ur on u.users_lid = ur.users_lid where (l.status = 4) and (l.flag_order = 0) and ur.roles_lid = 6 and u.users_lid = " + Integer.toString(getUserID()) + " and (l.responce_users_lid in (" + getSubordUsers() + "))");
        else
            control_rec = getIntField("select count(*) from log_job l join lst_object o on l.object_lid = o.object_lid join sys_usersdefect u on u.object_lid = o.topparent_lid and u.dept_lid = o.dept_lid " +
                    "  and ((u.class_lid = 0) or (u.class_lid = o.class_lid)) join sys_usersroles ur on u.users_lid = ur.users_lid where (l.status = 4) and (l.flag_order = 0) and ur.roles_lid = 6 and u.users_lid = " + Integer.toString(getUserID()));

        // Uses the same query as exec_rec, so the transfer count always equals the exec count.
        transfer_rec = getIntField("select count(*) from log_job where (status = 4) and (flag_order = 0) and (responce_users_lid = " + Integer.toString(getUserID()) + ")");

        jobExecBtn.setText(String.format("%s (%s)", getString(R.string.jobmenu_exec), String.valueOf(exec_rec)));

        jobAcceptBtn.setText(String.format("%s (%s)", getString(R.string.jobmenu_accept), String.valueOf(accept_rec)));

        jobControlBtn.setText(String.format("%s (%s)", getString(R.string.jobmenu_control), String.valueOf(control_rec)));

        // With a zero count the transfer button keeps its layout text instead of showing (0).
        if (transfer_rec > 0)
            jobTransferBtn.setText(String.format("%s (%s)", getString(R.string.jobmenu_transfer), String.valueOf(transfer_rec)));

        // All four listeners start JobActivity with request code 0. Only the MENU_JOB value
        // differs, telling JobActivity which menu entry was chosen.
        jobExecBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JobButtonActivity.this, JobActivity.class);
                intent.putExtra("MENU_EXTRA", "MENU_ARG_OPER");
                intent.putExtra("MENU_JOB", "MENU_JOB_EXEC");
                startActivityForResult(intent, 0);
            }
        });

        jobAcceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JobButtonActivity.this, JobActivity.class);
                intent.putExtra("MENU_EXTRA", "MENU_ARG_OPER");
                intent.putExtra("MENU_JOB", "MENU_JOB_ACCEPT");
                startActivityForResult(intent, 0);
            }
        });

        jobControlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JobButtonActivity.this, JobActivity.class);
                intent.putExtra("MENU_EXTRA", "MENU_ARG_OPER");
                intent.putExtra("MENU_JOB", "MENU_JOB_CONTROL");
                startActivityForResult(intent, 0);
            }
        });

        jobTransferBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JobButtonActivity.this, JobActivity.class);
                intent.putExtra("MENU_EXTRA", "MENU_ARG_OPER");
                intent.putExtra("MENU_JOB", "MENU_JOB_TRANSFER");
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Finishes on any request or result code, so the counts are never recomputed on this
        // instance. A fresh instance runs setButtons again through onCreate.
        finish();
    }
}
