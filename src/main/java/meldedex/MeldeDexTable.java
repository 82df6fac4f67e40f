package meldedex;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * The table that the panes show. Cells are selected as in a spreadsheet, so Copy takes just the
 * cells that show selected.
 */
public class MeldeDexTable extends JTable {
  public MeldeDexTable(TableModel model) {
    super(model);
    // Rows and columns are selected together, so a selection is the rectangle of cells Copy takes.
    setCellSelectionEnabled(true);
  }
}
