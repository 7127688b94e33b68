/*
 * Shows cursor rows as a table: a header row plus a ListView, filled by a SimpleAdapter subclass
 * built from a per-row map of column name to string. The builder-style setters store widths,
 * headers, colors, wrap indexes, hidden columns and the row template in fields. The adapter reads
 * those fields each time it binds a row, so a change shows on the next refresh or scroll.
 * setCursor copies every cursor row into memory, closes the cursor and installs a new adapter.
 * Text typed into EditText cells is kept in changedEditState, keyed by the row's "_id" and then by
 * view id. Selection is a single position whose color is written into the same colors map the
 * adapter paints from.
 */
package ru.talleria.kaskadmobile.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.talleria.kaskadmobile.R;

public class TableView extends LinearLayout {

    TableAdapter adapter;
    ListView mListView;
    /**
     * Header TextView ids in column order; setWeights and setHeaders index this array by column
     * number, so at most ten columns can be shown.
     */
    int[] headers = new int[]{R.id.colHeader1, R.id.colHeader2, R.id.colHeader3, R.id.colHeader4, R.id.colHeader5,
            R.id.colHeader6, R.id.colHeader7, R.id.colHeader8, R.id.colHeader9, R.id.colHeader10};
    /**
     * Divider i-1 sits just before header i, so hiding header i also hides divider i-1; header 0
     * has none.
     */
    int[] headerDividers = new int[]{R.id.headerDivider1, R.id.headerDivider2, R.id.headerDivider3, R.id.headerDivider4,
            R.id.headerDivider5, R.id.headerDivider6, R.id.headerDivider7, R.id.headerDivider8, R.id.headerDivider9};
    /**
     * Cell ids of the default template. Index 0 is the id cell and index n the n-th data cell, so
     * a cursor column at position k lands in cols[k].
     */
    int[] cols = new int[]{R.id.idCol, R.id.col1, R.id.col2, R.id.col3, R.id.col4, R.id.col5, R.id.col6,
            R.id.col7, R.id.col8, R.id.col9, R.id.col10};
    int[] colDividers = new int[]{R.id.colDivider1, R.id.colDivider2, R.id.colDivider3, R.id.colDivider4,
            R.id.colDivider5, R.id.colDivider6, R.id.colDivider7, R.id.colDivider8, R.id.colDivider9};
    /**
     * View ids, not positions, hidden in rows of a custom template only.
     */
    int[] colInvisible = new int[0];
    int templateRow = R.layout.item_templaterow;
    /**
     * Starts as the very same array as cols; setCursor compares by identity to tell whether
     * setTemplateRow replaced it.
     */
    int[] colsTo = cols;
    /**
     * -1 means unset; both selection methods do nothing while this stays -1.
     */
    int selectedColor = -1;
    int selectedPos = -1;
    /**
     * Written back for the row losing selection; -1 is the int value of opaque white.
     */
    int usualColor = -1;
    int headerCount = 0;
    /**
     * One weight per shown column, parsed by setWeights and applied to headers and to
     * default-template cells.
     */
    List<Float> mWeights;
    /**
     * Kept sorted so getView can test membership with Arrays.binarySearch.
     */
    int[] mWrapTextIndexes;
    /**
     * List position to background color. The caller's map is held, not copied, and the selection
     * methods write into it.
     */
    HashMap<Integer, Integer> mColors;
    /**
     * Column indexes into cols, so 0 is the id cell; only default-template rows use them.
     */
    int[] mColorIndexes;
    /**
     * List position to tint for the ImageView whose id is mImageColorId, used in custom-template
     * rows.
     */
    HashMap<Integer, Integer> mImageColors;

    int mImageColorId;

    /**
     * Set on every Button cell of a custom template.
     */
    View.OnClickListener mBtnClickFunc;

    /**
     * Outer key is the row's "_id" cast to int, inner key is the EditText's view id, and the value
     * is the last text typed.
     */
    SparseArray<SparseArray<String>> changedEditState = new SparseArray<>();

    public TableView(Context context) {
        super(context);
        init();
    }

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the table layout into this view; mListView must be found here because every later
     * call goes through it.
     */
    void init() {
        inflate(getContext(), R.layout.item_table, this);
        mListView = findViewById(R.id.table);
    }

    public TableAdapter getAdapter() {
        return adapter;
    }

    public TableView setSelectedColor(int  selectedColor) {
        this.selectedColor = selectedColor;
        return this;
    }

