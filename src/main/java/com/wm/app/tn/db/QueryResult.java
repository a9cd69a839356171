package com.wm.app.tn.db;

import com.wm.data.IData;
import com.wm.data.IDataFactory;
import com.wm.data.ValuesEmulator;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/** Runs a query given as whole SQL text and returns its rows as documents. */
public class QueryResult {

    /**
     * @param sql     the query
     * @param columns the column labels to read from each row; each becomes a key of the row's IData
     * @param max     the most rows to read; -1 (any negative number) for no limit
     * @return an IData with "results", a Vector of one IData per row, and "resultCount"
     */
    public static IData RunQuery(String sql, String[] columns, int max) throws SQLException {
        Vector<IData> rows = new Vector<IData>();
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        try {
            conn = Datastore.getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sql);
            while ((max < 0 || rows.size() < max) && rs.next()) {
                IData row = IDataFactory.create();
                for (String column : columns)
                    ValuesEmulator.put(row, column, rs.getObject(column));
                rows.add(row);
            }
        } catch (SQLException e) {
            conn = Datastore.handleSQLException(conn, e);
            throw e;
        } finally {
            SQLWrappers.close(rs);
            SQLWrappers.close(stmt);
            Datastore.releaseConnection(conn);
        }
        IData result = IDataFactory.create();
        ValuesEmulator.put(result, "results", rows);
        ValuesEmulator.put(result, "resultCount", rows.size());
        return result;
    }
}
