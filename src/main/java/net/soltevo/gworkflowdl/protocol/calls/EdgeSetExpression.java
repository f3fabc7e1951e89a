/*
 * Records a new expression for a protocol edge: execute applies it through the target's
 * __setExpression and returns null, and marshal passes the same edge and expression to
 * marshalEdgeSetExpression, so what is written matches what runs.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolEdge;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Edge.setExpression.
 */
public class EdgeSetExpression implements IMethodCall
{
    private ProtocolEdge _target;
    private String _expression;

    public EdgeSetExpression(ProtocolEdge target, String expression)
    {
        _target = target;
        _expression = expression;
    }

    public Object execute()
    {
        _target.__setExpression(_expression);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalEdgeSetExpression(serializer, _target, _expression);
    }
}
