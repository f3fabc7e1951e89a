/*
 * Wraps an edge so that place and expression changes go through the method call strategy and reach
 * listeners as attribute changes. The public setters build call objects. The strategy runs them
 * through the __ methods, which update the delegate and fire a change named like the attribute the
 * marshaller writes. Getters read the delegate.
 */
package net.soltevo.gworkflowdl.protocol.structure;

import net.soltevo.gworkflowdl.protocol.calls.EdgeSetExpression;
import net.soltevo.gworkflowdl.protocol.calls.EdgeSetPlace;
import net.soltevo.gworkflowdl.protocol.xml.GWDLNamespace;
import net.soltevo.gworkflowdl.structure.Edge;
import net.soltevo.gworkflowdl.structure.Place;

/**
 * Decorator for edges in protocol model. The containing transition sets the parent.
 */
public class ProtocolEdge extends AbstractChildObject implements Edge, GWDLNamespace {

  /**
   * The event keys match the placeID and edgeExpression attributes of the edge element.
   */
  public static final String NAMESPACE_PROPERTIES = GWDL_ATTRIBUTE_NS;
  public static final String NAME_PLACEID = "placeID";
  public static final String NAME_EXPRESSION = "edgeExpression";

  protected Edge _delegate;

  protected ProtocolEdge(Edge delegate) {
    _delegate = delegate;
  }

  public void setPlace(Place place) {
    // The place must be a ProtocolPlace, or the cast throws ClassCastException before any call
    // runs.
    getMethodCallStrategy().execute(new EdgeSetPlace(this, (ProtocolPlace) place));
  }

  public void setExpression(String expression) {
    getMethodCallStrategy().execute(new EdgeSetExpression(this, expression));
  }

  // ------------- call methods ------------------

  public void __setPlace(ProtocolPlace place) {
    _delegate.setPlace(place);
    // Listeners get the place ID as read from the delegate after the change, not the place object.
    firePropertyChanged(NAMESPACE_PROPERTIES, NAME_PLACEID, getPlaceID());
  }

  public void __setExpression(String expression) {
    _delegate.setExpression(expression);
    firePropertyChanged(NAMESPACE_PROPERTIES, NAME_EXPRESSION, expression);
  }

  // -------------- getter methods ----------------

  public Place getPlace() {
    return _delegate.getPlace();
  }

  public String getPlaceID() {
    return _delegate.getPlaceID();
  }

  public String getExpression() {
    return _delegate.getExpression();
  }
}
