/*
 * Checks that every task in Task.taskPool reports its own list index from getPoolIndex.
 */
package meldedex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TaskTest {

  @Test
  public void eachPoolTaskKnowsItsPoolIndex() {
    for (int i = 0; i < Task.taskPool.size(); i++) {
      assertEquals(Task.taskPool.get(i).getName(), i, Task.taskPool.get(i).getPoolIndex());
    }
  }
}
