package net.soltevo.gworkflowdl.protocol.structure;

import net.soltevo.gworkflowdl.protocol.calls.OperationCandidateSetOperationName;
import net.soltevo.gworkflowdl.protocol.calls.OperationCandidateSetQuality;
import net.soltevo.gworkflowdl.protocol.calls.OperationCandidateSetResourceName;
import net.soltevo.gworkflowdl.protocol.calls.OperationCandidateSetSelected;
import net.soltevo.gworkflowdl.protocol.calls.OperationCandidateSetType;
import net.soltevo.gworkflowdl.protocol.xml.OperationClassNamespace;
import net.soltevo.gworkflowdl.structure.OperationCandidate;

/**
 * Base class for operation candidates in protocol model.
 */
public class ProtocolOperationCandidate extends ProtocolChildOwls
    implements OperationCandidate, OperationClassNamespace {
  /**
   * This namespace is used both for the owl elements and for every property-change event fired by
   * the call methods below.
   */
  public static final String NAMESPACE = "http://www.gridworkflow.org/gworkflowdl/operationclass";
  public static final String NAME_TYPE = "type";
  public static final String NAME_OPERATIONNAME = "operationName";
  public static final String NAME_RESOURCENAME = "resourceName";
  public static final String NAME_QUALITY = "quality";
  public static final String NAME_SELECTED = "selected";

  public static final String NAME = "operationCandidate";

  /** 
  * @return element name for this object as it would appear 
  * in a GWorkflowDL document 
  */
  public String getNAME() {
    return NAME;
  }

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
    return "owl";
  }

  protected OperationCandidate _delegate;

  /**
   * The delegate goes to the superclass and is also kept here, so the getters and call methods can
   * read and change candidate fields directly.
   */
  protected ProtocolOperationCandidate(OperationCandidate delegate) {
    super(delegate);
    _delegate = delegate;
  }

  public void setType(String type) {
    // Public setters never touch the delegate themselves; each change is wrapped in a call object
    // and handed to the method-call strategy.
    getMethodCallStrategy().execute(new OperationCandidateSetType(this, type));
  }

  public void setOperationName(String name) {
    getMethodCallStrategy().execute(new OperationCandidateSetOperationName(this, name));
  }

  public void setResourceName(String name) {
    getMethodCallStrategy().execute(new OperationCandidateSetResourceName(this, name));
  }

  public void setQuality(float quality) {
    getMethodCallStrategy().execute(new OperationCandidateSetQuality(this, quality));
  }

  public void setSelected(boolean b) {
    getMethodCallStrategy().execute(new OperationCandidateSetSelected(this, b));
  }

  /**
   * convenience method
   */
  public void setSelected() {
    // Goes through setSelected(true), so it also passes through the method-call strategy.
    setSelected(true);
  }

  // -------------- call methods --------------

  public void __setType(String type) {
    // The delegate is updated before the event fires, so listeners that read the getters already
    // see the new value.
    _delegate.setType(type);
    firePropertyChanged(NAMESPACE, NAME_TYPE, type);
  }

  public void __setOperationName(String name) {
    _delegate.setOperationName(name);
    firePropertyChanged(NAMESPACE, NAME_OPERATIONNAME, name);
  }

  public void __setResourceName(String name) {
    _delegate.setResourceName(name);
    firePropertyChanged(NAMESPACE, NAME_RESOURCENAME, name);
  }

  public void __setQuality(float quality) {
    _delegate.setQuality(quality);
    // The float is boxed because the event carries an Object value.
    firePropertyChanged(NAMESPACE, NAME_QUALITY, new Float(quality));
  }

  public void __setSelected(boolean b) {
    _delegate.setSelected(b);
    firePropertyChanged(NAMESPACE, NAME_SELECTED, new Boolean(b));
  }


  public String getType() {
    return _delegate.getType();
  }

  public String getOperationName() {
    return _delegate.getOperationName();
  }

  public String getResourceName() {
    return _delegate.getResourceName();
  }

  public float getQuality() {
    return _delegate.getQuality();
  }

  public boolean isSelected() {
    return _delegate.isSelected();
  }

  public int getAbstractionLevel() {
    return _delegate.getAbstractionLevel();
  }

}
