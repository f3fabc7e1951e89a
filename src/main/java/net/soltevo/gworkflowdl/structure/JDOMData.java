package net.soltevo.gworkflowdl.structure;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * This class encapsulates the XML content of a JDOM Element.
 *
 */
public final class JDOMData implements Data
{
  /**
   * Null until set or parsed; while it is null, toXML returns "".
   */
  private Element el;
  static Logger logger = Logger.getLogger (JDOMData.class);

  public JDOMData()
  {
    this.el = null;
  }

  public JDOMData(Object e) throws WorkflowFormatException
  {
    // Any argument that is not a JDOM Element throws ClassCastException. The name is checked
    // before the namespace is moved, so a rejected element keeps its namespace.
    el = (Element) e;
    checkElementName();
    // move element into namespace of document
    el.setNamespace (JdomString.wfSpace);
  }

  /**
   * Sets the object (un-parsed XML snippet) stored in the data object of the token.
   *
   * @param e JDOM element named "data".
   */
  public void set(Object e) throws WorkflowFormatException
  {
    el = (Element) e;
    checkElementName();
    // move element into namespace of document
    el.setNamespace (JdomString.wfSpace);
  }

  /**
   * Returns the object (un-parsed XML snippet) stored in the data object of the token.
   *
   * @return Object  Can be a byte[] array, String or whatever makes sense for reflecting data.
   */
  public Object get()
  {
    return el;
  }

  /**
   * Tests if two data objects hold the same element instance.
   *
   * @return <code>true</code> if both hold the same element,
   *         false otherwise.
   */
  public boolean equals(Data d)
  {
    // Compares by identity, not by structure: two parses of the same XML are not equal.
    return el == d.get();
  }

  public int hashCode()
  {
    return (el == null) ? 0 : el.hashCode();
  }

  /**
   * Returns an XML document representation of the Token object.
   *
   * @return XML String or "" if no content present.
   */
  public String toXML()
  {
    String ret = "";

    if (el != null) {
      try {
        // Serializes a detached clone, so the held element stays in its parent tree.
        ret = JdomString.element2stringNoHeader(el);
      } catch (IOException ex) {
        // On IOException the error is logged and "" is returned.
        logger.error("IOException during toXML()", ex);
      }
    }

    return ret;
  }

  /**
   * Parses the XML contents into the internal element and
   * checks that its element name is "data".
   *
   * @param gworkflowdlDocument XML document as a string.
   * @throws WorkflowFormatException If the XML cannot be parsed or the element name is wrong
   */
  public void fromXML(String gworkflowdlDocument) throws WorkflowFormatException
  {
    el = JdomString.string2element(gworkflowdlDocument);
    checkElementName();
    // move element into target namespace
    el.setNamespace (JdomString.wfSpace);
  }

  /**
   * Returns a copy of the data.
   *
   */
  public Object clone()
  {
    // Data holding nothing yet is copied as empty data.
    if (el == null) return Factory.newData();
    try {
      // The copy is made through Factory, so its type follows the registered Creator. Returns null
      // if the creator rejects the clone.
      return Factory.newData(el.clone());
    } catch (WorkflowFormatException e) {
      logger.error("exception:\n" + e, e);
      return null;
    }
  }

  /**
   * Checks that the element is named "data".
   */
  private void checkElementName() throws WorkflowFormatException
  {
    // Only the local name is compared, so a "data" element in any namespace passes.
    if (!el.getName().equals("data"))
      throw new WorkflowFormatException("Wrong element name for contents of data token. The element name must be <data> but is <" + el.getName() + ">.");
  }
}
