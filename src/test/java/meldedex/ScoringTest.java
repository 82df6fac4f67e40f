/*
 * Checks scoring against numbers worked by hand: round scores against the best raw score in the
 * group, discards of each pilot's lowest rounds, and totals less the penalty. It also checks the
 * percent of the winner and that equal totals keep entry order.
 */
package meldedex;

import static meldedex.MeldeDexTest.contest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScoringTest {

  @Test
  public void roundScoresFollowTheTaskRulesWithinTheGroup() throws Exception {
    // Round 1 worked through: Anna's 300 is cut to 240, plus 200 gives 440, and her third time is
    // ignored; Ben's 330 gives 330 / 440 × 1000 = 750; Carla is alone in group 2 and gets 1000.
    Competition c = contest("discards;1", "round;\"B\" - Last 2 x 4:00", "round;\"D\" - Ladder +15 sec", "round;F3B speed",
                            "pilot;Anna;Berg", "pilot;Ben;Carter", "pilot;Carla;Diaz",
                            // cut at 4:00, the third time is past the task's two flights
                            "flight;Anna Berg;1;1;300;200;999", "flight;Ben Carter;1;1;220;110", "flight;Carla Diaz;1;2;100",
                            // a ladder step short of its time counts nothing
                            "flight;Anna Berg;2;1;30;40;60", "flight;Ben Carter;2;1;30;45;60",
                            // the fastest positive time wins a speed round
                            "flight;Anna Berg;3;1;20", "flight;Ben Carter;3;1;25", "flight;Carla Diaz;3;1;0",
                            "penalty;Carla Diaz;100;");
    Competitor anna = c.getCompetitorAtPosition(0), ben = c.getCompetitorAtPosition(1), carla = c.getCompetitorAtPosition(2);
    assertEquals("Carla Diaz", carla.getFullName());
    // Round 2: Anna's 40 falls short of its step and counts 0, leaving 90 against Ben's 135. Round
    // 3: Ben's 25 s against Anna's 20 s gives 800, and Carla's 0 scores nothing.
    double[][] scores = { { 1000, 90.0 / 135 * 1000, 1000 }, { 750, 1000, 800 }, { 1000, 0, 0 } };
    Competitor[] pilots = { anna, ben, carla };
    for (int p = 0; p < 3; p++) {
      for (int round = 0; round < 3; round++) {
        assertEquals(pilots[p].getFullName() + " round " + (round + 1), scores[p][round], pilots[p].getRoundScore(round), 1e-9);
      }
    }
    // the lowest round is discarded, of equal ones the earlier
    assertTrue(anna.isDiscardRound(1));
    assertTrue(ben.isDiscardRound(0));
    assertTrue(carla.isDiscardRound(1));
    assertFalse(carla.isDiscardRound(2));
    // Anna's 666.7 is discarded, leaving 1000 + 1000. Ben drops his 750, leaving 1000 + 800. Carla
    // drops the earlier of her two zeros, and her 1000 less the 100 penalty gives 900.
    assertEquals(2000, anna.calculateTotalScore(), 1e-9);
    assertEquals(1800, ben.calculateTotalScore(), 1e-9);
    assertEquals(900, carla.calculateTotalScore(), 1e-9);
    // Ben's 1800 against the winner's 2000 gives 90 percent.
    assertEquals(90, ben.getPercent(), 1e-9);
  }

  @Test
  public void noDiscardsWithoutEnoughRoundsAndEqualTotalsKeepEntryOrder() throws Exception {
    // Without flights every round scores 0, and two rounds are not more than two discards, so
    // nothing is discarded; the totals are 0, -100 and 0.
    Competition c = contest("discards;2", "round;\"E\" - Poker", "round;\"E\" - Poker", "pilot;Al;A", "pilot;Bo;B", "pilot;Cy;C",
                            "penalty;Bo B;100");
    // Al and Cy tie at 0 and keep their entry order, ahead of Bo's -100.
    assertEquals("Al A", c.getCompetitorAtPosition(0).getFullName());
    assertEquals("Cy C", c.getCompetitorAtPosition(1).getFullName());
    assertEquals("Bo B", c.getCompetitorAtPosition(2).getFullName());
    assertEquals(-100, c.getCompetitorAtPosition(2).calculateTotalScore(), 1e-9);
    assertFalse(c.getCompetitorAtPosition(0).isDiscardRound(0));
    // The best total is 0, so getPercent returns 0 instead of dividing.
    assertEquals(0, c.getCompetitorAtPosition(0).getPercent(), 1e-9);
  }
}
