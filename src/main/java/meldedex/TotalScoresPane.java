/*
 * Shows a read-only table of each competitor's round scores, penalty, total, percentage and
 * profile properties for one Competition. configurePanel builds the parallel colNames/colWidths
 * arrays and records the index of each named column, and the table model reads those arrays and
 * indexes. For that reason configurePanel runs before the table is built and again on every
 * structure change. Competitions with more than 20 rounds get a second row-number and name column
 * after the rounds. A right-click moves the selection if needed and offers Copy through
 * ExcelAdapter.
 */
package meldedex;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.AbstractTableModel;

public class TotalScoresPane extends AbstractMeldeDexEditorPanel {

	/**
	 * Parallel arrays: entry i holds the header text and the pixel width of column i.
	 * configurePanel replaces both with arrays sized to the competition.
	 */
	private String[] colNames = new String[20];
	private int[] colWidths = new int[20];
	private boolean useSecondNameColumn;
	/**
	 * Column indexes set by configurePanel and matched in getValueAt; they shift with the round
	 * count.
	 */
	private int scoreCol;
	private int percentCol;
	private int classCol;
	private int faiAmaCol;
	private int clubCol;
	private int stateCol;
	private NumberFormat formatter = new DecimalFormat("##.00");
	private NumberFormat scoreFormatter = NumberFormat.getNumberInstance();
	private NumberFormat percentFormatter = NumberFormat.getPercentInstance();
	private ExcelAdapter excelAdapter;
	private JPopupMenu popupMenu;
	
	public TotalScoresPane(final Competition c) {

		
		super();
		this.competition = c;
				
		// The column arrays must exist before the model is created, because the table asks the
		// model for its column count and names.
		configurePanel();		
		
		// Create a model of the data.
		tableModel = new TotalScoresTableModel();

		// Create the table
		table = new MeldeDexTable(tableModel);
		
		// With auto-resize off, the fixed widths hold and the 2000-pixel filler column makes the
		// table wider than the view, which the always-shown horizontal bar scrolls.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		configureColumnWidths();
		setMultilineTableHeaders();
		
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		this.setLayout(new GridBagLayout());
		this.add(scrollPane, new GridBagConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH, new Insets(3,3,3,3),0,0));

		// pasteAction gets an empty body, which fits isCellEditable always returning false.
		excelAdapter = new ExcelAdapter(table) {
			
			@Override
			public void pasteAction() {
			}
		};
		
		table.addMouseListener(new MouseAdapter() {
			
			// The popup trigger fires on press on some platforms and on release on others, so both
			// events run the same check.
			@Override
			public void mousePressed(MouseEvent e){
				mouseReleased(e);
			}

			@Override
			public void mouseReleased(MouseEvent e){
				if (e.isPopupTrigger()) {
					
					Point p = e.getPoint();
					int rowNumber = table.rowAtPoint(p);
					
					int[] selRows = table.getSelectedRows();
					boolean clickedInSelection = false;
					for(int i=0;i<selRows.length;i++) {
						if (rowNumber == selRows[i]) {
							clickedInSelection = true;
							break;
						}					
					}
					
					// A right-click outside the current selection selects just the clicked row and
					// cell, so Copy acts on what was clicked.
					if (!clickedInSelection) {
						table.clearSelection();
						table.getSelectionModel().setSelectionInterval(rowNumber, rowNumber);
						int colNumber = table.columnAtPoint(p);
						table.changeSelection(rowNumber, colNumber, false, false);
					}
					showPopupMenu(e);
				}
			}
		});
		
