/*
 * Records replacing a ProtocolPlace's properties with a ProtocolProperties object. execute() hands
 * that object to the target, and marshal() hands it to the marshaller. Both use the same
 * reference, so changes made to it before either call show up in that call.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolPlace;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolProperties;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Place.setProperties.
 */
public class PlaceSetProperties implements IMethodCall
{
    private ProtocolPlace _target;
    private ProtocolProperties _properties;

    public PlaceSetProperties(ProtocolPlace target, ProtocolProperties properties)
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
        marshaller.marshalPlaceSetProperties(serializer, _target, _properties);
    }
}
