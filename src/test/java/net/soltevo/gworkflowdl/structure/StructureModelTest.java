/*
 * Exercises the in-memory workflow model built through Factory, without reading or writing XML.
 * The tests cover capacity checks on places, token identity, cloning and locking, generated IDs,
 * which transitions count as enabled, operation abstraction levels, edge lookup by place ID, and
 * the behaviour of ordered property and owl lists with duplicate keys. Each test builds its own
 * objects, so the tests share no state.
 */
package net.soltevo.gworkflowdl.structure;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Set;

import org.jdom.Element;
import org.junit.Test;

/**
 * Building and changing workflows in code through Factory.
 */
public class StructureModelTest
{
  private static Edge edge(Place p)
  {
    Edge e = Factory.newEdge();
    e.setPlace(p);
    return e;
  }

  /**
   * Adds tokens one at a time, so each addToken is checked against the capacity set just before;
   * asking for more tokens than capacity throws CapacityException.
   */
  private static Place place(int capacity, int tokens) throws CapacityException
  {
    Place p = Factory.newPlace();
    p.setCapacity(capacity);
    for (int i = 0; i < tokens; i++) p.addToken(Factory.newToken());
    return p;
  }

  @Test
  public void capacityIsCheckedFirstAndNothingChanges() throws Exception
  {
    // Capacity 2 with two tokens: the place is full, so every step that would exceed it must fail
    // and leave the place as it was.
    Place p = place(2, 2);
    Token[] two = p.getTokens();
    try {
      p.addToken(Factory.newToken());
      fail("third token accepted");
    } catch (CapacityException expected) {
      // full
    }
    assertEquals(2, p.getTokenNumber());
    try {
      p.setCapacity(1);
      fail("capacity below the token count accepted");
    } catch (CapacityException expected) {
      // too small
    }
    assertEquals(2, p.getCapacity());
    try {
      p.setTokens(new Token[] {Factory.newToken(), Factory.newToken(), Factory.newToken()});
      fail("three tokens accepted");
    } catch (CapacityException expected) {
      // too many
    }
    // A failed setTokens keeps the earlier two tokens instead of taking some of the three new
    // ones.
    assertArrayEquals(two, p.getTokens());
    // Setting the capacity equal to the token count is accepted.
    p.setCapacity(2);
    p.removeAllTokens();
    assertTrue(p.isEmpty());
    // A capacity of zero is accepted once the place holds no tokens.
    p.setCapacity(0);
  }

  @Test
  public void removeTokenComparesByIdentity() throws Exception
  {
    Place p = Factory.newPlace();
    Token t = Factory.newToken(true);
    Token clone = (Token) t.clone();
    p.addToken(t);
    // The clone is a different object, so it is not removed even though it copies t; only t itself
    // removes the token.
    p.removeToken(clone);
    assertEquals(1, p.getTokenNumber());
    p.removeToken(t);
    assertTrue(p.isEmpty());
  }

  @Test
  public void tokens() throws Exception
  {
    Token t = Factory.newToken();
    // A token made without arguments is a control token with value true and no data.
    assertEquals(Boolean.TRUE, t.getControl());
    assertNull(t.getData());
    // Generated token IDs start with a letter and differ between two new tokens.
    assertTrue(Character.isLetter(t.getID().charAt(0)));
    assertFalse(t.getID().equals(Factory.newToken().getID()));

    Data d = Factory.newData();
    d.fromXML("<data><v>1</v></data>");
    GenericProperties props = Factory.newProperties();
    props.put("k", "v");
    Token dt = Factory.newToken("d1", d, props);
    // A token made with data has no control value.
    assertNull(dt.getControl());

    Token copy = (Token) dt.clone();
    assertEquals("d1", copy.getID());
    // The clone gets its own copy of the data element and of the properties, so changing the copy
    // leaves the source token's properties as they were.
    assertNotSame(d.get(), copy.getData().get());
    assertEquals(d.toXML(), copy.getData().toXML());
    assertNotSame(props, copy.getProperties());
    copy.getProperties().put("k", "changed");
    assertEquals("v", props.get("k"));

    Transition a = Factory.newTransition();
    Transition b = Factory.newTransition();
    dt.lock(a);
    assertTrue(dt.isLocked());
    assertTrue(dt.isLockedBy(a));
    assertFalse(dt.isLockedBy(b));
    // Locking is not shared by the clone, which was taken before the lock.
    assertFalse(copy.isLocked());
    dt.unlock();
    assertFalse(dt.isLocked());
  }

