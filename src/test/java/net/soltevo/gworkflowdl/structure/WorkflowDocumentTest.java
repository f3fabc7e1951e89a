/*
 * Reads and writes gworkflowdl documents through JdomString, Factory and the Jdom converters,
 * using full.xml as the reference document. assertFullContent checks every part of that document
 * and is reused after reading, round-tripping, building with a new ID and replacing content with
 * fromXML. Other tests check that documents breaking the schema are rejected with
 * WorkflowFormatException, that JDOMData takes only a data element, and that a workflow built in
 * code writes only values that differ from defaults.
 */
package net.soltevo.gworkflowdl.structure;

import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;

import org.jdom.Element;
import org.junit.Test;

/**
 * Reading and writing gworkflowdl documents (tests run with schema validation on).
 */
public class WorkflowDocumentTest
{
  /**
   * Reads full.xml from the test classpath as UTF-8; package-private so other tests in the package
   * can reuse it.
   */
  static String fullDocument() throws Exception
  {
    try (InputStream in = WorkflowDocumentTest.class.getResourceAsStream("/full.xml")) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  /**
   * The content of full.xml, whatever the workflow's ID.
   */
  static void assertFullContent(Workflow wf)
  {
    // The workflow ID is not checked here, so the same checks apply to workflows given another ID
    // or read into an existing workflow.
    assertArrayEquals(new String[] {"http://example.org/owl/workflow.owl"}, wf.getOwls());
    assertEquals("A workflow with every part", wf.getDescription());
    assertEquals("2.1", wf.getProperties().get("version"));
    assertArrayEquals(new String[] {"author", "version"}, wf.getProperties().keys());
    assertArrayEquals(new String[] {"p_in", "p_out"}, wf.getPlaceIDs());
    assertArrayEquals(new String[] {"t_square", "t_log"}, wf.getTransitionIDs());

    Place in = wf.getPlace("p_in");
    assertEquals(2, in.getCapacity());
    assertEquals("Numbers to square", in.getDescription());
    assertEquals("input", in.getProperties().get("kind"));
    assertEquals("xsd:int", in.getTokenType());
    assertEquals(2, in.owlsCount());
    Token data = in.getTokens()[0];
    assertEquals("k_data", data.getID());
    assertNull(data.getControl());
    assertEquals("user", data.getProperties().get("origin"));
    // The data token's content is read as a JDOM element named data, whose value child lives in
    // the workflow namespace.
    Element de = (Element) data.getData().get();
    assertEquals("data", de.getName());
    assertEquals("42", de.getChild("value", JdomString.wfSpace).getText());

    Place out = wf.getPlace("p_out");
    assertEquals(Place.DEFAULT_CAPACITY, out.getCapacity());
    assertNull(out.getTokenType());
    assertEquals(0, out.owlsCount());
    assertEquals(Boolean.TRUE, out.getTokens()[0].getControl());
    assertNull(out.getTokens()[0].getData());

    Transition t = wf.getTransition("t_square");
    assertEquals("Squares a number", t.getDescription());
    assertEquals("high", t.getProperties().get("priority"));
    // Edges resolve to the very place objects of the workflow, not to copies.
    assertSame(in, t.getReadEdges()[0].getPlace());
    assertNull(t.getReadEdges()[0].getExpression());
    assertEquals("x", t.getInEdge("p_in").getExpression());
    assertSame(out, t.getWriteEdge("p_out").getPlace());
    assertEquals("y", t.getOutEdges()[0].getExpression());
    assertArrayEquals(new String[] {"x > 0", "y != x"}, t.getConditions());

    OperationClass oc = (OperationClass) t.getOperation().get();
    assertEquals("square", oc.getName());
    assertArrayEquals(new String[] {"http://example.org/owl/square.owl"}, oc.getOwls());
    // The oc:owl child is not read as a candidate.
    assertEquals(2, oc.getOperationCount());
    OperationCandidate c = oc.getOperationCandidates()[0];
    assertEquals("webservice", c.getType());
    assertEquals("host1", c.getResourceName());
    assertEquals(0.5f, c.getQuality(), 0f);
    assertFalse(c.isSelected());
    assertEquals(1, c.owlsCount());
    assertTrue(oc.getOperationCandidates()[1].isSelected());
    assertEquals(Operation.GREEN, t.getAbstractionLevel());

    // t_log is looked up by index 1, following the order of transitions in the document.
    Transition log = wf.getTransition(1);
    assertNull(log.getDescription());
    // t_log's operation is a plain element named log rather than an operation class.
    assertEquals("log", ((Element) log.getOperation().get()).getName());
    assertEquals(0, log.getReadEdges().length);
  }

  @Test
  public void readsWritesAndRereadsTheSameText() throws Exception
  {
    Workflow wf = JdomString.string2workflow(fullDocument());
    assertEquals("full", wf.getID());
    assertFullContent(wf);

    String written = JdomString.workflow2string(wf);
    Workflow again = JdomString.string2workflow(written);
    assertFullContent(again);
    // Rereading the written text and writing it again gives the same text, so a round trip loses
    // nothing.
    assertEquals(written, JdomString.workflow2string(again));
    // Writing twice gives the same text too (the element operation is copied into each tree).
    assertEquals(written, JdomString.workflow2string(again));

    // Written to a file many times, the text is there each time and no file stays open.
    File file = File.createTempFile("workflow", ".xml");
    file.deleteOnExit();
    // Counts this process's open file descriptors through /proc/self/fd, which exists on Linux.
    int open = new File("/proc/self/fd").list().length;
    for (int i = 0; i < 20; i++) {
      JdomString.element2xmlFile(WorkflowJdom.java2element(again), file.getPath());
    }
    // A slack of 10 descriptors is allowed for other activity; one leaked descriptor per write
    // over 20 writes would exceed it.
    assertTrue(new File("/proc/self/fd").list().length < open + 10);
    // The file content is checked by rereading it and comparing the written text with the earlier
    // one.
    assertEquals(written, JdomString.workflow2string(JdomString.string2workflow(Files.readString(file.toPath()))));
  }

  @Test
  public void newWorkflowWithIdAndDocument() throws Exception
  {
    // The given ID wins over the ID written in full.xml.
    Workflow wf = Factory.newWorkflow("w1", fullDocument());
    assertEquals("w1", wf.getID());
    assertFullContent(wf);
    assertTrue(JdomString.workflow2string(wf).contains("ID=\"w1\""));
  }

  @Test
  public void fromXMLReplacesTheContent() throws Exception
  {
    Workflow wf = Factory.newWorkflow("w2");
    wf.addOwl("old.owl");
    wf.setDescription("old");
    wf.getProperties().put("old", "1");
    Place p = Factory.newPlace();
    wf.addPlace(p);
    Transition t = Factory.newTransition();
    wf.addTransition(t);

    // fromXML replaces owls, description, properties, places and transitions, but keeps the
    // workflow ID w2.
    wf.fromXML(fullDocument());
    assertEquals("w2", wf.getID());
    assertFullContent(wf);
    assertNull(wf.getProperties().get("old"));
    // The place and transition added earlier are gone, so they cannot be found by their IDs.
    assertEquals(-1, wf.getPlaceIndex(p.getID()));
    assertEquals(-1, wf.getTransitionIndex(t.getID()));

    // Read again: an empty workflow empties it.
    wf.fromXML("<workflow xmlns=\"" + JdomString.targetNamespace + "\" ID=\"x\"/>");
    assertEquals(0, wf.placeCount());
    assertEquals(0, wf.transitionCount());
    assertEquals(0, wf.owlsCount());
    assertNull(wf.getDescription());
    assertEquals(0, wf.getProperties().size());
  }

  private static void assertRejected(String xml)
  {
    try {
      JdomString.string2workflow(xml);
      fail("accepted: " + xml);
    } catch (WorkflowFormatException expected) {
      // rejected
    } catch (CapacityException e) {
      fail(e.toString());
    }
  }

  @Test
  public void documentsBreakingTheSchemaAreRejected() throws Exception
  {
    String full = fullDocument();
    // Each case changes full.xml in one place: an unknown element, a candidate without quality, a
    // token without control, a root without namespace, and truncated text.
    assertRejected(full.replace("<description>Squares</description>", "<unknown/>"));
    // The operation class is checked by its own schema: a candidate needs a quality.
    assertRejected(full.replace("quality=\"1.0\" ", ""));
    assertRejected(full.replace("<control>true</control>", ""));
    assertRejected("<workflow ID=\"w\"/>");
    assertRejected("<workflow");
  }

  @Test
  public void jdomDataTakesOnlyADataElement() throws Exception
  {
    try {
      // The constructor and fromXML both reject a root element other than data.
      new JDOMData(new Element("value"));
      fail("accepted <value>");
    } catch (WorkflowFormatException expected) {
      // rejected
    }
    Data d = new JDOMData();
    try {
      d.fromXML("<value/>");
      fail("accepted <value/>");
    } catch (WorkflowFormatException expected) {
      // rejected
    }
    d.fromXML("<data><x>1</x></data>");
    // The clone holds its own element with the same XML text.
    Data copy = (Data) d.clone();
    assertNotSame(d.get(), copy.get());
    assertEquals(d.toXML(), copy.toXML());
  }

  @Test
  public void codeBuiltWorkflowWritesOnlyWhatIsNotDefault() throws Exception
  {
    Workflow wf = Factory.newWorkflow("built");
    Place p = Factory.newPlace();
    p.addToken(Factory.newToken(false));
    wf.addPlace(p);
    Transition t = Factory.newTransition();
    Edge e = Factory.newEdge();
    e.setPlace(p);
    t.addInEdge(e);
    wf.addTransition(t);

    String xml = JdomString.workflow2string(wf);
    // Default capacity, no token type, no description, no edge expression and no operation leave
    // their markup out of the written text.
    assertFalse(xml.contains("capacity"));
    assertFalse(xml.contains("tokenClass"));
    assertFalse(xml.contains("description"));
    assertFalse(xml.contains("edgeExpression"));
    assertFalse(xml.contains("operation"));
    // A control value of false is still written.
    assertTrue(xml.contains("<control>false</control>"));

    Workflow back = JdomString.string2workflow(xml);
    assertEquals(xml, JdomString.workflow2string(back));
    // On rereading, the edge's place ID resolves to the place object held by the reread workflow.
    assertSame(back.getPlace(0), back.getTransition(0).getInEdge(p.getID()).getPlace());
    assertEquals(Boolean.FALSE, back.getPlace(0).getTokens()[0].getControl());
  }
}
