/*
 * Maps the rows of a Swing table view onto the rows of another table model, and lets several maps
 * be chained so each one reorders or extends the rows of the model behind it. setModel links a map
 * to its next model; when that model is itself a map, the two are linked both ways, and only the
 * front-most map fires table events. Row mappings live in an index array that is rebuilt as an
 * identity mapping whenever the next model changes, and each rebuild passes forward through the
 * chain. Row edits recurse to the back of the chain first, then adjust each map's array on the way
 * out, while columns pass through unchanged.
 */
package quick.dbtable;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

abstract class TableMap extends AbstractTableModel implements TableModelListener {
    /**
     * The next model in the chain; every cell read or write is forwarded here after row mapping.
     */
    TableModel model;
    boolean isBackModelTableMap;
    TableMap backMap;
    /**
     * Entry i is the row in the next model shown at view row i, so the array length is this map's
     * row count.
     */
    int[] indexes;
    /**
     * Cleared by setParent once another map wraps this one; from then on this map passes rebuilds
     * on to frontMap and fires no insertion events itself.
     */
    boolean isFrontMostModel = true;
    TableMap frontMap;

    public TableMap() {
        indexes = new int[0];
    }

    public void setParent(TableMap tm) {
        isFrontMostModel = false;
        frontMap = tm;
    }

    public TableModel getModel() {
        return model;
    }

    /**
     * The back map is marked as wrapped before this map builds its indexes, so later rebuilds of
     * the back map also rebuild this one.
     */
    public void setModel(TableModel model) {
        this.model = model;
        model.addTableModelListener(this);
        if (model instanceof TableMap) {
            isBackModelTableMap = true;
            backMap = (TableMap) model;
            backMap.setParent(this);
        }
        reallocateIndexes();
    }

    public Object getValueAt(int aRow, int aColumn) {
        // A row at or past the end yields -1 after a printed stack trace, which becomes a null
        // cell value here.
        int newRow = getRowFromViewToNextModel(aRow);
        if (newRow == -1) {
            return null;
        }
        return model.getValueAt(newRow, getColumnFromViewToNextModel(aColumn));
    }

    public void setValueAt(Object aValue, int aRow, int aColumn) {
        checkModel();
        if (!checkRow(aRow)) {
            return;
        }
        model.setValueAt(aValue, getRowFromViewToNextModel(aRow), getColumnFromViewToNextModel(aColumn));
    }

    public int getRowCount() {
        // If the next model's row count has drifted, checkModel rebuilds the identity mapping
        // first, so the length returned then matches that model.
        checkModel();
        return indexes.length;
    }

    public int getColumnCount() {
        checkModel();
        return model == null ? 0 : model.getColumnCount();
    }

    public String getColumnName(int aColumn) {
        return model.getColumnName(aColumn);
    }

    public Class getColumnClass(int aColumn) {
        return model.getColumnClass(aColumn);
    }

    public boolean isCellEditable(int row, int column) {
        return model.isCellEditable(getRowFromViewToNextModel(row), getColumnFromViewToNextModel(column));
    }

    public boolean checkModel() {
        // Returns false when the counts differ, after replacing any custom row order with the
        // identity mapping.
        int rowCount = model.getRowCount();
        if (indexes.length != rowCount) {
            System.out.println("Table Model Error: Requested Row Count:" + indexes.length + " Available Row Count:" + rowCount);
            reallocateIndexes();
            return false;
        }
        return true;
    }

    public boolean checkRow(int row) {
        int mapRow = getRowFromViewToNextModel(row);
        if (mapRow == -1) {
            return false;
        }
        int rowCount = model.getRowCount();
        if (mapRow < rowCount && mapRow >= 0) {
            return true;
        } else {
            new Exception("Table Model Error: RequestedRow :" + mapRow + " Available Row Count:" + rowCount).printStackTrace();
            System.out.println("Please note row/column index starts from 0");
            return false;
        }
    }

    public void reallocateIndexes() {
        // For 3 rows the array becomes [0, 1, 2]; the call then cascades to frontMap so every map
        // in front rebuilds too.
        int rowCount = model.getRowCount();

        indexes = new int[rowCount];
        for (int row = 0; row < rowCount; row++) {
            indexes[row] = row;
        }
        if (!isFrontMostModel) {
            frontMap.reallocateIndexes();
        }
    }

    public int addRow(int row) {
        // The back map appends first and its returned view row becomes the new entry; e.g. with
        // indexes [2, 0, 1] and a back map returning 3, indexes become [2, 0, 1, 3] and 3 is
        // returned.
        int rowInNextModel = row;
        if (isBackModelTableMap) {
            rowInNextModel = backMap.addRow(row);
        }
        int[] newArray = new int[indexes.length + 1];
        System.arraycopy(indexes, 0, newArray, 0, indexes.length);
        newArray[indexes.length] = rowInNextModel;
        indexes = newArray;
        if (isFrontMostModel) {
            fireTableRowsInserted(indexes.length - 1, indexes.length - 1);
            fireTableDataChanged();
        }
        return indexes.length - 1;
    }

