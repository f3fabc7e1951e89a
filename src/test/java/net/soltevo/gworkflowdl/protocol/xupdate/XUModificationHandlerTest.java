/*
 * Checks that XUpdate modifications applied by XUModificationHandler reproduce changes made to a
 * workflow. setUp reads full.xml into two workflows. The replica is built under a creator that
 * counts every call it sees. The source workflow wf is built under a creator that encodes each
 * top-level call as an XUpdate string into mods before executing it. replicate runs a change on
 * wf, passes the recorded strings in order to the handler against the replica, and compares the
 * written documents. A listener on the replica records change events, and the call counter must
 * stay at zero, so no replica change passes through its creator.
 */
package net.soltevo.gworkflowdl.protocol.xupdate;

import static org.junit.Assert.*;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.soltevo.gworkflowdl.protocol.IllegalModificationException;
import net.soltevo.gworkflowdl.protocol.calls.IMethodCall;
import net.soltevo.gworkflowdl.protocol.structure.*;
import net.soltevo.gworkflowdl.structure.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Applying XUpdate: each change of a protocol workflow read from full.xml, encoded before it runs
 * and applied to a replica read from the same document, leaves both writing the same document.
 */
public class XUModificationHandlerTest
{
  /**
   * One named change made to the source workflow inside replicate; it may throw, because the model
   * setters it calls can throw checked exceptions such as CapacityException.
   */
  private interface Change
  {
    void run(Workflow wf) throws Exception;
  }

  /**
   * Text of full.xml, kept so the "from XML" case can derive a different document from it.
   */
  private String xml;
  private Workflow wf, replica;
  /**
   * XUpdate strings recorded by encodeAndRun, in call order; replicate replays them in that same
   * order.
   */
  private List mods = new ArrayList();
  /**
   * Each entry is a three-element list of event kind, source object and property name, compared as
   * a whole in modificationChangesTheWorkflowAndFiresEvents.
   */
  private List events = new ArrayList();
  /**
   * True while a call is being encoded, so that calls made during encoding are executed but not
   * recorded a second time.
   */
  private boolean encoding;
  /**
   * Counts calls reaching the replica's creator after setUp has reset it; every test expects it to
   * stay at 0.
   */
  private int replicaCalls;

  /**
   * Attached to the replica only after the replica is built, so building it from full.xml leaves
   * no events behind.
   */
  private IStructureListener listener = new IStructureListener() {
    public void propertyChanged(IStructureObject s, String ns, String name, Object value)
    {
      events.add(Arrays.asList("changed", s, name));
    }

    public void objectsAdded(IStructureObject s, String ns, String name, Object[] objects)
    {
      events.add(Arrays.asList("added", s, name));
    }

    public void objectsRemoved(IStructureObject s, String ns, String name, Object[] objects)
    {
      events.add(Arrays.asList("removed", s, name));
    }
  };

