/*
 * Checks that an ObjectPool of size one blocks a second taker until the first object is returned,
 * then hands over that same object. Also checks that UnmodifieableListDecorator shows its backing
 * list's content while refusing changes through itself, its sublists and its iterators.
 */
package net.soltevo.gworkflowdl.protocol.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.junit.Test;

/**
 * ObjectPool and UnmodifieableListDecorator.
 */
public class ProtocolUtilTest
{
  @Test
  public void secondTakerWaitsUntilTheFirstReturns() throws Exception
  {
    final ObjectPool pool = new ObjectPool(1) {
      protected Object createObject()
      {
        return new Object();
      }
    };
    Object first = pool.getObject();
    final Object[] second = new Object[1];
    Thread taker = new Thread() {
      public void run()
      {
        try {
          second[0] = pool.getObject();
        } catch (InterruptedException x) {
        }
      }
    };
    taker.start();
    // The 300 ms wait only shows the taker is still blocked; the 5000 ms join after the return
    // bounds the test if the taker is never woken.
    taker.join(300);
    assertTrue(taker.isAlive());
    pool.returnObject(first);
    taker.join(5000);
    assertSame(first, second[0]);
  }

  @Test
  public void listViewRefusesChangesAndShowsTheDelegates()
  {
    List list = new ArrayList();
    List view = new UnmodifieableListDecorator(list);
    list.add("a");
    assertEquals(1, view.size());
    assertEquals("a", view.get(0));
    try {
      view.add("b");
      fail();
    } catch (UnsupportedOperationException x) {
    }
    try {
      view.subList(0, 1).clear();
      fail();
    } catch (UnsupportedOperationException x) {
    }
    try {
      Iterator it = view.iterator();
      it.next();
      it.remove();
      fail();
    } catch (UnsupportedOperationException x) {
    }
    try {
      ListIterator it = view.listIterator();
      it.next();
      it.set("b");
      fail();
    } catch (UnsupportedOperationException x) {
    }
    // None of the refused calls changed the backing list.
    assertEquals(Arrays.asList("a"), list);
  }
}
