/*
 * Shows one inspection round, found by the ROUND_ID extra, to the current user, lets them stamp
 * its start and end times, and lists its equipment in a colored table. onCreate loads the round
 * and this user's RoundHistory row. On a first visit it creates that row and one
 * RoundObjectHistory per equipment in the round. It then wires the buttons and calls refreshTable.
 * refreshTable rebuilds the table from the database on each call, and equipment rows open only
 * while isRoundOpen holds. onActivityResult marks an item as checked in the same history row
 * (rhId) and redraws the table.
 */
package ru.talleria.kaskadmobile;

import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;

import ru.talleria.kaskadmobile.models.DefectList;
import ru.talleria.kaskadmobile.models.Equipment;
import ru.talleria.kaskadmobile.models.Round;
import ru.talleria.kaskadmobile.models.RoundHistory;
import ru.talleria.kaskadmobile.models.RoundImage;
import ru.talleria.kaskadmobile.models.RoundObject;
import ru.talleria.kaskadmobile.models.RoundObjectHistory;
import ru.talleria.kaskadmobile.utils.TableView;

public class RoundPrefsActivity extends ToirActivity {

	private Button mDtStartBtn;
	private Button mDtEndBtn;
	private Dao<RoundObject, Integer> mRoundObjectDao;
	private Dao<Equipment, Integer> mEqDao;
	private Round mRound;
	private Dao<RoundHistory, Integer> mRoundHistoryDao;
	/**
	 * This user's history row for the round; the start and end handlers stamp it alongside the
	 * round itself.
	 */
	private RoundHistory rh;
	private Dao<RoundObjectHistory, Integer> mRoundObjectHistoryDao;
	/**
	 * Key of rh, which refreshTable and onActivityResult use to find the per-object history rows;
	 * it stays 0 if loading fails before it is assigned.
	 */
	private int rhId;
	private ImageView mRoundImage;
	private Dao<Round, Integer> mRoundDao;
	private TextView mToggleText;
	/**
	 * Current state of the schema image, flipped each time the toggle text is tapped.
	 */
	private boolean imageVisible;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContent(R.layout.activity_round_prefs);

