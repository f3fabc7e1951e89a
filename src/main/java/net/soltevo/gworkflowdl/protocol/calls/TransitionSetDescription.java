/*
 * Records a description change for a ProtocolTransition. execute() applies the stored string to
 * the target and returns null, while marshal() passes the same target and description to the
 * marshaller for writing through the serializer.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolTransition;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Transition.setDescription.
 */
public class TransitionSetDescription implements IMethodCall
{
    private ProtocolTransition _target;
    private String _description;

    public TransitionSetDescription(ProtocolTransition target, String description)
    {
        _target = target;
        _description = description;
    }

    public Object execute()
    {
        _target.__setDescription(_description);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalTransitionSetDescription(serializer, _target, _description);
    }
}