    public TableView setUsualColor(int usualColor) {
        this.usualColor = usualColor;
        return this;
    }

    /**
     * Only scrolls; selectedPos and the colors map are left as they are.
     */
    public void setCurrentPos(int pos) {
        mListView.setSelection(pos);
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public int count() {
        return mListView.getCount();
    }

    // Переключает выделение переданной позиции.
    public void switchSelectedPos(int pos) {
        // Without a selected color, selection is not tracked at all.
        if (selectedColor != -1) {
            if (selectedPos != -1) {
                // The old row gets usualColor rather than losing its entry, so it is still
                // painted.
                if (mColors != null) mColors.put(selectedPos, usualColor);
            }
            // A second call with the same position clears the selection. With 3 selected, pos 3
            // leaves none, while pos 5 repaints 3 and selects 5.
            if (selectedPos != pos) {
                selectedPos = pos;
                if (mColors != null) mColors.put(pos, selectedColor);
            } else {
                selectedPos = -1;
            }
            // Needs the adapter, so this may only be called after setCursor.
            adapter.notifyDataSetChanged();
        }
    }

    public TableView setBtnClick(View.OnClickListener listener) {
        mBtnClickFunc = listener;
        return this;
    }

    // Делаем цветом позиции переданнный цвет.
    public void setSelectedPos(int pos) {
        // Unlike switchSelectedPos, the same position is never toggled off.
        if (selectedColor != -1) {
            if (selectedPos != -1) {
                if (mColors != null) mColors.put(selectedPos, usualColor);
            }
            selectedPos = pos;
            if (mColors != null) mColors.put(pos, selectedColor);
            adapter.notifyDataSetChanged();
        }
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    // Устанавливаем ширины колонок.
    public TableView setWeights(String line) {
        // Colon-separated floats. For "1:2:1", three headers get width 0 with weights 1, 2 and 1
        // so they share the row, and headers 4 to 10 and dividers 3 to 9 are hidden.
        String[] weights = line.split(":");
        mWeights = new ArrayList<>();
        for (int i = 0; i < weights.length; i++) {
            mWeights.add(Float.parseFloat(weights[i]));
            // Float.parseFloat throws NumberFormatException on a non-number, and more than ten
            // entries run past the header array.
            findViewById(headers[i]).setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, Float.parseFloat(weights[i])));
        }
        for (int i = weights.length; i < headers.length; i++) {
            findViewById(headers[i]).setVisibility(View.GONE);
            // The first header has no divider before it.
            if (i > 0)
                findViewById(headerDividers[i - 1]).setVisibility(GONE);

        }
        return this;
    }

    // Задаем имена заголовков.
    public TableView setHeaders(String[] headers) {
        // The parameter shadows the field, so this.headers is the id array and headers the texts;
        // the hiding rule matches setWeights.
        for (int i = 0; i < headers.length; i++) {
            ((TextView) findViewById(this.headers[i])).setText(headers[i]);
        }
        for (int i = headers.length; i < this.headers.length; i++) {
            findViewById(this.headers[i]).setVisibility(View.GONE);
            if (i > 0)
                findViewById(headerDividers[i - 1]).setVisibility(GONE);
        }
        headerCount = headers.length;
        return this;
    }

    // Устанавливаем колонки, которые должны быть невидимы.
    public TableView setColInvisible(int[] cols) {
        // Holds view ids; getView hides them only for rows of a custom template.
        colInvisible = cols;
        return this;
    }

    // Устанавливаем курсор в качестве источника данных.
    public TableView setCursor(Cursor dataCursor) {
        List<Map<String, String>> fillMaps = new ArrayList<Map<String, String>>();
        // Each row becomes a map from every column name to getString of that column, so all maps
        // have the same keys.
        if (dataCursor.moveToFirst()) {
            while (!dataCursor.isAfterLast()) {
                Map<String, String> map = new HashMap<String, String>();
                for (String colName : dataCursor.getColumnNames()) {
                    map.put(colName, dataCursor.getString(dataCursor.getColumnIndex(colName)));
                }
                fillMaps.add(map);
                dataCursor.moveToNext();
            }
        }
        // The cursor is closed here, so the caller should not read from it afterwards.
        dataCursor.close();
        // The old adapter is detached before the new one is installed.
        mListView.setAdapter(null);
        // The from keys are the cursor's column names in order. With columns _id, name and qty,
        // the default targets are idCol, col1 and col2.
        adapter = new TableAdapter(getContext(),
                fillMaps,
                templateRow,
                dataCursor.getColumnNames(),
                colsTo == cols? Arrays.copyOfRange(cols, 0, dataCursor.getColumnCount()) : colsTo);
        mListView.setDivider(new ColorDrawable(Color.DKGRAY));
        mListView.setDividerHeight(2);
        mListView.setBackgroundColor(Color.WHITE);
        mListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return this;
    }