		mDtStartBtn = (Button) findViewById(R.id.dtStartBtn);
		mDtEndBtn = (Button) findViewById(R.id.dtEndBtn);
		mToggleText = (TextView) findViewById(R.id.toggleTxt);
		mToggleText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleImageVisability(!imageVisible);
			}
		});
		Button addDefectBtn = (Button) findViewById(R.id.roundDefectBtn);
		addDefectBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(RoundPrefsActivity.this,
						DefectRegActivity.class));
			}
		});
		
		try {
			mRoundObjectDao = getHelper().getDao(RoundObject.class);
			mEqDao = getHelper().getDao(Equipment.class);
			mRoundHistoryDao = getHelper().getDao(RoundHistory.class);
			mRoundObjectHistoryDao = getHelper().getDao(
					RoundObjectHistory.class);
			mRoundDao = getHelper().getDao(Round.class);
			// The round is matched on its round_lid column; a missing extra queries with -1.
			mRound = mRoundDao
					.queryBuilder()
					.where()
					.eq("round_lid", getIntent().getLongExtra("ROUND_ID", -1))
					.queryForFirst();

			rh = mRoundHistoryDao
					.queryBuilder()
					.where()
					.eq("round_lid", getIntent().getLongExtra("ROUND_ID", -1))
					.and().eq("users_lid", getUserID()).queryForFirst();
			// No history yet for this user and round: create it and seed a RoundObjectHistory for
			// each piece of equipment in the round, so that later lookups by rhId find rows.
			if (rh == null) {
				rh = new RoundHistory();
				rh.setRound_lid((int) getIntent().getLongExtra("ROUND_ID", -1));
				rh.setUsers_lid(getUserID());
				mRoundHistoryDao.create(rh);
				// This subquery selects the object_lid values of the round's objects; equipment is
				// then matched with IN against it and sorted by fcode.
				QueryBuilder<RoundObject, Integer> roundObjectQueryBuilder = mRoundObjectDao
						.queryBuilder();
				roundObjectQueryBuilder.selectColumns("object_lid").where()
						.eq("round_lid", mRound.getRoundLid());
				List<Equipment> eqlist = mEqDao.queryBuilder()
						.orderBy("fcode", true).where()
						.in("object_lid", roundObjectQueryBuilder).query();
				for (int i = 0; i < eqlist.size(); i++) {
					Equipment cureq = eqlist.get(i);
					RoundObjectHistory curroh = new RoundObjectHistory();
					curroh.setObject_lid(cureq.getId());
					curroh.setRoundhistory_lid(rh.getRoundhistory_lid());
					mRoundObjectHistoryDao.create(curroh);
				}
			}

			rhId = rh.getRoundhistory_lid();
		} catch (Exception e) {
			e.printStackTrace();
		}

		setHeader(String.format(getString(R.string.roundprefs_header),
				mRound.getCode(), mRound.getName()));

		// The start button can be pressed only until a start time exists; after that it shows the
		// time instead of its label.
		mDtStartBtn.setEnabled(mRound.getDtStart() == null);
		if (mRound.getDtStart() != null)
			mDtStartBtn.setText(mRound.getDtStart().toString(
					"dd.MM.yyyy HH:mm:ss"));
		mDtStartBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The round and the history each get their own new DateTime, so the two stamps can
				// differ by a few milliseconds.
				mRound.setDtStart(new DateTime());
				rh.setBeginDate(new DateTime());
				try {
					mRoundDao.update(mRound);
					mRoundHistoryDao.update(rh);
				} catch (Exception e) {
					Log.e(getClass().getName(), e.getMessage());
				}

				v.setEnabled(false);
				mDtStartBtn.setText(mRound.getDtStart().toString(
						"dd.MM.yyyy HH:mm:ss"));
				// Starting makes isRoundOpen true, so the end button is enabled and the table is
				// rebuilt with clickable rows.
				mDtEndBtn.setEnabled(true);
				refreshTable();
			}
		});

		// End can be pressed only between start and end, which is the same condition isRoundOpen
		// checks.
		mDtEndBtn.setEnabled(mRound.getDtStart() != null
				&& mRound.getDtEnd() == null);
		if (mRound.getDtEnd() != null)
			mDtEndBtn
					.setText(mRound.getDtEnd().toString("dd.MM.yyyy HH:mm:ss"));
		mDtEndBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mRound.setDtEnd(new DateTime());
				rh.setEndDate(new DateTime());
				try {
					mRoundDao.update(mRound);
					mRoundHistoryDao.update(rh);
				} catch (Exception e) {
					Log.e(getClass().getName(), e.getMessage());
				}
				v.setEnabled(false);
				mDtEndBtn.setText(mRound.getDtEnd().toString(
						"dd.MM.yyyy HH:mm:ss"));

				// Pass the result back using Intent
				Intent returnIntent = new Intent();
				// Ending the round closes this screen with RESULT_OK so that the caller can react.
				setResult(RESULT_OK, returnIntent);
				finish();
			}
		});

		refreshTable();

		// Get Round Image
		try {
			mRoundImage = (ImageView) findViewById(R.id.roundImage);
			Dao<RoundImage, Integer> mRoundImageDao = getHelper().getDao(
					RoundImage.class);

			RoundImage ri = mRoundImageDao.queryBuilder().where()
					.eq("round_lid", mRound.getRoundLid()).queryForFirst();
			byte[] rpic = ri != null ? ri.getImage() : null;
			if (rpic != null) {
				Bitmap b = BitmapFactory.decodeByteArray(rpic, 0, rpic.length);
				mRoundImage.setImageBitmap(b);
			}
			// The image starts visible and the toggle label shows the hide text, even when no
			// image is stored.
			toggleImageVisability(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * GONE removes the image from the layout rather than just hiding it; the whole label is
	 * underlined so it reads as a link.
	 */
	void toggleImageVisability(boolean visible) {
		imageVisible = visible;
		mRoundImage.setVisibility(visible ? View.VISIBLE : View.GONE);
		SpannableString content = new SpannableString(getString(visible ? R.string.round_hide_schema : R.string.round_show_schema));
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		mToggleText.setText(content); 
		
	}

	/**
	 * The round is open only after a start and before an end; row clicks and table enabling depend
	 * on this.
	 */
	boolean isRoundOpen() {
		return mRound.getDtStart() != null && mRound.getDtEnd() == null;
	}

	/**
	 * Fetches everything again on each call, so it reflects new checks, defects and the round's
	 * start state.
	 */
	void refreshTable() {
		try {
			mRoundObjectDao = getHelper().getDao(RoundObject.class);
			mEqDao = getHelper().getDao(Equipment.class);
			Dao<DefectList, Integer> mDefectListDao = getHelper().getDao(
					DefectList.class);

			QueryBuilder<RoundObject, Integer> roundObjectQueryBuilder = mRoundObjectDao
					.queryBuilder();
			roundObjectQueryBuilder.selectColumns("object_lid").where()
					.eq("round_lid", mRound.getRoundLid());
			List<Equipment> eqlist = mEqDao.queryBuilder()
					.orderBy("fcode", true).where()
					.in("object_lid", roundObjectQueryBuilder).query();
			// Row order follows the round objects sorted by step, while eqlist supplies each
			// object's equipment details.
			List<RoundObject> roundobjlist = mRoundObjectDao.queryBuilder()
					.orderBy("step", true).where()
					.eq("round_lid", mRound.getRoundLid()).query();

			// Rows of the round equipment table
			String cols[] = { "_id", "step", "name", "disp", "check" };
			MatrixCursor mcur = new MatrixCursor(cols);

			// Row colors: red for a defect, green for a checked object
			HashMap<Integer, Integer> colorRowMap = new HashMap<Integer, Integer>();

			// Each round object is matched to its equipment by a linear scan in which the last
			// match wins. Objects with no matching equipment are skipped, so they get neither a
			// row nor a color. For example, if one of three objects has no equipment, two rows
			// result, at positions 0 and 1.
			for (int i = 0; i < roundobjlist.size(); i++) {
				Equipment actual_eq = null;
				for (Equipment eqobj : eqlist) {
					if (roundobjlist.get(i).getObject_lid() == eqobj.getId()) {
						actual_eq = eqobj;
					}
				}
				if (actual_eq == null)
					continue;
				DefectList df = mDefectListDao.queryBuilder().where()
						.eq("object_lid", actual_eq.getId()).queryForFirst();
				List<RoundObjectHistory> roh = mRoundObjectHistoryDao
						.queryBuilder().where()
						.eq("roundhistory_lid", rhId).and()
						.eq("object_lid", actual_eq.getId()).query();
				// The mark column shows "x" for objects whose control flag is 1.
				String check = "";
				if (roundobjlist.get(i).getControl() == 1)
					check = "x";
				int cvet = Color.TRANSPARENT;
				// A defect takes priority: equipment with any DefectList row is red even when it
				// has been checked.
				if (df != null) {
					cvet = Color.RED;
				} else {
					if (roh.size() != 0 && roh.get(0).getFlag_check() == 1)
						cvet = Color.GREEN;
				}
				// getCount before addRow is the position the next row will take, so the map keys
				// colors by row position.
				colorRowMap.put(mcur.getCount(), cvet);

				// The equipment id goes into the _id column; the click handler below reads the row
				// id as eqId.
				if (actual_eq != null)
					mcur.addRow(new Object[] { actual_eq.getId(),
							roundobjlist.get(i).getStep(), actual_eq.getName(),
							actual_eq.getDispname(), check });
			}

			TableView tableView = (TableView) findViewById(R.id.roundEqTable);
			tableView.setHeaders(
					new String[] { getString(R.string.step),
							getString(R.string.eq_name),
							getString(R.string.eq_disp),
							getString(R.string.round_mark) })
					.setWeights("1:7:3:1").setWrapTextIndexes(new int[]{1, 2})
					.setColor(colorRowMap, new int[]{1, 2, 3, 4, 5})
					.setCursor(mcur);
			tableView.getListview().setOnItemClickListener(
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								final View v, int position, long idb) {

							// Clicks are ignored unless the round is open; equipment opens with
							// request code 0 and the fromRounds flag.
							if (isRoundOpen()) {
								Intent myIntent = new Intent(
										RoundPrefsActivity.this,
										EquipmentPropsActivity.class);
								myIntent.putExtra("eqId", (int) idb);
								myIntent.putExtra("fromRounds", true);
								RoundPrefsActivity.this.startActivityForResult(
										myIntent, 0);
							}
						}
					});

			// Disables the table and its list when the round has not started or has already ended.
			tableView.setEnabled(isRoundOpen());
			tableView.getListview().setEnabled(isRoundOpen());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The child returns 1 to request a plain redraw, or 2 to mark equipment eqId as checked; any
	 * other code, RESULT_OK included, is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 1)
			refreshTable();
		else if (resultCode == 2) {
			// Store result in DB
			try {
				int eqid = data.getIntExtra("eqId", 0);
				// Reloads the history by rhId to get the round id used in the RoundObject lookup.
				RoundHistory rh = getHelper().<Dao<RoundHistory,Integer>,RoundHistory>getDao(RoundHistory.class)
						.queryForId(rhId);
				RoundObject ro = getHelper().getDao(RoundObject.class)
						.queryBuilder().where()
						.eq("object_lid", eqid).and()
						.eq("round_lid", rh.getRoundLid()).queryForFirst();
				List<RoundObjectHistory> rohlist = mRoundObjectHistoryDao
						.queryBuilder().where()
						.eq("roundhistory_lid", rhId).and()
						.eq("object_lid", eqid).query();
				// Sets the flag on an existing row, or creates one if seeding left none, so
				// checking the same item twice leaves a single row.
				if (rohlist.size() != 0) {
					RoundObjectHistory cur = rohlist.get(0);
					cur.setFlag_check(1);
					mRoundObjectHistoryDao.update(cur);
				} else {
					RoundObjectHistory cur = new RoundObjectHistory();
					cur.setFlag_check(1);
					cur.setObject_lid(eqid);
					cur.setRoundhistory_lid(rhId);
					mRoundObjectHistoryDao.create(cur);
				}
				refreshTable();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
