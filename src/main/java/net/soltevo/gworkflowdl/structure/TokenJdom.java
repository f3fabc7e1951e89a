/*
 * Converts tokens to and from JDOM token elements in the workflow namespace. Writing emits the
 * properties first, then either a data element or a control element. Reading prefers data over
 * control when both are present.
 */
package net.soltevo.gworkflowdl.structure;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * <code>&lt;token ID&gt;</code>: properties, then the token's <code>&lt;data&gt;</code> element or
 * <code>&lt;control&gt;true|false&lt;/control&gt;</code>.
 */
public final class TokenJdom
{
  private static final Logger logger = Logger.getLogger(TokenJdom.class);

  private TokenJdom() {}

  public static Element java2element(Token token)
  {
    Element te = new Element("token", JdomString.wfSpace);
    te.setAttribute("ID", token.getID());
    PropertiesJdom.java2element(token.getProperties(), te);

    Data data = token.getData();
    if (data != null) {
      // A clone, so the token keeps its element. Data holding nothing is written as <data/>.
      Object o = data.get();
      if (o instanceof Element) {
        te.addContent((Element) ((Element) o).clone());
      } else {
        // A non-null value that is not an Element is logged, and an empty data element is written
        // in its place.
        if (o != null) logger.error("Wrong type of data: " + o);
        te.addContent(new Element("data", JdomString.wfSpace));
      }
    } else {
      Element ce = new Element("control", JdomString.wfSpace);
      // A null control value writes "false", since only Boolean.TRUE matches here.
      ce.setText(String.valueOf(Boolean.TRUE.equals(token.getControl())));
      te.addContent(ce);
    }
    return te;
  }

  /**
   * @throws WorkflowFormatException The token has neither data nor control.
   */
  public static Token element2java(Element te) throws WorkflowFormatException
  {
    GenericProperties props = PropertiesJdom.elements2java(te.getChildren("property", JdomString.wfSpace));
    String id = te.getAttributeValue("ID");

    Element de = te.getChild("data", JdomString.wfSpace);
    // A clone of the data element becomes the token's data, so the returned token shares no nodes
    // with te.
    if (de != null) return Factory.newToken(id, Factory.newData(de.clone()), props);

    Element ce = te.getChild("control", JdomString.wfSpace);
    if (ce == null) throw new WorkflowFormatException("Token " + id + " holds neither <data> nor <control>.");
    String value = ce.getTextTrim();
    // Only the trimmed texts "true" and "1" give true; any other text, such as "yes" or an empty
    // one, gives false.
    return Factory.newToken(id, "true".equals(value) || "1".equals(value), props);
  }
}
