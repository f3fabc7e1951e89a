/*
 * Checks that, with a ProtocolCreator installed in Factory, workflows built by Factory or read
 * from full.xml are made of protocol decorators linked to their parents. Each change passes as a
 * method-call object through one recording strategy. The recorder appends every call to calls and,
 * unless hold is set, runs it through LocalMethodCallStrategy. The listener stores each structure
 * event in events as a list. Setup installs the protocol creator before each test, and teardown
 * restores DefaultCreator so other tests see plain objects.
 */
package net.soltevo.gworkflowdl.protocol;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.soltevo.gworkflowdl.protocol.calls.*;
import net.soltevo.gworkflowdl.protocol.structure.*;
import net.soltevo.gworkflowdl.structure.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The protocol model: decorators read from full.xml, changes as calls through the strategy, events.
 */
public class ProtocolModelTest
{
  /**
   * Every call the strategy received, in order; lastCall and marshalled read its final entry.
   */
  private List calls = new ArrayList();
  private List events = new ArrayList();
  /**
   * When true, calls are recorded but not run and the strategy returns null, so a test can inspect
   * a call while the model stays unchanged.
   */
  private boolean hold;

  private IMethodCallStrategy recorder = new IMethodCallStrategy() {
    public Object execute(IMethodCall c)
    {
      calls.add(c);
      return hold ? null : new LocalMethodCallStrategy().execute(c);
    }
  };

  private IStructureListener listener = new IStructureListener() {
    public void propertyChanged(IStructureObject s, String ns, String name, Object value)
    {
      // Each event is stored as a list of kind, source, property name and value, with object
      // arrays turned into lists. Whole sequences can then be compared with equals. The namespace
      // argument is dropped.
      events.add(Arrays.asList("changed", s, name, value));
    }

    public void objectsAdded(IStructureObject s, String ns, String name, Object[] objects)
    {
      events.add(Arrays.asList("added", s, name, Arrays.asList(objects)));
    }

    public void objectsRemoved(IStructureObject s, String ns, String name, Object[] objects)
    {
      events.add(Arrays.asList("removed", s, name, Arrays.asList(objects)));
    }
  };

  @Before
  public void setUp()
  {
    Factory.setCreator(new ProtocolCreator(recorder));
  }

  @After
  public void tearDown()
  {
    Factory.setCreator(new DefaultCreator());
  }

