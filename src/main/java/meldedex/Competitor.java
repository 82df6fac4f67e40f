package meldedex;

import java.util.HashMap;
import java.util.Map;

/**
 * A pilot of a competition with the properties given at entry, the group and flight times of each
 * round and any penalty. Scores are worked out from the times whenever they are asked for.
 */
public class Competitor {
  private Competition competition;
  private String firstName;
  private String lastName;
  private Map<String, String> properties = new HashMap<String, String>();
  private Map<Integer, Integer> groups = new HashMap<Integer, Integer>();   // group by zero based round
  private Map<Integer, double[]> times = new HashMap<Integer, double[]>(); // flight times in seconds by round
  private int penalty;
  private String penaltyRounds = "";

  public Competitor(Competition competition, String firstName, String lastName) {
    this.competition = competition;
    this.firstName = firstName;
    this.lastName = lastName;
  }

  public String getFullName() {
    return firstName + " " + lastName;
  }

  /**
   * @return the property, such as "Class" or "Club", or null when it is not set
   */
  public String getProperty(String key) {
    return properties.get(key);
  }

  public void setProperty(String key, String value) {
    properties.put(key, value);
  }

  public int getPenalty() {
    return penalty;
  }

  /**
   * @return the rounds the penalty was given in, as text, "" when none are named
   */
  public String getPenaltyRounds() {
    return penaltyRounds;
  }

  public void setPenalty(int penalty, String penaltyRounds) {
    this.penalty = penalty;
    this.penaltyRounds = penaltyRounds;
  }

  /**
   * @return the one based group the competitor flies in that round, 0 when not drawn
   */
  public int getGroup(int round) {
    Integer group = groups.get(round);
    return group == null ? 0 : group;
  }

  public void setFlight(int round, int group, double[] flightTimes) {
    groups.put(round, group);
    times.put(round, flightTimes);
  }

  /**
   * Sums the round's flight times, each cut at the task's max time for its position; in a ladder
   * task a time short of the step's min time counts nothing. Times past the task's flights don't count.
   */
  private double getRawScore(int round) {
    double[] flightTimes = times.get(round);
    // A round without a flight record scores 0.
    if (flightTimes == null) return 0;
    Task task = competition.getRoundTask(round);
    double raw = 0;
    // Times past the task's flights are ignored. With two flights and a 4:00 cut, "300;200;999"
    // counts 240 + 200 = 440.
    for (int i = 0; i < flightTimes.length && i < task.getNumFlights(); i++) {
      double time = flightTimes[i];
      // A max cut of 0 or less leaves the time uncapped.
      if (task.getMaxTimeCut(i) > 0) time = Math.min(time, task.getMaxTimeCut(i));
      if (task.isLadderTask() && time < task.getMinTimeCut(i)) time = 0;
      raw += time;
    }
    return raw;
  }

  /**
   * @return the round's score normalised to the best in the group, whose winner gets 1000; in a
   *         speed task the fastest time wins
   */
  public double getRoundScore(int round) {
    double raw = getRawScore(round);
    // A raw score of 0 scores 0. This also keeps the speed formula best / raw from dividing by
    // zero.
    if (raw <= 0) return 0;
    boolean isSpeedTask = competition.getRoundTask(round).isSpeedTask();
    // The group includes this competitor, so best starts from its own raw score.
    CompetitorGroup group = new CompetitorGroup(competition, getGroup(round), round, false);
    double best = raw;
    for (int i = 0; i < group.getCompetitorCount(); i++) {
      double other = group.getCompetitor(i).getRawScore(round);
      // Others with a raw score of 0 are skipped, so a 0 never wins a speed round.
      if (other > 0 && (isSpeedTask ? other < best : other > best)) best = other;
    }
    // Duration: 330 against a best of 440 gives 750. Speed: 25 s against a best of 20 s gives 800.
    return isSpeedTask ? best / raw * 1000 : raw / best * 1000;
  }

  /**
   * @return true when the round is one of the competitor's lowest scores that the competition
   *         discards; of equal scores the earlier round goes first
   */
  public boolean isDiscardRound(int round) {
    return isDiscardRound(round, getRoundScores());
  }

  private boolean isDiscardRound(int round, double[] scores) {
    // With no more rounds than discards, nothing is discarded, so at least one round always
    // counts.
    if (scores.length <= competition.getDiscardCount()) return false;
    int lowerRounds = 0;
    for (int r = 0; r < scores.length; r++) {
      // This counts the rounds ranked below this one, where of equal scores the earlier round
      // ranks lower. So exactly discardCount rounds are dropped. Example: scores {1000, 0, 0} with
      // 1 discard drop the second round and keep the third.
      if (scores[r] < scores[round] || (scores[r] == scores[round] && r < round)) lowerRounds++;
    }
    return lowerRounds < competition.getDiscardCount();
  }

  private double[] getRoundScores() {
    double[] scores = new double[competition.getNumberOfRounds()];
    for (int round = 0; round < scores.length; round++) {
      scores[round] = getRoundScore(round);
    }
    return scores;
  }

  /**
   * @return the sum of the round scores that are not discarded, less the penalty
   */
  public double calculateTotalScore() {
    // The scores are worked out once and shared with every discard check instead of being
    // recomputed per round.
    double[] scores = getRoundScores();
    // The penalty is taken off once, whatever penaltyRounds names. Example: 1000 + 0 - 100 = 900.
    double total = -penalty;
    for (int round = 0; round < scores.length; round++) {
      if (!isDiscardRound(round, scores)) total += scores[round];
    }
    return total;
  }

  /**
   * @return the total score as a percentage of the best total, 0 when the best is not positive
   */
  public double getPercent() {
    // This ranks the whole competition on each call and throws when there are no competitors.
    // Example: 1800 / 2000 * 100 = 90.
    double best = competition.getCompetitorAtPosition(0).calculateTotalScore();
    return best > 0 ? calculateTotalScore() / best * 100 : 0;
  }
}
