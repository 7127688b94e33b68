/*
 * Lists the material records attached to one operation, lets the user type actual quantities and
 * save them, and adds new records either from the material-type catalogue or as free text. The
 * operation id arrives as an intent extra and scopes both the table and every new record. The add
 * button opens a full-screen TableFilterFragment over the catalogue. Picking a row there creates a
 * record from that type, while the picker's own add button opens a name-and-unit dialog. Both
 * paths write the record, reload the table through reloadContent and dismiss the picker, which
 * they reach by its "table" tag or through the static fragment field.
 */
package ru.talleria.kaskadmobile;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.talleria.kaskadmobile.models.MatType;
import ru.talleria.kaskadmobile.models.Unit;
import ru.talleria.kaskadmobile.models.log.LogMat;
import ru.talleria.kaskadmobile.utils.TableView;

public class MaterialsActivity extends ToirActivity {
    public final static String ID_EXTRA = "ID_EXTRA";
    /**
     * Operation whose materials are shown and to which new records are attached. It is 0 when the
     * intent carries no ID_EXTRA, and the table then shows only records whose logoper_lid is 0.
     */
    private int operId;
    private TableView tv;
    /**
     * Holds the picker most recently built or recreated, until it is destroyed. The free-text
     * dialog's OK button dismisses the picker through this field.
     */
    private static TableFilterFragment fragment;

