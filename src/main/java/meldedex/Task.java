package meldedex;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This object describes a task, its name, number of flights and text descriptions. The available
 * tasks are held in the static task pool.
 */
public class Task implements Serializable, AudioConstants {
  /**
   * Tasks are serialized with competitions, so changing the fields without updating this id can
   * break reading saved files.
   */
  private static final long serialVersionUID = 1L;

  /**<code>MAX_FLIGHT_TIMES</code> number of flight times possible in a task */
  public final static int MAX_FLIGHT_TIMES = 20;

  /**<code>taskPool</code> is an array of Tasks. */
  public static ArrayList<Task> taskPool = new ArrayList<Task>();

  private int          fIndex;      // index of task in task pool
  private int          numFlights;
  private String       name;        // printable task name
  private String       longName;     // full description
  private String       shortName;   // for use in competition summary page
  private int          maxTimes[];  // for each flight
  private int          minTimes[];  // for each flight for special ladder type tasks
  /**
   * A window time of 0 is used by the all up, ALES and speed tasks in the pool.
   */
  private int          windowTime  = 600; // window time in sec
  private boolean      isSpeedTask;
  private String       scoreCardTextTips[];
  private String       scoreCardTextTipsAlt[];
  private String       playList[]; // references a list of audio clips that define the task to the pilots
  private boolean      isLadderTask;
  private String[]     flightTimesColumnTitles;
  private boolean      hasLandingScore;
  private boolean      landingScoredSeparately;

