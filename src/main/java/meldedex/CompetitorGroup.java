package meldedex;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The competitors drawn into one group of one round, in entry order or by full name.
 */
public class CompetitorGroup {
  private List<Competitor> competitors = new ArrayList<Competitor>();
  private int group;

  /**
   * @param group one based group number
   * @param round zero based round
   * @param sortByName true to list the competitors by full name instead of entry order
   */
  public CompetitorGroup(Competition competition, int group, int round, boolean sortByName) {
    this.group = group;
    for (Competitor competitor : competition.getCompetitors()) {
      // Group 0 collects the competitors not drawn in the round.
      if (competitor.getGroup(round) == group) competitors.add(competitor);
    }
    // The sort is stable and compares names case-sensitively. Equal names keep entry order.
    if (sortByName) competitors.sort(Comparator.comparing(Competitor::getFullName));
  }

  public int getCompetitorCount() {
    return competitors.size();
  }

  /**
   * @return the competitor at the index, or null past the end of the group
   */
  public Competitor getCompetitor(int index) {
    // Past the end this gives null rather than throwing.
    return index < competitors.size() ? competitors.get(index) : null;
  }

  public String getGroupName() {
    return "" + group;
  }
}
