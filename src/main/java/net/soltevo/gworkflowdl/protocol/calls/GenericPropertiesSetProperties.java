/*
 * Records replacing the whole property list of a protocol property set with a given array: execute
 * passes it to __setProperties and returns null, and marshal hands the same array to
 * marshalGenericPropertiesSetProperties.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolProperties;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolProperty;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of GenericProperties.setProperties.
 */
public class GenericPropertiesSetProperties implements IMethodCall
{
    private ProtocolProperties _target;
    private ProtocolProperty[] _properties;

    public GenericPropertiesSetProperties(ProtocolProperties target, ProtocolProperty[] properties)
    {
        _target = target;
        // The array is kept as given, so changing its elements before execute or marshal changes
        // what is applied and written.
        _properties = properties;
    }

    public Object execute()
    {
        _target.__setProperties(_properties);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalGenericPropertiesSetProperties(serializer, _target, _properties);
    }
}
