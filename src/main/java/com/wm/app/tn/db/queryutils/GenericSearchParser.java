package com.wm.app.tn.db.queryutils;

/**
 * Turns a search text into a where clause over some columns. In the text, '*' matches any run of
 * characters and every other character stands for itself. The value is quoted with single
 * quotes, a quote inside it doubled, because the callers append the clause to SQL they run as is.
 */
public class GenericSearchParser {

    /**
     * @param text    the search text
     * @param columns the columns to match, OR-ed together
     * @return the clause, such as {@code (Name LIKE 'ab%' ESCAPE '\' OR Desc LIKE 'ab%' ESCAPE '\')},
     *         or null for null or empty text
     */
    public static String getGenericSearchSQL(String text, String[] columns) {
        if (text == null || text.length() == 0)
            return null;
        StringBuilder pattern = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '*')
                pattern.append('%');
            else if (c == '%' || c == '_' || c == '\\')
                pattern.append('\\').append(c);
            else if (c == '\'')
                pattern.append("''");
            else
                pattern.append(c);
        }
        StringBuilder sql = new StringBuilder("(");
        for (int i = 0; i < columns.length; i++) {
            if (i > 0)
                sql.append(" OR ");
            sql.append(columns[i]).append(" LIKE '").append(pattern).append("' ESCAPE '\\'");
        }
        return sql.append(')').toString();
    }
}
