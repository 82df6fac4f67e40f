package meldedex;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * A contest: its rounds with their tasks, its competitors in entry order and the number of rounds
 * each competitor may discard. Rounds are zero-based here and shown one-based.
 */
public class Competition {
  private List<Task> roundTasks = new ArrayList<Task>();
  private List<Competitor> competitors = new ArrayList<Competitor>();
  private int discardCount;

  public int getNumberOfRounds() {
    return roundTasks.size();
  }

  public Task getRoundTask(int round) {
    return roundTasks.get(round);
  }

  public void addRound(Task task) {
    roundTasks.add(task);
  }

  /**
   * @return the highest group number drawn in the round, 0 when nobody is drawn
   */
  public int getGroupCount(int round) {
    // Starting at 0 gives 0 for a round nobody is drawn in, since an undrawn competitor's group is
    // 0.
    int groupCount = 0;
    for (Competitor competitor : competitors) {
      groupCount = Math.max(groupCount, competitor.getGroup(round));
    }
    return groupCount;
  }

  public int getCompetitorCount() {
    return competitors.size();
  }

  /**
   * @return the competitors in entry order
   */
  public List<Competitor> getCompetitors() {
    return competitors;
  }

  public void addCompetitor(Competitor competitor) {
    competitors.add(competitor);
  }

  /**
   * @param position zero based place in the ranking
   * @return the competitor at that place, by total score descending; equal totals keep entry order
   */
  public Competitor getCompetitorAtPosition(int position) {
    // Each total is worked out once before sorting. A total recomputes every round score against
    // the whole group, so working it out inside the comparator would repeat that on every
    // comparison. Keys are matched by identity.
    final Map<Competitor, Double> totals = new IdentityHashMap<Competitor, Double>();
    for (Competitor competitor : competitors) {
      totals.put(competitor, competitor.calculateTotalScore());
    }
    // The sort runs on a copy, so the entry-order list is not reordered.
    List<Competitor> ranking = new ArrayList<Competitor>(competitors);
    // List.sort is stable, so equal totals stay in entry order.
    ranking.sort((a, b) -> Double.compare(totals.get(b), totals.get(a)));
    // A position outside 0 to count - 1 throws IndexOutOfBoundsException.
    return ranking.get(position);
  }

  public int getDiscardCount() {
    return discardCount;
  }

  public void setDiscardCount(int discardCount) {
    this.discardCount = discardCount;
  }
}
