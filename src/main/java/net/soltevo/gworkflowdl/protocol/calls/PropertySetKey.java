/*
 * Records a key change for a ProtocolProperty. execute() applies the stored key to the target and
 * returns null, and marshal() hands the same target and key to the marshaller along with the
 * serializer.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolProperty;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Property.setKey.
 */
public class PropertySetKey implements IMethodCall
{
    private ProtocolProperty _target;
    private String _key;

    public PropertySetKey(ProtocolProperty target, String key)
    {
        _target = target;
        _key = key;
    }

    public Object execute()
    {
        _target.__setKey(_key);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalPropertySetKey(serializer, _target, _key);
    }
}
