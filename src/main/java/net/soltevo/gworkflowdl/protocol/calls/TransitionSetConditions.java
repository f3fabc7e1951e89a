/*
 * Records replacing all conditions of a ProtocolTransition with a string array. execute() applies
 * the array to the target, and marshal() passes it to the marshaller. The array is held by
 * reference, so caller edits made before either call are seen by it.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolTransition;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Transition.setConditions.
 */
public class TransitionSetConditions implements IMethodCall
{
    private ProtocolTransition _target;
    private String[] _conditions;

    public TransitionSetConditions(ProtocolTransition target, String[] conditions)
    {
        _target = target;
        _conditions = conditions;
    }

    public Object execute()
    {
        _target.__setConditions(_conditions);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalTransitionSetConditions(serializer, _target, _conditions);
    }
}