  /**
   * Also called from replicate, so each named case starts from freshly read workflows, an empty
   * mods list and a zero counter.
   */
  @Before
  public void setUp() throws Exception
  {
    try (InputStream in = getClass().getResourceAsStream("/full.xml")) {
      xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    // The creator is global, so it has to be set before each workflow is built; the replica gets
    // the counting one.
    Factory.setCreator(new ProtocolCreator(c -> {
      replicaCalls++;
      return c.execute();
    }));
    replica = Factory.newWorkflow("full", xml);
    // From here on, calls made through the factory's objects are encoded by encodeAndRun,
    // including those made by the test's changes.
    Factory.setCreator(new ProtocolCreator(this::encodeAndRun));
    wf = Factory.newWorkflow("full", xml);
    ((IStructureObject) replica).addStructureListener(listener);
    // Building wf already went through encodeAndRun, so those recorded calls are dropped; only the
    // change under test should be replayed.
    mods.clear();
    // Building the replica went through the counting creator, so the count starts again at zero.
    replicaCalls = 0;
  }

  @After
  public void tearDown()
  {
    Factory.setCreator(new DefaultCreator());
  }

  /**
   * The original's strategy: keeps the XUpdate of each call, then runs it. Calls made while a call
   * is encoded (the marshaller reading a document) are not the original's.
   */
  private Object encodeAndRun(IMethodCall call)
  {
    // A nested call arriving while the outer call is encoded skips recording and only runs,
    // because the outer call's XUpdate already describes it.
    if (!encoding) {
      encoding = true;
      try {
        mods.add(new XUMethodCallEncoder().encode(call));
      } catch (IOException x) {
        throw new AssertionError(x);
      } finally {
        // Reset in finally so an encoding failure does not leave later calls unrecorded.
        encoding = false;
      }
    }
    // The call always executes, whether it was recorded or nested, so wf really changes.
    return call.execute();
  }

  private void handle(String modification) throws Exception
  {
    new XUModificationHandler().handleModification(replica, modification);
  }

  /**
   * Wraps XUpdate operations in the modifications root element with the XUpdate namespace that the
   * handler's select expressions are parsed under.
   */
  private static String modifications(String operations)
  {
    return "<xupdate:modifications version=\"1.0\" xmlns:xupdate=\"http://www.xmldb.org/xupdate\">"
        + operations + "</xupdate:modifications>";
  }

  /**
   * Runs change on a fresh original, applies its XUpdate to a fresh replica and compares them.
   */
  private void replicate(String name, Change change) throws Exception
  {
    // setUp is repeated here because one test method runs several named cases, each of which must
    // start from full.xml.
    setUp();
    change.run(wf);
    String original = JdomString.workflow2string(wf);
    // Guards against a change that leaves the document as it was, which would pass the comparison
    // below without anything being replicated.
    assertNotEquals(name, JdomString.workflow2string(replica), original);
    // Events from setUp or earlier cases are cleared, so the assertion below only counts events
    // the handler fired.
    events.clear();
    for (Object m : mods) {
      handle((String) m);
    }
    // The recorded modifications go into the message so a mismatch shows which XUpdate strings
    // were replayed.
    assertEquals(name + ": " + mods, original, JdomString.workflow2string(replica));
    assertFalse(name, events.isEmpty());
    assertEquals(name, 0, replicaCalls);
  }

  /**
   * Sets every part a place can carry (capacity, token type, a token, a property), so adding it
   * exercises the encoding of each part.
   */
  private static Place place(String id) throws Exception
  {
    Place p = Factory.newPlace();
    p.setID(id);
    p.setCapacity(4);
    p.setTokenType("xsd:int");
    p.addToken(Factory.newToken(false));
    p.getProperties().put("k", "v");
    return p;
  }

  /**
   * Builds a transition with an in-edge to p_in, a condition and an operation class; the edge is
   * resolved through wf, so wf must contain p_in.
   */
  private static Transition transition(Workflow wf)
  {
    Transition t = Factory.newTransition();
    t.setID("t_new");
    t.addInEdge(edge(wf, "p_in", "a"));
    t.addCondition("a > 1");
    t.setOperation(operation("op"));
    return t;
  }

  private static Edge edge(Workflow wf, String placeID, String expression)
  {
    Edge e = Factory.newEdge();
    e.setPlace(wf.getPlace(placeID));
    e.setExpression(expression);
    return e;
  }

  private static Operation operation(String name)
  {
    Operation op = Factory.newOperation();
    op.set(operationClass(name));
    return op;
  }

  private static OperationClass operationClass(String name)
  {
    OperationClass oc = Factory.newOperationClass();
    oc.setName(name);
    oc.addOwl("http://example.org/owl/" + name);
    oc.addOperationCandidate(candidate());
    return oc;
  }

  private static OperationCandidate candidate()
  {
    OperationCandidate c = Factory.newOperationCandidate();
    c.setOperationName("run");
    c.setQuality(0.25f);
    c.addOwl("http://example.org/owl/run.owl");
    return c;
  }

  private static GenericProperties properties()
  {
    GenericProperties ps = Factory.newProperties();
    ps.put("a", "1");
    ps.put("b", "2");
    return ps;
  }

  /**
   * The operation of t_square in full.xml is an operation class, as WorkflowDocumentTest asserts,
   * so this cast holds for the unchanged document.
   */
  private static OperationClass square(Workflow wf)
  {
    return (OperationClass) wf.getTransition("t_square").getOperation().get();
  }

  @Test
  public void modificationChangesTheWorkflowAndFiresEvents() throws Exception
  {
    // Three operations in one modification: update an attribute, remove an element, and append a
    // copy of p_in's first token into p_out.
    handle(modifications("<xupdate:update select=\"/workflow/place[@ID='p_in']/@capacity\">7</xupdate:update>"
        + "<xupdate:remove select=\"/workflow/description\"/>"
        + "<xupdate:append select=\"/workflow/place[@ID='p_out']\" child=\"3\">"
        + "<xupdate:value-of select=\"/workflow/place[@ID='p_in']/token[1]\"/></xupdate:append>"));
    Place in = replica.getPlace("p_in"), out = replica.getPlace("p_out");
    assertEquals(7, in.getCapacity());
    assertNull(replica.getDescription());
    // p_out already holds one token, so the appended copy is read at index 1.
    Token copy = out.getTokens()[1];
    // The appended token is a new object whose serialized form equals p_in's token, so value-of
    // copies rather than moves.
    assertNotSame(in.getTokens()[0], copy);
    assertEquals(JdomString.element2string(TokenJdom.java2element(in.getTokens()[0])),
        JdomString.element2string(TokenJdom.java2element(copy)));
    // One event per operation, in document order; removing the description reports a "changed"
    // event on the workflow, not a "removed" one.
    assertEquals(Arrays.asList(Arrays.asList("changed", in, "capacity"), Arrays.asList("changed", replica, "description"),
        Arrays.asList("added", out, "token")), events);
    assertEquals(0, replicaCalls);
  }

  /**
   * The timeout ends the test if a borrowed parser or serializer is never handed back and a later
   * call waits for one forever.
   */
  @Test(timeout = 60000)
  public void malformedOrUnmatchedModificationsAreIllegal() throws Exception
  {
    String before = JdomString.workflow2string(replica);
    // Cases in order: an unclosed remove element, a root without the XUpdate namespace, a
    // truncated document, a select that matches no place, and an update of the workflow ID.
    String[] bad = {
      modifications("<xupdate:remove select=\"/workflow/owl\""),
      "<modifications/>",
      "<xupdate:modifications",
      modifications("<xupdate:update select=\"/workflow/place[@ID='p_none']/@capacity\">3</xupdate:update>"),
      modifications("<xupdate:update select=\"/workflow/@ID\">other</xupdate:update>"),
    };
    // More failures than the pools hold: each one hands its parser and serializer back.
    for (int i = 0; i < 21 * bad.length; i++) {
      try {
        handle(bad[i % bad.length]);
        fail(bad[i % bad.length]);
      } catch (IllegalModificationException x) {
        // Each rejection must wrap the underlying failure as its cause.
        assertNotNull(x.getCause());
      }
    }
    // None of the rejected modifications may have changed the replica, even in part.
    assertEquals(before, JdomString.workflow2string(replica));
    // Interrupted while it waits for a serializer, the modification fails and the thread stays
    // interrupted.
    List taken = new ArrayList();
    try {
      // Holding 100 serializers leaves the handler to wait for one, which is where the interrupt
      // takes effect.
      for (int i = 0; i < 100; i++) {
        taken.add(XmlSerializerPool.getInstance().getSerializer());
      }
      // Setting the interrupt flag before the call makes that wait fail at once instead of
      // blocking.
      Thread.currentThread().interrupt();
      handle(modifications("<xupdate:remove select=\"/workflow/description\"/>"));
      fail();
    } catch (IllegalModificationException x) {
      // Thread.interrupted both checks that the flag survived and clears it, so later tests do not
      // run with an interrupted thread.
      assertTrue(Thread.interrupted());
    } finally {
      // Every borrowed serializer goes back to the pool, even when an assertion fails, so later
      // tests find the pool full again.
      for (Object o : taken) {
        XmlSerializerPool.getInstance().returnObject(o);
      }
    }
    assertEquals(before, JdomString.workflow2string(replica));
  }

  @Test
  public void workflowChangesReplicate() throws Exception
  {
    replicate("add place", wf -> wf.addPlace(place("p_new")));
    // removePlace(1) removes p_out, the second place in full.xml.
    replicate("remove place", wf -> wf.removePlace(1));
    replicate("set places", wf -> wf.setPlaces(new Place[] {wf.getPlace(1), place("p_new")}));
    replicate("add transition", wf -> wf.addTransition(transition(wf)));
    replicate("remove transition", wf -> wf.removeTransition(0));
    replicate("set transitions", wf -> wf.setTransitions(new Transition[] {transition(wf)}));
    // Clearing and then setting the description exercises both removing the description element
    // and creating it again.
    replicate("description", wf -> {
      wf.setDescription("other");
      wf.setDescription(null);
      wf.setProperties(properties());
      wf.setDescription("again");
    });
    replicate("owls", wf -> {
      wf.addOwl("a");
      wf.removeOwl(0);
      wf.setOwls(new String[] {"b", "c", "d"});
      wf.removeOwl("c");
    });
    // The renames make the reread document differ from full.xml, so the whole-content replacement
    // produces a non-empty modification.
    replicate("from XML", wf -> wf.fromXML(xml.replace("Squares", "Cubes").replace("p_in", "p_x")));
  }

  @Test
  public void placeChangesReplicate() throws Exception
  {
    replicate("ID", wf -> wf.getPlace("p_in").setID("p_renamed"));
    replicate("description", wf -> {
      Place p = wf.getPlace("p_in");
      p.setDescription(null);
      p.setDescription("new");
      p.setDescription("newer");
    });
    replicate("token type", wf -> {
      Place p = wf.getPlace("p_in");
      p.setTokenType("xsd:long");
      p.setTokenType(null);
      p.setOwls(new String[] {"x", "y"});
      p.addOwl("z");
      p.removeOwl(0);
      p.setTokenType("xsd:int");
      p.setOwls(new String[0]);
    });
    // p_out starts with no token type and no owls, so these steps repeatedly create and drop the
    // token-class part of the place.
    replicate("token class appears and vanishes", wf -> {
      Place p = wf.getPlace("p_out");
      p.setTokenType("xsd:string");
      p.setTokenType(null);
      p.addOwl("o1");
      p.addOwl("o2");
      p.removeOwl(1);
      p.removeOwl(0);
      p.setOwls(new String[] {"o3"});
      p.setOwls(new String[0]);
      p.setOwls(new String[] {"o4"});
    });
    replicate("tokens", wf -> {
      Place p = wf.getPlace("p_out");
      p.addToken(Factory.newToken(false));
      p.addToken((Token) wf.getPlace("p_in").getTokens()[0].clone());
      // Removes p_out's own token by index; the next line removes the clone added above by
      // identity, since it is then at index 1.
      p.removeToken(0);
      p.removeToken(p.getTokens()[1]);
      wf.getPlace("p_in").setTokens(new Token[] {Factory.newToken(true), Factory.newToken(false)});
      wf.getPlace("p_in").removeAllTokens();
    });
    replicate("capacity", wf -> {
      wf.getPlace("p_out").setCapacity(5);
      wf.getPlace("p_in").setCapacity(3);
      // Returning to the default capacity covers the case where the capacity is no longer written.
      wf.getPlace("p_in").setCapacity(Place.DEFAULT_CAPACITY);
    });
    replicate("properties", wf -> {
      wf.getPlace("p_out").setProperties(properties());
      wf.getPlace("p_out").getProperties().put("c", "3");
    });
  }

  @Test
  public void transitionChangesReplicate() throws Exception
  {
    replicate("ID", wf -> wf.getTransition("t_square").setID("t_renamed"));
    replicate("description", wf -> {
      Transition t = wf.getTransition("t_log");
      t.setDescription("log");
      t.setDescription("log2");
      wf.getTransition("t_square").setDescription(null);
    });
    replicate("edges added", wf -> {
      Transition t = wf.getTransition("t_log");
      t.addReadEdge(edge(wf, "p_in", null));
      t.addInEdge(edge(wf, "p_in", "a"));
      t.addWriteEdge(edge(wf, "p_out", null));
      t.addOutEdge(edge(wf, "p_in", "b"));
    });
    replicate("edges removed by index", wf -> {
      Transition t = wf.getTransition("t_square");
      t.removeReadEdge(0);
      t.removeInEdge(0);
      t.removeWriteEdge(0);
      t.removeOutEdge(0);
    });
    // Removes by place ID rather than by index; each call removes the matching edge on t_square.
    replicate("edges removed by place", wf -> {
      Transition t = wf.getTransition("t_square");
      t.removeReadEdge("p_in");
      t.removeInEdge("p_in");
      t.removeWriteEdge("p_out");
      t.removeOutEdge("p_out");
    });
    replicate("edges set", wf -> {
      Transition t = wf.getTransition("t_square");
      t.setReadEdges(new Edge[] {edge(wf, "p_out", "r")});
      t.setInEdges(new Edge[0]);
      t.setWriteEdges(new Edge[] {edge(wf, "p_in", null), edge(wf, "p_out", null)});
      t.setOutEdges(new Edge[] {edge(wf, "p_in", "o")});
    });
    replicate("edge expression", wf -> {
      Transition t = wf.getTransition("t_square");
      t.getInEdges()[0].setExpression(null);
      t.getReadEdges()[0].setExpression("r");
      t.getOutEdges()[0].setExpression("y2");
    });
    replicate("conditions", wf -> {
      Transition t = wf.getTransition("t_square");
      t.addCondition("z < 1");
      t.removeCondition(0);
      t.setConditions(new String[] {"a", "b"});
    });
    replicate("operation", wf -> {
      wf.getTransition("t_log").setOperation(operation("log"));
      wf.getTransition("t_square").setOperation(operation("cube"));
      // Setting the operation to null and then to a new one covers removing the operation element
      // and adding it again.
      wf.getTransition("t_log").setOperation(null);
      wf.getTransition("t_log").setOperation(operation("again"));
    });
  }

  @Test
  public void operationClassChangesReplicate() throws Exception
  {
    replicate("class name", wf -> {
      square(wf).setName("cube");
      square(wf).setName(null);
      square(wf).setName("squared");
    });
    replicate("class owls", wf -> {
      square(wf).addOwl("x");
      square(wf).removeOwl(0);
      square(wf).setOwls(new String[] {"y", "z"});
    });
    replicate("candidates", wf -> {
      square(wf).addOperationCandidate(candidate());
      square(wf).removeOperationCandidate(0);
      // Replacing the candidates with two equal ones checks that duplicates are encoded and
      // applied as separate elements.
      square(wf).setOperationCandidates(new OperationCandidate[] {candidate(), candidate()});
    });
    // Replaces the whole operation class of t_square rather than changing its members.
    replicate("operation class", wf -> wf.getTransition("t_square").getOperation().set(operationClass("cube")));
    replicate("candidate names", wf -> {
      OperationCandidate[] c = square(wf).getOperationCandidates();
      c[0].setType("rest");
      c[0].setType(null);
      c[1].setType("ws");
      c[0].setOperationName(null);
      c[1].setOperationName("op");
      c[0].setResourceName("host2");
      c[1].setResourceName("host3");
    });
    replicate("quality and selected", wf -> {
      OperationCandidate[] c = square(wf).getOperationCandidates();
      c[0].setQuality(0.75f);
      c[1].setQuality(0f);
      c[1].setQuality(0.125f);
      c[1].setSelected(false);
      // Setting selected on both candidates in turn covers switching a flag on and off.
      c[0].setSelected(true);
    });
    replicate("candidate owls", wf -> {
      OperationCandidate[] c = square(wf).getOperationCandidates();
      c[1].addOwl("a");
      c[0].removeOwl(0);
      c[1].setOwls(new String[] {"b", "c"});
    });
  }

  @Test
  public void propertyChangesReplicate() throws Exception
  {
    replicate("put", wf -> {
      wf.getProperties().put("author", "me");
      wf.getProperties().put("new", "v");
    });
    replicate("remove", wf -> {
      wf.getProperties().remove("author");
      wf.getPlace("p_in").getProperties().remove("kind");
    });
    replicate("add and remove property", wf -> {
      wf.getTransition("t_square").getProperties().addProperty(Factory.newProperty("k", "v"));
      wf.getTransition("t_square").getProperties().removeProperty(0);
    });
    // Replaces the workflow's second property, version, with a property under a different key.
    replicate("set property", wf -> wf.getProperties().setProperty(1, Factory.newProperty("release", "3")));
    replicate("key and value", wf -> {
      Property p = wf.getPlace("p_in").getProperties().getProperty(0);
      p.setKey("role");
      p.setValue("output");
    });
    replicate("token properties", wf -> {
      GenericProperties ps = wf.getPlace("p_in").getTokens()[0].getProperties();
      ps.put("unit", "m");
      // Replaces all token properties at once, then edits and removes entries of the new set.
      ps.setProperties(properties().getProperties());
      ps.getProperty(0).setKey("c");
      ps.remove("b");
    });
  }
}
