/*
 * Records a value change for a ProtocolProperty. execute() applies the stored string to the target
 * and returns null, while marshal() passes the target and value to the marshaller for writing.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolProperty;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Property.setValue.
 */
public class PropertySetValue implements IMethodCall
{
    private ProtocolProperty _target;
    private String _value;

    public PropertySetValue(ProtocolProperty target, String value)
    {
        _target = target;
        _value = value;
    }

    public Object execute()
    {
        _target.__setValue(_value);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalPropertySetValue(serializer, _target, _value);
    }
}
