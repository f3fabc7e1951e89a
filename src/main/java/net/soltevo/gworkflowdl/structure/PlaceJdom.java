/*
 * Converts between Place objects and place elements in JdomString.wfSpace. java2element writes the
 * attributes, description, properties, token class and tokens, in that order. element2java reads
 * them back into a Factory place and hands properties, owls and tokens to PropertiesJdom, OwlsJdom
 * and TokenJdom.
 */
package net.soltevo.gworkflowdl.structure;

import java.util.List;

import org.jdom.Element;

/**
 * <code>&lt;place ID capacity?&gt;</code>: description?, property*, tokenClass? (type?, the place's
 * owls), token*.
 */
public final class PlaceJdom
{
  private PlaceJdom() {}

  public static Element java2element(Place place)
  {
    Element pe = new Element("place", JdomString.wfSpace);
    pe.setAttribute("ID", place.getID());
    // The default capacity is left out, and a missing attribute on reading leaves the new place at
    // that default, so the value round-trips.
    if (place.getCapacity() != Place.DEFAULT_CAPACITY) pe.setAttribute("capacity", Integer.toString(place.getCapacity()));

    // Compared by reference with the null default, so any non-null description is written, even an
    // empty one.
    if (place.getDescription() != Place.DEFAULT_DESCRIPTION) {
      Element de = new Element("description", JdomString.wfSpace);
      de.setText(place.getDescription());
      pe.addContent(de);
    }

    PropertiesJdom.java2element(place.getProperties(), pe);

    // The token class is written when the type is set or the place has owls.
    String type = place.getTokenType();
    if (type != Place.DEFAULT_TOKENTYPE || place.owlsCount() > 0) {
      Element tce = new Element("tokenClass", JdomString.wfSpace);
      if (type != Place.DEFAULT_TOKENTYPE) tce.setAttribute("type", type);
      OwlsJdom.java2element(place, tce);
      pe.addContent(tce);
    }

    for (Token token : place.getTokens()) {
      pe.addContent(TokenJdom.java2element(token));
    }
    return pe;
  }

  /**
   * A new place from Factory, filled from the element.
   *
   * @throws CapacityException More tokens than the capacity.
   */
  public static Place element2java(Element pe) throws WorkflowFormatException, CapacityException
  {
    Place place = Factory.newPlace();

    String id = pe.getAttributeValue("ID");
    if (id != null) place.setID(id);

    String capacity = pe.getAttributeValue("capacity");
    // The capacity is set before any token is added, so addToken checks against the document's
    // value. Text that is not a number throws NumberFormatException.
    if (capacity != null) place.setCapacity(Integer.parseInt(capacity));

    Element de = pe.getChild("description", JdomString.wfSpace);
    if (de != null) place.setDescription(de.getText());

    List props = pe.getChildren("property", JdomString.wfSpace);
    // Properties are replaced only when property elements exist; otherwise the place keeps its own
    // Factory properties.
    if (!props.isEmpty()) place.setProperties(PropertiesJdom.elements2java(props));

    Element tce = pe.getChild("tokenClass", JdomString.wfSpace);
    if (tce != null) {
      String type = tce.getAttributeValue("type");
      if (type != null) place.setTokenType(type);
      OwlsJdom.element2java(tce, place);
    }

    for (Object o : pe.getChildren("token", JdomString.wfSpace)) {
      // Tokens are added one at a time, so the first token beyond the capacity throws
      // CapacityException and no place is returned.
      place.addToken(TokenJdom.element2java((Element) o));
    }
    return place;
  }
}