		// Scores show one decimal, rounded half-up, so 845.25 shows as "845.3". Percentages show
		// one or two decimals.
		scoreFormatter.setMinimumFractionDigits(1);
		scoreFormatter.setMaximumFractionDigits(1);
		scoreFormatter.setRoundingMode(RoundingMode.HALF_UP);
		percentFormatter.setMaximumFractionDigits(2);
		percentFormatter.setMinimumFractionDigits(1);
	}
	
	private int lastRoundCol;
	/**
	 * -1 means there is no second name column. The row-number test then compares against -2, which
	 * no column matches.
	 */
	private int secondNameCol = -1;
	private int penaltyCol;
	/**
	 * Column count is nRounds + 10: row number, name, one per round, penalty, six data columns and
	 * a filler. For example, 22 rounds add 2 more, giving 34 columns, with rounds at 2 to 23, the
	 * second name at 25, penalty at 26 and state at 32.
	 */
	private void configurePanel() {		

		int nRounds = competition.getNumberOfRounds();
		int nCol = nRounds + 10;
		useSecondNameColumn = false;
		
		if (nRounds > 20) {
			nCol += 2;
			useSecondNameColumn = true;
		}
		
		colNames = new String[nCol];	
		colWidths = new int[nCol];
		
		int col = 0;		
		colNames[col] = "";
		colWidths[col] = 25;
		
		col ++;
		
		colNames[col] = "Name";
		colWidths[col] = 140;
		
		// Round headers are 1-based. A task short name goes on a second header line after "\n",
		// with a wider column.
		for(col = 2; col < competition.getNumberOfRounds() + 2; col++) {		
			int roundIndex = col - 2;
			String shortTaskName = competition.getRoundTask(roundIndex).getShortName();
			if (shortTaskName == null || shortTaskName.length() == 0) {
				colNames[col] = "" + (col - 1); 
				colWidths[col] = 40;
			} else {
				colNames[col] = String.format("%d\n%s",(col - 1),shortTaskName);
				colWidths[col] = 50;
			}
		}		
		
		// After the loop col is nRounds + 2, so the last round column is nRounds + 1.
		lastRoundCol = col - 1;
		secondNameCol = -1;
		
		if (useSecondNameColumn) {
			colNames[col] = "";
			colWidths[col] = 25;
			col++;
			secondNameCol = col;
			colNames[col] = "Name";
			colWidths[col] = 150;
			col++;
		} 
		
		penaltyCol = col;		
		colNames[col] = "Penalty\n& Rnd";
		colWidths[col] = 65;
		
		// need to alter the width for all the competitors to avoid text moving ;)
		for (int i = 0; i < competition.getCompetitorCount(); i ++ ) {
			Competitor comp = competition.getCompetitorAtPosition(i);
			if (comp.getPenalty() > 100) {
				colWidths[col] = 75;
			}		
			if (comp.getPenalty() > 200) {
				colWidths[col] = 80;
			}		
		}
		col++;
		scoreCol = col;
		colNames[col] = "Score";
		colWidths[col] = 50;

		col++;
		percentCol = col;
		colNames[col] = "%";
		colWidths[col] = 55;
		col++;
		
		classCol = col;
		colNames[col] = "Class";
		colWidths[col] = 70;
		col++;
		
		faiAmaCol = col;
		colNames[col] = "FAI/AMA\nnumber";
		colWidths[col] = 85;
		col++;
				
		clubCol = col;
		colNames[col] = "Club";
		colWidths[col] = 65;
		col++;
		
		stateCol = col;
		colNames[col] = "State";
		colWidths[col] = 65;
		col++;

		// The last column is a blank 2000-pixel filler, and getValueAt returns "" for it.
		colNames[col] = "";
		colWidths[col] = 2000;
	}
	
	/**
	 * Sets both the minimum and preferred width so columns cannot be squeezed below the configured
	 * size. This expects the table to have exactly colWidths.length columns.
	 */
	private void configureColumnWidths() {
		
		for (int i = 0; i < colWidths.length; i++) {
			table.getColumnModel().getColumn(i).setMinWidth(colWidths[i]);
			table.getColumnModel().getColumn(i).setPreferredWidth(colWidths[i]);
		}
		
	}
	
	protected void showPopupMenu(MouseEvent e) {
		
		// The menu is built on first use and reused after that.
		if (popupMenu == null)
		{
			popupMenu = new JPopupMenu();
		
			JMenuItem copyMenuItem = new JMenuItem(new AbstractAction("Copy") {
				
				@Override
				public void actionPerformed(ActionEvent event) {
					excelAdapter.copyAction();
				}
			});
			copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK));
			popupMenu.add(copyMenuItem);
		}
		
		popupMenu.show(e.getComponent(),e.getX(), e.getY());
	}

	private class TotalScoresTableModel extends AbstractTableModel {

		/**
		 * The columns are rebuilt before the super call so the table sees the new count. Widths
		 * and headers are applied afterwards because the table's columns are rebuilt during that
		 * call.
		 */
		@Override
		public void fireTableStructureChanged() {
			configurePanel();					
			super.fireTableStructureChanged();
			configureColumnWidths();
			setMultilineTableHeaders();
		}
		
		@Override
		public int getColumnCount() {
			return colNames.length;
		}

		@Override
		public int getRowCount() {
			return competition.getCompetitorCount();
		}
		
		@Override
		public String getColumnName(int col) {
			return colNames[col];
		}

		@Override
		public Object getValueAt(int row, int col) {
			Competitor pilot = competition.getCompetitorAtPosition(row);
			
			if (pilot == null) {
				return "";
			}
			
			// Covers the filler column and any index past it.
			if (col >= colNames.length - 1) {
				return "";
			}
			
			// col 0 = row number
			if (col == 0 || col == secondNameCol - 1) {
				return "" + (row + 1);
			}
			
			//col 1 = pilot name
			if (col == 1 || col == secondNameCol) {
				return pilot.getFullName();
			}
			
			// next x columns = score for round r = col - 2
			if (col <= lastRoundCol) {
				int round  = col - 2;
				double roundScore = pilot.getRoundScore(round);
				String displayValue;
				// A perfect 1000 shows without a decimal. Non-positive scores become "0".
				if (roundScore == 1000) {
					displayValue = "1000";
				} else {
					if (roundScore <=0)
						displayValue = "0";
					else
						displayValue = scoreFormatter.format(roundScore);
				}
						
				// A discarded round shows in parentheses even when unscored, as "(0)". Otherwise
				// non-positive scores are blank.
				if (pilot.isDiscardRound(round) && pilot.calculateTotalScore()>=0 ) {						
					return "(" + displayValue + ")";
				} else {
					// don't show 0 if the round is not scored.
					if(roundScore <= 0) {
						return "";
					}
					return displayValue;
				}
			}
			
			if (col == penaltyCol) {
				int penalty = pilot.getPenalty();
				if (penalty == 0) return "";
				// Penalty 100 with penalty rounds "4" shows as "100/4". A zero penalty shows
				// nothing.
				StringBuffer res = new StringBuffer();
				res.append(pilot.getPenalty());
				if (pilot.getPenaltyRounds().length() > 0) {
					res.append("/").append(pilot.getPenaltyRounds());
				}
				return res.toString();
			}
			
			if (col == scoreCol) {
				double score = pilot.calculateTotalScore();
				if (score != 0) {
					return scoreFormatter.format(pilot.calculateTotalScore());
				}  else {
					return "";
				}
			}
				
			if (col == percentCol) {
				double val = pilot.getPercent();				
				// Exactly 100 formats 1 as a full percent. Other values are divided by 100 first,
				// so 95.123 shows as "95.12%".
				if (val == 100.0) {
					return percentFormatter.format(1);
				} else {
					if (val != 0.0) {	
						formatter.format(pilot.getPercent());
						return percentFormatter.format(pilot.getPercent()/100.0);
					} else {
						return "";
					}
				}
			}
				
			if (col == classCol) {
				// Missing properties show as blank rather than "null".
				String val = pilot.getProperty("Class");
				return val == null ? "" : val;
			}
			
			if (col == faiAmaCol) {
				String val = pilot.getProperty("FAI/AMA Num");
				return val == null ? "" : val;
			}

			if (col == clubCol) {
				String val = pilot.getProperty("Club");
				return val == null ? "" : val;
			}	

			if (col == stateCol) {
				String val = pilot.getProperty("State");
				return val == null ? "" : val;
			}	
			
			return "";
		}
		
		@Override
		public boolean isCellEditable(int row, int col) {
			return false;
		}
		
		
		
	}
}
