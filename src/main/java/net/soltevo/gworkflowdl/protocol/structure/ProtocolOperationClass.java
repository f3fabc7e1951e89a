/*
 * Wraps an OperationClass delegate for the protocol model. The public mutators do not change the
 * delegate themselves; each hands a call object carrying this object and the arguments to the
 * method-call strategy. The __ methods change the delegate, keep the parent links of operation
 * candidates in step and fire change events. Getters read straight through to the delegate.
 * Candidates passed in must be ProtocolOperationCandidate instances, since they are cast before
 * the call object is built.
 */
package net.soltevo.gworkflowdl.protocol.structure;

import net.soltevo.gworkflowdl.protocol.calls.OperationClassAddOperationCandidate;
import net.soltevo.gworkflowdl.protocol.calls.OperationClassRemoveOperationCandidate;
import net.soltevo.gworkflowdl.protocol.calls.OperationClassSetName;
import net.soltevo.gworkflowdl.protocol.calls.OperationClassSetOperationCandidates;
import net.soltevo.gworkflowdl.protocol.util.StructureUtils;
import net.soltevo.gworkflowdl.protocol.xml.OperationClassNamespace;
import net.soltevo.gworkflowdl.structure.OperationCandidate;
import net.soltevo.gworkflowdl.structure.OperationClass;

/**
 * Base class for operation classes in protocol model.
 */
public class ProtocolOperationClass extends ProtocolChildOwls implements OperationClass, OperationClassNamespace  {
  public static final String NAMESPACE = "http://www.gridworkflow.org/gworkflowdl/operationclass";
  public static final String NAME = "operationClass";
  public static final String NAME_OWL = "owl";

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

  protected OperationClass _delegate;

  protected ProtocolOperationClass(OperationClass delegate) {
    super(delegate);
    _delegate = delegate;
  }

  public void setName(String name) {
    getMethodCallStrategy().execute(new OperationClassSetName(this, name));
  }

  /**
   * The incoming array is passed through StructureUtils.castArray and cast to
   * ProtocolOperationCandidate[] so the call object receives the protocol type.
   */
  public void setOperationCandidates(OperationCandidate[] ocs) {
    getMethodCallStrategy().execute(new OperationClassSetOperationCandidates(
        this, (ProtocolOperationCandidate[])
        StructureUtils.castArray(ProtocolOperationCandidate.class, ocs))
    );
  }

  public void removeOperationCandidate(int i) {
    getMethodCallStrategy().execute(new OperationClassRemoveOperationCandidate(
        this, i));
  }

  public void addOperationCandidate(OperationCandidate o) {
    getMethodCallStrategy().execute(new OperationClassAddOperationCandidate(
        this, (ProtocolOperationCandidate) o));
  }

  // -------------- call methods --------------

  public void __setName(String name) {
    _delegate.setName(name);
    firePropertyChanged(NAMESPACE, "name", name);
  }

  public void __setOperationCandidates(ProtocolOperationCandidate[] operationCandidates) {
    // The old array is read before the delegate is replaced, since afterwards the delegate returns
    // the new candidates. Old candidates are detached before new ones are attached, so a candidate
    // present in both arrays ends up with this class as parent. Each batch event uses its first
    // candidate's element name for the whole batch, and a null or empty array fires no event.
    OperationCandidate[] old = _delegate.getOperationCandidates();
    _delegate.setOperationCandidates(operationCandidates);
    if((old != null) && (old.length>0)) {
      StructureUtils.setParent(old, null);
      fireObjectsRemoved(NAMESPACE, ((ProtocolOperationCandidate)old[0]).getNAME(), old);
    }
    if((operationCandidates != null) && (operationCandidates.length>0)) {
      StructureUtils.setParent(operationCandidates, this);
      fireObjectsAdded(NAMESPACE, operationCandidates[0].getNAME(), operationCandidates);
    }
  }

  public void __removeOperationCandidate(int i) {
    if(_delegate.getOperationCandidates()==null) { return; }
    // The candidate at i is fetched before removal because afterwards index i holds the next
    // candidate; a null candidates array makes the whole call a silent no-op.
    ProtocolOperationCandidate old = (ProtocolOperationCandidate)_delegate.getOperationCandidates()[i];
    _delegate.removeOperationCandidate(i);
    old.setParent(null);
    fireObjectRemoved(NAMESPACE, old.getNAME(), old);
  }

  public void __addOperationCandidate(ProtocolOperationCandidate o) {
    // The candidate is added to the delegate first, then parented to this class, then announced,
    // so listeners see it already in place.
    _delegate.addOperationCandidate(o);
    o.setParent(this);
    fireObjectAdded(NAMESPACE, o.getNAME(), o);
  }

  // -------------- getter methods ----------------

  public int getOperationCount() {
    return _delegate.getOperationCount();
  }

  public String getName() {
    return _delegate.getName();
  }

  public OperationCandidate[] getOperationCandidates() {
    return _delegate.getOperationCandidates();
  }

  public int getAbstractionLevel() {
    return _delegate.getAbstractionLevel();
  }

}
