/*
 * Builds the rows of an equipment tree and fills each node's children from the database the first
 * time it opens. createNodeView styles a row by its value. Equipment rows get a colored index
 * indicator, a name line with inv_num and zav_num, a category style, red highlighting for open
 * defect lists, and a long-press into the properties screen. Node and Defect rows are reference
 * entries. toggle loads children on expansion: an Equipment node gets sub-equipment whose
 * department grants the user access, followed by Node entries for its category and model. A Node
 * gets its matching Defects. All queries go through the hosting ToirActivity's helper, so the
 * context must be that activity.
 */
package ru.talleria.kaskadmobile.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.unnamed.b.atv.model.TreeNode;

import java.util.List;

import ru.talleria.kaskadmobile.EquipmentPropsActivity;
import ru.talleria.kaskadmobile.KaskadApplication;
import ru.talleria.kaskadmobile.R;
import ru.talleria.kaskadmobile.ToirActivity;
import ru.talleria.kaskadmobile.models.Defect;
import ru.talleria.kaskadmobile.models.DefectList;
import ru.talleria.kaskadmobile.models.Equipment;
import ru.talleria.kaskadmobile.models.Node;
import ru.talleria.kaskadmobile.models.RefBookElement;
import ru.talleria.kaskadmobile.models.TechCateg;
import ru.talleria.kaskadmobile.models.UsersDept;

public class EqTreeHolder extends TreeNode.BaseNodeViewHolder<Object> {
    /**
     * These views belong to the row last built by createNodeView. toggle updates iconText through
     * this field.
     */
    TextView valueText;
    TextView iconText;
    ImageView indexIndicator;

    public EqTreeHolder(Context context) {
        super(context);
    }


