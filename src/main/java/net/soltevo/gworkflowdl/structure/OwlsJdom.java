/*
 * Writes each OWL-S string of an Owls object as an owl child element and reads such children back,
 * with one method pair for the workflow namespace and one for the oc namespace.
 */
package net.soltevo.gworkflowdl.structure;

import java.util.List;

import org.jdom.Element;

public class OwlsJdom {

  public static void java2element(Owls ho, Element e) {
    String[] os = ho.getOwls();

    for (String o : os) {
      Element oe = new Element("owl", JdomString.wfSpace);
      oe.setText(o);
      e.addContent(oe);
    }
  }

  public static void element2java(Element e, Owls ho) {
    List list = e.getChildren("owl", JdomString.wfSpace);
    // Entries are added in document order on top of any the target already holds.
    for (Object child : list) {
      Element oe = (Element) child;
      ho.addOwl(oe.getText());
    }
  }

  public static void java2ocElement(Owls ho, Element e) {
    String[] os = ho.getOwls();

    for (String o : os) {
      Element oe = new Element("owl", JdomString.ocSpace);
      oe.setText(o);
      e.addContent(oe);
    }
  }

  public static void ocElement2java(Element e, Owls ho) {
    List list = e.getChildren("owl", JdomString.ocSpace);
    for (Object child : list) {
      Element oe = (Element) child;
      ho.addOwl(oe.getText());
    }
  }
}
