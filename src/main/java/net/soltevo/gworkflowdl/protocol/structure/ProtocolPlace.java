/*
 * Wraps a Place delegate for the protocol model, keeping its tokens and its properties object
 * linked to this place as their parent. The public mutators only pass call objects to the
 * method-call strategy. The __ methods change the delegate, set or clear parent links and fire
 * events. Attribute changes (ID, token type, capacity, description) are reported under the
 * attribute namespace, while token and properties changes are reported under the GWDL namespace.
 * Capacity-checked operations unwrap the strategy's MethodCallException so callers get the
 * CapacityException declared by Place, and getters read straight through to the delegate.
 */
package net.soltevo.gworkflowdl.protocol.structure;

import net.soltevo.gworkflowdl.protocol.calls.MethodCallException;
import net.soltevo.gworkflowdl.protocol.calls.PlaceAddToken;
import net.soltevo.gworkflowdl.protocol.calls.PlaceRemoveAllTokens;
import net.soltevo.gworkflowdl.protocol.calls.PlaceRemoveToken;
import net.soltevo.gworkflowdl.protocol.calls.PlaceSetCapacity;
import net.soltevo.gworkflowdl.protocol.calls.PlaceSetDescription;
import net.soltevo.gworkflowdl.protocol.calls.PlaceSetID;
import net.soltevo.gworkflowdl.protocol.calls.PlaceSetProperties;
import net.soltevo.gworkflowdl.protocol.calls.PlaceSetTokenType;
import net.soltevo.gworkflowdl.protocol.calls.PlaceSetTokens;
import net.soltevo.gworkflowdl.protocol.util.StructureUtils;
import net.soltevo.gworkflowdl.protocol.xml.GWDLNamespace;
import net.soltevo.gworkflowdl.structure.CapacityException;
import net.soltevo.gworkflowdl.structure.GenericProperties;
import net.soltevo.gworkflowdl.structure.Place;
import net.soltevo.gworkflowdl.structure.Token;

/**
 * Base class for places in protocol model.
 */
public class ProtocolPlace extends ProtocolChildOwls implements Place, GWDLNamespace {

  public static final String NAMESPACE = "http://www.gridworkflow.org/gworkflowdl";
  public static final String NAMESPACE_PROPERTIES = GWDLNamespace.GWDL_ATTRIBUTE_NS;

  public static final String NAME         = "place";
  public static final String NAME_OWL     = "owl";
  public static final String NAME_TOKENTYPE = "type";
  public static final String NAME_ID = "ID";
  public static final String NAME_CAPACITY = "capacity";
  public static final String NAME_DESCRIPTION = "description";


  /**
   * Returns the owl namespace URI of this object.
   * The owl namespace is needed for handling of owl values.
   * All owl elements of this object share the same namespace.
   *
   * @return the owl namespace URI of this object
   */

  public String getOwlNamespace() {
    return NAMESPACE;
  }

  /**
   * Returns the owl element name of owl elements of this object.
   *
   * @return the owl element name of owl elements of this object.
   */
  public String getOwlName() {
    return NAME_OWL;
  }  

  
  protected Place _delegate;

  protected ProtocolPlace(Place delegate) {
    super(delegate);
    _delegate = delegate;
    ((ProtocolProperties) _delegate.getProperties()).setParent(this);
  }

  public void setID(String id) {
    getMethodCallStrategy().execute(new PlaceSetID(this, id));
  }

  public void setTokenType(String type) {
    getMethodCallStrategy().execute(new PlaceSetTokenType(this, type));
  }

  public void addToken(Token token) throws CapacityException {
    try {
      // Strategy failures arrive as MethodCallException; the cause is cast to CapacityException
      // and rethrown so the checked exception of the Place interface reaches the caller. The same
      // unwrapping is used by setTokens and setCapacity.
      getMethodCallStrategy().execute(new PlaceAddToken(this, (ProtocolToken) token));
    } catch(MethodCallException mx) {
      throw (CapacityException) mx.getCause();
    }
  }

  public void setTokens(Token[] tokens) throws CapacityException {
    try {
      getMethodCallStrategy().execute(new PlaceSetTokens(
          this, (ProtocolToken[]) StructureUtils.castArray(ProtocolToken.class, tokens)));
    } catch(MethodCallException mx) {
      throw (CapacityException) mx.getCause();
    }
  }

  public void removeToken(int i) {
    getMethodCallStrategy().execute(new PlaceRemoveToken(this, i));
  }

  public void removeToken(Token token) {
    getMethodCallStrategy().execute(new PlaceRemoveToken(this, (ProtocolToken) token));
  }

  public void removeAllTokens() {
    getMethodCallStrategy().execute(new PlaceRemoveAllTokens(this));
  }

