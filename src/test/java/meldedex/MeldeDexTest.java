/*
 * Tests the program from the outside: contest() feeds lines to readContest as if they came from a
 * file, and clipboardText() reads back the system clipboard. One test runs main on a temporary
 * file and drives both tabs with right-click menus on the event thread. The other checks that each
 * kind of bad contest line fails with the expected message and that line's number. Both clipboard
 * checks and the window need a display, as JFrame can't be created in a headless environment.
 */
package meldedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MeldeDexTest {

  /**
   * The lines are joined with "\n", so the last has no newline; BufferedReader still reads it, and
   * line numbers are array index plus one.
   */
  static Competition contest(String... lines) throws Exception {
    return MeldeDex.readContest(new BufferedReader(new StringReader(String.join("\n", lines))));
  }

  static String clipboardText() throws Exception {
    return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
  }

  @Test
  public void startShowsBothTabsAndRightClickCopiesTheClickedCell() throws Exception {
    Path file = Files.createTempFile("cup", ".txt");
    Files.write(file, String.join("\n", "round;\"E\" - Poker", "pilot;Anna;Berg", "pilot;Ben;Carter", "flight;Anna Berg;1;1;30",
                                  "flight;Ben Carter;1;1;60").getBytes("UTF-8"));
    // MouseEvent is set up before the window shows: set up on the event thread while the toolkit's
    // thread sends the window's first crossing event, the two lock each other out
    MouseEvent.getMouseModifiersText(0);
    // main returns once the file is read and the window build has been queued on the event thread.
    MeldeDex.main(new String[] { file.toString() });
    // The event queue runs tasks in order, so waiting for this empty task waits until main's
    // window has been built.
    SwingUtilities.invokeAndWait(() -> {});
    JFrame frame = null;
    // The frame is found by its title, which main sets to the contest file's name.
    for (Frame f : Frame.getFrames()) {
      if (f.getTitle().equals(file.getFileName().toString())) frame = (JFrame) f;
    }
    final JTabbedPane tabs = (JTabbedPane) frame.getContentPane().getComponent(0);
    assertEquals("Start List", tabs.getTitleAt(0));
    assertEquals("Total Scores", tabs.getTitleAt(1));
    // a popup-trigger press, as Linux sends it, opens the menu whose Copy takes the clicked cell
    String[] clickedCells = { "Anna Berg", "Anna Berg" };
    // The cell clicked on each tab, as row and column: row 4 column 0 on the start list, row 1
    // column 1 on the total scores, both holding "Anna Berg".
    int[][] cells = { { 4, 0 }, { 1, 1 } };
    for (int tab = 0; tab < 2; tab++) {
      // The lambda needs an effectively final copy of the loop index.
      final int index = tab;
      SwingUtilities.invokeAndWait(() -> {
        tabs.setSelectedIndex(index);
        MeldeDexTable table = ((AbstractMeldeDexEditorPanel) tabs.getComponentAt(index)).table;
        Rectangle cell = table.getCellRect(cells[index][0], cells[index][1], true);
        // The press is made with popupTrigger true and the right button and sent straight to the
        // table, so no real mouse is needed.
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
                                           cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
        // The open popup is the first element of the menu selection path, and its first item is
        // clicked.
        JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
        ((JMenuItem) menu.getComponent(0)).doClick();
        // Clearing the selection path closes the menu before the next tab is tried.
        MenuSelectionManager.defaultManager().clearSelectedPath();
      });
      // The clipboard is read off the event thread, after invokeAndWait has let the copy finish.
      assertEquals(clickedCells[tab], clipboardText());
    }
    frame.dispose();
  }

  @Test
  public void contestFileErrorsNameTheirLine() throws Exception {
    // Each contest ends with its bad line, so the expected error offset is the contest's length;
    // the first one also shows that the comment and the blank line are still counted.
    String[][] contests = {
        { "# comment", "", "race;1" },
        { "round;\"E\" - Poker", "round;\"Z\" - Nothing" },
        { "round;\"E\" - Poker", "pilot;Anna;Berg", "flight;Ann Berg;1;1;30" },
        { "round;\"E\" - Poker", "pilot;Anna;Berg", "flight;Anna Berg;2;1;30" },
        { "round;\"E\" - Poker", "pilot;Anna;Berg", "flight;Anna Berg;1;1;3:00" },
        { "pilot;Anna" } };
    String[] messages = { "unknown record race", "unknown task \"Z\" - Nothing", "unknown pilot Ann Berg", "unknown round 2",
                          "not a number: For input string: \"3:00\"",
                          "missing field in \"pilot;Anna\"" };
    for (int i = 0; i < contests.length; i++) {
      try {
        contest(contests[i]);
        // fail throws an AssertionError, which the ParseException catch doesn't take, so a contest
        // that reads without error fails the test.
        fail("read " + String.join("|", contests[i]));
      } catch (ParseException e) {
        assertEquals(messages[i], e.getMessage());
        assertEquals(contests[i].length, e.getErrorOffset());
      }
    }
  }
}
