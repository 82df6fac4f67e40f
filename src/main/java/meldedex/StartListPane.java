package meldedex;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.table.AbstractTableModel;

public class StartListPane extends AbstractMeldeDexEditorPanel {
  private final static int roundHeaderRows = 2;
  private final static int groupHeaderRows = 3;
  private final static int numColumns = 4; 
  private List<List<String>> tableData;
  private ExcelAdapter excelAdapter;
  private JPopupMenu popupMenu;
  
  public StartListPane(Competition competition) {
    this.competition = competition;
    tableModel = new  StartListTableModel();
    table = new MeldeDexTable(tableModel);

    JScrollPane scrollPane = new JScrollPane(table);
  
    setLayout( new GridBagLayout() );
    
    // JScrollPane
    super.add( scrollPane, new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 3, 3, 3, 3 ), 0, 0 ) );
    
    configureTableData();
    // Paste is overridden to do nothing, so the start list can be copied out but never pasted
    // into; it is rebuilt from the competition only.
    excelAdapter = new ExcelAdapter(table){
      @Override
      public void pasteAction() {}
    };
    
    // popup a menu for copying the start list to the clipboard
    table.addMouseListener(new MouseAdapter(){
      // The popup trigger is tested on press, where Linux reports it, and on release, where
      // Windows does.
      public void mousePressed(MouseEvent e){
        mouseReleased(e);
      }

      public void mouseReleased(MouseEvent e){
        if (e.isPopupTrigger()){
          Point p = e.getPoint();
          // rowAtPoint gives -1 below the last row, so a click in empty space falls through to the
          // non-selection branch with that value.
          int rowNumber = table.rowAtPoint( p );
          int[] selRows = table.getSelectedRows();
          boolean clickedInSelection = false;
          // determine if this click is on a selected row
          for(int i=0; i<selRows.length; i++){
            if (rowNumber==selRows[i]){
              clickedInSelection = true;
              break;
            }
          }
          // A right click inside an existing multi-row selection keeps it, so Copy takes every
          // selected row; a click elsewhere selects just the clicked cell first.
          if(!clickedInSelection){
            // remove current selection
            table.clearSelection();
            // and add this clicked row to the selection
            table.getSelectionModel().setSelectionInterval(rowNumber,rowNumber);
            int colNumber = table.columnAtPoint( p );
            table.changeSelection(rowNumber, colNumber, false, false);
          }
          //popup here
          showPopupMenu(e);
        }
      }      
    });    
  }

  @Override
  public AbstractTableModel getTableModel() {
    return tableModel;
  }

  protected void showPopupMenu(MouseEvent e)
  {
      // The menu is built once on first use and reused for every later popup.
      if(popupMenu == null)
      {
          popupMenu = new JPopupMenu();
          JMenuItem copyMenuItem = new JMenuItem(new AbstractAction("Copy")
          {
              @Override
            public void actionPerformed(ActionEvent arg0)
              {
                  excelAdapter.copyAction();
              }
          });
          // The accelerator only shows Ctrl+C beside the item; the actual key copy is handled by
          // the table's own adapter.
          copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
          popupMenu.add(copyMenuItem);
      }
      popupMenu.show(e.getComponent(), e.getX(), e.getY());
  }

  /**
   * Rebuilds the whole row list from the competition. A null row means blank, and shorter rows
   * leave the trailing columns blank. For each round the layout is one blank row, the round title,
   * then per batch of up to 4 groups one blank row, a group-title row and one row per pilot slot.
   */
  private void configureTableData() {
    tableData = new ArrayList<List<String>>();
    // loop through the rounds just adding data strings to the array
    for (int round = 0; round < competition.getNumberOfRounds(); ++round) {
      // we want a blank line between rounds to make it easy to copy and paste whole rounds out
      tableData.add(null);
      // setup the round's header content
      ArrayList<String> rowData = new ArrayList<String>();
      // Round is stored zero-based but printed one-based, so round 0 shows as "Round 1".
      rowData.add(String.format("_ Round %s - %s", round + 1, competition.getRoundTask(round).getDescription()));
      tableData.add(rowData);
      // loop through the round's groups, putting up to 4 groups side by side in one batch;
      // groups in a batch may differ in size, missing pilots give null cells
      int nGroups = competition.getGroupCount(round);
      // The group counter is advanced inside the inner loop, not here; 6 groups give batches 1-4
      // and 5-6.
      for (int group = 1; group <= nGroups;) {
        // we make a single batch to contain 4 or less groups in a single row 
        // we use Groups starting at 1 not zero
        ArrayList<CompetitorGroup> groupBatch = new ArrayList<CompetitorGroup>();
        int maxGroupSizeInBatch = 0;
        for (int i = 0; (i < numColumns) && (group <= nGroups); ++i) {
          groupBatch.add(new CompetitorGroup(competition, group++, round, true));
          // The batch is as tall as its largest group, so with groups of 5 and 4 pilots the
          // smaller one gets a null cell in the fifth pilot row.
          if (groupBatch.get(i).getCompetitorCount() > maxGroupSizeInBatch)
            maxGroupSizeInBatch = groupBatch.get(i).getCompetitorCount();
        }
        // add a blank line to start a new group 
        tableData.add(null);
        // each batch of groups has a 2 line header, one row contains the label and the other the space
        // make the header line
        rowData = new ArrayList<String>();
        for (CompetitorGroup aGroup : groupBatch)
          rowData.add(String.format("_______ Group %s _______", aGroup.getGroupName()));
        tableData.add(rowData);
        // now add the pilots
        for (int pilotIndex = 0; pilotIndex < maxGroupSizeInBatch; ++pilotIndex) {
          // make a row of pilots for this batch
          rowData = new ArrayList<String>();
          for (CompetitorGroup aGroup : groupBatch) {
            Competitor pilot = aGroup.getCompetitor(pilotIndex);
            rowData.add(pilot == null ? null : pilot.getFullName());
          }
          tableData.add(rowData);
        }
      }
    }
  }
  
  private class StartListTableModel extends AbstractTableModel {
    /**
     * Both fire methods rebuild the row list before notifying, so the table never reads rows left
     * over from an older competition state.
     */
    public void fireTableStructureChanged() {
      configureTableData();
      super.fireTableStructureChanged();
    }

    public void fireTableDataChanged() {
      configureTableData();
      super.fireTableDataChanged();
    }
    
    @Override
    public int getColumnCount() {
      // Fixed at 4 to match the batch size of 4 groups per row.
      return numColumns;
    }

    @Override
    public int getRowCount() {
      return tableData.size(); 
    }

    @Override
    public String getColumnName(int col) {
      return "";
    }

    @Override
    public Object getValueAt(int row, int col) {
      if (tableData.get(row) == null) return null;
      // Cells past the end of a short row, such as a title row with only one entry, read as empty
      // instead of throwing.
      if (tableData.get(row).size() <= col) return null;
      else return tableData.get(row).get(col);
    }

    @Override
    public boolean isCellEditable(int row, int col) {
      return false;
    }

    @Override
    public void setValueAt(Object obj, int i, int j) {
   }
  }
}
