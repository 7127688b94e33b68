/*
 * Creates or edits one order, a LogJob with flag_order 1. onCreate either builds a new record with
 * the next id and a random guid when the extra is -1, or loads the record by id. initLayout then
 * wires the buttons and calls setControls to bind the fields. onResume fills every field through
 * setContent and runs enableSave, so returning from the firm or operations screens recomputes the
 * shown costs. Choosing an object uses a filtered table dialog and choosing a firm uses
 * FirmActivity's result; both update the in-memory order and re-check enableSave. Save validates
 * price and dates, sets flag_edit, writes with createOrUpdate and returns ORDER_REFRESH_CODE.
 */
package ru.talleria.kaskadmobile;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import ru.talleria.kaskadmobile.models.Equipment;
import ru.talleria.kaskadmobile.models.UsersObject;
import ru.talleria.kaskadmobile.models.log.LogJob;

public class OrderEditActivity extends ToirActivity {
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeader(getString(R.string.order_header));
		setContent(R.layout.activity_order_edit);
		
		// читаем id заявки из интента
		orderId = getIntent().getIntExtra(ORDER_ID_EXTRA, -1);
		
		// A new order exists only in memory until Save calls createOrUpdate; flag_order and
		// flag_new mark it as an order and a new record.
		if (orderId == -1) {
			// новая заявка
			order = new LogJob();
			order.setFlagOrder(1); // это заявка
			order.setFlag_new(1);  // это новая запись
			order.setLogjob_lid(getNextId("log_job", "logjob_lid"));
			// orderId is synced to the new id so that setContent's cost queries and the operations
			// button refer to this record.
			orderId = order.getLogjob_lid();
			order.setLogjob_guid(UUID.randomUUID().toString());
		} else {
			// читаем заявку, переданную из списка
			try {
				// Loaded by primary key; if the lookup throws, onCreate returns before initLayout
				// runs.
				order = (LogJob) getHelper().<Dao<LogJob,Integer>,LogJob>getDao(LogJob.class).queryForId(orderId);
			} catch (Exception ex) {
				ex.printStackTrace();
				return;
			}
		}
		
