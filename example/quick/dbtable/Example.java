/*
 * Example: fills in the slashes of each typed date, checks it, and shows the rows through two
 * chained maps, printing each row as read through the front map.
 */
package quick.dbtable;

import javax.swing.table.DefaultTableModel;

import za.gov.jaldetix.DateUtils.DateUtils;

public class Example {

    public static void main(String[] args) {
        DefaultTableModel dates = new DefaultTableModel(new Object[] {"typed", "sqlite"}, 0);
        for (String typed : args) {
            String date = DateUtils.getFormattedString(typed);
            String sqlite = DateUtils.isDateValid(date, false)
                    ? DateUtils.convertFromStdFormatToSqliteFormat(date) : "invalid";
            dates.addRow(new Object[] {typed, sqlite});
        }
        TableMap back = new TableMap() {};
        back.setModel(dates);
        TableMap front = new TableMap() {};
        front.setModel(back);
        for (int row = 0; row < front.getRowCount(); row++) {
            System.out.println(front.getValueAt(row, 0) + "\t" + front.getValueAt(row, 1));
        }
    }
}
