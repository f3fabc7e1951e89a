package net.soltevo.gworkflowdl.structure;

import java.util.List;

import org.jdom.Element;

/**
 * Properties as <code>&lt;property name="key"&gt;value&lt;/property&gt;</code> elements.
 */
public final class PropertiesJdom
{
  private PropertiesJdom() {}

  /**
   * Adds one property element per property to e, in order. A null key is written without a name
   * attribute.
   */
  public static void java2element(GenericProperties props, Element e)
  {
    for (Property p : props.getProperties()) {
      Element pe = new Element("property", JdomString.wfSpace);
      if (p.getKey() != null) pe.setAttribute("name", p.getKey());
      if (p.getValue() != null) pe.setText(p.getValue());
      e.addContent(pe);
    }
  }

  /**
   * A new properties object from Factory holding one property (from Factory) per property element,
   * in order.
   */
  public static GenericProperties elements2java(List elements)
  {
    GenericProperties props = Factory.newProperties();
    for (Object o : elements) {
      Element pe = (Element) o;
      props.addProperty(Factory.newProperty(pe.getAttributeValue("name"), pe.getText()));
    }
    return props;
  }
}
