/*
 * Converts an Operation to an operation element in the workflow namespace and back. Writing nests
 * either the converted operation class or a detached clone of the held raw element; reading
 * prefers an oc:operationClass child, else keeps the single child element as the raw object.
 */
package net.soltevo.gworkflowdl.structure;

import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public final class OperationJdom
{
  private static final Logger logger = Logger.getLogger(OperationJdom.class);

  private OperationJdom(){}

  public static Element java2element(Operation op)
  {
    Element oe = new Element("operation", JdomString.wfSpace);

    Object object = op.get();
    if (object instanceof OperationClass) {
      oe.addContent(OperationClassJdom.java2element((OperationClass) object));
    } else {
      if (object instanceof Element) {
        Element oel = (Element) ((Element) object).clone();

        // A clone goes into this <operation>, so the held element stays where it is, as in
        // JDOMOperation.toXML.
        oel.detach();
        oe.addContent(oel);
      } else {
        // Any other object, null included, is only logged and yields an empty operation element.
        logger.error("Wrong type of object: " + object);
      }
    }

    return oe;
  }

  public static Operation element2java(Element ope) throws WorkflowFormatException
  {
    Operation op = Factory.newOperation();

    Element el = ope.getChild("operationClass", JdomString.ocSpace);
    
    if (el != null) {
      op.set(OperationClassJdom.element2java(el));
    } else {
      List elist = ope.getChildren();
      // No child leaves the new operation as created; more than one child is rejected.
      if (elist.size() == 0) {
        /* no action */
      } else {
        if (elist.size() == 1) {
          Element oel = (Element)elist.get(0);
          // The child element itself is passed to set, without cloning or detaching it.
          op.set(oel);
        } else {
          throw new WorkflowFormatException("Element <operation> can only hold at least ONE child element but holds " + elist.size() + "child elements.");
        }
      }
    }


    return op;
  }
}