    // Устанавливает строку и индексы колонок, в которые добавяются данные.
    public TableView setTemplateRow(int templateRow, int[] colsTo) {
        // Takes effect only when setCursor builds the next adapter.
        this.templateRow = templateRow;
        this.colsTo = colsTo;
        return this;
    }

    // Устанавливает в каком состоянии (VISIBLE\INVISIBLE\GONE) находится строка заголовков.
    public TableView setHeaderVisibility(int visibility) {
        findViewById(R.id.headerRow).setVisibility(visibility);
        return this;
    }

    // Устанавливает колонки в которых должен быть установлен перенос слов.
    public TableView setWrapTextIndexes(int[] columnIndexes) {
        // Sorts the caller's array in place. Indexes are zero-based data columns, matching the
        // weight index in getView.
        Arrays.sort(columnIndexes);
        mWrapTextIndexes = columnIndexes;
        return this;
    }

    // Устанавливает цвета для указанных колонок (TextView и EditText).
    public TableView setColor(HashMap<Integer, Integer> colors, int[] columnIndexes) {
        // The selection methods paint through this map, so it should be set before selecting.
        mColorIndexes = columnIndexes;
        mColors = colors;
        return this;
    }

    // Устанавливает цвет для изображения.
    public TableView setImageColor(HashMap<Integer, Integer> colors, int columnIndexes) {
        // The int is the id of the ImageView looked up in each custom-template row.
        mImageColors = colors;
        mImageColorId = columnIndexes;
        return this;
    }

    /**
     * Reads from the in-memory copy made by setCursor. It returns "" when there is no adapter or
     * rowId is negative.
     */
    public String getColValue(int rowId, String colName) {
        if (adapter != null && adapter.mData != null && rowId > -1) {
            return adapter.mData.get(rowId).get(colName).toString();
        } else {
            return "";
        }
    }

    /**
     * Reads the "_realId" column and returns 0 when there is no adapter or rowId is negative.
     */
    public long getRealId(int rowId) {
        if (adapter != null && adapter.mData != null && rowId > -1) {
            return adapter.getRealId(rowId);
        } else {
            return 0;
        }
    }

    public ListView getListview() {
        return mListView;
    }

    public SparseArray<SparseArray<String>> getChangedEditState() {
        return changedEditState;
    }

    /**
     * Keeps its own references to the data, keys and targets so getView and the id lookups can
     * read them.
     */
    class TableAdapter extends SimpleAdapter {
        List<? extends Map<String, ?>> mData;
        int[] mTo;
        String[] mFrom;

        public TableAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            mData = data;
            mFrom = from;
            mTo = to;
        }

        @Override
        public long getItemId(int position) {
            // Every row must carry a numeric "_id" column, or Long.parseLong throws.
            return Long.parseLong(mData.get(position).get("_id").toString());
        }

        public long getRealId(int position) {
            return Long.parseLong(mData.get(position).get("_realId").toString());
        }

        /**
         * An empty field is drawn light gray and a filled one white, so blank inputs stand out;
         * invalidate redraws the table.
         */
        private void setEditTextColor(final EditText v) {
            if (v.getText().toString().isEmpty())
                v.setBackgroundColor(Color.rgb(238, 238, 238));
            else
                v.setBackgroundColor(Color.WHITE);
            invalidate();
        }

