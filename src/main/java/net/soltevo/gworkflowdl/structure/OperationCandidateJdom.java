/*
 * Converts an operation candidate to and from an operationCandidate element in the operation class
 * namespace. Optional string fields become attributes only when set, quality is always written,
 * and selected appears only when true; OWL-S entries go to oc:owl children through OwlsJdom.
 */
package net.soltevo.gworkflowdl.structure;

import org.jdom.Attribute;
import org.jdom.Element;

public class OperationCandidateJdom
{
  private OperationCandidateJdom(){}

  public static Element java2element(OperationCandidate clo)
  {
    Element cloe = new Element("operationCandidate", JdomString.ocSpace);

    String type = clo.getType();
    // The DEFAULT_ constants are null, so these reference checks skip unset fields.
    if (type != OperationCandidate.DEFAULT_TYPE) cloe.setAttribute("type", type);

    String operationName = clo.getOperationName();
    if (operationName != OperationCandidate.DEFAULT_OPERATIONNAME) cloe.setAttribute("operationName", operationName);

    String resourceName = clo.getResourceName();
    if (resourceName != OperationCandidate.DEFAULT_RESOURCENAME) cloe.setAttribute("resourceName", resourceName);

    cloe.setAttribute("quality", Float.toString(clo.getQuality()));

    if (clo.isSelected()) cloe.setAttribute("selected", "true");

    OwlsJdom.java2ocElement(clo, cloe);
    return cloe;
  }

  public static OperationCandidate element2java(Element cloe)
  {
    OperationCandidate clo = Factory.newOperationCandidate();

    Attribute type = cloe.getAttribute("type");
    if (type != null) clo.setType(type.getValue());

    Attribute operationName = cloe.getAttribute("operationName");
    if (operationName != null) clo.setOperationName(operationName.getValue());

    Attribute resourceName = cloe.getAttribute("resourceName");
    if (resourceName != null) clo.setResourceName(resourceName.getValue());

    Attribute qual = cloe.getAttribute("quality");
    // A quality value that is not a number makes Float.valueOf throw NumberFormatException.
    if (qual != null) clo.setQuality(Float.valueOf(qual.getValue()).floatValue());

    Attribute att = cloe.getAttribute("selected");
    if (att != null) {
      String s = att.getValue();
      // Any value other than exactly "true", such as "TRUE", sets the flag to false.
      clo.setSelected("true".equals(s));
    }

    OwlsJdom.ocElement2java(cloe, clo);

    return clo;
  }
}
