package com.wm.app.tn.db;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.Properties;

/** Runs the library outside the host server. */
public class Embedded {

    /**
     * Reads the settings of dir/tn.properties, when that file exists, into the system properties
     * that are not set yet, then opens the datastore. A missing folder or file is no error.
     *
     * @param dir the folder holding tn.properties
     */
    public static void init(String dir) throws IOException, SQLException {
        File file = new File(dir, "tn.properties");
        if (file.isFile()) {
            Properties p = new Properties();
            try (InputStream in = new FileInputStream(file)) {
                p.load(in);
            }
            for (String key : p.stringPropertyNames()) {
                if (System.getProperty(key) == null)
                    System.setProperty(key, p.getProperty(key));
            }
        }
        Datastore.releaseConnection(Datastore.getConnection());
    }
}
