/*
 * Run standalone, main writes ORMLite's table config ormlite_config.txt, which the helpers load as
 * R.raw.ormlite_config.
 */
package ru.talleria.kaskadmobile.db;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.IOException;
import java.sql.SQLException;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {

	public static void main(String[] args) throws SQLException, IOException {
		writeConfigFile("ormlite_config.txt");
	}
}
