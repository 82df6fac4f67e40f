/*
 * Checks the start-list table built from a one-round contest with six pilots: its rows and cells,
 * and that Ctrl+C copies a rectangular selection as text with tab and newline separators.
 */
package meldedex;

import static meldedex.MeldeDexTest.clipboardText;
import static meldedex.MeldeDexTest.contest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.table.AbstractTableModel;

import org.junit.Test;

public class StartListPaneTest {

  @Test
  public void groupsStandFourABatchWithPilotsByNameAndCtrlCCopiesThem() throws Exception {
    // Group 1 holds two pilots and groups 2 to 5 one each; Zed is entered before Amy, so the check
    // below shows that group 1 is listed by name.
    StartListPane pane = new StartListPane(contest("round;\"E\" - Poker", "pilot;Zed;Young", "pilot;Amy;Adams", "pilot;Bo;Berg",
                                                   "pilot;Cy;Cole", "pilot;Di;Dahl", "pilot;Ed;Eno", "flight;Zed Young;1;1",
                                                   "flight;Amy Adams;1;1", "flight;Bo Berg;1;2", "flight;Cy Cole;1;3",
                                                   "flight;Di Dahl;1;4", "flight;Ed Eno;1;5"));
    AbstractTableModel model = pane.getTableModel();
    model.fireTableStructureChanged();
    // A null entry means a row empty in all four columns, and a shorter array leaves the rest of
    // its row null; group 5 starts a second row of groups after an empty row.
    String[][] rows = { null, { "_ Round 1 - Poker, 5 self nominated targets, 10:00 window" }, null,
                        { "_______ Group 1 _______", "_______ Group 2 _______", "_______ Group 3 _______", "_______ Group 4 _______" },
                        { "Amy Adams", "Bo Berg", "Cy Cole", "Di Dahl" }, { "Zed Young" }, null, { "_______ Group 5 _______" },
                        { "Ed Eno" } };
    assertEquals(rows.length, model.getRowCount());
    for (int row = 0; row < rows.length; row++) {
      for (int col = 0; col < 4; col++) {
        String cell = rows[row] == null || col >= rows[row].length ? null : rows[row][col];
        assertEquals("row " + row + " col " + col, cell, model.getValueAt(row, col));
      }
    }
    // Extending the selection from (4,0) to (5,1) selects a two-by-two block; its empty cell at
    // (5,1) is copied as nothing, which leaves the trailing tab.
    pane.table.changeSelection(4, 0, false, false);
    pane.table.changeSelection(5, 1, false, true);
    // The action is taken from the table's own keystroke bindings and run directly, the path a
    // real Ctrl+C press would take.
    pane.table.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK))
        .actionPerformed(new ActionEvent(pane.table, ActionEvent.ACTION_PERFORMED, null));
    assertEquals("Amy Adams\tBo Berg\nZed Young\t", clipboardText());
  }
}
