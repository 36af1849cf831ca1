/*
 * Checks a chain of two TableMap views over one DefaultTableModel: back reads the model, front
 * reads back, and each keeps an int[] indexes array mapping its rows to its source's rows. The
 * @Before method builds a fresh chain for every test. The tests then scramble indexes directly and
 * check that model events, row edits and lookups keep both arrays, and the values read through
 * front, in step.
 */
package quick.dbtable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.junit.Before;
import org.junit.Test;

public class TableMapTest {

    private DefaultTableModel model;
    private TableMap back;
    private TableMap front;

    @Before
    public void chain() {
        // Only row 0 is read-only, so an edit check through a scrambled chain shows which model
        // row a view row reached.
        model = new DefaultTableModel(new Object[][] {{"a", 1}, {"b", 2}, {"c", 3}}, new Object[] {"name", "n"}) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return row > 0;
            }
        };
        back = new TableMap() {};
        back.setModel(model);
        front = new TableMap() {};
        front.setModel(back);
    }

    /** Adds a row to the model's data without an event, as a caller does before telling the maps. */
    @SuppressWarnings("unchecked")
    private void putRow(int at, String name) {
        // No model event fires here, so the maps keep their old indexes until the test tells front
        // through addRow or insertRow.
        model.getDataVector().insertElementAt(new Vector<Object>(Arrays.asList(name, 0)), at);
    }

    private List<Object> names(TableMap map) {
        // Sized from the map's own indexes, not the model's row count, so the list shows exactly
        // what the map currently maps.
        Object[] names = new Object[map.indexes.length];
        for (int row = 0; row < names.length; row++) {
            names[row] = map.getValueAt(row, 0);
        }
        return Arrays.asList(names);
    }

    @Test
    public void cellsPassThroughToTheModel() {
        TableMap map = new TableMap() {};
        map.setModel(model);
        assertEquals("b", map.getValueAt(1, 0));
        map.setValueAt(20, 1, 1);
        assertEquals(20, model.getValueAt(1, 1));
        // Row 3 is past the end: the read gives null and the write leaves the three names
        // unchanged.
        assertNull(map.getValueAt(3, 0));
        map.setValueAt("z", 3, 0);
        assertEquals(Arrays.asList("a", "b", "c"), names(map));
    }

    @Test
    public void chainRebuildsItsIndexes() {
        back.indexes = new int[] {2, 1, 0};
        front.indexes = new int[] {1, 0, 2};
        // The model's insert event discards both scrambled orders and resets each map to the
        // identity over four rows.
        model.addRow(new Object[] {"d", 4});
        assertArrayEquals(new int[] {0, 1, 2, 3}, back.indexes);
        assertArrayEquals(new int[] {0, 1, 2, 3}, front.indexes);

        back.indexes = new int[] {3, 2, 1, 0};
        front.indexes = new int[] {1, 0, 3, 2};
        // Only front is called, yet back's order is reset too.
        front.reallocateAllIndexes();
        assertArrayEquals(new int[] {0, 1, 2, 3}, back.indexes);
        assertArrayEquals(new int[] {0, 1, 2, 3}, front.indexes);

        front.indexes = new int[] {1, 0};
        // An array shorter than the model's four rows fails the check, which also rebuilds it, so
        // the second check passes.
        assertFalse(front.checkModel());
        assertArrayEquals(new int[] {0, 1, 2, 3}, front.indexes);
        assertTrue(front.checkModel());
    }

    @Test
    public void rowEditsGoThroughTheChain() {
        int[] frontEvents = {0};
        int[] backEvents = {0};
        front.addTableModelListener(e -> frontEvents[0]++);
        back.addTableModelListener(e -> backEvents[0]++);

        putRow(3, "d");
        assertEquals(3, front.addRow(3));
        assertArrayEquals(new int[] {0, 1, 2, 3}, back.indexes);
        assertArrayEquals(new int[] {0, 1, 2, 3}, front.indexes);

        putRow(1, "x");
        assertEquals(1, front.insertRow(1, 1));
        assertArrayEquals(new int[] {0, 1, 2, 3, 4}, back.indexes);
        assertEquals(Arrays.asList("a", "x", "b", "c", "d"), names(front));
        assertEquals(4, frontEvents[0]);

        front.indexes = new int[] {4, 3, 2, 1, 0};
        // View row 3 follows front.indexes[3] = 1, then back.indexes[1] = 1, reaching model row 1,
        // the "x" row.
        int finalRow = front.getRowFromViewToFinalModel(3);
        assertEquals(1, finalRow);
        // deleteRow drops front's entry 1 and lowers the higher entries, {4,3,2,1,0} to {3,2,1,0}.
        // The data is removed only afterwards, and neither listener is told.
        front.deleteRow(3);
        model.getDataVector().remove(finalRow);
        assertArrayEquals(new int[] {0, 1, 2, 3}, back.indexes);
        assertArrayEquals(new int[] {3, 2, 1, 0}, front.indexes);
        assertEquals(Arrays.asList("d", "c", "b", "a"), names(front));
        assertEquals(4, frontEvents[0]);
        assertEquals(0, backEvents[0]);

        putRow(2, "y");
        // View row 1 reaches model row 2, where "y" was put. Front raises its entries of 2 or
        // more, turning {3,2,1,0} into {4,3,1,0}, then places 2 at view row 1.
        assertEquals(1, front.insertRow(1, front.getRowFromViewToFinalModel(1)));
        assertArrayEquals(new int[] {4, 2, 3, 1, 0}, front.indexes);
        assertEquals(Arrays.asList("d", "y", "c", "b", "a"), names(front));
    }

    @Test
    public void rowsMapBetweenViewAndFinalModel() {
        back.indexes = new int[] {1, 2, 0};
        front.indexes = new int[] {1, 0, 2};
        // Each view row goes through front, then back: 0 to 1 to 2, 1 to 0 to 1, 2 to 2 to 0.
        // Converting from the final model runs this mapping in reverse.
        assertEquals(2, front.getRowFromViewToFinalModel(0));
        assertEquals(1, front.getRowFromViewToFinalModel(1));
        assertEquals(0, front.getRowFromViewToFinalModel(2));
        assertEquals(0, front.convertRowFromFinalModelToView(2));
        assertEquals(2, front.convertRowFromFinalModelToView(0));
        assertEquals("c", front.getValueAt(0, 0));
        assertTrue(front.isCellEditable(0, 0));
        assertFalse(front.isCellEditable(2, 0));
    }
}
