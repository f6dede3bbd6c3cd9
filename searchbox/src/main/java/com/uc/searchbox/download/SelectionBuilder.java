/*
 * Accumulates WHERE fragments joined by AND, together with their bound arguments as strings, to
 * pass to a query as a selection and its selection arguments.
 */
package com.uc.searchbox.download;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder to assist in building a selection.
 */
class SelectionBuilder {
    public StringBuilder mWhereClause = new StringBuilder();

    public List<String> selectionArgs = new ArrayList<>();

    /**
     * Add the selection, selection arguments to the clause using AND.
     */
    public <T> void appendClause(final String newClause, final T... newArgs) {
        if (newClause == null || newClause.isEmpty()) {
            return;
        }

        if (mWhereClause.length() != 0) {
            mWhereClause.append(" AND ");
        }

        mWhereClause.append("(");
        mWhereClause.append(newClause);
        mWhereClause.append(")");
        if (newArgs != null) {
            for (final T arg : newArgs) {
                if (arg != null) {
                    selectionArgs.add(arg.toString());
                }
            }
        }
    }

    /**
     * Returns an empty string when no clause has been added.
     */
    public String getSelection() {
        return mWhereClause.toString();
    }

    public String[] getSelectionArgs() {
        final String[] slectionArgsStrings = new String[selectionArgs.size()];
        return selectionArgs.toArray(slectionArgsStrings);
    }
}