        /**
         * The exact-class tests skip subclasses such as EditText. TextViews tagged "666" keep
         * their own background, and only LinearLayouts are searched recursively.
         */
        private void setViewColor(View v, int color) {
            if (v.getClass() == TextView.class) {
                if (!"666".equals(v.getTag())) v.setBackgroundColor(color);
            } else if (v.getClass() == LinearLayout.class) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    setViewColor(((ViewGroup) v).getChildAt(i), color);
                }
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuse happens only with the default template. Custom rows are always built fresh, so
            // their watchers, hidden columns and stored edits are set up each time.
            if (convertView != null && templateRow == R.layout.item_templaterow) {
                View v = convertView;
                // The key count of the first map equals the cursor's column count, since every map
                // holds all columns.
                int fromLength = mData.get(0).size();
                for (int i = 0; i < fromLength; i++) {
                    // The "_id" value is never written into a cell.
                    if (!mFrom[i].equals("_id")) {
                        View vv = v.findViewById(mTo[i]);
                        if (vv.getClass() == TextView.class) {
                            Object cell = mData.get(position).get(mFrom[i]);
                            ((TextView) vv).setText(cell != null ? cell.toString() : "");
                        } else if (vv.getClass() == EditText.class) {
                            Object value = mData.get(position).get(mFrom[i]);
                            // The field is cleared first, so an empty value leaves it empty. The
                            // temporary tag keeps the attached watcher from recording the rebind.
                            vv.setTag("!!!");
                            ((EditText) vv).getText().clear();
                            if (value != null && !value.toString().equals("")) {
                                ((EditText) vv).append(value.toString());
                            }
                            vv.setTag(null);
                            setEditTextColor((EditText) vv);
                        }
                    }
                }
                // Rows without an entry keep whatever backgrounds the reused view already had.
                if (mColors != null && mColors.keySet().contains(position)) {
                    for (int i = 0; i < mColorIndexes.length; i++) {
                        v.findViewById(cols[mColorIndexes[i]]).setBackgroundColor(mColors.get(position));
                    }
                }
                return v;
            }
            // A null convertView makes SimpleAdapter inflate and bind a new row; the loop below
            // then binds it again by exact view class.
            View v = super.getView(position, null, parent);

            if (templateRow == R.layout.item_templaterow) {
                // The minimum height is in pixels.
                v.setMinimumHeight(100);
            }

            int fromLength = mData.get(0).size();
            for (int i = 0; i < fromLength; i++) {
                if (!mFrom[i].equals("_id")) {
                    // Guards a custom colsTo that is shorter than the cursor's column list.
                    if (mTo.length > i) {
                        final View vv = v.findViewById(mTo[i]);
                        if (vv != null) {
                            if (vv.getClass() == TextView.class) {
                                // A null cell makes toString throw; the catch leaves the text as
                                // the base binding set it.
                                try {
                                    ((TextView) vv).setText(mData.get(position).get(mFrom[i]).toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (vv.getClass() == EditText.class) {
                                // Null or empty values leave the field untouched.
                                if (mData.get(position).get(mFrom[i]) != null) {
                                    String value = mData.get(position).get(mFrom[i]).toString();
                                    if (!value.equals("")) {
                                        ((EditText) vv).getText().clear();
                                        ((EditText) vv).append(value);
                                    }
                                }
                                EditText editText = (EditText) vv;
                                setEditTextColor(editText);

                                // Shows a Done action on the soft keyboard.
                                editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                                // Reused default rows return before this point, so each created
                                // EditText gets exactly one watcher.
                                editText.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        // A non-null tag marks text set by the code itself, as
                                        // during rebinding, which must not be recorded.
                                        if (vv.getTag() != null)
                                            return;
                                        // A recycled row takes its position from the list;
                                        // a row not in the list keeps the one it was made for.
                                        int rowPos = mListView.getPositionForView(vv);
                                        if (rowPos == ListView.INVALID_POSITION)
                                            rowPos = position;
                                        // The first edit in a row creates its inner map.
                                        if (changedEditState.indexOfKey((int) getItemId(rowPos)) < 0)
                                            changedEditState.put((int) getItemId(rowPos), new SparseArray<String>());
                                        String newStringValue = ((EditText) vv).getText().toString();
                                        // The text is stored under the cell's view id, which is
                                        // the same for that column in every row; the outer row key
                                        // keeps rows apart.
                                        changedEditState.get((int) getItemId(rowPos)).put(vv.getId(), newStringValue);
                                        // Recolors the field at once, so clearing it turns it
                                        // gray.
                                        setEditTextColor((EditText) vv);
                                    }
                                });
                            } else if (vv.getClass() == Button.class) {
                                final Button button = (Button) vv;
                                // The tag holds the row's "_id" and the view id becomes its
                                // "_realId", so the click listener can read both from the clicked
                                // view.
                                button.setTag((int) getItemId(position));
                                button.setId((int) getRealId(position));
                                if (mBtnClickFunc != null) button.setOnClickListener(mBtnClickFunc);
                            }
                        }
                    }
                }
            }

