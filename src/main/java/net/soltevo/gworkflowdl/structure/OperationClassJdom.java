/*
 * Maps an operation class to an oc:operationClass element and back: the name attribute, oc:owl
 * children via OwlsJdom, then one operationCandidate child per candidate in array order.
 */
package net.soltevo.gworkflowdl.structure;

import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Element;

public class OperationClassJdom
{
  private static final Logger logger = Logger.getLogger(OperationClassJdom.class);

  public static Element java2element(OperationClass oc)
  {
    Element oce = new Element("operationClass", JdomString.ocSpace);

    if (oc.getName() != OperationClass.DEFAULT_OPERATIONCLASSNAME) oce.setAttribute("name" , oc.getName());

    OwlsJdom.java2ocElement(oc, oce);

    OperationCandidate[] ocs = oc.getOperationCandidates();
    // A null candidate array writes no candidate children.
    if (ocs != OperationClass.DEFAULT_OPERATIONCANDIDATES) {
      for (OperationCandidate oc1 : ocs) {
        oce.addContent(OperationCandidateJdom.java2element(oc1));
      }
    }
    return oce;
  }

  public static OperationClass element2java(Element oce)
  {
    OperationClass oc = Factory.newOperationClass();

    Attribute na = oce.getAttribute("name");
    // Without a name attribute the class keeps the name it was created with.
    if (na != null) oc.setName(na.getValue());

    OwlsJdom.ocElement2java(oce, oc);

    // Only the operationCandidate children in the oc namespace are candidates; oc:owl is read above.
    List list = oce.getChildren("operationCandidate", JdomString.ocSpace);
    if (0 < list.size()) {
      for (Object child : list) {
        Element e = (Element) child;
        // Each candidate is parsed by OperationCandidateJdom and added in document order.
        oc.addOperationCandidate(OperationCandidateJdom.element2java(e));
      }
    }
    return oc;
  }
}
