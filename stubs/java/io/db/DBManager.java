// Stand-in for the city picker module's DBManager. The cities come from the plain data file
// assets/cities.txt (one city a line: name, a space, its pinyin; sorted by pinyin) instead of a
// bundled SQLite database.
package io.db;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import io.model.City;

public class DBManager {

    private static final String FILE = "cities.txt";

    private final Context mContext;
    private final File mFile;

    public DBManager(Context context) {
        mContext = context;
        mFile = new File(context.getFilesDir(), FILE);
    }

    /** puts the bundled city list in the app's files, once */
    public void copyDBFile() {
        if (mFile.exists()) {
            return;
        }
        try (InputStream in = mContext.getAssets().open(FILE);
             OutputStream out = new FileOutputStream(mFile)) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<City> getAllCities() {
        List<City> cities = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(mFile), "UTF-8"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length == 2) {
                    cities.add(new City(parts[0], parts[1]));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return cities;
    }
}
