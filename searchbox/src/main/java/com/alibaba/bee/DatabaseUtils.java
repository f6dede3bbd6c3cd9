/*
 * Builds SQLite statement text from the column metadata that TableInfoCache holds for a TableEntry
 * class: create-table, insert, replace, update, add-column and index statements, plus drop and
 * clear statements built from a name alone. The class-based builders resolve metadata through
 * getTableInfo and use the class's own table name when the given one is null or empty. Table names
 * are quoted with the platform's SQL string escaping. getTableName works the other way, pulling a
 * table name back out of a statement's text, and a few small string helpers support the builders.
 */
package com.alibaba.bee;

import android.text.TextUtils;

import com.alibaba.bee.impl.table.TableEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseUtils{
    public final static int CONFLICT_NONE = 0;
    public final static int CONFLICT_ROLLBACK = 1;
    public final static int CONFLICT_ABORT = 2;
    public final static int CONFLICT_FAIL = 3;
    public final static int CONFLICT_IGNORE = 4;
    public final static int CONFLICT_REPLACE = 5;

    /**
     * Indexed directly by the CONFLICT_ constants, so a conflict value outside 0..5 makes the
     * insert builder throw ArrayIndexOutOfBoundsException; the empty first entry gives a plain
     * INSERT.
     */
    private final static String[] CONFLICT_VALUES = new String[] {"", " OR ROLLBACK ", " OR ABORT ", " OR FAIL ", " OR IGNORE ",
            " OR REPLACE "};

	public DatabaseUtils() {
		
	}
	
	/**
	 * Escape the value.
	 */
	public static void appendEscapedString(StringBuilder sb, String s){
		// The platform helper wraps the value in single quotes and doubles any embedded single
		// quote, so a table named user becomes 'user'.
		android.database.DatabaseUtils.appendEscapedSQLString(sb, s);
	}
	
	/**
	 * Only null or zero-length input is replaced; a string of spaces is returned unchanged.
	 */
	public static String defaultIfBlank(String str, String defaultStr) {
		if(str == null || str.length() == 0) {
			return defaultStr;
		}
		
		return str;
	}
	
	/**
	 * Null, empty or unparsable text yields 0 instead of throwing, so "3" gives 3 and "x" gives 0.
	 */
	public static int toInt(String str) {
		int i= 0;
        if (!TextUtils.isEmpty(str)) {
			
			try {
				i = Integer.parseInt(str);
			} catch(NumberFormatException e) {
				//ignore
			}
		}
		
		return i;
	}
	
  /**
    * Returns the SQL statement to create a database table (such as 
    * "create table user(name text, age integer)").
    */
    public static String getCreateTableStatement(Class<? extends TableEntry> beanClass, String tableName) {
        TableInfo<?> tableInfo = getTableInfo(beanClass);
        
        String escapeName = TextUtils.isEmpty(tableName) ? tableInfo.getTableName() : tableName;

        StringBuilder sb = new StringBuilder(256);
        sb.append("CREATE TABLE IF NOT EXISTS ");

        appendEscapedString(sb, escapeName);
        sb.append('(');
        boolean first = true;
        // Columns are joined by commas in TableInfo's order, each rendered by appendColumnArg, so
        // an id column plus a non-null name column gives CREATE TABLE IF NOT EXISTS
        // 'user'(followed by the id definition, a comma, and name with its type value and NOT
        // NULL, then a closing parenthesis.
        for (ColumnInfo c : tableInfo.getColumns()) {
            if (first) {
                first = false;
            } else {
                sb.append(",");
            }
            appendColumnArg(c, sb);
        }
        sb.append(')');
        
        return sb.toString();
    }
    
  /**
    * Returns the SQL statement to drop a database table (such as 
    * "drop table user").
    * 	@param tableName
    * 		The name of the table to be deleted.
    */
	public static String getDropTableStatement(String tableName){
		StringBuilder sb = new StringBuilder(32);
		sb.append("DROP TABLE IF EXISTS ");
		appendEscapedString(sb, tableName);
		
		return sb.toString();
	}

    /**
     * Returns the SQL statement to delete all data in table (such as "DELETE FROM table").
     * 
     *     @param tableName
     * 		The name of the table to be clear.
     */
	public static String getClearTableStatement(String tableName){
		StringBuilder sb = new StringBuilder();
		sb.append("DELETE FROM ");
		appendEscapedString(sb, tableName);
		return sb.toString();
	}

    /**
     * Returns the SQL statement to drop a database index (such as "drop index user_name_index").
     * 
     */
	public static String getDropIndexStatement(String indexName){
			// Unlike the table statements, the index name is appended as given, without quoting.
			return "DROP INDEX " + indexName;
	}
	
	public static String getInsertStatement(Class<? extends TableEntry> beanClass, String tableName) {
		return getInsertWithOnConflict(beanClass, tableName, CONFLICT_NONE);
	}
	
	public static String getReplaceStatement(Class<? extends TableEntry> beanClass, String tableName) {
		return getInsertWithOnConflict(beanClass, tableName, CONFLICT_REPLACE);
	}
	
	/**
	 * Same as getReplaceStatement except that the id column is kept, so the caller binds the row
	 * id as well and REPLACE can overwrite the row that has that id.
	 */
	public static String getReplaceStatementWithId(Class<? extends TableEntry> beanClass, String tableName) {
		TableInfo<?> tableInfo = getTableInfo(beanClass);
		return getInsertWithOnConflict(tableInfo, tableName, CONFLICT_REPLACE, true);
	}
	
	public static String getInsertWithOnConflict(Class<? extends TableEntry> beanClass, String tableName, int conflictAlgorithm) {
		TableInfo<?> tableInfo = getTableInfo(beanClass);
		return getInsertWithOnConflict(tableInfo, tableName, conflictAlgorithm, false);
	}

    private static String getInsertWithOnConflict(TableInfo<?> tableInfo, String tableName, int conflictAlgorithm, boolean withId) {
        if (TextUtils.isEmpty(tableName)) {
            tableName = tableInfo.getTableName();
        }

        StringBuilder sbInto = new StringBuilder(128);

        sbInto.append("INSERT");
        sbInto.append(CONFLICT_VALUES[conflictAlgorithm]);
        sbInto.append(" INTO ");
        appendEscapedString(sbInto, tableName);

        sbInto.append('(');
        
        boolean first = true;
        StringBuilder values = new StringBuilder(32);

        for (ColumnInfo c : tableInfo.getColumns()) {
            // The id column is left out unless withId is set, leaving it to AUTOINCREMENT; one
            // placeholder is added per kept column. With an id column plus name and age,
            // CONFLICT_REPLACE and withId false, the result is INSERT OR REPLACE  INTO
            // 'user'(name,age) VALUES (?,?).
            if (c.isId && !withId) {
                continue;
            }
            
            if (first) {
                first = false;
                values.append("?");
            } else {
                sbInto.append(",");
                values.append(",?");
            }

            sbInto.append(c.name);
        }

        sbInto.append(") VALUES (");
        sbInto.append(values);
        sbInto.append(')');

        return sbInto.toString();
    }
    
    public static String getUpdateStatement(Class<? extends TableEntry> beanClass, String tableName) {
		TableInfo<?> tableInfo = getTableInfo(beanClass);
		return getUpdateStatement(tableInfo, tableName);
	}
    
    private static String getUpdateStatement(TableInfo<? extends TableEntry> tableInfo, String tableName) {
        if (TextUtils.isEmpty(tableName)) {
            tableName = tableInfo.getTableName();
        }

        StringBuilder sb = new StringBuilder(128);

        sb.append("UPDATE ");
        appendEscapedString(sb, tableName);
        
        sb.append(" SET ");

        boolean first = true;
        for (ColumnInfo c : tableInfo.getColumns()) {
            
            // The id column is never assigned, and the text ends after the SET list, as in UPDATE
            // 'user' SET name=?,age=?; without an appended WHERE clause it applies to every row.
            if (c.isId) {
                continue;
            }
            
            if (first) {
                first = false;
            } else {
                sb.append(",");
            }
            
            sb.append(c.name).append("=?");
        }

        return sb.toString();
    }

    private static void appendColumnArg(ColumnInfo c, StringBuilder sb) {
    	
    	ColumnType type = c.typeHandler.getColumnType();
    	
    	sb.append(c.name);
    	
    	// The id column ignores its declared type, default and nullability and always becomes an
    	// auto-incrementing integer primary key.
    	if (c.isId) {
    		sb.append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT");
    	} else {
    		sb.append(" ").append(type.getValue());
    		
    		Object dft = c.defaultValue;
    		if (dft != null) {
    			sb.append(" DEFAULT ");
    			
    			// Text defaults are quoted through the SQL escaping and other defaults are written
    			// through their string form, so 0 gives DEFAULT 0 and a text default of a gives
    			// DEFAULT 'a'.
    			if (type == ColumnType.TEXT) {
    				appendEscapedString(sb, dft.toString());
    			} else {
    				sb.append(dft);
    			}
    		}
    		
    		if (!c.nullable) {
    			sb.append(" NOT NULL");
    		}
    	}
    }
    
    public static String getAddColumnStatement(String tableName, ColumnInfo column) {
    	
    	String statement = null;
    	
    	// A null column yields a null statement instead of an exception.
    	if (column != null) {
    		StringBuilder sb = new StringBuilder(128);
    		
    		sb.append("ALTER TABLE ");
    		appendEscapedString(sb, tableName);
    		sb.append(" ADD ");
    		appendColumnArg(column, sb);
    		
    		statement = sb.toString();
    	}
    	
    	return statement;
    }
    
    public static String[] getColumnNames(Class<? extends TableEntry> beanClass) {
        TableInfo<?> tableInfo = getTableInfo(beanClass);

        return tableInfo.getColumnNames();
    }

     /**
     * parse the table name from sql, only for below four type:
     *   SELECT columns FROM tableName [...conditions...]
     *   UPDATE tableName SET ...
     *   INSERT/REPLACE INTO tableName [...conditions...]
     *   DROP TABLE tableName
     */
    public static String getTableName(String sql) {
        sql = sql.trim();
        final int len = sql.length();
        String tableName = null;

        // Statements shorter than "INSERT INTO " (12 characters) return null, as does any
        // statement whose first three letters match none of the four kinds below; a null sql fails
        // at trim.
        if (len < "INSERT INTO ".length()) {
            return tableName;
        }

        String prefix = sql.substring(0, 3).toUpperCase();

        if (prefix.equals("INS") || prefix.equals("REP")) {
            // The first parenthesis at or after offset 14 ends the table name; for INSERT INTO
            // 'user'(name) VALUES (?) it sits at offset 18, and the upper-cased text from offset 6
            // up to it is " INTO 'USER'".
            int tableLastIndex = sql.indexOf("(", 14);

            if (tableLastIndex != -1) {
                String sqlHead = sql.substring(6, tableLastIndex).toUpperCase();
                int valuesIndex = sqlHead.indexOf(" VALUES");
                // Without a column list that first parenthesis belongs to VALUES, so the cut moves
                // back to " VALUES"; since sqlHead starts at offset 6 of sql, adding 6 turns its
                // index into an offset in sql.
                if (valuesIndex != -1) {
                    tableLastIndex = valuesIndex + 6;
                    sqlHead = sqlHead.substring(0, valuesIndex);
                }
                int tableFirstIndex = sqlHead.indexOf(" INTO ");

                if (tableFirstIndex != -1) {
                    // The name starts 12 characters past the match, 6 for the offset of sqlHead
                    // and 6 for " INTO ", so the example gives 'user' and then user once the
                    // quotes are removed.
                    tableName = sql.substring(tableFirstIndex + 12, tableLastIndex).trim();
                    tableName = trimQuotes(tableName);
                } 
            }
        } else if (prefix.equals("SEL")) {
            int fromTableIndex;

            String upperCase = sql.toUpperCase();

            // Keywords are searched in an upper-cased copy so they match in any case, while the
            // name is cut from the original sql to keep its own case.
            int tableFirstIndex = upperCase.indexOf(" FROM ", 8);

            if (tableFirstIndex != -1) {
                tableFirstIndex += " FROM ".length();
                upperCase = upperCase.substring(tableFirstIndex).trim();

                // This counts the whitespace that trim removed after FROM (sql was already
                // trimmed, so nothing is lost at the end), mapping indexes in the copy back onto
                // sql. For SELECT * FROM 'user' WHERE x=1 the start is 14, the first space in the
                // copy is at 6, and the name is 'user', then user.
                fromTableIndex = len - tableFirstIndex - upperCase.length();
                
                int index = upperCase.indexOf(" ");
                // A name with nothing after it runs to the end of the statement, and a trailing
                // semicolon is dropped below.
                index = index == -1 ? upperCase.length() : index;
                
                tableName = sql.substring(tableFirstIndex, index + tableFirstIndex + fromTableIndex);
                tableName = tableName.trim();
                
                if (tableName.endsWith(";")) {
                    tableName = tableName.substring(0, tableName.length() - 1);
                }
                
                tableName = trimQuotes(tableName);
                
            }
        } else if (prefix.equals("DRO")) {
            // Only DROP TABLE is handled, taking the last space-separated word, so DROP TABLE IF
            // EXISTS 'user'; gives user while DROP INDEX gives null.
            if (sql.substring("DROP ".length()).toUpperCase().startsWith("TABLE")) {
                int tableFirstIndex = sql.lastIndexOf(" ");
                if (tableFirstIndex != -1) {
                    tableName = sql.substring(tableFirstIndex + 1);

                    if (tableName.endsWith(";")) {
                        tableName = tableName.substring(0, tableName.length() - 1);
                    }

                    tableName = trimQuotes(tableName);
                }
            }
        } else if (prefix.equals("UPD")) {
            int tableFirstIndex = sql.toUpperCase().indexOf(" SET ", 8);

            if (tableFirstIndex != -1) {
                String table = sql.substring("UPDATE ".length(), tableFirstIndex).trim();

                // Only the last word before " SET " is kept, which skips a conflict clause: UPDATE
                // OR REPLACE 'user' SET a=? gives user.
                int index = table.lastIndexOf(" ");
                index = index == -1 ? 0 : index;

                tableName = table.substring(index).trim();
                tableName = trimQuotes(tableName);
            }
        }

        return tableName;
    }

    /**
     * One pair of single quotes is stripped only when both ends carry one; double quotes and
     * backquotes stay, and a one-character string is returned as is.
     */
    private static String trimQuotes(String source) {
        int len = source.length();
        if (len > 1) {
            if (source.charAt(0) == '\'' && source.charAt(len - 1) == '\'') {
                source = source.substring(1, len - 1);
            }
        }
        return source;
    }

     public static TableInfo<?> getTableInfo(Class<? extends TableEntry> beanClazz) {
        TableInfo<?> tableInfo = TableInfoCache.getInstance().getTableInfo(beanClazz);
        if (tableInfo == null) {
            // A class with no cached metadata makes every class-based builder fail here with
            // IllegalArgumentException instead of producing partial SQL.
            throw new IllegalArgumentException("Class " + beanClazz.getSimpleName() + " is not a valid TableEntry");
        }

        return tableInfo;
    }

	/**
     * Returns the SQL statements to create a database index for the specified column (such as 
     * "create index user_name_index on user(name)").
     * 
     */
	public static List<String> getCreateIndexStatements(Class<? extends TableEntry> beanClass, String tableName) {
        // Columns that share an index name are merged into one composite index. Plain indexes come
        // first in the list and unique ones after; within each group the order follows HashMap
        // iteration and is unspecified.
        List<String> list = new ArrayList<String>();
		TableInfo<?> ti = getTableInfo(beanClass);
        Map<String, List<IndexInfo>> indexs = new HashMap<String, List<IndexInfo>>();
        Map<String, List<IndexInfo>> uniqueIndexInfo = new HashMap<String, List<IndexInfo>>();
		
		for (ColumnInfo column : ti.getColumns()) {
            // The raw tableName is used for the name prefix, so a null tableName leaves index
            // names unprefixed even though the statements fall back to the class's table name.
            addIndexInfo(tableName, column, indexs, false);
            addIndexInfo(tableName, column, uniqueIndexInfo, true);
		}

        String escapeName = TextUtils.isEmpty(tableName) ? ti.getTableName() : tableName;

        addCreateIndexStatements(escapeName, list, indexs, false);
        addCreateIndexStatements(escapeName, list, uniqueIndexInfo, true);

        return list;
	}

    private static void addCreateIndexStatements(String tableName, List<String> list, Map<String, List<IndexInfo>> indexs, boolean unique) {
        StringBuilder sbIndex = new StringBuilder(128);

        for (Map.Entry<String, List<IndexInfo>> entry : indexs.entrySet()) {
            sbIndex.append("CREATE ");

            if (unique) {
                sbIndex.append("UNIQUE ");
            }

            sbIndex.append("INDEX IF NOT EXISTS ");
            sbIndex.append(entry.getKey()).append(" ON ");
            appendEscapedString(sbIndex, tableName);
            sbIndex.append('(');

            List<IndexInfo> value = entry.getValue();

            // Columns are ordered by sequence number, and since the sort is stable, equal numbers
            // keep the order the columns were visited in. Column a tagged ab:2 and b tagged ab:1
            // in table user give CREATE INDEX IF NOT EXISTS user_ab ON 'user'(b,a).
            Collections.sort(value, new Comparator<IndexInfo>() {
                @Override
                public int compare(IndexInfo lhs, IndexInfo rhs) {
                    return lhs.seq - rhs.seq;
                }
            });

            
            boolean first = true;
            for (IndexInfo info : value) {
                if (first) {
                    first = false;
                } else {
                    sbIndex.append(",");
                }
                sbIndex.append(info.columnName);
            }

            sbIndex.append(')');
            list.add(sbIndex.toString());
            // The builder is reused for each index, so it is emptied once each statement has been
            // added.
            sbIndex.setLength(0);
        }
    }

    private static void addIndexInfo(String tableName, ColumnInfo column, Map<String, List<IndexInfo>> indexs, boolean unique) {
        // One routine serves both kinds, with the flag choosing uniqueIndexNames or indexNames.
        String[] uniqueIndexNames = unique ? column.uniqueIndexNames : column.indexNames;
        if (uniqueIndexNames != null) {
            for (String indexName : uniqueIndexNames) {
                if (!TextUtils.isEmpty(indexName)) {
                    String seqStr = null;
                    // A tag is either name or name:seq; a leading colon skips the tag, and a
                    // missing or non-numeric seq becomes 0 through toInt.
                    int index = indexName.indexOf(":");

                    if (index == 0) {
                        continue;
                    }

                    if (index != -1) {
                        seqStr = indexName.substring(index + 1);
                        indexName = indexName.substring(0, index);
                    }

                    int seq = toInt(seqStr);

                    // Trimming happens after the split, so " ab :1" and "ab:1" land in the same
                    // index.
                    indexName = indexName.trim();

                    if (tableName != null) {
                        indexName = tableName + "_" + indexName;
                    }

                    List<IndexInfo> list = indexs.get(indexName);
                    if (list == null) {
                        list = new ArrayList<IndexInfo>();
                        indexs.put(indexName, list);
                    }

                    IndexInfo indexInfo = new IndexInfo(column.name, seq);
                    list.add(indexInfo);
                }

            }
        }
    }

    private static class IndexInfo {
        String columnName;
        int seq;

        public IndexInfo(String columnName, int seq) {
            super();
            this.columnName = columnName;
            this.seq = seq;
        }
    }
}
