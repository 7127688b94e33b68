/*
 * Shows the operations of one job as a colored table and sends taps on its rows to the operation
 * editor and on its brigade button to the brigade screen. The job id comes from the intent, and
 * every query here filters by it. fillList rebuilds the whole screen: the header with the job
 * name, rows ordered by npp, row colors chosen from the job status and each operation's flags, and
 * the executor count on the brigade button. When a child screen returns RESULT_CANCELED, the job
 * is marked as edited, result switches to RESULT_CANCELED and the list is rebuilt; that result
 * goes back to the caller on close or back.
 */
package ru.talleria.kaskadmobile;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.j256.ormlite.stmt.UpdateBuilder;

import java.util.HashMap;
import java.util.List;

import ru.talleria.kaskadmobile.models.log.LogJob;
import ru.talleria.kaskadmobile.models.log.LogOper;
import ru.talleria.kaskadmobile.utils.TableView;

public class OperListActivity extends ToirActivity {

	/**
	 * Menu tag from the MENU_JOB extra; it is forwarded to the operation editor and compared with
	 * "MENU_JOB_EXEC" to decide whether the brigade button is shown.
	 */
	protected String jobMenu = "";
	/**
	 * Job id from JOB_ID_EXTRA, 0 when the extra is absent; used as the logjob_lid filter in every
	 * query and update here.
	 */
	protected int jobId;
	/**
	 * Value handed back through setResult; it starts as RESULT_OK and becomes RESULT_CANCELED once
	 * any child screen returns cancelled, and nothing here sets it back.
	 */
	protected int result = RESULT_OK;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// получаем id работы из интента
		Intent intent = getIntent();
		jobId = intent.getIntExtra("JOB_ID_EXTRA", 0);
		jobMenu = intent.getStringExtra("MENU_JOB");
		
		// выставляем заголовок и разметку
		setHeader(getString(R.string.job) + " " + Integer.toString(jobId));
		// The header set just above shows only the id; fillList replaces it with the id plus the
		// job name once the job is read.
		setContent(R.layout.activity_oper_list);
		
