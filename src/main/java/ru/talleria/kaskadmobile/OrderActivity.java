/*
 * Lists job orders that have flag_order 1 and a status other than 2, newest id first, keeping only
 * those whose fact or plan start date is at most 30 days old, and colors each row by status. The
 * add button opens OrderEditActivity with -1, and a row tap opens it with that row's logjob_lid.
 * reloadContent reruns the query and rebinds the table, and it is called again only when the
 * editor returns ORDER_REFRESH_CODE.
 */
package ru.talleria.kaskadmobile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import ru.talleria.kaskadmobile.utils.TableView;

public class OrderActivity extends ToirActivity {
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeader(getString(R.string.order_header));
		setContent(R.layout.activity_order);
		
		// обработчик закрытия
		Button closeButton = (Button) findViewById(R.id.orderCloseBtn);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// обработчик добавления новой заявки
		Button addButton = (Button) findViewById(R.id.orderAddBtn);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(OrderActivity.this, OrderEditActivity.class);
				// -1 tells OrderEditActivity to build a new order instead of loading an existing
				// one.
				i.putExtra(OrderEditActivity.ORDER_ID_EXTRA, -1);
				startActivityForResult(i, 0);
			}
		});
		
		// обработчик щелчка на таблице
		final TableView table = (TableView) findViewById(R.id.orderTable);
		table.getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Intent i = new Intent(OrderActivity.this, OrderEditActivity.class);
				// id comes from the _id column, which reloadContent fills with logjob_lid.
				i.putExtra(OrderEditActivity.ORDER_ID_EXTRA, (int) id);
				startActivityForResult(i, 0);
			}
		});
		
		// заполняем
		reloadContent();
	}
	
	@SuppressLint("SimpleDateFormat")
	void reloadContent() {
		try {
			// получаем данные
			TableView table = (TableView) findViewById(R.id.orderTable);

			final SQLiteDatabase db    = this.getHelper().getWritableDatabase();

			// substr(…, 9, 2) and substr(…, 6, 2) pick the day and month out of the stored
			// yyyy-MM-dd… text, giving "DD.MM". fullDate falls back to the plan start date only
			// when the fact date equals ''. A NULL fact date is not equal to '', so it yields
			// NULL, and the loop below skips that row.
			final Cursor userCursor = db.rawQuery(
					"select l.logjob_lid as _id, l.logjob_lid, l.status, " +
							"case when l.factstartdate = ''  " +
							" then substr(l.planstartdate, 9, 2) || '.' || substr(l.planstartdate, 6, 2)  " +
							" else substr(l.factstartdate, 9, 2) || '.' || substr(l.factstartdate, 6, 2) end as orderDate, " +
							"case when l.factstartdate = '' then l.planstartdate else l.factstartdate end as fullDate, " +
							"f.name as firmname, " +
							"o.name, l.price " +
							"from log_job l " +
							"left join spr_firm f on l.firm_lid = f.firm_lid " +
							"left join lst_object o on l.object_lid = o.object_lid " +
							"where (l.flag_order = 1) and (l.status <> 2) " +
							"order by l.logjob_lid desc", 
							new String[]{});
			
			// Список статусов заявок для покраски серым
			final Integer[] grayColor = {
					2, 5, 6, 7
			};
			
			// Список статусов заявок для покраски зеленым
			final Integer[] greenColor = {
					8
			};
			
			// Условие покраски
			HashMap<Integer, Integer> colors = new HashMap<Integer, Integer>();

			// Rows are copied into an in-memory cursor because the age filter runs in Java after
			// the query; the table is bound to this cursor, not to the query.
			MatrixCursor cursor = new MatrixCursor(
					new String[] { "_id", "logjob_lid", "orderDate", "firmname", "name", "proce" });
			
			if (userCursor != null) {
				if (userCursor.moveToFirst()) {
					// This pattern matches dates stored as yyyy-MM-dd plus T00:00:00, as
					// OrderEditActivity writes them. If a date does not match, parse throws and
					// the outer catch ends the whole reload before the table is bound.
					final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
					do {
						String curDate = userCursor.getString(userCursor.getColumnIndex("fullDate"));
						// убираем заявки старше 30 дней
						if ((curDate != null) && !curDate.isEmpty()) {
							Date d = sdf.parse(curDate);
							Date now = new Date();
							// The difference is converted to whole days by integer division, so 30
							// days and 23 hours gives 30 and the row is kept, while 31 days drops
							// it. Future dates give a negative difference and are kept.
							long diff = now.getTime() - d.getTime();
							diff = diff / (24 * 60 * 60 * 1000L);
							// если не старше 30 дней
							if (diff <= 30) {
								// заполняем
								cursor.addRow(new Object[] {
										userCursor.getInt(userCursor.getColumnIndex("_id")),
										userCursor.getInt(userCursor.getColumnIndex("logjob_lid")),
										userCursor.getString(userCursor.getColumnIndex("orderDate")),
										userCursor.getString(userCursor.getColumnIndex("firmname")),
										userCursor.getString(userCursor.getColumnIndex("name")),
										userCursor.getFloat(userCursor.getColumnIndex("price"))
								});
								final int status = userCursor.getInt(userCursor.getColumnIndex("status"));
								// colors.size() before the put equals the number of rows already
								// added, so the key is the index of the row just added; for
								// example, the third kept row gets key 2. Statuses 2, 5, 6 and 7
								// give LTGRAY, 8 gives GREEN, and anything else gives 0.
								colors.put(colors.size(), 
										(Arrays.asList(grayColor).contains(status) ? Color.LTGRAY : (Arrays.asList(greenColor).contains(status) ? Color.GREEN : 0)));
							}
						}
					} while (userCursor.moveToNext());
				}
				// The query cursor is closed only after the loop has copied every kept row into
				// the in-memory cursor.
				userCursor.close();
			}
			
			// заполняем таблицу
			table.setHeaderVisibility(View.GONE)
					.setHeaders(new String[] { getString(R.string.order_num),
							getString(R.string.order_date), getString(R.string.order_firm),
							getString(R.string.order_object), getString(R.string.order_cost) })
					.setTemplateRow(R.layout.item_ordertablerow, new int[] {
							R.id.tableOrderId, 
							R.id.tableOrderCode, 
							R.id.tableOrderDate, 
							R.id.tableOrderFirm, 
							R.id.tableOrderEq,
							R.id.tableOrderCost }).setColor(colors, new int[] { 1, 2, 3, 4, 5 })
					.setCursor(cursor);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// OrderEditActivity sets ORDER_REFRESH_CODE only after a successful save, so closing the
		// editor without saving leaves the list as it was.
		if (resultCode == ORDER_REFRESH_CODE) {
			// перезаполняем список
			reloadContent();
		}
	}	
}