    @Override
    public View createNodeView(final TreeNode node, final Object value) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The row is inflated without a parent, so layout params from the item's root are dropped.
        final View view = inflater.inflate(R.layout.item_tree, null, false);
        valueText = (TextView) view.findViewById(R.id.treeValueText);
        iconText = (TextView) view.findViewById(R.id.treeIconText);
        indexIndicator = (ImageView) view.findViewById(R.id.indexIndicator);
        if (Equipment.class.isInstance(value)) {
            Equipment eqValue = (Equipment) value;
            try {
                // Values of 0 or below hide the indicator. The bands are 85–100 green, 70–84 light
                // green, 50–69 yellow, 25–49 orange, and red below 25 or above 100. For example,
                // 72 gives rgb(188,238,104).
                if (eqValue.getIndexVal() > 0) {
                    if (eqValue.getIndexVal() <= 100 && eqValue.getIndexVal() >= 85) {
                        indexIndicator.setColorFilter(android.graphics.Color.GREEN);
                    } else if (eqValue.getIndexVal() < 85 && eqValue.getIndexVal() >= 70) {
                        indexIndicator.setColorFilter(Color.rgb(188, 238, 104));
                    } else if (eqValue.getIndexVal() < 70 && eqValue.getIndexVal() >= 50) {
                        indexIndicator.setColorFilter(android.graphics.Color.YELLOW);
                    } else if (eqValue.getIndexVal() < 50 && eqValue.getIndexVal() >= 25) {
                        indexIndicator.setColorFilter(Color.rgb(255, 128, 0));
                    } else if (eqValue.getIndexVal() < 25 || eqValue.getIndexVal() > 100) {
                        indexIndicator.setColorFilter(android.graphics.Color.RED);
                    }
                    indexIndicator.setVisibility(View.VISIBLE);
                } else {
                    indexIndicator.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String name;
            // With lang 0 the primary name is used. Otherwise getName2 is used, falling back to
            // getName when it is null or empty.
            if (KaskadApplication.lang == 0) {
                name = eqValue.getName();
            } else {
                name = eqValue.getName2();
                if (name == null || name.equals("")) {
                    name = eqValue.getName();
                }
            }
            // A second line is added only when inv_num or zav_num is non-empty, and each part is
            // prefixed with a space. For example, shortcode "A1", name "Pump", inv_num "12" and an
            // empty zav_num give "[A1] Pump\n Инв. 12".
            String note = "[" + eqValue.getShortcode() + "] " + name;
            String inv_num = eqValue.getInv_num();
            String zav_num = eqValue.getZav_num();
            if (!TextUtils.isEmpty(inv_num) || !TextUtils.isEmpty(zav_num)) {
                note += "\n";
                if (!TextUtils.isEmpty(inv_num)) {
                    note += " Инв. " + inv_num;
                }
                if (!TextUtils.isEmpty(zav_num)) {
                    note += " Зав. " + zav_num;
                }
            }
            // Multi-line display is needed for the optional number line.
            valueText.setSingleLine(false);
            valueText.setText(note);
            try {
                // The style comes from getFlNotPersonal of the category matching subclass_lid. A
                // value of 5 gives bold, 6 bold blue, 7 bold rgb(0,136,0), and 8 bold red. Any
                // other value, or no category, keeps the default style.
                TechCateg techCateg = ((ToirActivity) context).getHelper().getDao(TechCateg.class).queryBuilder().where().eq("techcateg_lid", eqValue.getSubclass_lid()).queryForFirst();
                if (techCateg != null) {
                    if (techCateg.getFlNotPersonal() == 5) {
                        valueText.setTypeface(Typeface.DEFAULT_BOLD);
                    } else if (techCateg.getFlNotPersonal() == 6) {
                        valueText.setTypeface(Typeface.DEFAULT_BOLD);
                        valueText.setTextColor(android.graphics.Color.BLUE);
                    } else if (techCateg.getFlNotPersonal() == 7) {
                        valueText.setTypeface(Typeface.DEFAULT_BOLD);
                        valueText.setTextColor(Color.rgb(0, 136, 0));
                    } else if (techCateg.getFlNotPersonal() == 8) {
                        valueText.setTypeface(Typeface.DEFAULT_BOLD);
                        valueText.setTextColor(android.graphics.Color.RED);
                    }
                }
                // A DefectList row for this object with status 1, 2 or 3 paints the row red, but
                // only when parentobject_lid is above 0, so top-level items are never highlighted.
                // The "RED" tag lets the touch listener restore red after a press.
                DefectList defectList = ((ToirActivity) context).getHelper().getDao(DefectList.class).queryBuilder().where().eq("object_lid", eqValue.getId()).and().in("status", 1, 2, 3).queryForFirst();
                if (defectList != null && eqValue.getParentobject_lid() > 0) {
                    valueText.setBackgroundColor(android.graphics.Color.RED);
                    valueText.setHighlightColor(android.graphics.Color.RED);
                    valueText.setTag("RED");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A long press opens EquipmentPropsActivity with the equipment id under "eqId".
            // Returning true consumes the gesture.
            valueText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Intent intent = new Intent(context, EquipmentPropsActivity.class);
                    intent.putExtra("eqId", eqValue.getId());
                    context.startActivity(intent);
                    return true;
                }
            });
            try {
                // Only child Equipment rows are counted. When there are none, the expand icon is
                // hidden.
                long subscount = ((ToirActivity) context).getHelper().getDao(Equipment.class).queryBuilder().where().eq("parentobject_lid", eqValue.getId()).countOf();
                if (subscount == 0) {
                    iconText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (RefBookElement.class.isInstance(value)) {
            RefBookElement refBookElement = (RefBookElement) value;
            valueText.setText(refBookElement.getName());
            // Node entries are shown in blue and other reference elements in rgb(0,100,0).
            valueText.setTextColor(Node.class.isInstance(value) ? android.graphics.Color.BLUE : Color.rgb(0, 100, 0));
            if (Node.class.isInstance(value)) {
                Node refBookEl = (Node) refBookElement;
                // The parent's value is cast to Equipment, so a Node row must sit directly under
                // an Equipment row.
                Equipment parentValue = (Equipment) node.getParent().getValue();
                try {
                    QueryBuilder queryBuilder = ((ToirActivity) context).getHelper().getDao(Defect.class).queryBuilder();
                    // The three clauses are joined with AND. The middle one accepts the parent's
                    // model_lid or 0, so defects with model_lid 0 match every model of the
                    // category.
                    Where where = queryBuilder.where();
                    where.and(
                            where.eq("techcateg_lid", parentValue.getSubclass_lid()),
                            where.eq("model_lid", parentValue.getModel_lid()).or().eq("model_lid", 0),
                            where.eq("node_lid", refBookEl.getId())
                    );
                    queryBuilder.setWhere(where);
                    // This count only decides whether the expand icon is shown. It uses the same
                    // filter as the defect list loaded in toggle, so the icon and the children
                    // agree.
                    long subscount = queryBuilder.countOf();
                    if (subscount == 0) {
                        iconText.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (Defect.class.isInstance(value)) {
                // Defect rows are leaves, so they never show the icon.
                iconText.setVisibility(View.GONE);
            }
        }
        // Tapping the text toggles the node just like tapping the icon.
        valueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTreeView().toggleNode(node);
            }
        });
        valueText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press turns the row grey (rgb 221,221,221). Release restores transparent, or
                // red for rows tagged "RED". Returning false lets the click and long-click
                // listeners still receive the event.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(Color.rgb(221, 221, 221));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (v.getTag() != "RED") {
                        v.setBackgroundColor(0);
                    } else {
                        v.setBackgroundColor(android.graphics.Color.RED);
                    }
                }
                return false;
            }
        });
        // The sign reflects the node's expanded state when the row is built.
        if (node.isExpanded()) {
            iconText.setText("-");
        } else {
            iconText.setText("+");
        }
        iconText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTreeView().toggleNode(node);
            }
        });
        // Indentation is 50 px per level below the first and is applied as raw pixels. Level 1
        // gets 0 and level 3 gets 100.
        int paddingPixel = 50;
        int paddingDp = (int) ((node.getLevel() - 1) * paddingPixel);
        view.setPadding(paddingDp, 0, 0, 0);
        return view;
    }

    @Override
    public void toggle(boolean active) {
        // Children are loaded only when opening and only if the node has none yet, so reopening
        // does not add duplicates. The queries still run on every open.
        if (active) {
            if (Equipment.class.isInstance(mNode.getValue())) {
                Equipment eqValue = (Equipment) mNode.getValue();
                try {
                    // Sub-equipment is ordered by shortcode, and Node entries by name.
                    List<Equipment> equipmentsList = ((ToirActivity) context).getHelper().getDao(Equipment.class).queryBuilder()
                            .orderBy("shortcode", true)
                            .where().eq("parentobject_lid", eqValue.getId())
                            .query();
                    QueryBuilder queryBuilder = ((ToirActivity) context).getHelper().getDao(Node.class).queryBuilder()
                            .orderBy("name", true);
                    Where where = queryBuilder.where();
                    where.and(
                            where.eq("techcateg_lid", eqValue.getSubclass_lid()),
                            where.eq("model_lid", eqValue.getModel_lid()).or().eq("model_lid", 0)
                    );
                    queryBuilder.setWhere(where);
                    List<Node> nodeList = queryBuilder.query();
                    // Any exception is printed and caught, so a failed query leaves the node
                    // without children.
                    if (mNode.getChildren().size() == 0) {
                        int userId = ((ToirActivity) context).getUserID();
                        for (Equipment refBookEl : equipmentsList) {
                            int deptId = refBookEl.getDept_lid();
                            // Each child costs one UsersDept query. A child is added only if the
                            // current user has a row for its dept_lid with flag_access 1.
                            UsersDept usersDept = ((ToirActivity) context).getHelper().getDao(UsersDept.class).queryBuilder().where().eq("users_lid", userId).and().eq("dept_lid", deptId).and().eq("flag_access", 1).queryForFirst();
                            if (usersDept != null) {
                                TreeNode childNode = new TreeNode(refBookEl);
                                mNode.addChild(childNode);
                            }
                        }
                        // Node entries are appended after the equipment, so equipment rows always
                        // come first.
                        for (Node nodeEl : nodeList) {
                            mNode.addChild(new TreeNode(nodeEl));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (Node.class.isInstance(mNode.getValue())) {
                Node refBookEl = (Node) mNode.getValue();
                // As in createNodeView, the parent must hold Equipment. The defect filter mirrors
                // the count used there, ordered by name.
                Equipment parentValue = (Equipment) mNode.getParent().getValue();
                try {
                    QueryBuilder queryBuilder = ((ToirActivity) context).getHelper().getDao(Defect.class).queryBuilder();
                    Where where = queryBuilder.orderBy("name", true).where();
                    where.and(
                            where.eq("techcateg_lid", parentValue.getSubclass_lid()),
                            where.eq("model_lid", parentValue.getModel_lid()).or().eq("model_lid", 0),
                            where.eq("node_lid", refBookEl.getId())
                    );
                    queryBuilder.setWhere(where);
                    List<Defect> defectList = queryBuilder.query();
                    if (mNode.getChildren().size() == 0) {
                        for (Defect defect : defectList) {
                            mNode.addChild(new TreeNode(defect));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The sign is updated even when loading failed or added nothing.
        if (active) {
            iconText.setText("-");
        } else {
            iconText.setText("+");
        }
    }
}
