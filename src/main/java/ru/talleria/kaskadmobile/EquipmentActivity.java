/*
 * Shows a tree of top-level equipment the current user may access, and lets the user jump to an
 * item's properties by scanning its code. onCreate queries items with no parent whose object is
 * granted to the user, sorted by shortcode. It adds each one as a child of an empty root and
 * expands the first. The scan button starts a barcode scan, and onActivityResult matches the
 * scanned text against codekks and opens EquipmentPropsActivity for that item. Any query failure
 * is only logged, so the screen then shows an empty tree.
 */
package ru.talleria.kaskadmobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.List;

import me.sudar.zxingorient.ZxingOrient;
import me.sudar.zxingorient.ZxingOrientResult;

import ru.talleria.kaskadmobile.models.Equipment;
import ru.talleria.kaskadmobile.models.UsersObject;
import ru.talleria.kaskadmobile.utils.EqTreeHolder;

public class EquipmentActivity  extends ToirActivity{

    /**
     * Set inside the try in onCreate; it stays null if getting the DAO fails before it.
     */
    Dao<Equipment, Integer> eqDao;
    AndroidTreeView treeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(getString(R.string.equipment_corr));
        setContent(R.layout.activity_equipment);
                TreeNode root = TreeNode.root();
                TreeNode firstNode = null;
                try {
                    // objects the current user has access to
                    Dao<UsersObject, Integer> uoDao = getHelper().getDao(UsersObject.class);
                    QueryBuilder<UsersObject, Integer> subQb = uoDao.queryBuilder();
                    // The IN clause below takes this subquery, so it must return the single
                    // object_lid column.
                    subQb.selectColumns("object_lid");
                    Where<UsersObject, Integer> subWh = subQb.where();
                    // Access means a row for this user with flag_access above zero; a row with 0
                    // or a negative value grants nothing.
                    subWh.and(
                            subWh.eq("users_lid", getUserID()),
                            subWh.gt("flag_access", 0)
                    );
                    eqDao = getHelper().getDao(Equipment.class);
                    QueryBuilder<Equipment, Integer> qb = eqDao.queryBuilder();
                    // parentobject_lid 0 marks a root item, so only the first level of the tree is
                    // loaded here, limited to objects whose id the subquery returns.
                    PreparedQuery<Equipment> pr = qb.orderBy("shortcode", true).where().eq("parentobject_lid", 0).and().in("object_lid", subQb).prepare();
                    List<Equipment> eqList = eqDao.query(pr);
                    for (Equipment e: eqList) {
                        TreeNode node = new TreeNode(e);
                        root.addChild(node);
                        // Only the first item in shortcode order is remembered, for expanding
                        // below. An empty list leaves firstNode null, and nothing is expanded.
                        if (firstNode == null)
                            firstNode = node;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                treeView = new AndroidTreeView(this, root);
                // Every node added without its own holder is drawn with EqTreeHolder.
                treeView.setDefaultViewHolder(EqTreeHolder.class);
                // Tapping a node does not toggle it open or closed automatically. 2D scrolling
                // lets a wide tree scroll sideways as well as down.
                treeView.setUseAutoToggle(false);
                treeView.setUse2dScroll(true);
                if (firstNode != null)
                    treeView.expandNode(firstNode);
                LinearLayout ll = (LinearLayout) findViewById(R.id.eqContainer);
                ll.addView(treeView.getView());


                Button scanBtn = (Button) findViewById(R.id.eqTreeScanButton);
                scanBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without camera permission the click stops here; the check is inherited.
                        if (!isCheckCameraPermission())
                            return;
                        ZxingOrient integrator = new ZxingOrient(EquipmentActivity.this);
                        // The scan result comes back through onActivityResult below.
                        integrator
                                .setIcon(R.mipmap.kaskad_logo)
                                .setToolbarColor("#000000")
                                .setInfoBoxColor("#000000")
                                .setInfo(getResources().getString(R.string.scan_hint))
                                .initiateScan();
    }
                });
            }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        ZxingOrientResult scanResult = ZxingOrient.parseActivityResult(requestCode, resultCode, intent);
        // A cancelled scan or a result with no contents is ignored.
        if (scanResult != null && scanResult.getContents() != null) {
            String contents = scanResult.getContents();
            try {
                // Only the first row with an exactly equal codekks is taken. If none matches,
                // nothing opens and no message is shown.
                Equipment eq = getHelper().getDao(Equipment.class).queryBuilder().where().eq("codekks", contents).queryForFirst();
                if (eq != null) {
                    Intent intentEqProps = new Intent(this, EquipmentPropsActivity.class);
                    intentEqProps.putExtra("eqId", eq.getId());
                    startActivity(intentEqProps);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The superclass call runs for every result, scanned or not.
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
