/*
 * Holds the schema work every open helper delegates to. A helper's onUpgrade calls DBUpgrade once
 * per version in ascending order, handing over its context, the ORMLite connection source and the
 * raw SQLiteDatabase from the same onUpgrade call. The context locates raw SQL in string-array
 * resources, the raw database runs that SQL and the transaction, and the connection source lets
 * ORMLite's TableUtils create whole tables from the model classes. onCreate instead calls DBCreate
 * alone, so the table list there and the sum of all upgrade steps have to stay in step.
 */
package ru.talleria.kaskadmobile.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import ru.talleria.kaskadmobile.models.Defect;
import ru.talleria.kaskadmobile.models.DefectImage;
import ru.talleria.kaskadmobile.models.DefectList;
import ru.talleria.kaskadmobile.models.DefectPhoto;
import ru.talleria.kaskadmobile.models.Dept;
import ru.talleria.kaskadmobile.models.DetectionStage;
import ru.talleria.kaskadmobile.models.EqType;
import ru.talleria.kaskadmobile.models.Equipment;
import ru.talleria.kaskadmobile.models.Firm;
import ru.talleria.kaskadmobile.models.Index;
import ru.talleria.kaskadmobile.models.IndexObject;
import ru.talleria.kaskadmobile.models.IndexParam;
import ru.talleria.kaskadmobile.models.Invent;
import ru.talleria.kaskadmobile.models.InventLine;
import ru.talleria.kaskadmobile.models.InventUsers;
import ru.talleria.kaskadmobile.models.Job;
import ru.talleria.kaskadmobile.models.JobType;
import ru.talleria.kaskadmobile.models.MatType;
import ru.talleria.kaskadmobile.models.MobileButton;
import ru.talleria.kaskadmobile.models.Node;
import ru.talleria.kaskadmobile.models.ObjectCounter;
import ru.talleria.kaskadmobile.models.ObjectCounterHistory;
import ru.talleria.kaskadmobile.models.ObjectDoc;
import ru.talleria.kaskadmobile.models.ObjectMove;
import ru.talleria.kaskadmobile.models.ObjectOperStatus;
import ru.talleria.kaskadmobile.models.ObjectParam;
import ru.talleria.kaskadmobile.models.ObjectParamHistory;
import ru.talleria.kaskadmobile.models.ObjectParamHistoryDoc;
import ru.talleria.kaskadmobile.models.ObjectParamLastVal;
import ru.talleria.kaskadmobile.models.ObjectParamView;
import ru.talleria.kaskadmobile.models.ObjectSwitch;
import ru.talleria.kaskadmobile.models.Oper;
import ru.talleria.kaskadmobile.models.OperImage;
import ru.talleria.kaskadmobile.models.Os;
import ru.talleria.kaskadmobile.models.Param;
import ru.talleria.kaskadmobile.models.Priority;
import ru.talleria.kaskadmobile.models.Report;
import ru.talleria.kaskadmobile.models.ReportGroup;
import ru.talleria.kaskadmobile.models.ReportImage;
import ru.talleria.kaskadmobile.models.ResType;
import ru.talleria.kaskadmobile.models.Room;
import ru.talleria.kaskadmobile.models.Round;
import ru.talleria.kaskadmobile.models.RoundHistory;
import ru.talleria.kaskadmobile.models.RoundImage;
import ru.talleria.kaskadmobile.models.RoundObject;
import ru.talleria.kaskadmobile.models.RoundObjectHistory;
import ru.talleria.kaskadmobile.models.RoundUser;
import ru.talleria.kaskadmobile.models.Sheet;
import ru.talleria.kaskadmobile.models.SheetObject;
import ru.talleria.kaskadmobile.models.SheetObjectParam;
import ru.talleria.kaskadmobile.models.StdValue;
import ru.talleria.kaskadmobile.models.Symptom;
import ru.talleria.kaskadmobile.models.TechCateg;
import ru.talleria.kaskadmobile.models.TechCategParam;
import ru.talleria.kaskadmobile.models.TndParam;
import ru.talleria.kaskadmobile.models.Unit;
import ru.talleria.kaskadmobile.models.Urgency;
import ru.talleria.kaskadmobile.models.User;
import ru.talleria.kaskadmobile.models.UsersDefect;
import ru.talleria.kaskadmobile.models.UsersDept;
import ru.talleria.kaskadmobile.models.UsersObject;
import ru.talleria.kaskadmobile.models.UsersRoles;
import ru.talleria.kaskadmobile.models.UsersSubord;
import ru.talleria.kaskadmobile.models.Ware;
import ru.talleria.kaskadmobile.models.log.LogEq;
import ru.talleria.kaskadmobile.models.log.LogJob;
import ru.talleria.kaskadmobile.models.log.LogJobUsers;
import ru.talleria.kaskadmobile.models.log.LogMat;
import ru.talleria.kaskadmobile.models.log.LogOper;
import ru.talleria.kaskadmobile.models.log.LogOperPhoto;
import ru.talleria.kaskadmobile.models.log.LogRes;