  static {
    // Each entry lists, in order, the name, short name, description, max times in seconds,
    // optional min times, window seconds, speed and ladder flags, score card tips, audio playlist,
    // optional column titles, and the two landing flags. The number of max times sets the flight
    // count, so "Max=5:00" corresponds to 300.
    taskPool.add( new Task( "\"A\" - Last 5:00 in 7:00", "L1x5", "Last flight, 5:00 max, 7:00 window", new int[] { 300 }, null, 420,
                            false, false, new String[] { "Max=5:00" },
                            new String[] { "description_task_A_last_flight_7min_window.mp3", "window_3_min_prep_7_min_working_30_sec_landing.mp3" },
                            null, false, false) );
    taskPool.add( new Task( "\"A\" - Last 5:00 in 10:00","L1x5", "Last flight, 5:00 max, 10:00 window", new int[] { 300 }, null, 600,
                            false, false, new String[] { "Max=5:00" },
                            new String[] { "description_task_A_last_flight_10min_window.mp3", "window_3_min_prep_10_min_working_30_sec_landing.mp3" },
                            null, false, false) );
    taskPool.add( new Task( "\"B\" - Last 2 x 4:00", "L2x4", "Last 2 flights, 4:00 max, 10:00 window", new int[] { 240, 240 }, null, 600, false,
                            false, new String[] { "Max=4:00", "Max=4:00" },
                            new String[] { "description_task_B_last_two_4min.mp3", "window_3_min_prep_10_min_working_30_sec_landing.mp3" },
                            null, false, false) );
    taskPool.add( new Task( "\"B\" - Last 2 x 3:00", "L2x3", "Last 2 flights, 3:00 max, 7:00 window", new int[] { 180, 180 }, null, 420, false,
                            false, new String[] { "Max=3:00", "Max=3:00" },
                            new String[] { "description_task_B_last_two_3min.mp3", "window_3_min_prep_7_min_working_30_sec_landing.mp3" },
                            null, false, false) );
    // The playlist has one clip more than there are flights, a description followed by a window
    // clip for each flight; the 4 and 5 flight versions follow the same pattern.
    taskPool.add( new Task( "\"C\" - All up 3 x 3:00", "AUp", "All up, 3 flights, 3:00 max", new int[] { 180, 180, 180 }, null, 0, false,
                            false, new String[] { "Max=3:00", "Max=3:00", "Max=3:00" },
                            new String[] { "description_task_C_all_up_3_flights.mp3", "window_3_min_prep_3_min_all_up_30_sec_landing.mp3",
                                "window_1_min_prep_3_min_all_up_30_sec_landing.mp3", "window_1_min_prep_3_min_all_up_30_sec_landing.mp3" },
                            null, false, false ) );
    taskPool.add( new Task( "\"C\" - All up 4 x 3:00", "AUp4", "All up, 4 flights, 3:00 max", new int[] { 180, 180, 180, 180 }, null, 0,
                            false, false, new String[] { "Max=3:00", "Max=3:00", "Max=3:00", "Max=3:00" },
                            new String[] { "description_task_C_all_up_3_flights.mp3", "window_3_min_prep_3_min_all_up_30_sec_landing.mp3",
                                "window_1_min_prep_3_min_all_up_30_sec_landing.mp3", "window_1_min_prep_3_min_all_up_30_sec_landing.mp3",
                                "window_1_min_prep_3_min_all_up_30_sec_landing.mp3" },
                            null, false, false ) );
    taskPool.add( new Task( "\"C\" - All up 5 x 3:00", "AUp5", "All up, 5 flights, 3:00 max", new int[] { 180, 180, 180, 180, 180 }, null, 0,
                            false, false, new String[] { "Max=3:00", "Max=3:00", "Max=3:00", "Max=3:00", "Max=3:00" },
                            new String[] { "description_task_C_all_up_3_flights.mp3", "window_3_min_prep_3_min_all_up_30_sec_landing.mp3",
                                "window_1_min_prep_3_min_all_up_30_sec_landing.mp3", "window_1_min_prep_3_min_all_up_30_sec_landing.mp3",
                                "window_1_min_prep_3_min_all_up_30_sec_landing.mp3", "window_1_min_prep_3_min_all_up_30_sec_landing.mp3" },
                            null, false, false ) );
    // Min and max arrays match, so each ladder step only counts when its time lands on that exact
    // value, for example 75 for 1:15.
    taskPool.add( new Task( "\"D\" - Ladder +15 sec", "Lddr", "Increasing times - 0:30, 0:45, 1:00, 1:15, 1:30, 1:45, 2:00, 10:00 window",
                            new int[] { 30, 45, 60, 75, 90, 105, 120 }, new int[] { 30, 45, 60, 75, 90, 105, 120 }, 600, false, true,
                            new String[] { "0:30", "0:45", "1:00", "1:15", "1:30", "1:45", "2:00" },
                            new String[] { "description_task_D_ladder.mp3", "window_3_min_prep_10_min_working_30_sec_landing.mp3" }, null,
                            false, false ) );
    // Poker has 5 flights but every max is 0 because the targets are entered per pilot; only the
    // array length counts here.
    taskPool.add( new Task( "\"E\" - Poker", "Pkr", "Poker, 5 self nominated targets, 10:00 window", new int[5], null, 600, false, false,
                            new String[] { "Target #1", "Target #2", "Target #3", "Target #4", "Target #5" },
                            new String[] { "description_task_E_poker.mp3", "window_3_min_prep_10_min_poker_30_sec_landing.mp3" }, null, false,
                            false ) );
    taskPool.add( new Task( "\"F\" - Best 3 of 6", "3of6", "Best 3 flights, 3:00 max, 6 launches only, 10:00 window", new int[] { 180, 180, 180 },
                            null, 600, false, false, new String[] { "Max=3:00", "Max=3:00", "Max=3:00" },
                            new String[] { "description_task_F_3_of_6.mp3", "window_3_min_prep_10_min_working_30_sec_landing.mp3" }, null, false,
                            false ) );
    taskPool.add( new Task( "\"G\" - Best 5 x 2:00", "5x2", "Best 5 flights, 2:00 max, 10:00 window", new int[] { 120, 120, 120, 120, 120 }, null,
                            600, false, false, new String[] { "Max=2:00", "Max=2:00", "Max=2:00", "Max=2:00", "Max=2:00" },
                            new String[] { "description_task_G_5x2.mp3", "window_3_min_prep_10_min_working_30_sec_landing.mp3" }, null, false,
                            false ) );
    taskPool.add( new Task( "\"H\" - 1:00, 2:00, 3:00, 4:00", "1234", "Best 4 flights, 1:00, 2:00, 3:00, 4:00 max in any order, 10:00 window", new int[]{
        60, 120, 180, 240 }, null, 600, false, false, new String[] { "Max=1:00", "Max=2:00", "Max=3:00", "Max=4:00" },
                            new String[] { "description_task_H_1_2_3_4.mp3", "window_3_min_prep_10_min_working_30_sec_landing.mp3" }, null, false,
                            false ) );
    taskPool.add( new Task( "\"I\" - Best 3 x 200s", "3200", "Best 3 flights, 200s (3:20) max, 10:00 window", new int[]{ 200, 200, 200 }, null, 600, false,
                            false, new String[] { "Max=3:20", "Max=3:20", "Max=3:20" },
                            new String[] { "description_task_I_3x200s.mp3", "window_3_min_prep_10_min_working_30_sec_landing.mp3" }, null, false,
                            false ) );
    taskPool.add( new Task( "\"J\" - Last 3 x 3:00", "L3x3", "Last 3 flights, 3:00 max, 10:00 window", new int[]{ 180, 180, 180 }, null, 600, false,
                            false, new String[] { "Max=3:00", "Max=3:00", "Max=3:00" },
                            new String[] { "description_task_J_last_three_3min.mp3", "window_3_min_prep_10_min_working_30_sec_landing.mp3" }, null, false,
                            false ) );
    
    // ALES tasks - times are given in seconds, the second entry is the landing
    taskPool.add( new Task("ALES 7:00 max", "7:00", "Normalized duration with a precision landing, 7:00 maximum", new int[]{ 420, 0 }, null, 0, false, false,
        new String[] { "Max=7:00", "Landing" },
        new String[] { "window_3_min_prep_7_min_ALES_30_sec_landing.mp3" }, 
        new String[] { "Max\n7:00", "Landing" }, true, true) );
    taskPool.add( new Task("ALES 10:00 max", "10:00", "Normalized duration with a precision landing, 10:00 maximum", new int[]{ 600, 0 }, null, 0, false, false,
        new String[] { "Max=10:00", "Landing" },
        new String[] { "window_3_min_prep_10_min_ALES_30_sec_landing.mp3" }, 
        new String[] { "Max\n10:00", "Landing" }, true, true) );
    taskPool.add( new Task("ALES 15:00 max", "15:00", "Normalized duration with a precision landing, 15:00 maximum", new int[]{ 900, 0 }, null, 0, false, false,
        new String[] { "Max=15:00", "Landing" },
        new String[] { "window_3_min_prep_15_min_ALES_30_sec_landing.mp3" }, 
        new String[] { "Max\n15:00", "Landing" }, true, true) );
    
    // F3F-type speed task
    taskPool.add( new Task( "F3B speed", "F3B", "F3F/F3B type speed task", new int[] { 0 }, null, 0, true, false, null, null, null, false, false ) );
    for (int i = 0; i < taskPool.size(); i++) taskPool.get(i).fIndex = i;
  }

