package net.soltevo.gworkflowdl.structure;

import org.jdom.Element;

/**
 * <code>&lt;workflow ID&gt;</code>: owl*, description?, property*, place*, transition*.
 */
public final class WorkflowJdom
{
  private WorkflowJdom() {}

  public static Element java2element(Workflow wf)
  {
    Element wfe = new Element("workflow", JdomString.wfSpace);
    wfe.setAttribute("ID", wf.getID());

    OwlsJdom.java2element(wf, wfe);

    if (wf.getDescription() != Workflow.DEFAULT_DESCRIPTION) {
      Element de = new Element("description", JdomString.wfSpace);
      de.setText(wf.getDescription());
      wfe.addContent(de);
    }

    PropertiesJdom.java2element(wf.getProperties(), wfe);

    for (Place place : wf.getPlaces()) {
      wfe.addContent(PlaceJdom.java2element(place));
    }
    for (Transition t : wf.getTransitions()) {
      wfe.addContent(TransitionJdom.java2element(t));
    }
    return wfe;
  }

  /**
   * A new workflow from Factory with the element's ID, filled from the element.
   */
  public static Workflow element2java(Element wfe) throws WorkflowFormatException, CapacityException
  {
    Workflow wf = Factory.newWorkflow(wfe.getAttributeValue("ID"));
    element2java(wfe, wf);
    return wf;
  }

  /**
   * Empties target (transitions, places, description, owls, properties) and fills it from the
   * element; target keeps its ID. Places come before transitions, whose edges look their places up
   * in target.
   *
   */
  public static void element2java(Element wfe, Workflow target) throws WorkflowFormatException, CapacityException
  {
    target.setTransitions(new Transition[0]);
    target.setPlaces(new Place[0]);
    target.setDescription(Workflow.DEFAULT_DESCRIPTION);
    target.setOwls(new String[0]);

    OwlsJdom.element2java(wfe, target);

    Element de = wfe.getChild("description", JdomString.wfSpace);
    if (de != null) target.setDescription(de.getText());

    target.setProperties(PropertiesJdom.elements2java(wfe.getChildren("property", JdomString.wfSpace)));

    for (Object o : wfe.getChildren("place", JdomString.wfSpace)) {
      target.addPlace(PlaceJdom.element2java((Element) o));
    }
    for (Object o : wfe.getChildren("transition", JdomString.wfSpace)) {
      target.addTransition(TransitionJdom.element2java(target, (Element) o));
    }
  }
}
