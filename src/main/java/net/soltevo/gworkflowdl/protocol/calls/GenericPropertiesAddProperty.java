/*
 * Records adding a property to a protocol property list: execute hands it to __addProperty and
 * returns null.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolProperties;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolProperty;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of GenericProperties.addProperty.
 */
public class GenericPropertiesAddProperty implements IMethodCall
{
    private ProtocolProperties _target;
    private ProtocolProperty _property;

    public GenericPropertiesAddProperty(ProtocolProperties target, ProtocolProperty property)
    {
        _target = target;
        _property = property;
    }

    public Object execute()
    {
        _target.__addProperty(_property);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        // Written as a put of the property's key and value, so a receiver applies it exactly as it
        // would GenericProperties.put; key and value are read when marshal runs.
        marshaller.marshalGenericPropertiesPut(serializer, _target, _property.getKey(), _property.getValue());
    }
}
