/*
 * Records an ID change for a ProtocolTransition. execute() applies the ID to the target and
 * returns null, and marshal() writes the same target and ID through the marshaller.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolTransition;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Transition.setID.
 */
public class TransitionSetID implements IMethodCall
{
    private ProtocolTransition _target;
    private String _id;

    public TransitionSetID(ProtocolTransition target, String id)
    {
        _target = target;
        _id = id;
    }

    public Object execute()
    {
        _target.__setID(_id);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalTransitionSetID(serializer, _target, _id);
    }
}
