package meldedex;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Copies a table's selected cells to the system clipboard on Ctrl+C, and pastes the clipboard into
 * the table on Ctrl+V, as text that spreadsheets read: cells separated by a tab, rows by a newline.
 */
public class ExcelAdapter {
  private JTable table;

  public ExcelAdapter(JTable table) {
    this.table = table;
    // Both keys act only while the table has focus. They take the place of the table's own
    // bindings for Ctrl+C and Ctrl+V.
    table.registerKeyboardAction(e -> copyAction(), "Copy", KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK),
                                 JComponent.WHEN_FOCUSED);
    table.registerKeyboardAction(e -> pasteAction(), "Paste", KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK),
                                 JComponent.WHEN_FOCUSED);
  }

  /**
   * Puts the selected cells on the clipboard; an empty cell is copied as nothing.
   */
  public void copyAction() {
    StringBuilder text = new StringBuilder();
    // Selected rows and columns are crossed, so the copy is the rectangle they span. A cell in it
    // that is empty still gets its tab, as in "Zed Young\t".
    for (int row : table.getSelectedRows()) {
      // Newlines go only between rows, so the text never ends with one.
      if (text.length() > 0) text.append('\n');
      String separator = "";
      for (int col : table.getSelectedColumns()) {
        Object value = table.getValueAt(row, col);
        text.append(separator).append(value == null ? "" : value);
        separator = "\t";
      }
    }
    StringSelection selection = new StringSelection(text.toString());
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
  }

  /**
   * Writes the clipboard's text into the table, starting at the first selected cell; cells past the
   * table's edge are left out.
   */
  public void pasteAction() {
    int startRow = table.getSelectedRow();
    int startCol = table.getSelectedColumn();
    // With no cell selected, paste does nothing.
    if (startRow < 0 || startCol < 0) return;
    String text;
    try {
      // A clipboard without text is ignored without a message.
      text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    } catch (UnsupportedFlavorException | IOException e) {
      return;
    }
    // String.split drops trailing empty strings. A final newline adds no row, and trailing empty
    // cells are not written.
    String[] lines = text.split("\n");
    for (int i = 0; i < lines.length && startRow + i < table.getRowCount(); i++) {
      String[] cells = lines[i].split("\t");
      for (int j = 0; j < cells.length && startCol + j < table.getColumnCount(); j++) {
        // Every cell is written as a String.
        table.setValueAt(cells[j], startRow + i, startCol + j);
      }
    }
  }
}