            // Custom-template rows.
            if (templateRow != R.layout.item_templaterow) {
                if (mColors != null && mColors.keySet().contains(position)) {
                    // Every TextView child and nested LinearLayout is painted; mColorIndexes is
                    // not used here.
                    for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                        setViewColor(((ViewGroup) v).getChildAt(i), mColors.get(position));
                    }
                }
                for (int colIndex : colInvisible) {
                    View viewById = v.findViewById(colIndex);
                    if (viewById != null)
                        viewById.setVisibility(GONE);
                }

                // mImageColorId is 0 until setImageColor is called.
                ImageView colorImageView = v.findViewById(mImageColorId);
                if (colorImageView != null) {
                    if (mImageColors != null) {
                        if (mImageColors.keySet().contains(position)) {
                            int color = mImageColors.get(position);
                            // A 0 in the map means no explicit tint. The image is tinted with its
                            // solid color, or with -1 (opaque white) when that is 0, and its
                            // visibility is left unchanged.
                            if (color == 0) {
                                int colorFilter = colorImageView.getSolidColor();
                                colorImageView.setColorFilter(colorFilter != 0 ? colorFilter : -1);
                            } else {
                                colorImageView.setVisibility(VISIBLE);
                                colorImageView.setColorFilter(color);
                            }
                        }
                    } else {
                        // Without a tint map the image is hidden in every row.
                        colorImageView.setVisibility(GONE);
                    }
                }

                // Only direct children are checked. isAssignableFrom also accepts EditText
                // subclasses, unlike the exact-class tests above.
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    View child = ((ViewGroup) v).getChildAt(i);
                    if (EditText.class.isAssignableFrom(child.getClass())) {
                        if (mColors != null && mColors.keySet().contains(position)) {
                            ((EditText) child).setBackgroundColor(mColors.get(position));
                        }

                        ((EditText) child).setImeOptions(EditorInfo.IME_ACTION_DONE);

                        ((EditText) child).addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (child.getTag() != null)
                                    return;
                                // Custom rows are never reused here, so the position the view was
                                // built for is still its row.
                                if (changedEditState.indexOfKey((int) getItemId(position)) < 0)
                                    changedEditState.put((int) getItemId(position), new SparseArray<String>());
                                changedEditState.get((int) getItemId(position)).put(child.getId(), ((EditText) child).getText().toString());
                            }
                        });
                    }
                }

                // Puts typed text back when a row is rebuilt after scrolling. The "!!!" tag keeps
                // the watcher from recording the restore.
                if (changedEditState.indexOfKey((int) getItemId(position)) >= 0) {
                    SparseArray<String> changedStates = changedEditState.get((int) getItemId(position));
                    for (int i = 0; i < changedStates.size(); i++) {
                        View viewById = v.findViewById(changedStates.keyAt(i));
                        if (viewById != null) {
                            viewById.setTag("!!!");
                            String text = changedStates.valueAt(i);
                            ((EditText) viewById).setText(text);
                            viewById.setTag(null);
                            setEditTextColor((EditText) viewById);
                        }
                    }
                }
            } else {
                // Default template: weight i goes to cols[i+1] because cols[0] is the id cell.
                // Weights [1, 2] give col1 weight 1 and col2 weight 2.
                if (mWeights != null) {
                    for (int i = 0; i < mWeights.size(); i++) {
                        TextView v1 = v.findViewById(cols[i + 1]);
                        v1.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, mWeights.get(i)));
                        // Wrapped columns become multi-line with WRAP_CONTENT height. Others get
                        // MATCH_PARENT so they fill the row height.
                        if (mWrapTextIndexes != null && Arrays.binarySearch(mWrapTextIndexes, i) >= 0)
                            v1.setSingleLine(false);
                        else
                            v1.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, mWeights.get(i)));
                    }
                }
                // Hides cells past the data. With fromLength 3 (_id plus two columns), i runs from
                // 2 to 9, hiding col3 to col10 and colDivider2 to colDivider9.
                for (int i = fromLength - 1; i < headers.length; i++) {
                    v.findViewById(cols[i + 1]).setVisibility(View.GONE);
                    v.findViewById(colDividers[i - 1]).setVisibility(View.GONE);
                }
                if (mColors != null && mColors.keySet().contains(position)) {
                    // These indexes address cols directly, so 1 is the first data column.
                    for (int i : mColorIndexes) {
                        v.findViewById(cols[i]).setBackgroundColor(mColors.get(position));
                    }
                }
            }
            return v;
        }
    }
}