    public int insertRow(int row, int rowInFinalModel) {
        int rowInNextModel = rowInFinalModel;
        if (isBackModelTableMap) {
            rowInNextModel = backMap.insertRow(getRowFromViewToNextModel(row), rowInFinalModel);
        }

        // Entries after the insertion point move one place right, and entries at or past the
        // next-model row are raised by one; e.g. [2, 0, 1] with row 1 and next-model row 0 becomes
        // [3, 0, 1, 2].
        int[] newArray = new int[indexes.length + 1];
        if (row > 0) {
            System.arraycopy(indexes, 0, newArray, 0, row);
        }
        if (row <= indexes.length) {
            System.arraycopy(indexes, row, newArray, row + 1, newArray.length - row - 1);
            for (int i = 0; i < newArray.length; i++) {
                if (newArray[i] >= rowInNextModel) {
                    newArray[i]++;
                }
            }
        }
        newArray[row] = rowInNextModel;
        indexes = newArray;
        if (isFrontMostModel) {
            fireTableRowsInserted(row, row);
            fireTableDataChanged();
        }
        return row;
    }

    /**
     * No table events are fired here, unlike addRow and insertRow.
     */
    public void deleteRow(int row) {
        if (isBackModelTableMap) {
            backMap.deleteRow(getRowFromViewToNextModel(row));
        }
        // The removed entry's next-model row is kept so that entries pointing past it can be
        // lowered by one.
        int oldRowVal = indexes[row];

        int[] newArray = new int[indexes.length - 1];
        if (row > 0) {
            System.arraycopy(indexes, 0, newArray, 0, row);
        }
        if (row < indexes.length - 1) {
            System.arraycopy(indexes, row + 1, newArray, row, newArray.length - row);
        }

        // shift the mappings that pointed past the removed row
        for (int i = 0; i < newArray.length; i++) {
            // e.g. deleting view row 1 from [2, 0, 1] removes value 0, leaving [2, 1], which
            // becomes [1, 0].
            if (newArray[i] > oldRowVal) {
                newArray[i]--;
            }
        }
        indexes = newArray;
    }

    /**
     * Columns are never remapped, so the given index is returned as is.
     */
    public int addColumn(int col) {
        return col;
    }

    public void deleteColumn(int col) {
    }

    public int getRowFromViewToNextModel(int row) {
        // A row at or past the end prints a stack trace and returns -1 rather than throwing.
        if (row < indexes.length) {
            return indexes[row];
        } else {
            new Exception("Table Model Error: RequestedRow :" + row + " Available Row Count:" + indexes.length).printStackTrace();
            System.out.println("Please note row/column index starts from 0");
            return -1;
        }
    }

    public int getColumnFromViewToNextModel(int col) {
        return col;
    }

    public int getRowFromViewToFinalModel(int row) {
        // Each map translates one step and hands the result to the map behind it, so the result is
        // a row of the model at the back of the chain.
        row = getRowFromViewToNextModel(row);
        if (isBackModelTableMap) {
            row = backMap.getRowFromViewToFinalModel(row);
        }
        return row;
    }

    public int getColumnFromViewToFinalModel(int col) {
        return col;
    }

    public int convertRowFromNextModelToView(int row) {
        // Searches from the end and returns the last view row mapped to the given row; a row with
        // no mapping comes back unchanged, e.g. 5 against [2, 0, 1] gives 5.
        for (int i = indexes.length - 1; i >= 0; i--) {
            if (indexes[i] == row) {
                return i;
            }
        }
        return row;
    }

    public int convertRowFromFinalModelToView(int row) {
        // The back map resolves first, because a final-model row must pass through every map from
        // back to front.
        if (isBackModelTableMap) {
            return convertRowFromNextModelToView(backMap.convertRowFromFinalModelToView(row));
        }
        return convertRowFromNextModelToView(row);
    }

    public int convertColumnFromFinalModelToView(int col) {
        return col;
    }

    public int convertColumnToView(int col) {
        return col;
    }

    public void tableChanged(TableModelEvent e) {
        // Any change in the next model discards this map's ordering, rebuilds the identity mapping
        // and re-fires the same event to this map's listeners.
        reallocateIndexes();
        fireTableChanged(e);
    }

    public void reallocateAllIndexes() {

        // Recurses to the back-most map and rebuilds there; the forward cascade in
        // reallocateIndexes then rebuilds every map in the chain.
        if (isBackModelTableMap) {
            backMap.reallocateAllIndexes();
        } else {
            reallocateIndexes();
        }
    }
}
