package net.soltevo.gworkflowdl.structure;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * A JDOMOperation encapsulates either an un-parsed operator class (XML) or a Java object.
 *
 */
public class JDOMOperation implements Operation
{
  static Logger logger = Logger.getLogger(JDOMOperation.class);

  /**
   * Null means nothing is set, and getAbstractionLevel then reports RED.
   */
  private Object obj = DEFAULT_OBJECT;


  public Object get()
  {
    return obj;
  }

  public void set(Object object)
  {
    obj = object;
  }

  public void set(OperationClass operatorClass)
  {
    obj = operatorClass;
  }

  /**
   * Retruns the abstraction level of Operation.
   *
   * @return Returns {@link Operation#RED} if nothing is set, the level of the
   * operation class, or {@link Operation#GREEN} for any other object.
   */
  public final int getAbstractionLevel()
  {
    // A reference comparison is enough because DEFAULT_OBJECT is null.
    if (obj != DEFAULT_OBJECT) {
      if (obj instanceof OperationClass)
      {
        // An operation class supplies its own level. Any other object, such as a parsed Element,
        // counts as GREEN.
        return ((OperationClass) obj).getAbstractionLevel();
      } else {
        return Operation.GREEN;
      }
    } else {
      return Operation.RED;
    }

  }

  public String toXML()
  {
    String ret = "";

    // Only Element content is serialized. An OperationClass or null yields "" and an error log.
    // The namespace declarations are added to the held element itself, so they remain after this
    // call.
    if (obj != null && obj instanceof Element) {
      Element element = (Element) obj;
      element.addNamespaceDeclaration (JdomString.NAMESPACE_XSD);
      element.addNamespaceDeclaration (JdomString.NAMESPACE_XSI);
      element.addNamespaceDeclaration (JdomString.NAMESPACE_SOAPENC);

      try {
        ret = JdomString.element2stringNoHeader(element);
      } catch (IOException ex) {
        logger.error("IOException during toXML()", ex);
      }
    } else {
      logger.error("Object has wrong type: " + obj);
    }

    return ret;
  }

  public void fromXML(String xml) throws WorkflowFormatException
  {
    // If parsing fails, the exception is thrown before obj is replaced, so the previous content is
    // kept.
    obj = JdomString.string2element(xml);
  }
}