		initLayout();
	}
	
	EditText orderBegDateEdit;
	EditText orderEndDateEdit;
	EditText orderContEdit;
	EditText orderFirmEdit;
	EditText orderObjectEdit;
	EditText orderPriceEdit;
	EditText orderBudgetEdit;
	EditText orderCostPriceEdit;
	EditText orderProfitEdit;
	Spinner orderStatusSpinner;
	Button orderSaveBtn;
	Button orderFirmBtn;
	Button orderObjectBtn;
	Button orderOperBtn;
	
	/**
	 * Starts as the intent extra, or the new id for a new order; setContent uses it in its SQL
	 * filters.
	 */
	public int orderId;
	LogJob order;
	/**
	 * The equipment last chosen in the object dialog; the order itself keeps only its id via
	 * setObject_lid.
	 */
	Equipment object = null;
	
	private void initLayout() {
		// обработчик закрытия
		Button button = (Button) findViewById(R.id.orderEditCloseBtn);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		

		
		// обработчик нажатия на кнопке фильтрации таблицы объектов
		final AdapterView.OnItemClickListener onClick = new AdapterView.OnItemClickListener() {
	        @Override
			public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
	        	try {
	        		// получаем объект, по которому щелкнули
		            final Equipment equipment = getHelper()
		            	.getDao(Equipment.class)
		            	.queryBuilder()
		            	.where()
		            	.eq("object_lid", (int) id)
		            	.queryForFirst();
		        	// вставляем имя объекта в строку
		            orderObjectEdit.setText(equipment.getName());
		            object = equipment;
		            // выставляем объект в заявку
		            order.setObject_lid(equipment.getId());
		            // проверяем возможность сохранить
		            enableSave();
		            
		            // убираем диалоговое окно таблицы
		            final DefectRegActivity.TableFilterFragment fragment = (DefectRegActivity.TableFilterFragment) getFragmentManager()
		            		.findFragmentByTag("table");
		            fragment.dismiss();
	        	} catch (Exception ex) {
	        		ex.printStackTrace();
	        	}
	        }
	    };
	    // Two-step query: a subquery picks the object_lid values linked to the current user in
	    // UsersObject, then equipment with flag_eo 1 whose topparent_lid is in that set is
	    // returned, ordered by fcode. Any error gives an empty list, so the dialog shows no rows.
	    final DefectRegActivity.TableFilterFragment.TableFilterFragmentQuerier querier = new DefectRegActivity.TableFilterFragment.TableFilterFragmentQuerier() {
			@Override
			public List<Equipment> query() {
				try {
					final QueryBuilder<UsersObject, Integer> qb = getHelper()
		                    .<Dao<UsersObject,Integer>,UsersObject>getDao(UsersObject.class)
		                    .queryBuilder();
					qb.selectColumns("object_lid")
                      .where()
                      .eq("users_lid", getUserID());
					return getHelper()
		                    .getDao(Equipment.class)
		                        .queryBuilder()
		                        .orderBy("fcode", true)
		                    .where()
		                        .eq("flag_eo", 1)
		                        .and()
		                        .in("topparent_lid", qb)
		                        .query();
				} catch (Exception ex) {
					ex.printStackTrace();
					return new ArrayList<Equipment>();
				}
				
			}
		};
		
		orderObjectBtn = (Button) findViewById(R.id.orderObjectBtn);
		orderObjectBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final DefectRegActivity.TableFilterFragment df = DefectRegActivity.TableFilterFragment.getInstanceByFilterField("name", onClick, querier);
				df.show(getFragmentManager(), "table");
			}
		});

		// обработчик нажатия на кнопке фирмы
		orderFirmBtn = (Button) findViewById(R.id.orderFirmBtn);
		orderFirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(OrderEditActivity.this, FirmActivity.class);
				// FIRM_REQUEST_CODE is the only request code onActivityResult handles.
				startActivityForResult(i, FIRM_REQUEST_CODE);
			}
		});
		
		// обработчик нажатия на кнопке операций
		orderOperBtn = (Button) findViewById(R.id.orderEditOperBtn);
		orderOperBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(OrderEditActivity.this, OrderOperActivity.class);
				i.putExtra(OrderOperActivity.ORDER_ID_EXTRA, order.getLogjob_lid());
				// Started without a result; the cost fields are refreshed by onResume when this
				// screen becomes visible again.
				startActivity(i);
			}
		});
		
		// обработчик на кнопке сохранить
		orderSaveBtn = (Button) findViewById(R.id.orderEditSaveBtn);
		orderSaveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// статус
				order.setStatus(orderStatusSpinner.getSelectedItemPosition() + 1);
				// сумма
				String priceStr = orderPriceEdit.getText().toString().replace(",", ".");
				try {
					order.setPrice(Float.parseFloat(priceStr));
				} catch (NumberFormatException ex) {
					orderPriceEdit.setError(getString(R.string.number_wrong));
					orderPriceEdit.requestFocus();
					return;
				}
				// флаг заявки
				order.setFlagOrder(1);
				
				// The field shows dates as dd.MM.yyyy. They are stored as yyyy-MM-dd plus
				// T00:00:00, the same text pattern that setContent and OrderActivity parse back.
				final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
				final SimpleDateFormat stf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
				
				try {
					// дата начала
					String begin = orderBegDateEdit.getText().toString();
					if (begin.equals("")) {
						// An empty field stores an empty string, not null, and OrderActivity
						// treats that as "use the plan date". If parsing fails, saving stops and
						// the field is marked.
						order.setFactstartdate("");
					} else {
						order.setFactstartdate(stf.format(sdf.parse(begin)) + "T00:00:00");
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					orderBegDateEdit.setError(getString(R.string.date_hint));
					orderBegDateEdit.requestFocus();
					return;
				}
				try {
					// дата конца
					String end = orderEndDateEdit.getText().toString();
					if (end.equals("")) {
						order.setFactfinishdate("");
					} else {
						order.setFactfinishdate(stf.format(sdf.parse(end))  + "T00:00:00");						
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					orderEndDateEdit.setError(getString(R.string.date_hint));
					orderEndDateEdit.requestFocus();
					return;
				}
				
				// flag_edit is set on every save, including for new records.
				order.setFlag_edit(1);
				
				// вставляем
				try {
					// createOrUpdate inserts the record when its id is not yet in the table and
					// updates it otherwise. A failure shows the exception text and keeps the
					// screen open.
					getHelper().getDao(LogJob.class).createOrUpdate(order);
				} catch (Exception ex) {
					ex.printStackTrace();
					Toast.makeText(OrderEditActivity.this, ex.toString(), Toast.LENGTH_LONG).show();
					return;
				}
				Toast.makeText(OrderEditActivity.this, getString(R.string.changes_saved), Toast.LENGTH_SHORT).show();
					
				// The list screen reloads only on this result code.
				setResult(ORDER_REFRESH_CODE);
				finish();
			}
		});
		
		// берем поля редактирования и спинер
		setControls();
	}
	
	private void setControls() {
		orderBegDateEdit = (EditText) findViewById(R.id.orderBegDateEdit);
		// Only the begin date needs a watcher; the object and firm fields are filled by code that
		// calls enableSave itself.
		orderBegDateEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				enableSave();
			}
		});
		orderEndDateEdit = (EditText) findViewById(R.id.orderEndDateEdit);
		orderContEdit = (EditText) findViewById(R.id.orderContEdit);
		orderFirmEdit = (EditText) findViewById(R.id.orderFirmEdit);
		orderObjectEdit = (EditText) findViewById(R.id.orderObjectEdit);
		orderPriceEdit = (EditText) findViewById(R.id.orderPriceEdit);
		orderBudgetEdit = (EditText) findViewById(R.id.orderBudgetEdit);
		orderCostPriceEdit = (EditText) findViewById(R.id.orderCostPriceEdit);
		orderProfitEdit = (EditText) findViewById(R.id.orderProfitEdit);
		orderStatusSpinner = (Spinner) findViewById(R.id.orderStatusSpinner);
	}
	
	/**
	 * Rebuilds every field from the order and the database; onResume calls it each time the screen
	 * returns.
	 */
	private void setContent() {
		// берем поля
		
		// 1 дата начала
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		// The stored pattern is used to parse and dd.MM.yyyy to display. The fact date is
		// preferred over the plan date, and a field stays unchanged when both are empty.
		final SimpleDateFormat prettyFormat = new SimpleDateFormat("dd.MM.yyyy");
		
		try {
			if ((order.getFactstartdate() != null) && !order.getFactstartdate().isEmpty()) {
				orderBegDateEdit.setText(prettyFormat.format(format.parse(order.getFactstartdate())));
			} else if ((order.getPlanstartdate() != null) && !order.getPlanstartdate().isEmpty()) {
				orderBegDateEdit.setText(prettyFormat.format(format.parse(order.getPlanstartdate())));
			}

			if ((order.getFactfinishdate() != null) && !order.getFactfinishdate().isEmpty()) {
				orderEndDateEdit.setText(prettyFormat.format(format.parse(order.getFactfinishdate())));
			} else if ((order.getPlanfinishdate() != null) && !order.getPlanfinishdate().isEmpty()) {
				orderEndDateEdit.setText(prettyFormat.format(format.parse(order.getPlanfinishdate())));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// 2 контрагент
		String query = "Select sum(r.busy / ifnull(case when r.count = 0 then 1 else r.count end, 1)) from log_res r "
						+ "join log_oper o on o.logoper_lid = r.logoper_lid "
						+ "where o.deleted = 0 and o.logjob_lid = " + Integer.toString(orderId);
		float cont = getFloatField(query);
		// String.format uses the default locale, so the decimal separator may be a comma; the
		// profit step below replaces commas before parsing.
		orderContEdit.setText(String.format("%.2f", cont));
		
		// 3 фирма
		query = "select name from spr_firm where firm_lid = " + Integer.toString(order.getFirm_lid());
		String firmName = getStringField(query);
		orderFirmEdit.setText(firmName);
		// 4 объект
		query = "select name from lst_object where object_lid = " + Integer.toString(order.getObject_lid());
		String objName = getStringField(query);
		orderObjectEdit.setText(objName);
		// 5 сумма заявки
		orderPriceEdit.setText(String.format("%.2f", order.getPrice()));
		// 9 статус
		if (order.getStatus() == 0) {
			orderStatusSpinner.setSelection(0);
		} else {
			orderStatusSpinner.setSelection(order.getStatus() - 1);
		}
		
		// пересчитаем себестоимость
		// трудозатраты
		query = "select sum(busy) from log_oper where deleted = 0 and logjob_lid = " + Integer.toString(orderId);
		float workPrice = getFloatField(query);
		// стоимость ресурсов
		query = "select sum(ifnull(resPrice, 0)) from "
				+ "log_oper o "
				+ "left join (select sum (ifnull(rt.price, 0) * ifnull(lr.count, 0)) as resPrice, logoper_lid  "
				+ " from log_res lr "
				+ "join spr_restype rt on lr.restype_lid = rt.restype_lid  "
				+ " group by lr.logoper_lid) r on o.logoper_lid = r.logoper_lid "
				+ "where o.deleted = 0 and o.logjob_lid = " + Integer.toString(orderId);
		float resPrice = getFloatField(query);
		// стоимость оборудования
		query = "select sum(ifnull(eqPrice, 0)) from "
				+ "log_oper o "
				+ "left join (select sum (ifnull(et.price, 0) * ifnull(le.count, 0)) as eqPrice, logoper_lid  "
				+ " from log_eq le "
				+ "join spr_eqtype et on le.eqtype_lid = et.eqtype_lid  "
				+ "where le.deleted = 0"
				+ " group by le.logoper_lid) e on o.logoper_lid = e.logoper_lid "
				+ "where o.deleted = 0 and o.logjob_lid = " + Integer.toString(orderId);
		float eqPrice = getFloatField(query);
		// стоимость времени оборудования
		query = "select sum(ifnull(resPrice, 0)) from "
				+ "log_oper o "
				+ "left join (select sum (ifnull(lr.busy, 0) / ifnull(case when count = 0 then 1 else count end, 1)) as resPrice, logoper_lid"
				+ " from log_res lr  "
				+ " group by lr.logoper_lid) r on o.logoper_lid = r.logoper_lid "
				+ "where o.deleted = 0 and o.logjob_lid = " + Integer.toString(orderId);
		float eqTimePrice = getFloatField(query);
		// стоимость материалов
		query = "select sum(ifnull(matPrice, 0)) from "
				+ "log_oper o "
				+ "left join (select sum (ifnull(mt.price, 0) * ifnull(lm.count, 0)) as matPrice, logoper_lid  "
				+ " from log_mat lm "
				+ "join spr_mattype mt on lm.mattype_lid = mt.mattype_lid  "
				+ " group by lm.logoper_lid) m on o.logoper_lid = m.logoper_lid "
				+ "where o.deleted = 0 and o.logjob_lid = " + Integer.toString(orderId);
		float materialPrice = getFloatField(query);
		// стоимость работ
		orderCostPriceEdit.setText(String.format("%.2f", workPrice + resPrice + eqPrice * eqTimePrice + materialPrice));
		
		// рассчитываем и выставляем доход
		String priceStr = orderPriceEdit.getText().toString().replace(",", ".");
		String costPriceStr = orderCostPriceEdit.getText().toString().replace(",", ".");
		orderProfitEdit.setText(String.format("%.2f", Float.parseFloat(priceStr) - Float.parseFloat(costPriceStr)));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FIRM_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				// The firm id defaults to 0 when FirmActivity returns no FIRM_RESULT_ID extra.
				int firmId = data.getIntExtra(FirmActivity.FIRM_RESULT_ID, 0);
				// заносим выбранную фирму в строку
				String query = "select name from spr_firm where firm_lid = " + Integer.toString(firmId);
				String firmName = getStringField(query);
				orderFirmEdit.setText(firmName);
				// заносим id фирмы в заявку
				order.setFirm_lid(firmId);
				enableSave();
			}
		}
	}
	
	@Override
	protected void onResume() {
		// Runs after onCreate and after every return from a child screen, so each field is
		// recomputed from the order object.
		super.onResume();
		// все контролы
		setContent();
		// разрешаем сохранить работу
		enableSave();
	}
	
	/**
	 * Saving is allowed only when the begin date, object and firm texts are all non-empty; price
	 * and date formats are checked only when Save is pressed.
	 */
	protected void enableSave() {
		boolean enabled = true;
		
		// начало работы должно быть указано
		String beginTime = orderBegDateEdit.getText().toString();
		enabled = enabled && !beginTime.isEmpty();

		// объект должен быть указан
		String object = orderObjectEdit.getText().toString();
		enabled = enabled && !object.isEmpty();
		
		// фирма должна быть указана
		String firm = orderFirmEdit.getText().toString();
		enabled = enabled && !firm.isEmpty();

		orderSaveBtn.setEnabled(enabled);		
	}
}
