package com.obtevio.roadsmart.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The fixed speed cameras shipped in the assets file fixed_checks.csv. openDatabase reads the
 * file; getData gives the cameras of one region as a Cursor.
 */
public class DBHelper {

    private static final String ASSET_NAME = "fixed_checks.csv";

    /**
     * The columns after the file's first one, REGION, in the file's order.
     */
    private static final String[] COLUMNS = {
            "_ID", "LATITUDE", "LONGITUDE", "RADARTYPE", "DIRECTION", "SPEED", "ENDLATITUDE", "ENDLONGITUDE"
    };

    private final Context mContext;
    private List<String[]> mRows;

    public DBHelper(Context context) {
        mContext = context;
    }

    /**
     * Reads every camera from the assets. Lines starting with # are comments; the first other
     * line names the columns.
     */
    public void openDatabase() throws IOException {
        List<String[]> rows = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open(ASSET_NAME), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.startsWith("#")) {
                    rows.add(line.split(","));
                }
            }
        } finally {
            reader.close();
        }
        mRows = rows.subList(1, rows.size());
    }

    /**
     * The cameras of the given region ("BNL", "GBR", "TUR", "ROU" or "GER") with the columns _ID,
     * LATITUDE, LONGITUDE, RADARTYPE, DIRECTION, SPEED, ENDLATITUDE and ENDLONGITUDE. The values
     * stay text; the cursor's getInt and getDouble parse them. Call openDatabase first.
     */
    public Cursor getData(String region) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (String[] row : mRows) {
            if (row[0].equals(region)) {
                cursor.addRow(Arrays.copyOfRange(row, 1, row.length));
            }
        }
        return cursor;
    }
}