  @Test
  public void generatedIdsAreUniqueAndPrefixed()
  {
    Set<String> ids = new HashSet<String>();
    // 20 rounds add 40 IDs to one set, so places and transitions never share an ID either.
    for (int i = 0; i < 20; i++) {
      String p = Factory.newPlace().getID();
      String t = Factory.newTransition().getID();
      assertTrue(p, p.startsWith("p_"));
      assertTrue(t, t.startsWith("t_"));
      assertTrue(ids.add(p));
      assertTrue(ids.add(t));
    }
    assertTrue(Factory.newWorkflow().getID().startsWith("WF_"));
    assertEquals(0, Factory.newTransition().getStatus());
  }

  @Test
  public void enabledTransitions() throws Exception
  {
    Workflow wf = Factory.newWorkflow("enabled");
    Place in = place(Place.DEFAULT_CAPACITY, 1);
    Place read = place(Place.DEFAULT_CAPACITY, 1);
    // Capacity 1 and no tokens: room for exactly one output token.
    Place out = place(1, 0);
    Place empty = place(Place.DEFAULT_CAPACITY, 0);
    for (Place p : new Place[] {in, read, out, empty}) wf.addPlace(p);

    Transition t = Factory.newTransition();
    t.addInEdge(edge(in));
    t.addReadEdge(edge(read));
    t.addOutEdge(edge(out));
    Transition other = Factory.newTransition();
    other.addInEdge(edge(empty));
    Transition free = Factory.newTransition();
    wf.addTransition(t);
    wf.addTransition(other);
    wf.addTransition(free);

    // other needs a token from the empty place and is left out; free has no edges and counts as
    // enabled; the order follows addition order.
    assertArrayEquals(new Transition[] {t, free}, wf.getEnabledTransitions());

    // A token locked by another transition does not count; one locked by t does.
    Token token = in.getTokens()[0];
    token.lock(other);
    // Locked by other, the only input token is unavailable to t, so t is not enabled.
    assertFalse(t.isEnabled());
    token.lock(t);
    assertTrue(t.isEnabled());
    token.unlock();

    // A full output or write place disables.
    out.addToken(Factory.newToken());
    // The single token fills the capacity-1 output place, so t cannot fire.
    assertFalse(t.isEnabled());
    out.removeToken(0);
    // With the place emptied again, a write edge to the same place leaves t enabled.
    t.addWriteEdge(edge(out));
    assertTrue(t.isEnabled());

    // So does an edge without a place.
    free.addOutEdge(Factory.newEdge());
    assertArrayEquals(new Transition[] {t}, wf.getEnabledTransitions());

    // Conditions are not evaluated.
    t.addCondition("false");
    assertTrue(t.isEnabled());
  }

  @Test
  public void abstractionLevels() throws Exception
  {
    Transition t = Factory.newTransition();
    // A transition with no operation is at level RED.
    assertEquals(Operation.RED, t.getAbstractionLevel());

    OperationClass oc = Factory.newOperationClass();
    Operation op = Factory.newOperation();
    op.set(oc);
    t.setOperation(op);
    assertEquals(Operation.RED, t.getAbstractionLevel());

    OperationCandidate a = Factory.newOperationCandidate();
    OperationCandidate b = Factory.newOperationCandidate();
    oc.addOperationCandidate(a);
    oc.addOperationCandidate(b);
    // Two candidates, neither selected, give BLUE; selecting b gives GREEN for both the class and
    // the transition.
    assertEquals(Operation.BLUE, t.getAbstractionLevel());
    b.setSelected();
    assertEquals(Operation.GREEN, oc.getAbstractionLevel());
    assertEquals(Operation.GREEN, t.getAbstractionLevel());
    // Removing index 1 removes b, the selected candidate, so the level falls back to BLUE.
    oc.removeOperationCandidate(1);
    assertEquals(Operation.BLUE, t.getAbstractionLevel());

    op.set(new Element("call"));
    // An operation set to a plain element counts as GREEN.
    assertEquals(Operation.GREEN, t.getAbstractionLevel());
  }

