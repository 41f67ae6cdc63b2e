package com.obtevio.roadsmart.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The fixed speed cameras shipped in the assets file fixed_checks.csv. openDatabase reads the
 * file; getData gives the cameras of one region as a Cursor.
 */
public class DBHelper {

    private static final String ASSET_NAME = "fixed_checks.csv";

    private static final String COLUMN_REGION = "REGION";
    private static final String[] COLUMNS = {
            "_ID", "LATITUDE", "LONGITUDE", "RADARTYPE", "DIRECTION", "SPEED", "ENDLATITUDE", "ENDLONGITUDE"
    };

    private final Context mContext;
    private List<String[]> mRows;
    private String[] mHeader;

    public DBHelper(Context context) {
        mContext = context;
    }

    /**
     * Reads every camera from the assets. Lines starting with # are comments; the first other
     * line names the columns.
     */
    public void openDatabase() throws IOException {
        List<String[]> rows = new ArrayList<>();
        String[] header = null;
        BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open(ASSET_NAME), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] fields = line.split(",");
                if (header == null) {
                    header = fields;
                } else {
                    rows.add(fields);
                }
            }
        } finally {
            reader.close();
        }
        if (header == null) {
            throw new IOException(ASSET_NAME + " has no header line");
        }
        mHeader = header;
        mRows = rows;
    }

    /**
     * The cameras of the given region ("BNL", "GBR", "TUR", "ROU" or "GER") with the columns _ID,
     * LATITUDE, LONGITUDE, RADARTYPE, DIRECTION, SPEED, ENDLATITUDE and ENDLONGITUDE.
     */
    public Cursor getData(String region) throws IOException {
        if (mRows == null) {
            openDatabase();
        }
        int regionIndex = indexOf(COLUMN_REGION);
        int[] indexes = new int[COLUMNS.length];
        for (int i = 0; i < COLUMNS.length; i++) {
            indexes[i] = indexOf(COLUMNS[i]);
        }

        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (String[] row : mRows) {
            try {
                if (!row[regionIndex].equals(region)) {
                    continue;
                }
                cursor.addRow(new Object[]{
                        Integer.parseInt(row[indexes[0]]),
                        Double.parseDouble(row[indexes[1]]),
                        Double.parseDouble(row[indexes[2]]),
                        Integer.parseInt(row[indexes[3]]),
                        Double.parseDouble(row[indexes[4]]),
                        Integer.parseInt(row[indexes[5]]),
                        Double.parseDouble(row[indexes[6]]),
                        Double.parseDouble(row[indexes[7]])
                });
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                throw new IOException(ASSET_NAME + ": bad row for region " + region, e);
            }
        }
        return cursor;
    }

    private int indexOf(String column) throws IOException {
        for (int i = 0; i < mHeader.length; i++) {
            if (mHeader[i].equals(column)) {
                return i;
            }
        }
        throw new IOException(ASSET_NAME + " has no column " + column);
    }
}