		// заполняем список операций
		fillList();
	}
	
	void fillList() {
		try {
			// читаем список операций
			List<LogOper> listOper = getHelper().getDao(LogOper.class).queryBuilder()
					.orderBy("npp", true)
					.where()
					.eq("logjob_lid", jobId)
					.query();
			
			// читаем работу, чтобы понять, надо ли красить операции в зеленый или желтый
			LogJob job = getHelper().getDao(LogJob.class).queryBuilder()
					.where().eq("logjob_lid", jobId)
					.queryForFirst();
			
			// выставляем заголовок работы
			setHeader(String.format("%s %s %s", getString(R.string.job), Integer.toString(jobId), job.getName()));
			
			// готовим данные для таблицы
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "num", "descr" });
			
			// условие для покраски
			HashMap<Integer, Integer> colors = new HashMap<Integer, Integer>();
			
			// проверяем каждую операцию на наличие результата, красим
			for (int i = 0; i < listOper.size(); i++){		
				// Row i in the cursor and key i in colors must come from the same pass of this
				// loop, because the table matches colors to rows by index.
				final LogOper logOper = (LogOper) listOper.get(i);
					
				// Status 4 colors by the done flag and status 5 by the accept flag; green takes
				// priority over yellow (cancel), otherwise transparent. For example, status 5 with
				// accept 0 and cancel 1 gives yellow. Any other status puts no entry for the row.
				if (job.getStatus() == 4)
				{
					colors.put(i, logOper.getFlag_done() == 1 ? Color.GREEN : (logOper.getFlag_cancel() == 1 ? Color.YELLOW : Color.TRANSPARENT));
				}
				
				if (job.getStatus() == 5)
				{
					colors.put(i, logOper.getFlag_accept() == 1 ? Color.GREEN : (logOper.getFlag_cancel() == 1? Color.YELLOW : Color.TRANSPARENT));
				}
					
				// добавляем операцию в таблицу
				cursor.addRow(new Object[] { logOper.getLogoper_lid(), logOper.getNpp(), logOper.getName() });
			}
			
			// заполняем таблицу
			TableView table = (TableView) findViewById(R.id.operListTable);
			table.setHeaders(new String[] { getString(R.string.num), getString(R.string.job_descr) })
					.setWeights("1:8")
					.setWrapTextIndexes(new int[] { 1 })
				 	.setColor(colors, new int[] {1, 2, 3})
					.setCursor(cursor);
			
			// обработчик нажатия
			table.getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View widget, int pos, long id) {
					Intent intent = new Intent(OperListActivity.this, OperEditActivity.class);
					// id is the row's _id column, which holds logoper_lid, so the editor receives
					// the operation id, not the list position.
					intent.putExtra("ID_EXTRA", (int) id);
					intent.putExtra("JOB_ID_EXTRA", jobId);
					intent.putExtra("MENU_JOB", jobMenu);
					// Request code 0 is also used by the brigade screen; onActivityResult ignores
					// it and reacts only to the result code.
					startActivityForResult(intent, 0);
				}
			});
		
				// обработчик нажатия 
				Button closeBtn = (Button) findViewById(R.id.operListCloseBtn);
				closeBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Returns RESULT_CANCELED if any child screen came back cancelled during
						// this visit, otherwise RESULT_OK.
						setResult(result);
						finish();
					}
				});
		
				// кнопка бригада
				final Button brigadeBtn = (Button) findViewById(R.id.operListBrigadeBtn);
				brigadeBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(OperListActivity.this, BrigadeActivity.class);
						i.putExtra("ID_EXTRA", jobId);
						startActivityForResult(i, 0);
					}
				});
			
				// Если активити открыта из меню исполнения работ, то показать кнопку, иначе скрыть
				if (jobMenu.equals("MENU_JOB_EXEC")){
					brigadeBtn.setVisibility(View.VISIBLE);
				}else{
					brigadeBtn.setVisibility(View.GONE);
				}
			
				// подсчет количества исполнителей работы
				SQLiteDatabase db = getHelper().getWritableDatabase();
				// Distinct users_lid among non-deleted rows; a count aggregate always yields one
				// row, so moveToFirst succeeds and a job without executors gives 0.
				Cursor countCursor = db.rawQuery("select count(distinct users_lid) as cnt from log_jobusers where deleted = 0 and logjob_lid = ? ", 
												 new String[]{ Integer.toString(jobId) });
				countCursor.moveToFirst();
				int usersCount = countCursor.getInt(0); 
				countCursor.close();
			
				// Пишем колличество исполнителей в название кнопки
				if (usersCount > 0){
					brigadeBtn.setText(getString(R.string.job_brigade) + " (" + String.valueOf(usersCount) + ")");
				} else {
					brigadeBtn.setText(getString(R.string.job_brigade));
				}		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a cancelled child triggers this; the update sets flag_edit = 1 on the log_job row
		// with this job's id.
		if (resultCode == RESULT_CANCELED) {
			// помечаем работу как измененную
			try {
				final UpdateBuilder<LogJob, Integer> ub = getHelper().<com.j256.ormlite.dao.Dao<LogJob,Integer>,LogJob>getDao(LogJob.class).updateBuilder();
				ub.where().eq("logjob_lid", jobId);
				ub.updateColumnValue("flag_edit", 1);
				ub.update();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			// Set after the update attempt whatever its outcome, because the catch above only
			// prints the stack trace.
			result = RESULT_CANCELED;
			
			// заполняем список повторно
			fillList();
		}
	}
	
	@Override
    public void onBackPressed() {
    	// The result is set before super.onBackPressed finishes the activity, so the caller
    	// receives it.
    	setResult(result);
    	super.onBackPressed();
    }
	
}
