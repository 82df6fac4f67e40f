/*
 * Starts the program: main reads the contest file named by the first argument through readContest,
 * then builds the window with a start-list tab and a total-scores tab over the same Competition.
 * It builds the window only once the whole file has been read. It exits with status 2 when no
 * argument is given and with status 1 when the file can't be read or fails to parse. A parse
 * failure is printed with the file and its one-based line number. readContest builds the
 * Competition line by line, looking up round task names in Task.taskPool and pilot names among the
 * pilots already read. So a pilot line must come before that pilot's flight and penalty lines, and
 * a round line before the flights that name it.
 */
package meldedex;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * The start: reads a contest file and shows its start list and total scores.
 */
public class MeldeDex {

  public static void main(String[] args) {
    if (args.length == 0) {
      System.err.println("usage: java -jar meldedex.jar <contest file>");
      // Status 2 keeps a usage error apart from the status 1 that a bad contest file gives.
      System.exit(2);
    }
    final Path file = Paths.get(args[0]);
    final Competition competition;
    // The try-with-resources closes the reader before either catch clause runs, so the exits below
    // leave no file open.
    try (BufferedReader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
      competition = readContest(in);
    } catch (ParseException e) {
      // The error offset holds the one-based line number, not a character position, giving output
      // such as "path:3: unknown record race".
      System.err.println(file + ":" + e.getErrorOffset() + ": " + e.getMessage());
      System.exit(1);
      // Java doesn't know that System.exit never returns, so this return is what lets the final
      // competition count as assigned when the lambda below uses it.
      return;
    } catch (IOException e) {
      System.err.println(file + ": cannot be read: " + e);
      System.exit(1);
      return;
    }
    // The window is built on the event dispatch thread, as Swing requires; file and competition
    // are final so the lambda can capture them.
    SwingUtilities.invokeLater(() -> {
      JFrame frame = new JFrame(file.getFileName().toString());
      JTabbedPane tabs = new JTabbedPane();
      StartListPane startListPane = new StartListPane(competition);
      TotalScoresPane totalScoresPane = new TotalScoresPane(competition);
      tabs.addTab("Start List", startListPane);
      tabs.addTab("Total Scores", totalScoresPane);
      frame.add(tabs);
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      frame.setSize(1000, 700);
      frame.setVisible(true);
    });
  }

  /**
   * Reads a contest, one record a line with fields separated by ';': discards;N, round;TASK NAME,
   * pilot;FIRST;LAST;Key=value..., flight;FULL NAME;ROUND;GROUP;TIME... and penalty;FULL
   * NAME;POINTS;ROUNDS. Blank lines and lines starting with # are skipped.
   * 
   * @throws ParseException naming the one based line number as its error offset
   */
  static Competition readContest(BufferedReader in) throws IOException, ParseException {
    Competition competition = new Competition();
    int lineNumber = 0;
    // lineNumber counts every physical line, skipped ones included, so an error offset matches the
    // line as seen in an editor.
    for (String line = in.readLine(); line != null; line = in.readLine()) {
      lineNumber++;
      // A line is a comment only when # is its very first character; "  # x" is not skipped and
      // fails as unknown record "# x".
      if (line.trim().isEmpty() || line.startsWith("#")) continue;
      // The limit -1 keeps trailing empty fields, so "penalty;Carla Diaz;100;" yields four fields,
      // the last one empty, rather than three.
      String[] fields = line.split(";", -1);
      try {
        switch (fields[0].trim()) {
          case "discards":
            competition.setDiscardCount(Integer.parseInt(fields[1].trim()));
            break;
          case "round":
            competition.addRound(findTask(fields[1].trim(), lineNumber));
            break;
          case "pilot":
            // Later flight and penalty lines find this pilot by first and last name joined with
            // one space, so "pilot;Anna;Berg" is matched by "Anna Berg".
            Competitor pilot = new Competitor(competition, fields[1].trim(), fields[2].trim());
            for (int i = 3; i < fields.length; i++) {
              // Each extra field is split at its first '=' only, so a value may itself hold '='; a
              // field with no '=' has no property[1] and becomes a missing-field error.
              String[] property = fields[i].split("=", 2);
              pilot.setProperty(property[0].trim(), property[1].trim());
            }
            competition.addCompetitor(pilot);
            break;
          case "flight":
            // Rounds are written one-based and stored zero-based: "2" in a one-round contest gives
            // 1, which fails the range check.
            int round = Integer.parseInt(fields[2].trim()) - 1;
            if (round < 0 || round >= competition.getNumberOfRounds()) {
              throw new ParseException("unknown round " + fields[2].trim(), lineNumber);
            }
            // Times start at the fifth field; with exactly four fields the array is empty, so a
            // line such as "flight;Zed Young;1;1" only sets the group.
            double[] times = new double[fields.length - 4];
            for (int i = 0; i < times.length; i++) {
              times[i] = Double.parseDouble(fields[i + 4].trim());
            }
            findPilot(competition, fields[1].trim(), lineNumber).setFlight(round, Integer.parseInt(fields[3].trim()), times);
            break;
          case "penalty":
            // A missing rounds field gives "" rather than an error, while a missing points field
            // still fails at fields[2].
            findPilot(competition, fields[1].trim(), lineNumber).setPenalty(Integer.parseInt(fields[2].trim()),
                                                                              fields.length > 3 ? fields[3].trim() : "");
            break;
          default:
            throw new ParseException("unknown record " + fields[0].trim(), lineNumber);
        }
      } catch (NumberFormatException e) {
        throw new ParseException("not a number: " + e.getMessage(), lineNumber);
      } catch (IndexOutOfBoundsException e) {
        // The whole raw line is quoted in the message, so "pilot;Anna" reports missing field in
        // "pilot;Anna".
        throw new ParseException("missing field in \"" + line + "\"", lineNumber);
      }
    }
    return competition;
  }

  /**
   * The name must match exactly once trimmed, quotes and case included; the first pool task with
   * that name is returned.
   */
  private static Task findTask(String name, int lineNumber) throws ParseException {
    for (Task task : Task.taskPool) {
      if (task.getName().equals(name)) return task;
    }
    throw new ParseException("unknown task " + name, lineNumber);
  }

  /**
   * The name is compared with getFullName in entry order, so among pilots with the same full name
   * the one entered first is returned.
   */
  private static Competitor findPilot(Competition competition, String fullName, int lineNumber) throws ParseException {
    for (Competitor pilot : competition.getCompetitors()) {
      if (pilot.getFullName().equals(fullName)) return pilot;
    }
    throw new ParseException("unknown pilot " + fullName, lineNumber);
  }
}
