/*
 * Converts transitions to and from JDOM elements in the workflow namespace. Writing emits the ID,
 * an optional description, the properties, the four edge lists as readPlace, inputPlace,
 * writePlace and outputPlace elements, the conditions and an optional operation, in that order.
 * Reading builds a transition through Factory and resolves each edge's placeID against the given
 * workflow. The workflow's places must therefore already be in it before its transitions are read.
 */
package net.soltevo.gworkflowdl.structure;

import java.util.List;

import org.jdom.Element;

/**
 * <code>&lt;transition ID&gt;</code>: description?, property*, readPlace*, inputPlace*, writePlace*,
 * outputPlace*, condition*, operation?. An edge element is empty with placeID and edgeExpression?.
 */
public final class TransitionJdom
{
  private TransitionJdom() {}

  public static Element java2element(Transition t)
  {
    Element te = new Element("transition", JdomString.wfSpace);
    te.setAttribute("ID", t.getID());

    // Compared by reference with the interface default, which is null, so any non-null description
    // is written, an empty one included.
    if (t.getDescription() != Transition.DEFAULT_DESCRIPTION) {
      Element de = new Element("description", JdomString.wfSpace);
      de.setText(t.getDescription());
      te.addContent(de);
    }

    PropertiesJdom.java2element(t.getProperties(), te);

    edges2elements("readPlace", t.getReadEdges(), te);
    edges2elements("inputPlace", t.getInEdges(), te);
    edges2elements("writePlace", t.getWriteEdges(), te);
    edges2elements("outputPlace", t.getOutEdges(), te);

    for (String condition : t.getConditions()) {
      Element ce = new Element("condition", JdomString.wfSpace);
      ce.setText(condition);
      te.addContent(ce);
    }

    if (t.getOperation() != null) te.addContent(OperationJdom.java2element(t.getOperation()));
    return te;
  }

  /**
   * An edge without a place is written without placeID.
   */
  private static void edges2elements(String name, Edge[] edges, Element te)
  {
    for (Edge edge : edges) {
      Element ee = new Element(name, JdomString.wfSpace);
      if (edge.getPlaceID() != null) ee.setAttribute("placeID", edge.getPlaceID());
      if (edge.getExpression() != Edge.DEFAULT_EXPRESSION) ee.setAttribute("edgeExpression", edge.getExpression());
      te.addContent(ee);
    }
  }

  /**
   * A new transition from Factory, filled from the element. Each edge gets the place of wf with
   * its placeID (none when wf has no such place).
   */
  public static Transition element2java(Workflow wf, Element te) throws WorkflowFormatException
  {
    Transition t = Factory.newTransition();

    String id = te.getAttributeValue("ID");
    // A missing ID attribute leaves whatever ID Factory gave the new transition.
    if (id != null) t.setID(id);

    Element de = te.getChild("description", JdomString.wfSpace);
    if (de != null) t.setDescription(de.getText());

    List props = te.getChildren("property", JdomString.wfSpace);
    // Properties are replaced only when at least one property element exists; otherwise the
    // transition keeps the properties Factory gave it.
    if (!props.isEmpty()) t.setProperties(PropertiesJdom.elements2java(props));

    // Edges of each kind are added in document order, so index-based calls such as
    // removeReadEdge(int) follow the element order.
    for (Object o : te.getChildren("readPlace", JdomString.wfSpace)) t.addReadEdge(element2edge(wf, (Element) o));
    for (Object o : te.getChildren("inputPlace", JdomString.wfSpace)) t.addInEdge(element2edge(wf, (Element) o));
    for (Object o : te.getChildren("writePlace", JdomString.wfSpace)) t.addWriteEdge(element2edge(wf, (Element) o));
    for (Object o : te.getChildren("outputPlace", JdomString.wfSpace)) t.addOutEdge(element2edge(wf, (Element) o));

    for (Object o : te.getChildren("condition", JdomString.wfSpace)) t.addCondition(((Element) o).getText());

    Element oe = te.getChild("operation", JdomString.wfSpace);
    if (oe != null) t.setOperation(OperationJdom.element2java(oe));
    return t;
  }

  private static Edge element2edge(Workflow wf, Element ee)
  {
    Edge edge = Factory.newEdge();
    String placeID = ee.getAttributeValue("placeID");
    if (placeID != null) {
      Place place = wf.getPlace(placeID);
      // With an unknown placeID the edge keeps the place Factory created it with. Writing it back
      // emits placeID only when a place is set, so the ID may be absent from the output.
      if (place != null) edge.setPlace(place);
    }
    String expression = ee.getAttributeValue("edgeExpression");
    if (expression != null) edge.setExpression(expression);
    return edge;
  }
}
