/*
 * Records replacing a ProtocolTransition's properties with a ProtocolProperties object. execute()
 * hands that object to the target and returns null, and marshal() hands it to the marshaller. Both
 * use the same reference, so changes made to it before either call show up in that call.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolProperties;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolTransition;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Transition.setProperties.
 */
public class TransitionSetProperties implements IMethodCall
{
    private ProtocolTransition _target;
    private ProtocolProperties _properties;

    public TransitionSetProperties(ProtocolTransition target, ProtocolProperties properties)
    {
        _target = target;
        _properties = properties;
    }

    public Object execute()
    {
        _target.__setProperties(_properties);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalTransitionSetProperties(serializer, _target, _properties);
    }
}