  @Test
  public void edgesByPlaceId() throws Exception
  {
    Place p = Factory.newPlace();
    Place q = Factory.newPlace();
    Transition t = Factory.newTransition();
    Edge first = edge(p);
    Edge second = edge(p);
    first.setExpression("a");
    t.setOutEdges(new Edge[] {edge(q), first, second});

    // Two out-edges point at p; lookup by place ID returns the first one, the edge with expression
    // "a".
    assertSame(first, t.getOutEdge(p.getID()));
    assertNull(t.getInEdge(p.getID()));
    assertNull(t.getOutEdge("none"));
    // Removal by place ID removes only the first matching edge and keeps second.
    t.removeOutEdge(p.getID());
    assertArrayEquals(new Edge[] {t.getOutEdges()[0], second}, t.getOutEdges());
    t.removeOutEdge("none");
    assertEquals(2, t.getOutEdges().length);
    // Index 0 is the edge to q, so afterwards second is the only edge left at index 0.
    t.removeOutEdge(0);
    assertSame(second, t.getOutEdges()[0]);
    assertEquals(p.getID(), second.getPlaceID());
    assertNull(Factory.newEdge().getPlaceID());
  }

  @Test
  public void properties()
  {
    GenericProperties props = Factory.newProperties();
    assertEquals(0, props.keys().length);
    assertNull(props.put("a", "1"));
    assertNull(props.put("b", "2"));
    // put on an existing key replaces the value in place and returns the previous value, so the
    // size stays 2.
    assertEquals("1", props.put("a", "3"));
    assertEquals(2, props.size());
    assertEquals("3", props.get("a"));
    // addProperty appends a second entry with key "a" instead of replacing the first one.
    props.addProperty(Factory.newProperty("a", "4"));
    // remove takes the first "a" (value 3), so afterwards get finds the appended one with value 4,
    // and the keys read b then a.
    assertEquals("3", props.remove("a"));
    assertEquals("4", props.get("a"));
    assertNull(props.remove("none"));
    assertArrayEquals(new String[] {"b", "a"}, props.keys());

    // The deep copy holds new Property objects, so removing from props leaves the copy at two
    // entries.
    GenericProperties copy = props.deepCopy();
    assertNotSame(props.getProperty(0), copy.getProperty(0));
    assertEquals("b", copy.getProperty(0).getKey());
    props.removeProperty(0);
    assertEquals(1, props.size());
    assertEquals(2, copy.size());
  }

  @Test
  public void owlsAndLookups()
  {
    Workflow wf = Factory.newWorkflow("w");
    // Owls may repeat; removeOwl by value removes the first "a" and returns it.
    wf.setOwls(new String[] {"a", "b", "a"});
    assertEquals("a", wf.removeOwl("a"));
    assertArrayEquals(new String[] {"b", "a"}, wf.getOwls());
    assertNull(wf.removeOwl("none"));
    assertEquals("a", wf.removeOwl(1));
    assertEquals(1, wf.owlsCount());

    Place p = Factory.newPlace();
    p.setID("p");
    wf.setPlaces(new Place[] {Factory.newPlace(), p});
    assertSame(p, wf.getPlace("p"));
    assertEquals(1, wf.getPlaceIndex("p"));
    assertNull(wf.getPlace("none"));
    assertEquals(-1, wf.getPlaceIndex("none"));
    assertNull(wf.getTransition("none"));
    assertEquals(-1, wf.getTransitionIndex("none"));
    wf.removePlace(0);
    assertSame(p, wf.getPlace(0));
    assertEquals(0, wf.getTransitions().length);
    assertEquals(0, Factory.newOperationClass().getOperationCandidates().length);
  }
}
