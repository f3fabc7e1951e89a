/*
 * Makes the protocol model by letting DefaultCreator build each object and then wrapping it in the
 * matching Protocol decorator. Every token, data, place, operation, transition, edge and property
 * made this way reports its changes to listeners. It also runs its changes through the strategy of
 * the workflow it hangs under. Only workflows get the strategy passed in here. Child decorators
 * find it through their parent chain, and until they have a parent they use the local strategy of
 * AbstractChildObject. The wrapped object is kept as the decorator's delegate, so state lives in
 * the default objects.
 */
package net.soltevo.gworkflowdl.protocol.structure;

import net.soltevo.gworkflowdl.protocol.IMethodCallStrategy;
import net.soltevo.gworkflowdl.structure.Data;
import net.soltevo.gworkflowdl.structure.DefaultCreator;
import net.soltevo.gworkflowdl.structure.Edge;
import net.soltevo.gworkflowdl.structure.GenericProperties;
import net.soltevo.gworkflowdl.structure.Operation;
import net.soltevo.gworkflowdl.structure.OperationCandidate;
import net.soltevo.gworkflowdl.structure.OperationClass;
import net.soltevo.gworkflowdl.structure.Place;
import net.soltevo.gworkflowdl.structure.Property;
import net.soltevo.gworkflowdl.structure.Token;
import net.soltevo.gworkflowdl.structure.Transition;
import net.soltevo.gworkflowdl.structure.Workflow;
import net.soltevo.gworkflowdl.structure.WorkflowFormatException;

/**
 * Creator of the protocol model: wraps every object that DefaultCreator makes in its decorator.
 * Register it with Factory.setCreator; the workflows it makes send their calls through the
 * strategy given here.
 */
public class ProtocolCreator extends DefaultCreator {

  /**
   * The strategy shared by every workflow this creator makes.
   */
  protected IMethodCallStrategy _strategy;

  public ProtocolCreator(IMethodCallStrategy strategy) {
    _strategy = strategy;
  }

  public Token newToken() {
    return new ProtocolToken(super.newToken());
  }

  public Token newToken(boolean value) {
    return new ProtocolToken(super.newToken(value));
  }

  public Token newToken(boolean value, GenericProperties properties) {
    return new ProtocolToken(super.newToken(value, properties));
  }

  public Token newToken(String id, boolean value, GenericProperties properties) {
    return new ProtocolToken(super.newToken(id, value, properties));
  }

  public Token newToken(Data data) {
    return new ProtocolToken(super.newToken(data));
  }

  public Token newToken(Data data, GenericProperties properties) {
    return new ProtocolToken(super.newToken(data, properties));
  }

  public Token newToken(String id, Data data, GenericProperties properties) {
    return new ProtocolToken(super.newToken(id, data, properties));
  }

  public Data newData() {
    return new ProtocolData(super.newData());
  }

  /**
   * A WorkflowFormatException from the default creator passes through, and no decorator is made.
   */
  public Data newData(Object o) throws WorkflowFormatException {
    return new ProtocolData(super.newData(o));
  }

  public Place newPlace() {
    return new ProtocolPlace(super.newPlace());
  }

  public Operation newOperation() {
    return new ProtocolOperation(super.newOperation());
  }

  public OperationClass newOperationClass() {
    return new ProtocolOperationClass(super.newOperationClass());
  }

  public OperationCandidate newOperationCandidate() {
    return new ProtocolOperationCandidate(super.newOperationCandidate());
  }

  public Transition newTransition() {
    return new ProtocolTransition(super.newTransition());
  }

  public Workflow newWorkflow() {
    // Only workflows take the strategy; the other decorators are made without parents and get one
    // when they are added.
    return new ProtocolWorkflow(super.newWorkflow(), _strategy);
  }

  public Workflow newWorkflow(String ID) throws IllegalArgumentException {
    return new ProtocolWorkflow(super.newWorkflow(ID), _strategy);
  }

  public Edge newEdge() {
    return new ProtocolEdge(super.newEdge());
  }

  public GenericProperties newProperties() {
    // The decorator is returned as GenericProperties, so callers see the default type.
    return new ProtocolProperties(super.newProperties());
  }

  public Property newProperty(String key, String value) {
    return new ProtocolProperty(super.newProperty(key, value));
  }

  public Property newProperty() {
    return new ProtocolProperty(super.newProperty());
  }
}
