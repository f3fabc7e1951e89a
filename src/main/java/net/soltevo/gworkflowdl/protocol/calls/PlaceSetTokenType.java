/*
 * Records a token type string for a ProtocolPlace. execute() sets it on the target and returns
 * null, while marshal() passes the target and type to the marshaller for serialization.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolPlace;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Place.setTokenType.
 */
public class PlaceSetTokenType implements IMethodCall
{
    private ProtocolPlace _target;
    private String _type;

    public PlaceSetTokenType(ProtocolPlace target, String type)
    {
        _target = target;
        _type = type;
    }

    public Object execute()
    {
        _target.__setTokenType(_type);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalPlaceSetTokenType(serializer, _target, _type);
    }
}