  private static String full() throws Exception
  {
    try (InputStream in = ProtocolModelTest.class.getResourceAsStream("/full.xml")) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  /**
   * Fails unless the latest call has exactly this class, so subclasses do not match; with no calls
   * recorded, get throws instead.
   */
  private Object lastCall(Class type)
  {
    Object call = calls.get(calls.size() - 1);
    assertEquals(type, call.getClass());
    return call;
  }

  private static void assertChild(Object child, Class type, Object parent)
  {
    // The failure message is the actual class name, which shows the undecorated type when the
    // check fails.
    assertTrue(child.getClass().getName(), type.isInstance(child));
    assertSame(parent, ((IChildObject) child).getParent());
  }

  private static void assertProperties(GenericProperties props, Object owner)
  {
    assertChild(props, ProtocolProperties.class, owner);
    for (int i = 0; i < props.size(); i++) {
      assertChild(props.getProperty(i), ProtocolProperty.class, props);
    }
  }

  private static void assertEdges(Edge[] edges, int count, Transition t, Workflow wf)
  {
    assertEquals(count, edges.length);
    for (int i = 0; i < edges.length; i++) {
      assertChild(edges[i], ProtocolEdge.class, t);
      // Each edge's place must be the very object the workflow returns for that place ID, not a
      // copy.
      assertSame(wf.getPlace(edges[i].getPlaceID()), edges[i].getPlace());
    }
  }

  @Test
  public void readDocumentIsMadeOfDecoratorsWithParents() throws Exception
  {
    Workflow wf = JdomString.string2workflow(full());
    assertTrue(wf instanceof ProtocolWorkflow);
    // Shows that reading went through the installed creator, so every object built from the
    // document reports to the recorder.
    assertSame(recorder, ((ProtocolWorkflow) wf).getMethodCallStrategy());
    assertEquals(2, wf.getProperties().size());
    assertProperties(wf.getProperties(), wf);
    assertEquals(2, wf.placeCount());
    for (int i = 0; i < 2; i++) {
      Place p = wf.getPlace(i);
      assertChild(p, ProtocolPlace.class, wf);
      assertProperties(p.getProperties(), p);
      assertEquals(1, p.getTokenNumber());
      assertChild(p.getTokens()[0], ProtocolToken.class, p);
      assertTrue(p.getTokens()[0].getProperties() instanceof ProtocolProperties);
    }
    assertEquals(1, wf.getPlace("p_in").getProperties().size());
    assertTrue(wf.getPlace("p_in").getTokens()[0].getData() instanceof ProtocolData);

    Transition[] ts = wf.getTransitions();
    assertEquals(2, ts.length);
    for (int i = 0; i < 2; i++) {
      assertChild(ts[i], ProtocolTransition.class, wf);
      assertProperties(ts[i].getProperties(), ts[i]);
      assertChild(ts[i].getOperation(), ProtocolOperation.class, ts[i]);
    }
    assertEdges(ts[0].getReadEdges(), 1, ts[0], wf);
    assertEdges(ts[0].getInEdges(), 1, ts[0], wf);
    assertEdges(ts[0].getWriteEdges(), 1, ts[0], wf);
    assertEdges(ts[0].getOutEdges(), 1, ts[0], wf);
    assertEdges(ts[1].getInEdges(), 1, ts[1], wf);
    // The first transition's operation holds an operation class whose two candidates each have
    // that class as parent.
    OperationClass oc = (OperationClass) ts[0].getOperation().get();
    assertChild(oc, ProtocolOperationClass.class, ts[0].getOperation());
    OperationCandidate[] ocs = oc.getOperationCandidates();
    assertEquals(2, ocs.length);
    assertChild(ocs[0], ProtocolOperationCandidate.class, oc);
    assertChild(ocs[1], ProtocolOperationCandidate.class, oc);
  }

  @Test
  public void changesReachTheWorkflowStrategyAsCalls() throws Exception
  {
    Workflow wf = Factory.newWorkflow();
    Place p = Factory.newPlace();
    p.setCapacity(3);
    assertEquals(3, p.getCapacity());
    // Creating a workflow and a place, and changing a place that belongs to no workflow, record no
    // call at all.
    assertTrue(calls.isEmpty());

    wf.addPlace(p);
    // Once the place is in the workflow, its own changes go through the workflow's strategy.
    lastCall(WorkflowAddPlace.class);
    p.setCapacity(4);
    lastCall(PlaceSetCapacity.class);
    assertEquals(4, p.getCapacity());

    Transition t = Factory.newTransition();
    Edge e = Factory.newEdge();
    e.setPlace(p);
    t.addInEdge(e);
    wf.addTransition(t);
    // The edge joined t before t joined wf, yet after that it reports its changes as well.
    e.setExpression("x");
    lastCall(EdgeSetExpression.class);
    assertEquals("x", t.getInEdge(p.getID()).getExpression());
    // put returns the previous value: null for a new key, then the replaced "v".
    assertNull(wf.getProperties().put("k", "v"));
    assertEquals("v", wf.getProperties().put("k", "w"));
    lastCall(GenericPropertiesPut.class);
    assertEquals("w", wf.getProperties().get("k"));

    // With hold set the call is still recorded but not run, so the description stays null.
    hold = true;
    p.setDescription("held");
    lastCall(PlaceSetDescription.class);
    assertNull(p.getDescription());
  }

  @Test
  public void workflowListenersHearChangesBelowIt() throws Exception
  {
    Workflow wf = Factory.newWorkflow();
    Place p = Factory.newPlace();
    wf.addPlace(p);
    Token k = Factory.newToken();
    ((IStructureObject) wf).addStructureListener(listener);
    p.addToken(k);
    p.removeToken(k);
    p.setCapacity(2);
    // Events arrive in call order, and a place that belongs to the workflow is reported as the
    // source. The capacity value compares equal as the boxed Integer 2.
    assertEquals(Arrays.asList(Arrays.asList("added", p, "token", Arrays.asList(k)),
        Arrays.asList("removed", p, "token", Arrays.asList(k)),
        Arrays.asList("changed", p, "capacity", 2)), events);

    events.clear();
    // fromXML replaces the content. The old place loses its parent and its removal is the first
    // event, followed by an added event for each new place.
    wf.fromXML(full());
    lastCall(WorkflowFromXML.class);
    assertNull(((IChildObject) p).getParent());
    assertEquals(Arrays.asList("removed", wf, "place", Arrays.asList(p)), events.get(0));
    assertEquals(2, wf.placeCount());
    for (int i = 0; i < 2; i++) {
      assertTrue(events.contains(Arrays.asList("added", wf, "place", Arrays.asList(wf.getPlace(i)))));
    }
    assertEquals(2, wf.transitionCount());
  }

  @Test
  public void capacityHoldsThroughTheStrategy() throws Exception
  {
    Workflow wf = Factory.newWorkflow();
    Place p = Factory.newPlace();
    wf.addPlace(p);
    p.setCapacity(1);
    Token a = Factory.newToken();
    Token b = Factory.newToken();
    p.setTokens(new Token[]{a});
    lastCall(PlaceSetTokens.class);
    assertChild(a, ProtocolToken.class, p);
    // Each capacity breach throws CapacityException: a second token over capacity one, two tokens
    // given to setTokens, and a capacity below the one token held.
    try {
      p.addToken(b);
      fail();
    } catch (CapacityException x) {
    }
    try {
      p.setTokens(new Token[]{a, b});
      fail();
    } catch (CapacityException x) {
    }
    try {
      p.setCapacity(0);
      fail();
    } catch (CapacityException x) {
    }
    // After the three failures the capacity is still 1, only a is held, and b never got a parent.
    assertEquals(1, p.getCapacity());
    assertEquals(Arrays.asList(a), Arrays.asList(p.getTokens()));
    assertNull(((IChildObject) b).getParent());

    // Replacing the tokens takes the parent from the old token and gives it to the new one.
    p.setTokens(new Token[]{b});
    assertNull(((IChildObject) a).getParent());
    assertSame(p, ((IChildObject) b).getParent());
  }

  @Test
  public void owlsAreRemovedByValue() throws Exception
  {
    Workflow wf = JdomString.string2workflow(full());
    Place p = wf.getPlace("p_in");
    String number = "http://example.org/owl/number.owl";
    // removeOwl returns the removed value, or null when it is absent, so a second removal of the
    // same value gives null.
    assertEquals(number, p.removeOwl(number));
    lastCall(OwlsRemoveOwl.class);
    assertNull(p.removeOwl(number));
    assertEquals(Arrays.asList("http://example.org/owl/integer.owl"), Arrays.asList(p.getOwls()));
    assertEquals("http://example.org/owl/workflow.owl", wf.removeOwl("http://example.org/owl/workflow.owl"));
    assertEquals(0, wf.owlsCount());
  }

  /**
   * The marshaller's method name and the arguments after serializer and target.
   */
  private List marshalled() throws Exception
  {
    final List out = new ArrayList();
    ((IMethodCall) calls.get(calls.size() - 1)).marshal((IMethodCallMarshaller) Proxy.newProxyInstance(
        getClass().getClassLoader(), new Class[]{IMethodCallMarshaller.class}, new InvocationHandler() {
          public Object invoke(Object proxy, Method m, Object[] args)
          {
            out.add(m.getName());
            // Keeps the arguments after the first two, in their order.
            out.addAll(Arrays.asList(args).subList(2, args.length));
            return null;
          }
        }), null);
    return out;
  }

  @Test
  public void callsWithoutOwnMarshalMethodUseTheNearest() throws Exception
  {
    Workflow wf = JdomString.string2workflow(full());
    Transition t = wf.getTransition("t_square");
    Place p = wf.getPlace("p_in");
    // With hold set nothing is removed, so each item named in a call can still be looked up in the
    // model for the comparison.
    hold = true;
    t.removeOutEdge("p_out");
    assertEquals(Arrays.asList("marshalTransitionRemoveOutEdge", t.getOutEdges()[0]), marshalled());
    t.removeReadEdge(0);
    assertEquals(Arrays.asList("marshalTransitionRemoveReadEdge", t.getReadEdges()[0]), marshalled());
    wf.getProperties().removeProperty(1);
    // Removing by index marshals as a removal by key; index 1 holds the "version" property.
    assertEquals(Arrays.asList("marshalGenericPropertiesRemove", "version"), marshalled());
    wf.getProperties().addProperty(Factory.newProperty("k", "v"));
    // Adding a property object marshals as a put of its key and value.
    assertEquals(Arrays.asList("marshalGenericPropertiesPut", "k", "v"), marshalled());
    p.removeOwl("http://example.org/owl/integer.owl");
    // Removing an owl by value marshals its zero-based index, here 1 for the second owl of p_in.
    assertEquals(Arrays.asList("marshalOwlsRemoveOwl", 1), marshalled());
    p.removeOwl("absent");
    // A value that is not present still records a call, but that call marshals nothing.
    assertEquals(Arrays.asList(), marshalled());
    p.removeToken(p.getTokens()[0]);
    assertEquals(Arrays.asList("marshalPlaceRemoveToken", p.getTokens()[0]), marshalled());
  }
}