/**
 * Schema steps shared by every helper. DBCreate builds the whole current schema for a new file,
 * and DBUpgrade applies a single version step to an existing one.
 */
public class DatabaseUpgrade {

	/** Обновление БД
	 * @param context Контекст
	 * @param connectionSource соединение
	 * @param db БД
	 * @param mlVer версия
	 */
	public static void DBUpgrade(Context context, ConnectionSource connectionSource, SQLiteDatabase db, int mlVer) {

		// getIdentifier returns 0 when no string-array of that name exists; for mlVer 141 it looks
		// for R.array.ver141 in this package.
		int verId = context.getResources().getIdentifier("ver" + Integer.toString(mlVer),
                "array", context.getPackageName());
		// Groups this version's resource SQL and table creation so they commit or roll back as one
		// step.
		db.beginTransaction();
		try {
			// A version with no ver array runs only its switch case, and a version with neither
			// just opens and closes the transaction.
			if (verId != 0) {
                String[] sqlUpdate = context.getResources().getStringArray(verId);
                if (sqlUpdate != null)
                    for (String sql: sqlUpdate) {
                        // Each statement has its own catch, so a failing one is printed and
                        // skipped while the rest of the array still runs and the step can still
                        // commit.
                        try {
                            db.execSQL(sql);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
            }

			// Runs after the array SQL, so statements in the ver array cannot refer to a table
			// this same version's case creates. Cases without their own try let a SQLException
			// reach the outer catch, which skips setTransactionSuccessful. Case order has no
			// effect; only mlVer selects one.
			switch (mlVer) {
				case 58: TableUtils.createTable(connectionSource, Room.class);
					break;
                // Three tables in one step: if Report or ReportImage fails, the tables created
                // before it in this step are rolled back with it.
                case 57: TableUtils.createTable(connectionSource, ReportGroup.class);
                         TableUtils.createTable(connectionSource, Report.class);
                         TableUtils.createTable(connectionSource, ReportImage.class);
                    break;
                case 61: TableUtils.createTable(connectionSource, UsersObject.class);
                    break;
                case 65: TableUtils.createTable(connectionSource, UsersDept.class);
                    break;

                // Unlike most cases, a failure creating JobType is printed and swallowed here, so
                // step 117 still commits whatever its ver array applied.
                case 117: try {
						        TableUtils.createTable(connectionSource, JobType.class);
                          } catch (Exception e) {
                        	e.printStackTrace();
                          }
                	break;
                case 121: TableUtils.createTable(connectionSource, ObjectCounter.class);
                	break;
                case 122: TableUtils.createTable(connectionSource, Node.class);
                		  TableUtils.createTable(connectionSource, Defect.class);
                	break;
                case 124: TableUtils.createTable(connectionSource, Ware.class);
                		  // Invent and InventLine are created here and again by step 128.
                		  TableUtils.createTable(connectionSource, Invent.class);
            				TableUtils.createTable(connectionSource, InventLine.class);
            				TableUtils.createTable(connectionSource, InventUsers.class);
                	break;
                // Swallowed the same way as step 117: a failed ObjectParamLastVal table does not
                // roll back this step.
                case 125: try {
                		  	TableUtils.createTable(connectionSource, ObjectParamLastVal.class);
                		  } catch (Exception e) {
                        	e.printStackTrace();
                          }
                	break;
                // A database that already went through step 124 has Invent, so this CREATE TABLE
                // fails and the inner catch prints it while the step still commits. Because both
                // calls share one try, a failure on Invent also skips InventLine.
                case 128: try {
    						TableUtils.createTable(connectionSource, Invent.class);
    						TableUtils.createTable(connectionSource, InventLine.class);
                		  } catch (Exception e) {
                        	e.printStackTrace();
                          }
                	break;
                case 129: TableUtils.createTable(connectionSource, Os.class);
                	break;
                case 136: TableUtils.createTable(connectionSource, UsersSubord.class);
                	break;
                case 141: TableUtils.createTable(connectionSource, ObjectParamHistoryDoc.class);
                	break;
			}
			// Reached only when neither the array loop nor the switch let an exception out;
			// without this mark endTransaction rolls the step back.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// The error is printed and not rethrown, so onUpgrade goes on to the next step. This
			// transaction is nested in the one SQLiteOpenHelper opens around onUpgrade, so ending
			// it unsuccessfully fails that outer transaction too: the whole upgrade, stored version
			// included, is rolled back, and all the steps run again at the next open.
			e.printStackTrace();
		}
		// Sits after the catch so both the successful and the failed step close the transaction
		// opened above.
		db.endTransaction();

	}

	/**
	 * Создание базы данных со всеми таблицами
	 * @param connectionSource
	 */
	public static void DBCreate(ConnectionSource connectionSource) {
		// Creates every table of the current schema in one pass. New databases skip DBUpgrade, so
		// this list has to match what all the upgrade steps together produce.
		try {
			// Each call issues a plain CREATE TABLE, so running this on a file that already has
			// one of these tables throws at that table and none of the later ones are created.
			TableUtils.createTable(connectionSource, User.class);
			TableUtils.createTable(connectionSource, Equipment.class);
			TableUtils.createTable(connectionSource, Round.class);
			TableUtils.createTable(connectionSource, DetectionStage.class);
			// Node and Defect correspond to upgrade step 122.
			TableUtils.createTable(connectionSource, Node.class);
			TableUtils.createTable(connectionSource, Defect.class);
			TableUtils.createTable(connectionSource, Symptom.class);
			TableUtils.createTable(connectionSource, Urgency.class);
			TableUtils.createTable(connectionSource, DefectList.class);
			TableUtils.createTable(connectionSource, DefectPhoto.class);
            TableUtils.createTable(connectionSource, LogOperPhoto.class);
            TableUtils.createTable(connectionSource, Param.class);
            TableUtils.createTable(connectionSource, ObjectParam.class);
            // ObjectParamLastVal corresponds to upgrade step 125.
            TableUtils.createTable(connectionSource, ObjectParamLastVal.class);
		    TableUtils.createTable(connectionSource, ObjectParamView.class);
		    TableUtils.createTable(connectionSource, ObjectParamHistory.class);
		    TableUtils.createTable(connectionSource, StdValue.class);
			TableUtils.createTable(connectionSource, DefectImage.class);
			TableUtils.createTable(connectionSource, RoundObject.class);
			TableUtils.createTable(connectionSource, RoundUser.class);
			TableUtils.createTable(connectionSource, LogJob.class);
			TableUtils.createTable(connectionSource, LogOper.class);
			TableUtils.createTable(connectionSource, RoundImage.class);
			TableUtils.createTable(connectionSource, Sheet.class);
			TableUtils.createTable(connectionSource, SheetObject.class);
			TableUtils.createTable(connectionSource, SheetObjectParam.class);
            TableUtils.createTable(connectionSource, TndParam.class);
            TableUtils.createTable(connectionSource, TechCateg.class);
            TableUtils.createTable(connectionSource, TechCategParam.class);
            TableUtils.createTable(connectionSource, Index.class);
            TableUtils.createTable(connectionSource, IndexObject.class);
            TableUtils.createTable(connectionSource, IndexParam.class);
			TableUtils.createTable(connectionSource, Dept.class);
			TableUtils.createTable(connectionSource, Priority.class);
			TableUtils.createTable(connectionSource, RoundHistory.class);
			TableUtils.createTable(connectionSource, RoundObjectHistory.class);
            TableUtils.createTable(connectionSource, LogMat.class);
            TableUtils.createTable(connectionSource, LogEq.class);
            TableUtils.createTable(connectionSource, LogRes.class);
            TableUtils.createTable(connectionSource, Job.class);
            TableUtils.createTable(connectionSource, Oper.class);
            TableUtils.createTable(connectionSource, OperImage.class);
            // ObjectCounter corresponds to upgrade step 121.
            TableUtils.createTable(connectionSource, ObjectCounter.class);
            TableUtils.createTable(connectionSource, ObjectCounterHistory.class);
            TableUtils.createTable(connectionSource, LogJobUsers.class);
            TableUtils.createTable(connectionSource, Firm.class);
            TableUtils.createTable(connectionSource, MobileButton.class);
            TableUtils.createTable(connectionSource, ResType.class);
            TableUtils.createTable(connectionSource, EqType.class);
            TableUtils.createTable(connectionSource, Unit.class);
            TableUtils.createTable(connectionSource, MatType.class);
            TableUtils.createTable(connectionSource, ObjectMove.class);
            TableUtils.createTable(connectionSource, ObjectOperStatus.class);
            TableUtils.createTable(connectionSource, ObjectSwitch.class);
            // ReportGroup, Report and ReportImage correspond to step 57, and Room just below to
            // step 58.
            TableUtils.createTable(connectionSource, ReportGroup.class);
            TableUtils.createTable(connectionSource, Report.class);
            TableUtils.createTable(connectionSource, ReportImage.class);
            TableUtils.createTable(connectionSource, Room.class);
            // UsersObject corresponds to step 61; UsersDept and UsersSubord further down
            // correspond to steps 65 and 136.
            TableUtils.createTable(connectionSource, UsersObject.class);
            TableUtils.createTable(connectionSource, UsersDefect.class);
            TableUtils.createTable(connectionSource, UsersRoles.class);
            TableUtils.createTable(connectionSource, UsersDept.class);
            TableUtils.createTable(connectionSource, UsersSubord.class);
            TableUtils.createTable(connectionSource, ObjectDoc.class);
            // ObjectParamHistoryDoc corresponds to step 141, the highest case in the DBUpgrade
            // switch.
            TableUtils.createTable(connectionSource, ObjectParamHistoryDoc.class);
		    // JobType matches step 117, Ware and the three Invent tables step 124 (with 128
		    // repeating Invent and InventLine), and Os step 129.
		    TableUtils.createTable(connectionSource, JobType.class);
		    TableUtils.createTable(connectionSource, Ware.class);
		    TableUtils.createTable(connectionSource, Invent.class);
		    TableUtils.createTable(connectionSource, InventLine.class);
		    TableUtils.createTable(connectionSource, InventUsers.class);
		    TableUtils.createTable(connectionSource, Os.class);
		} catch (SQLException e) {
			// Logs under DatabaseHelper's tag whichever helper called. The RuntimeException stops
			// the list at the failing table and reaches the caller's onCreate, which wraps it
			// again, so SQLiteOpenHelper rolls back the whole creation.
			Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
			throw new RuntimeException(e);
		}
	}
}