  public void setCapacity(int capacity) throws CapacityException {
    try {
      getMethodCallStrategy().execute(new PlaceSetCapacity(this, capacity));
    } catch(MethodCallException mx) {
      throw (CapacityException) mx.getCause();
    }
  }

  public void setDescription(String d) {
    getMethodCallStrategy().execute(new PlaceSetDescription(this, d));
  }

  public void setProperties(GenericProperties props) {
    getMethodCallStrategy().execute(new PlaceSetProperties(this, (ProtocolProperties)props));
  }

  // ------------- call methods ------------------

  public void __setID(String id) {
    _delegate.setID(id);
    firePropertyChanged(NAMESPACE_PROPERTIES, NAME_ID, id);
  }

  public void __setTokenType(String type) {
    _delegate.setTokenType(type);
    firePropertyChanged(NAMESPACE_PROPERTIES, NAME_TOKENTYPE, type);
  }

  public void __addToken(ProtocolToken token) throws CapacityException {
    // If the delegate rejects the token with a CapacityException, the exception leaves before the
    // parent is set or any event fires, so a rejected token stays unattached.
    _delegate.addToken(token);
    token.setParent(this);
    fireObjectAdded(NAMESPACE, "token", token);
  }

  public void __setTokens(ProtocolToken[] tokens) throws CapacityException {
    // Tokens are snapshotted before the delegate is replaced, since the delegate then reports the
    // new tokens. Old tokens are detached and announced as removed before new ones are attached
    // and announced. If the delegate throws CapacityException, nothing is detached or fired.
    Token[] old = _delegate.getTokens();
    _delegate.setTokens(tokens);
    if(old.length > 0) {
      StructureUtils.setParent(old, null);
      fireObjectsRemoved(NAMESPACE, "token", old);
    }
    if(tokens.length > 0) {
      StructureUtils.setParent(tokens, this);
      fireObjectsAdded(NAMESPACE, "token", tokens);
    }
  }

  public void __removeToken(int i) {
    // The token is read before removal because afterwards index i names the next token.
    ProtocolToken old = (ProtocolToken)_delegate.getTokens()[i];
    _delegate.removeToken(i);
    old.setParent(null);
    fireObjectRemoved(NAMESPACE, "token", old);
  }

  public void __removeToken(Token t) {
    ProtocolToken token = (ProtocolToken)t;
    // Only a token whose parent is this place is removed. A token belonging to another place or to
    // none is ignored, with no delegate call and no event.
    if(token.getParent()==this) {
      _delegate.removeToken(token);
      token.setParent(null);
      fireObjectRemoved(NAMESPACE, "token", token);
    }
  }

  public void __removeAllTokens() {
    // The snapshot is taken first so the removed tokens can still be detached and reported after
    // the delegate is emptied; an already empty place fires nothing.
    Token[] old = _delegate.getTokens();
    _delegate.removeAllTokens();
    if(old.length > 0) {
      StructureUtils.setParent(old, null);
      fireObjectsRemoved(NAMESPACE, "token", old);
    }
  }

  public void __setCapacity(int capacity) throws CapacityException {
    // The change event fires only after the delegate accepts the capacity; a CapacityException
    // from the delegate skips it.
    _delegate.setCapacity(capacity);
    firePropertyChanged(NAMESPACE_PROPERTIES, NAME_CAPACITY, new Integer(capacity));
  }

  public void __setDescription(String d) {
    _delegate.setDescription(d);
    firePropertyChanged(NAMESPACE_PROPERTIES, NAME_DESCRIPTION, d);
  }

  public void __setProperties(ProtocolProperties props) {
    // The old properties object is detached and reported removed before the new one is attached
    // and reported added, so listeners see a replacement as a remove followed by an add.
    ProtocolProperties old = (ProtocolProperties)_delegate.getProperties();
    _delegate.setProperties(props);
    old.setParent(null);
    fireObjectRemoved(NAMESPACE, "properties", old);
    props.setParent(this);
    fireObjectAdded(NAMESPACE, "properties", props);
  }

  // -------------- getter methods ----------------

  public String getID() {
    return _delegate.getID();
  }

  public String getTokenType() {
    return _delegate.getTokenType();
  }

  public boolean isEmpty() {
    return _delegate.isEmpty();
  }

  public Token[] getTokens() {
    return _delegate.getTokens();
  }

  public int getCapacity() {
    return _delegate.getCapacity();
  }

  public int getTokenNumber() {
    return _delegate.getTokenNumber();
  }

  public String getDescription() {
    return _delegate.getDescription();
  }

  public GenericProperties getProperties() {
    return _delegate.getProperties();
  }

}
