/*
 * Checks the XUpdate text that XUMethodCallEncoder produces for calls captured from a protocol
 * workflow read from full.xml. The strategy installed in setUp keeps the latest call. With hold
 * set it returns null without running the call, so each encoding describes a change against the
 * unchanged document, and positions and selects still refer to the original elements. Helpers
 * parse the result, check the modifications root, and either check a single operation's select and
 * child or read an appended element back. Teardown restores DefaultCreator.
 */
package net.soltevo.gworkflowdl.protocol.xupdate;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.soltevo.gworkflowdl.protocol.IMethodCallStrategy;
import net.soltevo.gworkflowdl.protocol.calls.IMethodCall;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolCreator;
import net.soltevo.gworkflowdl.structure.*;

import org.jdom.Element;
import org.jdom.Namespace;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Encoding changes of a protocol workflow (read from full.xml) as XUpdate, before they run.
 */
public class XUMethodCallEncoderTest
{
  private static final Namespace XU = Namespace.getNamespace("http://www.xmldb.org/xupdate");
  private static final String SQUARE = "/workflow/transition[@ID='t_square']";

  private IMethodCall call;
  private boolean hold;
  private String xml;
  private Workflow wf;

  @Before
  public void setUp() throws Exception
  {
    Factory.setCreator(new ProtocolCreator(new IMethodCallStrategy() {
      public Object execute(IMethodCall c)
      {
        call = c;
        // Until a test sets hold, each call runs as well as being kept.
        return hold ? null : c.execute();
      }
    }));
    try (InputStream in = getClass().getResourceAsStream("/full.xml")) {
      wf = Factory.newWorkflow("full", new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
  }

  @After
  public void tearDown()
  {
    Factory.setCreator(new DefaultCreator());
  }

  /**
   * Encodes the last call, which has not run; checks the document and returns its modifications.
   */
  private List encode() throws Exception
  {
    // The raw text is kept in xml so that appended can cut an element out of it and failure
    // messages can show it.
    xml = new XUMethodCallEncoder().encode(call);
    Element root = JdomString.string2document(xml).getRootElement();
    assertEquals("modifications", root.getName());
    assertEquals(XU, root.getNamespace());
    assertEquals("1.0", root.getAttributeValue("version"));
    return root.getChildren();
  }

  private Element single(String op, String select, String child) throws Exception
  {
    List ops = encode();
    assertEquals(xml, 1, ops.size());
    Element e = (Element) ops.get(0);
    assertEquals(XU, e.getNamespace());
    assertEquals(op, e.getName());
    assertEquals(select, e.getAttributeValue("select"));
    // child is null when the operation has no child attribute, which the remove and update checks
    // depend on.
    assertEquals(child, e.getAttributeValue("child"));
    return e;
  }

  /**
   * The appended element's own text, which must parse on its own.
   */
  private Element appended(String select, String child) throws Exception
  {
    single("append", select, child);
    // Takes the text between the end of the opening append tag and the closing tag; single has
    // just checked that there is only one operation.
    int start = xml.indexOf('>', xml.indexOf("<xupdate:append")) + 1;
    return JdomString.string2element(xml.substring(start, xml.indexOf("</xupdate:append>")));
  }

  private void assertAttribute(Element append, String name, String value)
  {
    // The append must carry exactly one child: an xupdate attribute element with this name and
    // text.
    assertEquals(1, append.getChildren().size());
    Element a = append.getChild("attribute", XU);
    assertEquals(name, a.getAttributeValue("name"));
    assertEquals(value, a.getText());
  }

  private Place copy(Place p) throws Exception
  {
    // A round trip through JDOM gives an independent copy, and the new ID keeps it apart from
    // p_in.
    Place c = PlaceJdom.element2java(PlaceJdom.java2element(p));
    c.setID("p_new");
    return c;
  }

  @Test
  public void addPlaceAppendsSamePlaceAfterLastPlace() throws Exception
  {
    Place p = copy(wf.getPlace("p_in"));
    hold = true;
    wf.addPlace(p);
    // 1 owl, a description, 2 properties, 2 places
    Element pe = appended("/workflow", "7");
    // Both sides are compared as written text, so the appended element must read back into a place
    // that writes out the same.
    assertEquals(JdomString.element2string(PlaceJdom.java2element(p)),
        JdomString.element2string(PlaceJdom.java2element(PlaceJdom.element2java(pe))));
    assertEquals(2, wf.placeCount());
  }

  @Test
  public void appendedTransitionsAndTokensReadBackTheSame() throws Exception
  {
    hold = true;
    for (int i = 0; i < 2; i++) {
      Transition t = wf.getTransitions()[i];
      wf.addTransition(t);
      // The document has six children before the places' successors plus two transitions, eight in
      // all, so the new one goes at 9. Because hold keeps the count, the position is 9 both times.
      Element te = appended("/workflow", "9");
      assertEquals(JdomString.element2string(TransitionJdom.java2element(t)),
          JdomString.element2string(TransitionJdom.java2element(TransitionJdom.element2java(wf, te))));
    }
    Token data = wf.getPlace("p_in").getTokens()[0];
    Place out = wf.getPlace("p_out");
    out.addToken(data);
    Element te = appended("/workflow/place[@ID='p_out']", "3");
    assertEquals(JdomString.element2string(TokenJdom.java2element(data)),
        JdomString.element2string(TokenJdom.java2element(TokenJdom.element2java(te))));
    // With hold set, p_out still holds only its own token, whose control text must read back as
    // true.
    wf.getPlace("p_in").addToken(out.getTokens()[0]);
    assertEquals("true", appended("/workflow/place[@ID='p_in']", "5").getChildText("control", JdomString.wfSpace));
  }

  @Test
  public void attributesAreAppendedUpdatedAndRemoved() throws Exception
  {
    hold = true;
    wf.getPlace("p_out").setCapacity(3);
    // A capacity not yet in the document is appended as an attribute at last(). One already
    // present is updated in place, and setting the default removes it.
    assertAttribute(single("append", "/workflow/place[@ID='p_out']", "last()"), "capacity", "3");
    wf.getPlace("p_in").setCapacity(5);
    assertEquals("5", single("update", "/workflow/place[@ID='p_in']/@capacity", null).getText());
    wf.getPlace("p_in").setCapacity(Place.DEFAULT_CAPACITY);
    single("remove", "/workflow/place[@ID='p_in']/@capacity", null);

    wf.getPlace("p_out").setTokenType("xsd:string");
    Element tc = appended("/workflow/place[@ID='p_out']", "2");
    assertEquals("tokenClass", tc.getName());
    assertEquals("xsd:string", tc.getAttributeValue("type"));

    wf.getTransition("t_square").getInEdges()[0].setExpression(null);
    // Setting the expression to null removes the attribute; the edge is selected by its placeID.
    single("remove", SQUARE + "/inputPlace[@placeID='p_in']/@edgeExpression", null);
  }

  @Test
  public void propertiesAreUpdatedAppendedAndRemoved() throws Exception
  {
    hold = true;
    wf.getProperties().getProperty(0).setValue("me");
    // Properties are selected by name. A new one goes at 5, after the owl, the description and the
    // two existing properties.
    assertEquals("me", single("update", "/workflow/property[@name='author']", null).getText());
    wf.getProperties().put("new", "v");
    Element pe = appended("/workflow", "5");
    assertEquals("new", pe.getAttributeValue("name"));
    assertEquals("v", pe.getText());
    wf.getProperties().remove("version");
    single("remove", "/workflow/property[@name='version']", null);
  }

  @Test
  public void removeOwlByValueRemovesItsIndex() throws Exception
  {
    hold = true;
    wf.getPlace("p_in").removeOwl("http://example.org/owl/integer.owl");
    // XPath positions are 1-based, so p_in's second owl is owl[2] and the workflow's only owl is
    // owl[1].
    single("remove", "/workflow/place[@ID='p_in']/tokenClass/owl[2]", null);
    wf.removeOwl("http://example.org/owl/workflow.owl");
    single("remove", "/workflow/owl[1]", null);
  }

  @Test
  public void operationCandidatesAreSelectedByPosition() throws Exception
  {
    OperationClass oc = (OperationClass) wf.getTransition("t_square").getOperation().get();
    OperationCandidate[] ocs = oc.getOperationCandidates();
    hold = true;
    String select = SQUARE + "/operation/operationClass/operationCandidate";
    ocs[0].setSelected(true);
    // Candidates are selected by 1-based position. Selecting appends the selected attribute,
    // deselecting removes it, and quality updates its text, with 0.75f written as "0.75".
    assertAttribute(single("append", select + "[1]", null), "selected", "true");
    ocs[1].setSelected(false);
    single("remove", select + "[2]/@selected", null);
    ocs[0].setQuality(0.75f);
    assertEquals("0.75", single("update", select + "[1]/@quality", null).getText());

    oc.addOperationCandidate(ocs[0]);
    // A copy of the first candidate is appended as child 3, after the two already present.
    Element ce = appended(SQUARE + "/operation/operationClass", "3");
    assertEquals(JdomString.element2string(OperationCandidateJdom.java2element(ocs[0])),
        JdomString.element2string(OperationCandidateJdom.java2element(OperationCandidateJdom.element2java(ce))));
  }

  /**
   * The timeout makes a blocked encoder fail the test instead of hanging it.
   */
  @Test(timeout = 60000)
  public void unsupportedCallsStillThrow() throws Exception
  {
    hold = true;
    // Changing a token's ID cannot be encoded, so each attempt throws
    // UnsupportedOperationException.
    wf.getPlace("p_in").getTokens()[0].setID("k_other");
    // More failures than the serializer pool holds: each one hands its serializer back.
    for (int i = 0; i < 101; i++) {
      try {
        encode();
        fail();
      } catch (UnsupportedOperationException e) {
      }
    }
    // Moving an edge to another place is refused in the same way.
    wf.getTransition("t_log").getInEdges()[0].setPlace(wf.getPlace("p_in"));
    try {
      encode();
      fail();
    } catch (UnsupportedOperationException e) {
    }
    wf.getPlace("p_in").setCapacity(3);
    // After all the refusals a supported call still encodes, so the failures left the encoder able
    // to work.
    single("update", "/workflow/place[@ID='p_in']/@capacity", null);
  }
}
