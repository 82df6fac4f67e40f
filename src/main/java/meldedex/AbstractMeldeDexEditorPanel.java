package meldedex;

import java.awt.Component;
import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The base of the panes that show a competition in a table. A pane sets the competition, its
 * table model and the table that shows it.
 */
public abstract class AbstractMeldeDexEditorPanel extends JPanel {
  /**
   * Set by each subclass before the pane is shown; the methods here read it without a null check.
   */
  protected Competition competition;
  protected AbstractTableModel tableModel;
  protected MeldeDexTable table;

  /**
   * @return the model of the pane's table; firing its structure change refreshes the pane
   */
  public AbstractTableModel getTableModel() {
    return tableModel;
  }

  /**
   * Gives every column of the table a header that shows the lines of a "\n"-separated column
   * name one under another, so "1\nL2x4" takes two lines.
   */
  protected void setMultilineTableHeaders() {
    TableCellRenderer renderer = new MultilineHeaderRenderer();
    for (Enumeration<TableColumn> columns = table.getColumnModel().getColumns(); columns.hasMoreElements();) {
      columns.nextElement().setHeaderRenderer(renderer);
    }
  }

  /**
   * One text area paints every header cell. A JTextArea puts each "\n"-separated line on its own
   * row.
   */
  private static class MultilineHeaderRenderer extends JTextArea implements TableCellRenderer {
    MultilineHeaderRenderer() {
      setEditable(false);
      // Not opaque, so the header's own background shows behind the text.
      setOpaque(false);
      setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
      // The font is read from the header on each call, so the headers follow any change to it.
      // Each call also resets the text before the shared instance is painted.
      setFont(table.getTableHeader().getFont());
      setText(value == null ? "" : value.toString());
      return this;
    }
  }
}