  /**
   * Constructs a <code>Task</code>.
   * 
   * @param name - printable name for scorecards, summary sheets
   * @param longName - printable description for task definition sheet
   * @param maxTimes
   * @param minTimes
   * @param windowTime - window time in seconds
   * @param isSpeedTask - true for a speed task
   * @param isLadderTask - true for a ladder task with minimum times
   * @param scoreCardTextTips
   * @param playList - a string array - each string references a unique audio clip 
   *        that explains the task to the pilot
   */
  public Task(String name, String shortName, String longName, int[] maxTimes, int[] minTimes, int windowTime, boolean isSpeedTask, boolean isLadderTask,
               String[] scoreCardTextTips, String[] playList, String[] flightTimesColumnTitles, boolean hasLandingScore, boolean landingScoredSeparately) {
    this.name = name;
    this.shortName = shortName;
    this.longName = longName;
    this.maxTimes = maxTimes;
    this.minTimes = minTimes;
    this.windowTime = windowTime;
    this.isSpeedTask = isSpeedTask;
    this.isLadderTask = isLadderTask;
    // The flight count comes from the max array, which therefore must not be null and may hold at
    // most MAX_FLIGHT_TIMES entries.
    numFlights = maxTimes.length;
    if (numFlights > MAX_FLIGHT_TIMES) {
      throw new IllegalArgumentException("Too many flight times " + numFlights + ". Max # flight times = " + MAX_FLIGHT_TIMES);
    }
    this.scoreCardTextTips = scoreCardTextTips;
    // This assigns the field to itself, so the alternate tips always stay null.
    scoreCardTextTipsAlt = scoreCardTextTipsAlt;
    this.playList = playList;
    this.flightTimesColumnTitles = flightTimesColumnTitles;
    this.hasLandingScore = hasLandingScore;
    this.landingScoredSeparately = landingScoredSeparately;
  }

  public boolean isSpeedTask() {
    return isSpeedTask;
  }
  
  public boolean isLadderTask() {
    return isLadderTask;
  }
  
  public int getPoolIndex() {
    return fIndex;
  }

  public String getName() {
    return name;
  }

  public String getShortName() {
    return shortName;
  }

  public String getDescription() {
    return longName;
  }

  public int getNumFlights() {
    return numFlights;
  }

  /**
   * @return the name of this task
   */
  public String toString() {
    return name;
  }

  /**
   * @param flightIndex zero based value to find the max time cut for 
   * @return max time credit for the flight
   */
  public int getMaxTimeCut(int flightIndex) {
    // Positions past the end of the array, or a missing array, give 0.
    if (maxTimes == null) return 0;
    if (maxTimes.length <= flightIndex) {
      return 0;
    } else {
      return maxTimes[flightIndex];
    }
  }

  /**
   * @param flightIndex zero based value to find the min time cut for
   * @return min time credit for the flight (valid for LADDER type scoring depending on task)
   */
  public int getMinTimeCut(int flightIndex) {
    // Tasks without min times, which is every task except the ladder, give 0 for every flight.
    if (minTimes == null) return 0;
    if (minTimes.length <= flightIndex) {
      return 0;
    } else {
      return minTimes[flightIndex];
    }
  }

  /**
   * @return time length of the working window in seconds
   */
  public int getWindowTime() {
    return windowTime;
  }

  /**
   * @return score card text tips for reference to pilots
   */
  public String[] getScoreCardTextTips() {
    return scoreCardTextTips;
  }

  /**
   * @return a list of references to audio clips
   * describing the task to the pilots
   */
  public String[] getPlaylist() {
    return playList;
  }

  /**
   * @return column titles of flight times
   */
  public String[] getFlightTimesColumnTitles() {
    return flightTimesColumnTitles;
  }

  public boolean hasLandingScore() {
    return hasLandingScore;
  }

  public boolean isLandingScoredSeparately() {
    return landingScoredSeparately;
  }
}
