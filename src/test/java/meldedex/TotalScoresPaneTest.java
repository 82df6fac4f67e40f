/*
 * Checks the total-scores table for two pilots over two rounds with one discard: column names,
 * ranking, number formats, penalty, percent, and pilot properties in columns of their own.
 */
package meldedex;

import static meldedex.MeldeDexTest.contest;
import static org.junit.Assert.assertEquals;

import javax.swing.table.AbstractTableModel;

import org.junit.Test;

public class TotalScoresPaneTest {

  @Test
  public void pilotsRankByTotalWithDiscardsPenaltyPercentAndProperties() throws Exception {
    // Round 2 ties at 480 raw, so both pilots get 1000. With one discard, Ben drops his 31.25 and
    // Anna the earlier of her two 1000s. That leaves Anna 1000 less the 100 penalty, 900, below
    // Ben's 1000.
    TotalScoresPane pane = new TotalScoresPane(contest("discards;1", "round;\"E\" - Poker", "round;\"B\" - Last 2 x 4:00",
                                                       "pilot;Anna;Berg;Class=Open;FAI/AMA Num=12345;Club=Hawks;State=WA",
                                                       "pilot;Ben;Carter", "flight;Anna Berg;1;1;32", "flight;Ben Carter;1;1;1",
                                                       "flight;Anna Berg;2;1;240;240", "flight;Ben Carter;2;1;240;240",
                                                       "penalty;Anna Berg;100;2"));
    AbstractTableModel model = pane.getTableModel();
    // a new pane already has its column widths, so names are not cut off
    assertEquals(140, pane.table.getColumnModel().getColumn(1).getPreferredWidth());
    model.fireTableStructureChanged();
    // Column names hold "\n" where the header shows a second line; the first and last columns are
    // named "".
    String[] names = { "", "Name", "1\nPkr", "2\nL2x4", "Penalty\n& Rnd", "Score", "%", "Class", "FAI/AMA\nnumber", "Club", "State", "" };
    // 1 s against the group's best of 32 s is 31.25, which rounds half up
    String[][] rows = { { "1", "Ben Carter", "(31.3)", "1000", "", "1,000.0", "100.0%", "", "", "", "", "" },
                        { "2", "Anna Berg", "(1000)", "1000", "100/2", "900.0", "90.0%", "Open", "12345", "Hawks", "WA", "" } };
    // Discarded round scores show in parentheses and the penalty with its rounds as "100/2"; Ben
    // has no properties set, so his property cells are "".
    assertEquals(names.length, model.getColumnCount());
    assertEquals(2, model.getRowCount());
    for (int col = 0; col < names.length; col++) {
      assertEquals(names[col], model.getColumnName(col));
      for (int row = 0; row < 2; row++) {
        assertEquals("row " + row + " col " + col, rows[row][col], model.getValueAt(row, col));
      }
    }
  }
}