    /**
     * Supplies the picker's catalogue: every material type, sorted by name. If the query fails,
     * the empty list is returned, so the picker opens with no rows instead of failing.
     */
    final TableFilterFragment.TableFilterFragmentQuerier querier = new TableFilterFragment.TableFilterFragmentQuerier() {
        @Override
        public List<MatType> query() {
            List<MatType> types = new ArrayList();
            try {
                types = getHelper().getDao(MatType.class).queryBuilder().orderBy("name",true).query();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return types;
        }
    };

    /**
     * Handles a pick in the catalogue list. The item id comes from the _id column of the picker's
     * cursor, which holds the material type id, so it is used directly to look the type up.
     */
    final AdapterView.OnItemClickListener onClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            MatType eq = null;
            try {
                // If no type matches, reading its name below throws, the outer catch logs it and
                // the picker stays open with nothing created.
                eq = getHelper().getDao(MatType.class).queryBuilder().where().eq("mattype_lid",(int)l).queryForFirst();
                LogMat newMat = new LogMat();
                // A new record copies the type's name and id, starts with an actual count of 0, is
                // flagged as both new and edited, and takes the next free logmat_lid from the
                // log_mat table.
                newMat.setLogmat_lid(getNextId("log_mat", "logmat_lid"));
                newMat.setName(eq.getName());
                newMat.setMattype_lid(eq.getId());
                newMat.setFactcount(0);
                newMat.setFlag_new(1);
                newMat.setFlag_edit(1);
                newMat.setLogoper_lid(operId);
                try {
                    // A failed insert is only logged, so the table still reloads and the picker
                    // still closes.
                    getHelper().getDao(LogMat.class).create(newMat);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The picker is then dismissed by the same "table" tag it was shown with in
                // onCreate.
                reloadContent(operId,tv);
                ((TableFilterFragment)getFragmentManager().findFragmentByTag("table")).dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Builds a dialog for a material that is not in the catalogue: a name field and a unit field,
     * each under its label, stacked vertically.
     */
    final View.OnClickListener onAddClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LinearLayout lY = new LinearLayout(MaterialsActivity.this);
            lY.setOrientation(LinearLayout.VERTICAL);
            TextView txtName = new TextView(MaterialsActivity.this);
            txtName.setText(R.string.mat_input_name);
            lY.addView(txtName);
            final EditText txtView = new EditText(MaterialsActivity.this);
            lY.addView(txtView);
            TextView txtName2 = new TextView(MaterialsActivity.this);
            txtName2.setText(R.string.mat_input_unit);
            lY.addView(txtName2);
            final EditText unitView = new EditText(MaterialsActivity.this);
            lY.addView(unitView);
            new AlertDialog.Builder(MaterialsActivity.this)
                    .setMessage(getString(R.string.mat_input_header))
                    .setView(lY)
                    .setPositiveButton(getString(R.string.btnOK), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // On this path the unit is stored as typed text in count_unit and no
                            // material type is set, unlike a pick from the catalogue. Empty fields
                            // are accepted as they are.
                            String name = txtView.getText().toString();
                            LogMat newMat = new LogMat();
                            newMat.setLogmat_lid(getNextId("log_mat", "logmat_lid"));
                            newMat.setName(name);
                            newMat.setFactcount(0);
                            newMat.setFlag_new(1);
                            newMat.setFlag_edit(1);
                            newMat.setCount_unit(unitView.getText().toString());
                            newMat.setLogoper_lid(operId);
                            try {
                                getHelper().getDao(LogMat.class).create(newMat);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // Closes the picker this dialog was opened from, through the static
                            // field that was set when the picker was built or recreated.
                            fragment.dismiss();
                            reloadContent(operId,tv);
                        }
                    })
                    .setNegativeButton(getString(R.string.btnCancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    })
                    .show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHeader(getString(R.string.header_mat));
        setContent(R.layout.activity_materials);

        operId = getIntent().getIntExtra(ID_EXTRA,0);

        tv = (TableView)findViewById(R.id.materialsTable);
        reloadContent(operId, tv);

        findViewById(R.id.materialsSaveBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Holds only rows whose editable cell changed. They are keyed by the row's _id,
                // which reloadContent fills with logmat_lid, and the inner array is keyed by view
                // id.
                SparseArray<SparseArray<String>> changedEdits = tv.getChangedEditState();
                try {
                    Dao<LogMat, Integer> dao = getHelper().getDao(LogMat.class);
                    for (int i = 0; i<changedEdits.size();i++) {
                        LogMat object = dao.queryForId(changedEdits.keyAt(i));
                        // An empty, non-numeric or missing value throws here and ends the loop.
                        // Rows already handled stay updated, the rest do not, and an error is
                        // shown instead of the toast and finish.
                        float factcount = Float.parseFloat(changedEdits.valueAt(i).get(R.id.matFactCountEdit));
                        object.setFactcount(factcount);
                        // Each saved row is flagged as edited alongside its new count.
                        object.setFlag_edit(1);
                        dao.update(object);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showError(e.getMessage());
                    return;
                }
                // The toast and finish are reached only when every changed row was written. With
                // no changes at all, the screen simply closes.
                Toast.makeText(MaterialsActivity.this,getString(R.string.changes_saved),Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        findViewById(R.id.materialsAddBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the catalogue picker filtered on the name field. Building it runs the
                // catalogue query at once.
                TableFilterFragment.getInstanceByFilterField(
                        "name",
                        onClick,
                        onAddClick,
                        querier)
                        .show(getFragmentManager(), "table");
            }
        });
    }

    /**
     * Rebuilds the table for one operation from its material records sorted by name, each with its
     * material type's unit code appended. Columns are bound to the template views by position. So
     * the cursor's name column, which holds the actual count, lands in the editable
     * matFactCountEdit, and the count column fills the plan text.
     */
    void reloadContent(int operId, TableView tv) {
        String [] cols = new String[] {"_id", "num", "name", "count"};
        List<LogMat> mats = null;
        MatrixCursor cursor = null;
        Dao<MatType, Integer> eqDao = null;
        Dao<Unit, Integer> unitDao = null;
        try {
            Dao<LogMat, Integer> dao = getHelper().getDao(LogMat.class);
            eqDao = getHelper().getDao(MatType.class);
            unitDao = getHelper().getDao(Unit.class);
            mats = dao.queryBuilder().orderBy("name",true).where().eq("logoper_lid", operId).query();
            cursor = new MatrixCursor(cols);
            for (LogMat mat : mats) {
                MatType eq = eqDao.queryForId(mat.getMattype_lid());
                String unitCode = "";
                // A unit is looked up only when the record's type exists and has a nonzero
                // unit_lid; otherwise the name is shown bare.
                if (eq != null && eq.getUnit_lid() != 0) {
                    Unit unit = unitDao.queryForId(eq.getUnit_lid());
                    if (unit != null) {
                       unitCode = unit.getCode();
                    }
                }
                // For a name "Bolt" with unit code "pcs", the label is "Bolt, pcs"; with no code
                // it stays "Bolt".
                cursor.addRow(new Object[] {mat.getLogmat_lid(),"".equals(unitCode) ? mat.getName() : mat.getName()+", "+unitCode,mat.getFactcount(),mat.getCount()});
            }
            // Any query failure skips this call, so the table keeps its previous content.
            tv  .setHeaders(new String [] {getString(R.string.descr), getString(R.string.fact), getString(R.string.plan)})
                .setWeights("7:2:2")
                .setTemplateRow(R.layout.item_materialrow, new int [] {R.id.hiddenText, R.id.matNameTxt, R.id.matFactCountEdit, R.id.matCountTxt})
                .setCursor(cursor);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Catalogue picker shown as a dialog. A filter box narrows mEqs as the user types, a row click
     * goes to onClick and the add button goes to onAddClick.
     */
    public static class TableFilterFragment extends DialogFragment {
        TableView tv;

        List<MatType> mEqs;
        String mFieldToFilter = "name";
        AdapterView.OnItemClickListener onClick;
        View.OnClickListener onAddClick;

        /**
         * Maps a filter field to the label string shown above the filter box; only "name" has an
         * entry here.
         */
        final static Map<String,Integer> nameToRes = new HashMap<>();
        static {
            nameToRes.put(new String("name"), R.string.eq_name);
        }

        /**
         * The catalogue is queried here, and again only when the system recreates the picker.
         */
        static TableFilterFragment getInstanceByFilterField(
                                                    String _field,
                                                    AdapterView.OnItemClickListener onClick,
                                                    View.OnClickListener onAddClick,
                                                    TableFilterFragmentQuerier querier) {
            TableFilterFragment fragm = new TableFilterFragment();
            fragm.mFieldToFilter = _field;
            fragm.onClick = onClick;
            fragm.onAddClick = onAddClick;
            fragm.mEqs = querier.query();
            fragment = fragm;
            return fragm;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Clears the shared field only while it still points at this picker, so destroying an
            // older instance cannot wipe the reference to a newer one.
            if (fragment == this) {
                fragment = null;
            }
        }

        public void onFilterChange(Editable fr) {
            // Each space in the filter becomes a wildcard between quoted pieces. So "st pi"
            // compiles to .*\Qst\E.*\Qpi\E.* and matches "steel pipe", meaning the words in order,
            // anywhere in the text. Other characters match literally, and case is ignored because
            // both sides are lowercased.
            Pattern myPattern = Pattern.compile(".*"+Pattern.quote(fr.toString().toLowerCase()).replace(" ","\\E.*\\Q")+".*");
            String [] cols = new String[] {"_id","name"};
            MatrixCursor cursor = new MatrixCursor(cols);
            for (MatType eq : mEqs) {
                Matcher m = myPattern.matcher(eq.getFieldValue(mFieldToFilter).toLowerCase());
                if (m.find()) {
                    cursor.addRow(new Object[]{eq.getId(),eq.getName()});
                }
            }
            // The list is rebuilt from the full catalogue on every edit, so deleting text widens
            // the matches again.
            tv.setCursor(cursor);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // mEqs is null only when the system recreated the picker through the no-argument
            // constructor. The catalogue and listeners are then taken from the hosting activity,
            // and the picker registers itself in the static field again.
            if (mEqs == null) {
                MaterialsActivity act = (MaterialsActivity) getActivity();
                mEqs = act.querier.query();
                onClick = act.onClick;
                onAddClick = act.onAddClick;
                fragment = this;
            }
            View v = inflater.inflate(R.layout.fragment_mattable, container, false);
            String [] cols = new String[] {"_id","name"};
            int [] rows = new int[] {R.id.hiddenText,R.id.tableMatName};
            MatrixCursor cursor = new MatrixCursor(cols);
            if (cursor.getCount() == 0) {
                for (MatType mat: mEqs) {
                    cursor.addRow(new Object[] {mat.getId(), mat.getName()});
                }
            }
            tv = (TableView)v.findViewById(R.id.matTable);
            tv.setHeaderVisibility(View.GONE)
                .setTemplateRow(R.layout.item_mattablerow,rows).setCursor(cursor);
            // Row clicks pass the catalogue id from the hidden _id column on to the activity's
            // onClick.
            tv.getListview().setOnItemClickListener(onClick);
            tv.getListview().setDividerHeight(4);
            TextView filterText = (TextView) v.findViewById(R.id.matFilterText);
            filterText.setText(getString(nameToRes.get(mFieldToFilter)));
            ((EditText)v.findViewById(R.id.matFilterEdit)).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

                @Override
                public void afterTextChanged(Editable editable) {
                    onFilterChange(editable);
                }
            });
            v.findViewById(R.id.matCancelBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            v.findViewById(R.id.matAddBtn).setOnClickListener(onAddClick);
            return v;
        }

        @Override
        public void onResume() {
            super.onResume();
            // Stretches the dialog window to the full screen each time it resumes.
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
            getDialog().setTitle(getResources().getString(R.string.eq_list));
        }

        public interface TableFilterFragmentQuerier {
            List<MatType> query();
        }
    }
}
