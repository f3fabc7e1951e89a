/*
 * Records setting the ProtocolOperation of a ProtocolTransition. execute() hands the stored
 * operation to the target and returns null, while marshal() passes the target and that same
 * operation object to the marshaller for serialization through the XmlSerializer.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolOperation;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolTransition;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Transition.setOperation.
 */
public class TransitionSetOperation implements IMethodCall
{
    private ProtocolTransition _target;
    private ProtocolOperation _operation;

    public TransitionSetOperation(ProtocolTransition target, ProtocolOperation operation)
    {
        _target = target;
        _operation = operation;
    }

    public Object execute()
    {
        _target.__setOperation(_operation);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalTransitionSetOperation(serializer, _target, _operation);
    }
}
